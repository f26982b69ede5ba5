package talreno;
import java.util.Calendar;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Builds the pl pages that list events grouped by surname and then by place. The static counters
 * and colour persist across calls and instances.
 */
class LesPages implements TypeAffichage, TypeAsso, TagDesc {
    static Base          laBase; // historique !
    static Parametres    lesParametres; // historique !

    static int           noEltTableau     = 0;
    static String        couleurEltTableau= "";
    static int           numItem          = 0; // compteur cumule des individus traites
    static boolean       generePatronymesLieux = false;
    String[]             posInitNomLieu; // Position des initiales dans l'index des NomsLieux
    String[]             posIdxPat;

    /**
     * Shifts curToken into oldToken and reads the place fields of ln into slots 0..length-2. The
     * last slot is reserved for ln.nomTri. pmToken gets the previous dmToken, and dmToken[i] is
     * set when this element differs from the previous one at level i or any level above it. A null
     * ln sets every dmToken, so the previous element closes every group.
     */
    private void calculTokenLN(LieuxNoms ln, String[] curToken, String[] oldToken, boolean[] pmToken, boolean[] dmToken) {
        int i;
        // Precondition         oldToken, pmToken ont ete initialises
        //                      curToken contient les mots de l'element precedent
        if  (ln == null) {
            for (i=0;i<curToken.length;i++) {
                pmToken[i] = dmToken[i];
                oldToken[i] = curToken[i];
                curToken[i]="";
                dmToken[i] = true;
            }
            return;
        }
        for (i=0;i<curToken.length;i++) {
            pmToken[i] = dmToken[i];
            oldToken[i] = curToken[i];
            curToken[i]="";
            dmToken[i] = false;
        }
        // The tab delimiters are returned as tokens so that each tab advances the slot index. An
        // empty field therefore leaves "" in its slot instead of shifting the later fields left.
        StringTokenizer st = new StringTokenizer(ln.lieu, "\t", true);
        if (st==null) return;
        st.countTokens();
        String token;
        int memoI = -1;
        i=0;
        // Stops one slot short because the last slot holds nomTri, set below.
        while (st.hasMoreTokens() && i<curToken.length-1) {
            token = st.nextToken();
            if (token.compareTo("\t")==0) {
                i++;
                continue;
            }
            curToken[i] = token;
            // Only the first differing field is recorded, compared ignoring case. The loop below
            // then marks every deeper level as changed too.
            if (memoI<0) if (token.compareToIgnoreCase(oldToken[i])!=0) {
                dmToken[i]=true;
                memoI = i;
            }
        }
        if (memoI>=0 && dmToken[memoI]) {
            for (i=memoI+1; i<dmToken.length; i++) dmToken[i] = true;
        }
        // The sort name is compared case-sensitively, unlike the place fields.
        curToken[oldToken.length-1] = ln.nomTri;
        if (ln.nomTri.compareTo(oldToken[oldToken.length-1])!=0)
                                dmToken[oldToken.length-1] = true;
    }

    private void printLieuDD(Html f, String t, int fic, int lP) {
        f.write("<DD>");
        f.write("<a href=\"");
        f.writeText(
              "lp"+Integer.toString(fic)
              +lesParametres.leSuffixeDesHtml+"#"
              +Integer.toString(lP));
        f.write("\">");
        f.writeText(t);
        f.write("</a>");
    }

    private void printLieuH(Html f, int h, String t, int fic, int lP) {
        f.write("<BR>\n<H"+Integer.toString(h)+"><a href=\"");
        f.writeText(
              "lp"+Integer.toString(fic)
              +lesParametres.leSuffixeDesHtml+"#"
              +Integer.toString(lP));
        f.write("\">");
        f.writeText(t);
        f.write("</a></H"+Integer.toString(h)+">\n");
    }

