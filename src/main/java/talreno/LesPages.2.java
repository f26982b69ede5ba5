package talreno;
import java.util.Calendar;
import java.util.Iterator;

class LesPages implements TypeAffichage, TypeAsso, TagDesc {

    
    private static final int INITNOELTTABLEAU = 0;
    private static final int INITNUMITEMPREMIER = 0;


    /**
     * Static and shared by every instance; it must be set before any page method runs.
     */
    static Base laBase;

    static Parametres lesParametres;

    static int noEltTableau = INITNOELTTABLEAU;

    static int numItem = INITNUMITEMPREMIER;
    
    static boolean genereLieuxPatronymes = false;

    int nbPatronymesEcrits =0 ;

    String[] posInitNomLieu;
    
    String[] posIdxPat;


/**
 * Marks every position holding this character. An initial missing from the table changes nothing.
 */
void setAccesIndex(char initiale){
   for (int i = 0; i < lesParametres.initialeValeur.length; i++) {
      if (lesParametres.initialeValeur[i] == initiale){
         lesParametres.initialeUtile[i] = true;
         }
      }
   }

  /**
   * Writes a fixed box at the top right with links to each used initial, then to the second
   * letters under initialeCourante. The three arrays are read in parallel up to
   * booI2emeLettre.length.
   */
  public void makeAccesIndex(Parametres p, Html f,
         char initialeCourante, char[] char2emeLettre,
         boolean[] booI2emeLettre,int[] pos2emeLettre ) {
   f.write("<div  style='position:fixed; top:10px; right:5px'>");
   f.write("<table border=1><TR>");
   // The last entry of initialeValeur is left out here and gets its own table below, labelled with
   // Mess.hformat(7). Rows hold five cells.
   for (int i = 0; i < lesParametres.initialeValeur.length - 1; i++) {
      if (i % 5 == 0 && i != 0) {
         f.write("</TR><TR>");
      }
      Character cc = new Character(lesParametres.initialeValeur[i]);
      if (lesParametres.initialeUtile[i]) {
         f.write( "<TD><a href=\"ix" 
				  + Integer.toHexString(cc.hashCode())
				  + "n0" 
				  + lesParametres.leSuffixeDesHtml
				  + '"' + ">&nbsp;" 
				  + cc
				  + "&nbsp;</a> </TD>");
      } else
         if (i < 26) {
                       // Unused initials appear as plain text only in the first 26 positions.
                       f.write("<TD>&nbsp;" + lesParametres.initialeValeur[i]	+ "&nbsp;</TD>");
         }
   }
   f.write("</TR></table>");

   int valMax = lesParametres.initialeValeur.length - 1; 
   Character cc = new Character(lesParametres.initialeValeur[valMax]);
   if (lesParametres.initialeUtile[valMax]) { 
		f.write( "<table border=1><TR><TD><a href=\"ix" + Integer.toHexString(cc.hashCode()) 
				 + "n0" + lesParametres.leSuffixeDesHtml + '"' + '>');
		f.writeText(Mess.hformat(7));
                f.write( "</a></TD></TR></table>");
         }
   
   f.write("<table border=1>");
   for (int i = 0; i < booI2emeLettre.length; i++) {
      if (booI2emeLettre[i]) {
      // With no per-page limit, the second-letter links stay within the current page.
      if (lesParametres.leNbIndividuParIndex == 0){
          f.write("<TR><TD>&nbsp;<a href=\"#");
          }
      else {
                // pos2emeLettre is 1-based. With 25 individuals per page, position 51 falls on
                // page 2.
                int idx = (pos2emeLettre[i]-1) / lesParametres.leNbIndividuParIndex;

		  cc = initialeCourante;
		  String nomFichier =
              "ix" + Integer.toHexString(cc.hashCode()) + 'n' + Integer.toString(idx) + lesParametres.leSuffixeDesHtml;

              f.write("<TR><TD>&nbsp;<a href=\"" + nomFichier + "#");
         }

         f.write(char2emeLettre[i]);
         f.write("\">"); 
         // '~' is not repeated in the link label.
         if (initialeCourante != '~') {
                 f.write(initialeCourante);
                 }
         f.write(char2emeLettre[i]);
         f.write("</a>&nbsp;</TD></TR>");
         }
      }
   f.write("</TR></table>");
   f.write( "</div>");
   return;
}