    /**
     * Writes one table cell and alternates the background between couleurTableLieu1 and
     * couleurTableLieu2. noEltTableau is static, so a row may span several calls. The row is
     * closed after nbrcLP cells.
     */
    private void printLieuT(Html f, String t, int fic, int lP) {
        if (noEltTableau==0) f.write("<tr>");

        if (couleurEltTableau.compareTo(lesParametres.couleurTableLieu2)==0)
            couleurEltTableau = lesParametres.couleurTableLieu1; else
            couleurEltTableau = lesParametres.couleurTableLieu2;

        // Cell width is the table width divided among the columns. For example, lrgtLP 600 with
        // nbrcLP 4 gives 150.
        f.write("<td width="+Integer.toString(lesParametres.lrgtLP/lesParametres.nbrcLP)+" bgcolor=\"#");
        f.write(couleurEltTableau);
        f.write("\"><a href=\"");
        f.writeText(
              "lp"+Integer.toString(fic)
              +lesParametres.leSuffixeDesHtml+"#"
              +Integer.toString(lP));
        f.write("\">");
        f.writeText(t);
        f.write("</a></td>");
        noEltTableau++;
        if (noEltTableau==lesParametres.nbrcLP) {
            noEltTableau=0;
            f.write("</tr>");
        }
    }

    // Cree les fichiers pl'nnn' permettant l'acces aux
    // evenements classes par patronyme et lieu geographique.
    public int makePatronymesLieux() {
        // numItem grows by the individual count even when generation is disabled and nothing is
        // written.
        numItem = numItem+laBase.nbIndividu;
        if (lesParametres.numPlaceGeneration==0) return 0;

        char        initialeCourante              = '.'; // pour regroupement patronymes
        int         idxInit=0;
        int         i,nbIterations;
        posInitNomLieu = new String[lesParametres.initialeValeur.length];

        int nbNomsLieux = laBase.computeNomsLieux();
        if (nbNomsLieux == 0) return 0;

        // With leNbIndividuParIndex set, the whole set of pl files is written twice. The second
        // pass starts with posInitNomLieu already filled by the first, because the array is
        // allocated only once before the loop.
        nbIterations=1;
        if (lesParametres.leNbIndividuParIndex>0) nbIterations=2;
        while (nbIterations>0) {
           nbIterations--;
           int   nbElt=0;
           int   numFicLP=0;
           generePatronymesLieux=true;
           String nomFichier = "pl"+Integer.toString(numFicLP)+lesParametres.leSuffixeDesHtml;
           String titre = Mess.hformat(16);
           Html  fLP = new Html(nomFichier,titre,lesParametres);
           fLP.write(Mess.hformat(12));
           makeAlphabetLieu(fLP);
           makeNomLieuIndex(lesParametres,fLP);
           linkToBase(fLP);

           if (nbNomsLieux>lesParametres.leNbLieuxParPage && lesParametres.leNbLieuxParPage>0) {
               fLP.write ("<CENTER>");
               nomFichier = "pl"+Integer.toString(numFicLP+1)+lesParametres.leSuffixeDesHtml;
               fLP.write("<a href=\""+nomFichier+"\">");
               fLP.writeText(Mess.hformat(3));
               fLP.write("</a> ");
               fLP.write("</CENTER>");
           }
           String[]         ztToken       = { "","","","","","","","","",""};
           String[]         eToken        = { "","","","","","","","","",""};
           boolean[]        pmToken       = new boolean[10];
           boolean[]        dmToken       =
                                  { true,true,true,true,true,true,true,true,true,true};
           NomsLieux        ztLN      = null;
           NomsLieux        eLN       = null;
           boolean          premiereFois = true;
           boolean          derniereFois = false;
           StringBuffer     tempoBirt = new StringBuffer();
           StringBuffer     tempoMarr = new StringBuffer();
           StringBuffer     tempoDeat = new StringBuffer();
           int              nbBirt=0;
           int              nbMarr=0;
           int              nbDeat=0;
           int              anMini=99999;
           int              anMaxi=0;
           Iterator         it = laBase.listeNomsLieux.iterator();
           int              datPage;
           int              noFichier;
           int              position;
           char             initialeLue;
           Character        cc;
           String           txtPosPat;
           // Processing lags one element behind the iterator. ztLN is the element written, and eLN
           // is the lookahead. pmToken tells whether ztLN starts a group, and dmToken tells
           // whether eLN differs, meaning ztLN ends a group. The first element is only read, not
           // written.
           while (!derniereFois) {
               if (!premiereFois) ztLN=eLN; 
               if (it.hasNext()) {
                   eLN = (NomsLieux) it.next();
                   if (eLN==null) continue;
                   calculTokenNL(eLN,eToken,ztToken,pmToken,dmToken);
                   if (premiereFois) {
                       premiereFois=false;
                       continue;
                   }
               } else {
                   // After the last element, a null call sets every dmToken so the final element
                   // closes its place line and its surname list.
                   calculTokenNL(null,eToken,ztToken,pmToken,dmToken);
                   derniereFois=true;
               }
               // si change premier mot : ligne toute seule
               // si change dernier mot : compteur d'occurences lieux
               if (pmToken[0]) {   // changement de patronyme
                   // A new page is started only at a surname change, so a page can hold more than
                   // leNbLieuxParPage events. nbElt counts events, not places.
                   if (nbElt>lesParametres.leNbLieuxParPage && lesParametres.leNbLieuxParPage>0) {
                       fLP.write ("\n<BR><CENTER>");
                       if (numFicLP>0) {
                          nomFichier =
                              "pl"+Integer.toString(numFicLP-1)+lesParametres.leSuffixeDesHtml;
                          fLP.write("<a href=\""+nomFichier+"\">");
                          fLP.writeText(Mess.hformat(2));
                          fLP.write("</a> ");
                       }
                       nomFichier = "pl"+Integer.toString(numFicLP+1)+lesParametres.leSuffixeDesHtml;
                       fLP.write("<a href=\""+nomFichier+"\">");
                       fLP.writeText(Mess.hformat(3));
                       fLP.write("</a>");
                       fLP.write("</CENTER>");
                       linkToBase(fLP);
                       if (fLP != null) fLP.close();
                       numFicLP++;
                       nomFichier = "pl"+Integer.toString(numFicLP)+lesParametres.leSuffixeDesHtml;
                       titre = Mess.hformat(16);
                       fLP = new Html(nomFichier,titre,lesParametres);
                       fLP.write(Mess.hformat(12));
                       makeAlphabetLieu(fLP);
                       makeNomLieuIndex(lesParametres,fLP);
                       linkToBase(fLP);
                       fLP.write("<CENTER>");
                       nomFichier = "pl"+Integer.toString(numFicLP-1)+lesParametres.leSuffixeDesHtml;
                       fLP.write("<a href=\""+nomFichier+"\">");
                       fLP.writeText(Mess.hformat(2));
                       fLP.write("</a> ");
                       if ((nbNomsLieux-nbElt)>lesParametres.leNbLieuxParPage*numFicLP) {
                           nomFichier = "pl"+Integer.toString(numFicLP+1)+lesParametres.leSuffixeDesHtml;
                           fLP.write(" <a href=\""+nomFichier+"\">");
                           fLP.writeText(Mess.hformat(3));
                           fLP.write("</a>");
                       }

                       fLP.write("</CENTER>");
                       nbElt=0;
                   }

                   // The anchor index is the position of the initial in initialeValeur, and the
                   // last match wins. If no entry matches, idxInit keeps its previous value.
                   initialeLue   = ztLN.nomTri.charAt(0);
                   if (initialeLue != initialeCourante) {
                       for (i=0;i<lesParametres.initialeValeur.length;i++) {
                          cc = new Character(lesParametres.initialeValeur[i]);
                          if (initialeLue==cc.charValue()) {
                              idxInit = i;
                          }
                       }
                       fLP.write("<a name=\"");
                       fLP.write(Integer.toString(idxInit));
                       fLP.write("\"></a>");
                       // The '~' initial is shown with the Mess.hformat(7) text instead of the
                       // character.
                       if (initialeLue=='~')
                         fLP.writeText("<B>"+Mess.hformat(7)+"</B><BR><BR>");
                       else
                         fLP.writeText("<B>"+initialeLue+"</B><BR><BR>");
                       posInitNomLieu[idxInit]
                              ="<a href=\"pl"+Integer.toString(numFicLP)
                              +lesParametres.leSuffixeDesHtml+'#'
                              +Integer.toString(idxInit)+'"'+'>';
                       initialeCourante = initialeLue;
                   }
                   // posIdxPat is indexed by the individual number of the element, so it must
                   // cover every numIndividu in listeNomsLieux.
                   txtPosPat = posIdxPat[ztLN.numIndividu]
                                 + ztLN.nomAffichage
                                 + "</a> ";
                   fLP.writeText(txtPosPat);
                   fLP.write("<UL>");
               }
               // Because a change cascades down to the last level, this flag is set whenever any
               // field or the surname differs from the previous element. It opens a new place
               // line.
               if (pmToken[pmToken.length-1]) {
                   StringBuffer lieuComplet = new StringBuffer();
                   // Slot 0 is the surname and is left out of the place text. Empty fields are
                   // skipped, so no doubled commas appear.
                   for (i=1;i<pmToken.length;i++) {
                      if (ztToken[i].length()>0)
                      {
                         if (lieuComplet.length()>0) lieuComplet.append(", ");
                         lieuComplet.append(ztToken[i]);
                      }
                   }
                   fLP.write("<LI>");
                   fLP.write("<a href=\"lp"+Integer.toString(ztLN.ficLP)
                       +lesParametres.leSuffixeDesHtml+"#"
                       +Integer.toString(ztLN.numLP)+"\">");
                   fLP.writeText(lieuComplet.toString());
                   fLP.write("</a>");
                   tempoBirt     = new StringBuffer();
                   tempoMarr     = new StringBuffer();
                   tempoDeat     = new StringBuffer();
                   nbBirt=nbMarr=nbDeat=0;
                   // Counters and the year range restart from the first event of the place line.
                   // The update below then widens the range with each event.
                   anMini        = anMaxi=ztLN.date.get(Calendar.YEAR);
               }
               nbElt++;

               int an = ztLN.date.get(Calendar.YEAR);
               if (an>anMaxi) anMaxi=an;
               if (an<anMini) anMini=an;

               if (ztLN.evt=='B') {
                   datPage = ztLN.ind.getdatPage();
                   // For example, datPage 125 with 50 families per data file links to pag2 at
                   // anchor 25.
                   noFichier = datPage / lesParametres.leNbFamilleParData;
                   position = datPage % lesParametres.leNbFamilleParData;
                   nbBirt++;
                   tempoBirt.append(
                      '<'+"a"+' '+"href"+"=\"pag"
                      +noFichier+lesParametres.leSuffixeDesHtml
                      +'#'
                      +position
                      +'"'+'>');
                   // Only the last digit of the running count is shown as the link label, so the
                   // twelfth birth reads "2".
                   tempoBirt.append(Integer.toString(nbBirt%10));
                   tempoBirt.append("</a>"+" ");
               }
               if (ztLN.evt=='M') {
                   datPage = ztLN.ind.getdatPage();
                   noFichier = datPage / lesParametres.leNbFamilleParData;
                   position = datPage % lesParametres.leNbFamilleParData;
                   nbMarr++;
                   tempoMarr.append(
                      '<'+"a"+' '+"href"+"=\"pag"
                      +noFichier+lesParametres.leSuffixeDesHtml
                      +'#'
                      +position
                      +'"'+'>');
                   tempoMarr.append(Integer.toString(nbMarr%10));
                   tempoMarr.append("</a>"+" ");
               }
               if (ztLN.evt=='S') {
                   datPage = ztLN.ind.getdatPage();
                   noFichier = datPage / lesParametres.leNbFamilleParData;
                   position = datPage % lesParametres.leNbFamilleParData;
                   nbDeat++;
                   tempoDeat.append(
                      '<'+"a"+' '+"href"+"=\"pag"
                      +noFichier+lesParametres.leSuffixeDesHtml
                      +'#'
                      +position
                      +'"'+'>');
                   tempoDeat.append(Integer.toString(nbDeat%10));
                   tempoDeat.append("</a>"+" ");
               }
               // ztLN is the last event of its place line. This closes the line with the year
               // range, shown as a single year when all events share it, followed by the counts
               // per event type.
               if (dmToken[pmToken.length-1]) {
                   if (anMini==anMaxi)
                     fLP.write(" ["+Integer.toString(anMini)+"]"+'\n');
                   else
                     fLP.write(" ["+Integer.toString(anMini)
                         +" - "
                         +Integer.toString(anMaxi)+"]"+'\n');
                   if (nbBirt>0) {
                     fLP.write(Integer.toString(nbBirt)+Mess.hformat(13));
                     fLP.write("<font size=-1><i>("+" ");
                     fLP.write(tempoBirt.toString());
                     fLP.write(")</i></font>");
                   }
                   if (nbMarr>0) {
                     fLP.write(Integer.toString(nbMarr)+Mess.hformat(14));
                     fLP.write("<font size=-1><i>("+" ");
                     fLP.write(tempoMarr.toString());
                     fLP.write(")</i></font>");
                   }
                   if (nbDeat>0) {
                     fLP.write(Integer.toString(nbDeat)+Mess.hformat(15));
                     fLP.write("<font size=-1><i>("+" ");
                     fLP.write(tempoDeat.toString());
                     fLP.write(")</i></font>");
                   }
               }
               // The surname changes after ztLN, so its place list is closed.
               if (dmToken[0]) {
                   fLP.write("</UL>"+'\n');
               }
            }
            if (fLP != null) {
               if (numFicLP>0) {
                   fLP.write("\n<BR><CENTER>");
                   nomFichier = "pl"+Integer.toString(numFicLP-1)+lesParametres.leSuffixeDesHtml;
                   fLP.write("<a href=\""+nomFichier+"\">");
                   fLP.writeText(Mess.hformat(2));
                   fLP.write("</a> ");
                   fLP.write("</CENTER>");
               }
               makeNomLieuIndex(lesParametres,fLP);
               linkToBase(fLP);
               fLP.close();
            }
        }
        return nbNomsLieux;
    }