  /**
   * The first 26 initials always appear, linked when used. Later ones appear only when used. The
   * last one is labelled with Mess.hformat(7).
   */
  public void makeAlphabet(Html f){
  f.write("<center><h4>\n");
   for (int i = 0; i < 26 ; i++) {
      Character cc = new Character(lesParametres.initialeValeur[i]);
      if (lesParametres.initialeUtile[i]) {
         f.write( "<a href=\"ix" + Integer.toHexString(cc.hashCode()) 
				  + "n0" + lesParametres.leSuffixeDesHtml +'"' +'>' + cc + "</a> ");
         }
      else {
          f.write(lesParametres.initialeValeur[i] + " ");
         }
     }
   
   for (int i = 26; i < (lesParametres.initialeValeur.length-1); i++) {
      Character cc = new Character(lesParametres.initialeValeur[i]);
      if (lesParametres.initialeUtile[i]) {
         f.write( "<a href=\"ix" + Integer.toHexString(cc.hashCode()) 
				  + "n0" + lesParametres.leSuffixeDesHtml +'"' +'>' + cc + "</a> ");
         }
         }
   int valMax = lesParametres.initialeValeur.length - 1; 
   Character cc = new Character(lesParametres.initialeValeur[valMax]);
   if (lesParametres.initialeUtile[valMax]) { 
      f.write( "<a href=\"ix" + Integer.toHexString(cc.hashCode()) 
			   + "n0" + lesParametres.leSuffixeDesHtml +'"' +'>');
      f.writeText(Mess.hformat(7));
      f.write("</a>");
      }
   else {f.writeText(Mess.hformat(7));}

   f.write("</h4></center>\n");

   }

  public void makeAlphabetLieu(Html f){
  f.write("<center><h4>\n");
   for (int i = 0; i < lesParametres.initialeValeur.length - 1; i++) {
      Character cc = new Character(lesParametres.initialeValeur[i]);
      // Each posInitNomLieu entry holds an opening link tag that is closed here. The array must
      // have as many slots as initialeValeur.
      if (posInitNomLieu[i] != null) {
                f.write( posInitNomLieu[i] + cc + "</a> ");
         }
     }
   
   if (posInitNomLieu[lesParametres.initialeValeur.length - 1] != null)
      {
      f.write(posInitNomLieu[lesParametres.initialeValeur.length - 1]);
      f.writeText(Mess.hformat(7));
      f.write("</a>");
      }
   else {f.writeText(Mess.hformat(7));}

   f.write("</h4></center>\n");
   }

  public void linkToBase(Html f){
  f.write("<center><h3><a href=\""+ lesParametres.indexNom + lesParametres.leSuffixeDesHtml + '"' +'>');
  f.writeText(Mess.hformat(8));
  f.write("</a></h3></center>\n");
   }