    /**
     * Same scheme as calculTokenLN, but slot 0 holds nomTri and the place fields fill slots
     * 1..length-1. A surname change, compared case-sensitively, marks every level as changed.
     */
    private void calculTokenNL(NomsLieux ln, String[] curToken, String[] oldToken, boolean[] pmToken, boolean[] dmToken) {
        int i;
        // Precondition         oldToken, pmToken ont ete initialises
        //                      curToken contient les mots de l'element precedent
        if  (ln == null) {
            for (i=0;i<curToken.length;i++) {
                pmToken[i] = dmToken[i];
                oldToken[i] = curToken[i];
                curToken[i]="";
                dmToken[i] = true;
            }
            return;
        }
        for (i=0;i<curToken.length;i++) {
            pmToken[i] = dmToken[i];
            oldToken[i] = curToken[i];
            curToken[i]="";
            dmToken[i] = false;
        }
        int memoI = -1;
        curToken[0] = ln.nomTri;
        if (ln.nomTri.compareTo(oldToken[0])!=0) {
            dmToken[0] = true;
            memoI = 0;
        }
        StringTokenizer st = new StringTokenizer(ln.lieu, "\t", true);
        if (st==null) return;
        String token;
        i=1;
        while (st.hasMoreTokens() && i<curToken.length) {
            token = st.nextToken();
            if (token.compareTo("\t")==0) {
                i++;
                continue;
            }
            curToken[i] = token;
            if (memoI<0) if (token.compareToIgnoreCase(oldToken[i])!=0) {
                dmToken[i]=true;

                memoI = i;
            }
        }
        if (memoI>=0 && dmToken[memoI]) {
            for (i=memoI+1; i<dmToken.length; i++) dmToken[i] = true;
        }
    }

    public void purgeLieuxPatronymes() {
        laBase.purgeLieuxPatronymes();
    }
}