  /**
   * Writes surn0 with one heading per initial and one link per surname, each followed by its
   * count. Grouping by change of value relies on listeIndividu being ordered by initial, then by
   * getPatPourTri.
   */
  public void makeSurnames() {

      Individu individu;
      String patronymeLu, patronymeCourant;
      String patPourTriCourant;
      char initialeLue;

      char initialeCourante;
      boolean premiereInitiale;
      int nbPatronymes;
      Iterator it;
      
      Html fichierSurnames = null;
      
        String nomFichier =  "surn" + "0" + lesParametres.leSuffixeDesHtml;
        String titre = Mess.hformat(9);
        fichierSurnames = new Html(nomFichier, titre, lesParametres);
        fichierSurnames.htmlbreak();
        linkToBase(fichierSurnames);

        patronymeCourant = "";
        patPourTriCourant = "";

        // Starts at '.' so the first kept individual opens a heading, unless its initial is '.'.
        initialeCourante = '.';
        premiereInitiale = true;
        nbPatronymes = 0;

        lesParametres.nbrLctInd++;

        it = laBase.listeIndividu.iterator();

        while (it.hasNext()) {
            // numItem counts every element, including the skipped ones.
            numItem++;
            individu = (Individu) it.next();

            // Individuals with affichage 2 or without a name are left out of both the list and the
            // counts.
            if (individu == null || individu.getAffichage() == 2) 
                continue;

            patronymeLu = individu.getNom();

            if (patronymeLu == null) 
                continue;

            initialeLue = individu.getInitiale();

            if (initialeLue != initialeCourante) {

                // The count of the previous surname is written before the heading of the new
                // initial.
                if (nbPatronymes > 0) {
					fichierSurnames.write('(' +  Integer.toString(nbPatronymes) + ')' + '\n');
                    nbPatronymes = 0;
                }
                initialeCourante = initialeLue;

                // The '~' group is headed with the Mess.hformat(7) text instead of the character.
                if (initialeCourante == '~') {
                    fichierSurnames.write("<BR><H2>"	+ Mess.hformat(7) + "</H2>");
                } else {
                    fichierSurnames.write("<BR><H2>" + initialeCourante + "</H2>");
                }
            }
        
            if (patPourTriCourant.compareTo(individu.getPatPourTri()) != 0) {
                nbPatronymesEcrits++;
                patPourTriCourant = new String(individu.getPatPourTri());

                if (nbPatronymes > 0) {
					fichierSurnames.write('(' +  Integer.toString(nbPatronymes) + ')' + '\n');
                    nbPatronymes = 0;
                }

                patronymeCourant = patronymeLu;
				
				Character cc = new Character(initialeCourante);
				int numPageIndex = 0;

				if (lesParametres.leNbIndividuParIndex > 0) { 
					numPageIndex = individu.getIndexNbr();
				}

				// The target is "ix" + hex code of the initial + "n" + index page + suffix + "#" +
				// individual number. For 'A' (code 65) on page 0 it starts "ix41n0". The page
				// stays 0 when leNbIndividuParIndex is 0.
				fichierSurnames.writeText( "<a href=\"ix"
						  + Integer.toHexString(cc.hashCode()) 
						  + 'n' 
						  + numPageIndex
						  + lesParametres.leSuffixeDesHtml
						  + '#'
						  + Integer.toString(individu.num) 
						  + '"' +'>'
						  + patronymeCourant
						  + "</a>&nbsp;");

               String txtPosPat = 
				   "<a href=\"ix"
					+ Integer.toHexString(cc.hashCode()) 
					+ 'n' 
					+ numPageIndex
					+ lesParametres.leSuffixeDesHtml
					+ '#'
					+ Integer.toString(individu.num) 
					+ '"' +'>';
              
              // posIdxPat is indexed by individu.num, so it must be longer than the largest
              // number.
              posIdxPat[individu.num] = txtPosPat;
				}
            else {
			   Character cc = new Character(initialeCourante);
			   int numPageIndex = 0;
              String txtPosPat = 
				   "<a href=\"ix"
					+ Integer.toHexString(cc.hashCode()) 
					+ 'n' 
					+ numPageIndex
					+ lesParametres.leSuffixeDesHtml
					+ '#'
					+ Integer.toString(individu.num) 
					+ '"' +'>';
              
              posIdxPat[individu.num] = txtPosPat;
                }

            nbPatronymes++;
        }

        // Writes the count of the last surname.
        if (nbPatronymes > 0) {
			fichierSurnames.write('(' +  Integer.toString(nbPatronymes) + ')' + '\n');
        }
        
        linkToBase(fichierSurnames);
        if (fichierSurnames != null) {
            fichierSurnames.close();
			fichierSurnames = null;
        }
      }
   
  public int makeLieuxPatronymes() {
        
        Html fTA;
        Html fLP;
        String nomFichier;
        String titre;

        // numItem advances by the whole individual count even when no page is generated below.
        numItem = numItem + laBase.nbIndividu;

        // 0 turns place pages off. The method then returns 0 without creating any file.
        if (lesParametres.numPlaceGeneration == 0) 
            return 0;    
        
        int nbLieuxNoms = laBase.computeLieuxNoms();
        
        if (nbLieuxNoms == 0) 
            return 0;
        
        // Set only once there is at least one entry to write.
        genereLieuxPatronymes = true;

        nomFichier = "ta0" + lesParametres.leSuffixeDesHtml;
        titre = Mess.hformat(10);
        fTA = new Html(nomFichier, titre, lesParametres);
        fTA.htmlbreak();
        linkToBase(fTA);


        int nbElt = 0;

        int numFicLP = 0; 

        nomFichier = "lp" + Integer.toString(numFicLP) + lesParametres.leSuffixeDesHtml;
        titre = Mess.hformat(11);
        fLP = new Html(nomFichier, titre, lesParametres);
        fLP.htmlbreak();
        fLP.write(Mess.hformat(12));
        linkToBase(fLP);
        
        // The first page gets a next link only when splitting is on and the entries exceed one
        // page.
        if (nbLieuxNoms > lesParametres.leNbLieuxParPage && lesParametres.leNbLieuxParPage > 0) {
				fLP.write("<CENTER>");

				nomFichier = "lp" + Integer.toString(numFicLP + 1) + lesParametres.leSuffixeDesHtml;
				fLP.write("<a href=\"" + nomFichier + "\">");
				fLP.writeText(Mess.hformat(3));
				fLP.write("</a> ");

				fLP.write("</CENTER>");
		  }
        
        String[] ztToken = { "", "", "", "", "", "", "", "", "", "" };
        String[] eToken = { "", "", "", "", "", "", "", "", "", "" };
        boolean[] pmToken = new boolean[10];
        boolean[] dmToken = { true, true, true, true, true, true, true, true, true, true };

        LieuxNoms ztLN = null;
        LieuxNoms eLN = null;
        boolean premiereFois = true;

        boolean derniereFois = false;

        StringBuffer tempoBirt = new StringBuffer();
        StringBuffer tempoMarr = new StringBuffer();
        StringBuffer tempoDeat = new StringBuffer();

        int nbBirt = 0;
        int nbMarr = 0;
        int nbDeat = 0;

        int anMini = 99999;
        int anMaxi = 0;

        Iterator it = laBase.listeLieuxNoms.iterator();
        int lieuPointeur = 0;

        // ztLN is the entry being written; eLN is read one step ahead to compute the tokens
        while (derniereFois == false) {

            // Each pass writes ztLN, the entry read on the previous pass, while eLN is the next
            // one. calculTokenLN is given eLN with the token arrays, so the opening and closing
            // flags for ztLN are set before ztLN is written.
            if (premiereFois == false) {
                ztLN = eLN;
            }

            if (it.hasNext()) {
                eLN = (LieuxNoms) it.next();

                if (eLN == null || eLN.ind == null || eLN.date == null) {
                    continue;
                }

                calculTokenLN(eLN, eToken, ztToken, pmToken, dmToken);

                // The first valid entry only fills the lookahead. Nothing is written until a
                // second entry or the end of the list comes.
                if (premiereFois == true) {
                    premiereFois = false;
                    continue;
                }
            } else {
                // Passing null after the last entry lets the flags close the final name and place.
                // derniereFois then ends the loop after this pass.
                calculTokenLN(null, eToken, ztToken, pmToken, dmToken);
                derniereFois = true;
            }

                // The second to last pm flag opens a new place in the lp pages. The page may be
                // split here, then the place heading and its list are written.
                if (pmToken[pmToken.length - 2]) {
                    // Pages are split only at a place heading, so one page can hold more than
                    // leNbLieuxParPage entries. A limit of 0 keeps everything in lp0.
                    if (nbElt >= lesParametres.leNbLieuxParPage && lesParametres.leNbLieuxParPage > 0) {
							 fLP.write("\n<BR><CENTER>");

							 if (numFicLP > 0) {
								  nomFichier = "lp" + Integer.toString(numFicLP - 1) + lesParametres.leSuffixeDesHtml;
								  fLP.write("<a href=\"" + nomFichier + "\">");
								  fLP.writeText(Mess.hformat(2));
								  fLP.write("</a> ");
								  }
                        
							 nomFichier = "lp" + Integer.toString(numFicLP + 1) + lesParametres.leSuffixeDesHtml;
							 fLP.write("<a href=\"" + nomFichier + "\">");
							 fLP.writeText(Mess.hformat(3));
							 fLP.write("</a>");
                        
							 fLP.write("</CENTER>");
                        
							 linkToBase(fLP);
                        
							 if (fLP != null) {
								  fLP.close();
                            }
							 numFicLP++;


							 nomFichier = "lp" + Integer.toString(numFicLP) + lesParametres.leSuffixeDesHtml;
							 titre = Mess.hformat(11);
							 fLP = new Html(nomFichier, titre, lesParametres);
							 fLP.htmlbreak();
							 fLP.write(Mess.hformat(12));
							 linkToBase(fLP);
                        
							 fLP.write("<CENTER>");
                        
							 nomFichier = "lp" + Integer.toString(numFicLP - 1) + lesParametres.leSuffixeDesHtml;
							 fLP.write("<a href=\"" + nomFichier + "\">");
							 fLP.writeText(Mess.hformat(2));
							 fLP.write("</a> ");
                        
							 

							 if (nbLieuxNoms - nbElt > lesParametres.leNbLieuxParPage
								  * numFicLP) {
								  nomFichier = "lp" + Integer.toString(numFicLP + 1)
									   + lesParametres.leSuffixeDesHtml;
								  fLP.write(" <a href=\"" + nomFichier + "\">");
								  fLP.writeText(Mess.hformat(3));
								  fLP.write("</a>");
                            }
							 
							 fLP.write("</CENTER>");
							 
							 
							 nbElt = 0;
						}
                
                    lieuPointeur++;
                    StringBuffer lieuComplet = new StringBuffer();
                    for (int i = 0; i < pmToken.length - 1; i++) {
                        if (ztToken[i].length() > 0) {
                            if (lieuComplet.length() > 0) {
                                lieuComplet.append(", ");
                            }
                            lieuComplet.append(ztToken[i]);
                        }
                    }
						  
						  fLP.write("<a name=\"");
						  fLP.writeText(Integer.toString(lieuPointeur));
						  fLP.write("\">");
						  fLP.writeText(lieuComplet.toString());
						  fLP.write("</a><BR><UL>\n");
				  }

               

                // The last pm flag opens a new name under the current place. Its index link is
                // written, and the year range and event counters restart from this entry.
                if (pmToken[pmToken.length - 1]) {

                    Character cc = new Character(ztLN.ind.getInitiale());


						  fLP.write("<LI>");
						  fLP.writeText( "<a href=\"ix" 
								   + Integer.toHexString(cc.hashCode()) 
								   + 'n' 
								   + ztLN.pageIndex
								   + lesParametres.leSuffixeDesHtml
								   + '#'
								   + Integer.toString(ztLN.numIndividu)
								   + '"' +'>');
                    
						  fLP.writeText(ztLN.nomAffichage);
						  fLP.writeText("</a>");
                    
						  tempoBirt = new StringBuffer();
						  tempoMarr = new StringBuffer();
						  tempoDeat = new StringBuffer();

						  nbDeat = 0;
						  nbMarr = 0;
						  nbBirt = 0;

						  anMini = anMaxi = ztLN.date.get(Calendar.YEAR);
					 }

                
                nbElt++;

                int an = ztLN.date.get(Calendar.YEAR);
                if (an > anMaxi) {
                    anMaxi = an;
                }

                if (an < anMini) {
                    anMini = an;
                }


                if (ztLN.evt == 'B') {
                    int datPage = ztLN.ind.getdatPage();
                    // datPage splits into a data file and an anchor inside it. With datPage 57 and
                    // 25 families per file, this gives pag2, anchor 7.
                    int noFichier = datPage / lesParametres.leNbFamilleParData;
                    int position = datPage	% lesParametres.leNbFamilleParData;
                    nbBirt++;
                    tempoBirt.append( "<a href=\"pag" 
							 + noFichier
							 + lesParametres.leSuffixeDesHtml
							 + '#' 
							 + position
							 + '"' +'>');
                    // Only the last digit of the running count is used as link text, so the 12th
                    // birth reads "2".
                    tempoBirt.append(Integer.toString(nbBirt % 10));
                    tempoBirt.append("</a> ");
                }

                if (ztLN.evt == 'M') {
                    int datPage = ztLN.ind.getdatPage();
                    int noFichier = datPage / lesParametres.leNbFamilleParData;
                    int position = datPage	% lesParametres.leNbFamilleParData;
                    nbMarr++;
                    tempoMarr.append( "<a href=\"pag" 
							 + noFichier
							 + lesParametres.leSuffixeDesHtml
							 + '#' 
							 + position
							 + '"' +'>');
                    tempoMarr.append(Integer.toString(nbMarr % 10));
                    tempoMarr.append("</a> ");
                }

                if (ztLN.evt == 'S') {
                    int datPage = ztLN.ind.getdatPage();
                    int noFichier = datPage / lesParametres.leNbFamilleParData;
                    int position = datPage	% lesParametres.leNbFamilleParData;
                    nbDeat++;
                    tempoDeat.append( "<a href=\"pag" 
							 + noFichier
							 + lesParametres.leSuffixeDesHtml
							 + '#' 
							 + position
							 + '"' +'>');
                    tempoDeat.append(Integer.toString(nbDeat % 10));
                    tempoDeat.append("</a> ");
                }

                // The last dm flag closes that name. It writes the year range, such as " [1820 -
                // 1875]" or a single year when both ends match, then each event count with its
                // links.
                if (dmToken[pmToken.length - 1]) {
                    if (anMini == anMaxi) {
							 fLP.write(" [" + Integer.toString(anMini) + "]\n");
                    } else {
							 fLP.write(" [" + Integer.toString(anMini) + " - " 
								  + Integer.toString(anMaxi) + "]\n");
                    }

                    if (nbBirt > 0) {
							 fLP.write(Integer.toString(nbBirt) + Mess.hformat(13));
							 fLP.write("<font size=-1><i>( ");
							 fLP.write(tempoBirt.toString());
							 fLP.write(")</i></font>");
                    }

                    if (nbMarr > 0) {
							 fLP.write(Integer.toString(nbMarr) + Mess.hformat(14));
							 fLP.write("<font size=-1><i>( ");
							 fLP.write(tempoMarr.toString());
							 fLP.write(")</i></font>");
                    }

                    if (nbDeat > 0) {
							 fLP.write(Integer.toString(nbDeat)	+ Mess.hformat(15));
							 fLP.write("<font size=-1><i>( ");
							 fLP.write(tempoDeat.toString());
							 fLP.write(")</i></font>");
                    }

                }

                // The second to last dm flag closes the place list opened with its heading.
                if (dmToken[pmToken.length - 2]) {
					 fLP.write("</UL>\n");
                }

                // numPlaceGeneration sets the ta layout. 1 writes level-0 headings only. 2 adds a
                // bordered table of level-1 places under each heading. 3 puts level-1 places in a
                // DL, with a table of level-2 places under each.
                if (lesParametres.numPlaceGeneration >= 1 && pmToken[0] == true) {


                    if ((ztToken[0] != null) && (ztToken[0].length() > 0)) {
                        printLieuH(fTA, 3, ztToken[0], numFicLP, lieuPointeur);
                    }

                    if (lesParametres.numPlaceGeneration == 2) {
                        // The cell counter is static and shared, so it is reset whenever a table
                        // is opened.
                        noEltTableau = 0;
                                        fTA.write("<blockquote><table border=1 width=\"" + Integer.toString(lesParametres.lrgtLP)	+ "\">");
                    }

                    if (lesParametres.numPlaceGeneration == 3) {
							 fTA.write("\n<DL><DT>\n");
                    }
                }

                if (lesParametres.numPlaceGeneration >= 2 && pmToken[1] == true) {
                    if ((ztToken[1] != null) && (ztToken[1].length() > 0)) {
                        if (lesParametres.numPlaceGeneration == 3) {

                            printLieuDD(fTA, ztToken[1], numFicLP, lieuPointeur);
                        } else {

                            printLieuT(fTA, ztToken[1], numFicLP, lieuPointeur);
                        }
                    }

                    if (lesParametres.numPlaceGeneration == 3) {
                                     fTA.write("<blockquote><table border=1 width=\"" + Integer.toString(lesParametres.lrgtLP)	+ "\">");
						  }
                }

                if (lesParametres.numPlaceGeneration >= 3 && pmToken[2] == true) {
                    if ((ztToken[2] != null) && (ztToken[2].length() > 0)) {
                        printLieuT(fTA, ztToken[2], numFicLP, lieuPointeur);

                    }
                }

                if (lesParametres.numPlaceGeneration >= 1 && dmToken[1] == true	&& lesParametres.numPlaceGeneration == 3) {

                    // A nonzero noEltTableau means a row is still open, so it is closed before the
                    // table ends.
                    if (noEltTableau != 0) {
							 fTA.write("</tr>");
                        noEltTableau = 0;
                    }
                    fTA.write("</table></blockquote>");
                }

                if (lesParametres.numPlaceGeneration >= 1 && dmToken[0] == true) {

                    if (lesParametres.numPlaceGeneration == 2) {
                        if (noEltTableau != 0) {
									fTA.write("</tr>");
                            noEltTableau = 0;
                        }
                        fTA.write("</table></blockquote>");
                    }

                    if (lesParametres.numPlaceGeneration == 3) {
							 fTA.write("\n</DL>\n");
                    }
                }

                // Records on the entry which lp file and anchor number it was written under.
                ztLN.ficLP = numFicLP;
                ztLN.numLP = lieuPointeur;
        }
        

        // The last page links back only when a split happened.
        if (fLP != null) {
            if (numFicLP > 0) {
							 fLP.write("\n<BR><CENTER>");

							 nomFichier = "lp" + Integer.toString(numFicLP - 1) + lesParametres.leSuffixeDesHtml;
							 fLP.write("<a href=\"" + nomFichier + "\">");
							 fLP.writeText(Mess.hformat(2));
							 fLP.write("</a> ");

                fLP.write("</CENTER>");
				}

            linkToBase(fLP);
            fLP.close();
        }

        if (fTA != null) {
            linkToBase(fTA);
            fTA.close();
        }

        return nbLieuxNoms;
    }    


}
