package talreno;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Cette classe r&eacute;alise la lecture compl&egrave;te d'un fichier Gedcom.
 * Elle contient l'algorithme permettant de dispatcher les infos situ&eacute;es
 * en m&eacute;moire dans un enregistrement Gedcom une &agrave; une, dans les
 * champs de la base donn&eacute;e pass&eacute;e en param&egrave;tre.
 * Elle v&eacute;rifie le plus possible d'erreurs ou d'incoh&eacute;rences 
 * dans le Gedcom initial, y compris le d&eacute;codage. Elle permet &eacute;galement 
 * le calcul de nombres d'&eacute;l&eacute;ments dont la connaissance
 * "a priori" est n&eacute;cessaire &agrave; la cr&eacute;ation des
 * diff&eacute;rentes tables de donn&eacute;es.
 */
public class Gedcom implements TypeAsso {
  
  /**
   * These fields are static, so all Gedcom instances share the open streams, the counts and the
   * current objects. Reading two files at the same time would mix their state.
   */
  static InputStreamReader      in;
  static FileInputStream        inS;
  static BufferedReader         fichierGedcom ;
  static BufferedInputStream    fichierGedcomS ;
  static String                 leNom;
  /**
   * These counts are filled by analyse. nbObje and nbRepo are only ever increased.
   */
  static int                    nbIndi, nbFam, nbSour, nbNote,
                                nbSourceCit, nbObje, nbRepo,
                                orgChar, orgCharLecture ;
  static String                 encodage = "ISO-8859-1";
  static Individu                curIndividu ;
  static Famille                 curFamille ;
  static Source                  curSource;
  static Event                   curEvent ;
  static boolean                 curEventHusbAge = false, 
                                 curEventWifeAge = false ;
  static Asso                    curAsso ;
  static SourceCit               curSourceCit ;
  static Objet                   curObjet ;
  static Repository              curRepo ;
  static Adresse                 curAddr ;
  static int                     curNoteLevel,
                                 curSourceLevel,
                                 curSourceCitLevel, 
                                 curEventLevel,
                                 curAssoLevel,
                                 curObjetLevel,
                                 curRepoLevel;
  static int                     numNoteFictive = 0, 
                                 numSourceFictive = 0;
  static int                     numTotalRec = 0;
  /**
   * Working fields of makeCtrZtag, overwritten for every table entry it compares.
   */
  static String Tagnom; 	// nom du Tag GEDCOM
  static String Tagtxt; 	// texte qui suit le Tag GEDCOM
  static int    Tagfi;
  int                            numItem ;
  /**
   * newLevel[L] is true only on the line that set ligneStatus[L]. It is cleared at the start of
   * every line.
   */
  boolean[]                      newLevel;
  /**
   * ligneStatus[L] holds the tag of the last line read at level L, with -1 meaning none. The
   * parent of a level-L line is ligneStatus[L-1].
   */
  int[]                          ligneStatus;
  int                            numRec;
  /**
   * The three maxima are computed by analyse and used by charge to size its arrays.
   */
  int                            maxChil;  // nombre maximum d'enfants dans une famille
  int                            maxFamS;  // nombre maximum de FAMS pour un individu
  int                            maxFamC;  // nombre maximum de FAMC pour un individu

  /**
  * Constructeur de la classe 
  * @param leNom nom du fichier Gedcom &agrave; lire.
  */
  public Gedcom (String leNom) {
    // Levels 0 to 8 are tracked. Deeper lines are not stored in ligneStatus.
    newLevel = new boolean[9];
    ligneStatus = new int[9];
    numRec = 0;
    maxChil = 0;  // nombre max d'enfants dans une famille
    maxFamS = 0;  // nombre max de FAMS pour un individu
    maxFamC = 0;  // nombre max de FAMC pour un individu
    this.leNom = leNom;
    // Opens the file with the static orgChar and encodage as they stand, then closes it. analyse
    // and charge each open the file again themselves.
    if (ouverture()) fermeture();
  }

  /**
  * Ouvre le fichier spécifié par le nom this.leNom.
  * @return <code>false</code> si l'ouverture du fichier a échoué.
  */
  private boolean ouverture() {
    Log.println(leNom + " " + encodage);
    // orgCharLecture keeps the mode this stream was opened in. analyse can change orgChar partway
    // through the file when it meets the declared character set. lecture and fermeture must keep
    // using the mode of the stream that is actually open, not the new value.
    orgCharLecture = orgChar;
    if (orgChar == TypeChar.IBMPC) {
      // Le fichier contient IBMPC, on le lit octet par octet
      try {
        inS = new FileInputStream(new File(this.leNom));
      } catch(IOException e) {
        Log.println(Mess.iformat(69));
        return false;
      }
      fichierGedcomS = new BufferedInputStream ( inS );
    } else {
      try {
        in =
          new InputStreamReader(new FileInputStream(this.leNom), encodage);
        fichierGedcom = new BufferedReader( in );              
      } catch(IOException e) {
        Log.println(Mess.iformat(69));
        return false;
      }
      Log.println("getEncoding : " + in.getEncoding());
    }
    return true;
  }

  /** 
  * Ferme le fichier Gedcom.
  */
  private void fermeture() {
    // Closes whichever stream ouverture opened, chosen with orgCharLecture so that a change of
    // orgChar since opening does not matter.
    if (orgCharLecture == TypeChar.IBMPC) {
      try {
        fichierGedcomS.close();
      } catch(IOException e) {
        Log.println(Mess.iformat(70));
      }
    }
    else {
      try {
        fichierGedcom.close();
      } catch(IOException e) {
        Log.println(Mess.iformat(70));
      }
    }
  }

  /**
   * In byte mode, each byte becomes the char of the same value (0 to 255), which is what
   * ibmpcToText expects. CR and LF both end a line and empty lines are skipped, so "A\r\n\r\nB"
   * yields "A" and then "B". A last line without a terminator is still returned. In reader mode,
   * readLine returns blank lines as "". A read error returns "BAD", and callers treat any line
   * equal to "BAD" as a failure.
   */
  private String lecture () {
    /**
     * Teste la fin de fichier (<code>null</code>) ou la fin de la ligne en cours.
     * @return <code>null</code> &agrave; la fin du fichier, sinon le contenu de la ligne Gedcom lue. 
     */
    StringBuffer ligne = new StringBuffer();
    if (orgCharLecture == TypeChar.IBMPC) {
      while (true) {
        int c;
        try {
          c = fichierGedcomS.read();
        } catch(IOException e) {
          Log.println(Mess.iformat(71));
          return "BAD";
        }
        if (c == -1)
          break;
        // The first CR or LF after some text ends the line. Further CR or LF bytes only meet an
        // empty buffer and are skipped, so CRLF, LFCR and blank lines all act as a single break.
        if (c == 10 || c == 13) {
          if (ligne.length() == 0)
            // on a une ligne vide, ce n'est pas une fin de ligne
            continue;
          else
            break;
        }
        ligne.append((char) c);
      }
      // An empty buffer here means end of file, so trailing line ends never produce an extra empty
      // line.
      if (ligne.length() == 0) {
        return null;        
      }
      else
        return ligne.toString();
    }
    else {
      try {
        return fichierGedcom.readLine();
      } catch(IOException e) {
        Log.println(Mess.iformat(71));
        return "BAD";
      }
    }
  }

  /**
  * Effectue la lecture exploratoire du fichier et l'incr&eacute;mentation du nombre d'&eacute;l&eacute;ments
  * des diff&eacute;rents types.
  * @return 0 si OK.
  */
  public int analyse() {
    // Returns 0 when the end is reached, 1 when the file cannot be opened or has no HEAD line,
    // and -1 on a read error.
    int ligneStatus0 = 0, nbChil = 0, nbFamC = 0, nbFamS = 0;
    LigneDec laLigneDec;
    String ligne = null;
    numItem = 0;
    nbSourceCit = 0;
    nbNote = 0;
    nbSour = 0;
    nbFam = 0;
    nbIndi = 0;
    numTotalRec = 0;
    numRec = 0;
    // analyse always starts reading as ISO-8859-1, unless an earlier run left orgChar at IBMPC, in
    // which case it reads byte by byte. The encoding and orgChar found in the header only take
    // effect when charge reopens the file.
    encodage = "ISO-8859-1";
    if (!ouverture())
      return 1;
    // Lines before the first HEAD line are consumed by postobegin. They count in numItem and
    // numRec but are not examined.
    if (postobegin() != 0) {
      fermeture();
      return 1;
    }

    // Lecture du fichier fichierGedcom ligne par ligne
    while (true) {
      ligne = lecture();

      // Arriv&eacute;e &agrave; la fin du fichier Gedcom.
      if (ligne == null) {
        // The same fold as at a level-0 line, for files that end without a TRLR line.
        numTotalRec = numRec;
        if (nbChil > maxChil) maxChil = nbChil;
        if (nbFamS > maxFamS) maxFamS = nbFamS;
        if (nbFamC > maxFamC) maxFamC = nbFamC;
        fermeture();
        return 0;
      }
      if (ligne.compareTo("BAD") == 0) {
        fermeture();
        return -1;
      }
      // numItem sums line lengths without terminators. In reader mode the terminators are removed
      // by readLine; in byte mode they are never appended.
      numItem += ligne.length();
      numRec++;
      ligne = makeCtrZtag(toText(ligne));               // Compressage &eacute;ventuel des tags.
      laLigneDec = new LigneDec(ligne, numRec);
      // jeu de caract&egrave;res d&eacute;clar&eacute; dans l'en-t&ecirc;te
      if (ligneStatus0 == TagDesc.HEAD && laLigneDec.tag == TagDesc.CHAR) {
        orgChar = laLigneDec.getChar();
        Log.println("orgChar=" + orgChar);
        encodage = laLigneDec.contenu;
        Log.println("encodage = " + encodage);
        if(encodage.compareToIgnoreCase("ANSI") == 0 ||
           encodage.compareToIgnoreCase("ANSEL") == 0 
          )
          encodage = "ISO-8859-1";
      }
      // nbNote counts lines, not records. A NOTE line adds 1 here, and every line inside a level-0
      // NOTE record adds 1 more at the bottom of the loop. For example, "0 @N1@ NOTE x" followed
      // by two CONC lines adds 1 + 3 = 4. makeCtrZtag adds 1 more for each line it rewrites.
      if (laLigneDec.tag == TagDesc.NOTE) nbNote++;
      if (laLigneDec.tag == TagDesc.OBJE) nbObje++;
      if (laLigneDec.level > 0) {
        // This counts every SOUR line below level 0, including those inside level-0 source
        // records.
        if (laLigneDec.tag == TagDesc.SOUR) nbSourceCit++;  /* SOUR avec inclusion */
      }
          
      // The per-record counters are folded into the maxima before the TRLR check below. This way
      // the record just before the end line is still counted.
      if (laLigneDec.level == 0) {
        if (nbChil > maxChil) maxChil = nbChil;
        nbChil = 0;
        if (nbFamS > maxFamS) maxFamS = nbFamS;
        nbFamS = 0;
        if (nbFamC > maxFamC) maxFamC = nbFamC;
        nbFamC = 0;
        ligneStatus0 = laLigneDec.tag;

        // Fin de fichier rencontr&eacute;e   		
        if (laLigneDec.tag == TagDesc.TRLR) {
          numTotalRec = numRec;
          fermeture();
          return 0;
        }
        if (laLigneDec.tag == TagDesc.INDI) nbIndi++;
        if (laLigneDec.tag == TagDesc.FAM)  nbFam++;
        if (laLigneDec.tag == TagDesc.REPO) nbRepo++;
      }
      if (laLigneDec.level > 0) {
      }
      // FAMS and FAMC lines are counted at any depth in an individual record. charge also
      // stores them at any depth, since it tests only ligneStatus[0]. Both passes therefore count
      // the same lines, and tFamS and tFamC are large enough for the ids charge accepts.
      if (ligneStatus0 == TagDesc.INDI) {
        if (laLigneDec.tag == TagDesc.FAMS) nbFamS++;
        if (laLigneDec.tag == TagDesc.FAMC) nbFamC++;
      }
      if (ligneStatus0 == TagDesc.FAM) {
        if (laLigneDec.tag == TagDesc.CHIL)   nbChil++;
      }
      if (ligneStatus0 == TagDesc.NOTE) nbNote++;
      // Like nbNote, this counts every line inside a level-0 SOUR record. A source record with 4
      // sub-lines adds 5.
      if (ligneStatus0 == TagDesc.SOUR) nbSour++;
    }
  }

  /**
   * Skips lines up to and including the first HEAD line, leaving the reader just after it.
   * Returns -1 at end of file or on a read failure. The lines it consumes are neither transcoded
   * nor rewritten.
   */
  private int postobegin() {
    /* post to BEGIN */
    String ligne = null;
    LigneDec laLigneDec ;
    while (true) {
      ligne = lecture();
      if (ligne == null) return -1; /* KO */
      if (ligne.compareTo("BAD") == 0) return -1; /* KO */
      if (ligne == null) return 1; /* END of Gedcom */
      numItem += ligne.length();
      numRec++;
      laLigneDec = new LigneDec(ligne, numRec);
      if (laLigneDec.tag == TagDesc.HEAD) return 0;
    }
  }

  /**
  * Effectue le chargement &agrave; proprement parler de la base de donn&eacute;es &agrave; partir du
  * fichier ouvert et l'analyse arborescente du Gedcom.
  * @param laBase la base de donn&eacute;es &agrave; charger.
  * @return 0 si OK.
  */
  public int charge(Base laBase) {
    LigneDec laLigneDec ;
    // The locals curIndividu, curFamille and curSource hide the static fields of the same names.
    // createIndi, createFam and createSour set the static field and also return the object, so
    // every call site below stores the result in the local. Code outside this method, such as
    // creerAssoInverse, sees only the static. The other current objects (event, asso, citation,
    // object, repository, address) are the statics themselves, so they keep their values from one
    // call of charge to the next.
    Individu curIndividu = null;
    Famille curFamille = null;
    Note[] curNote = new Note[100];
    Source curSource = null;
    // These arrays are sized from the maxima that analyse computes, so analyse must run before
    // charge. On an instance where analyse has not run, all three sizes are 0 and every FAMC or
    // FAMS line is refused with message 77 or 78. For example, if the busiest individual has 3
    // FAMS lines, tFamS gets 3 slots and a 4th FAMS line would be refused.
    String[] tChil = new String[maxChil];
    String[] tFamC = new String[maxFamC];
    String[] tFamCPedi = new String[maxFamC];
    String[] tFamS = new String[maxFamS];
    String ligne = null;
    int iChil = 0, iFamC = 0, iFamS = 0;
    // postobegin also increments numRec, so the line numbers in messages count from the first line
    // of the file. In byte mode, skipped blank lines are not counted.
    numRec = 0;

    if (!ouverture())
      return -1;
    Log.println(Mess.iformat(72));
    if (postobegin() != 0) {
      fermeture();
      return -1;
    }

    // HEAD marks the lines that follow the HEAD line. Several branches below skip their tag when
    // ligneStatus[0] is HEAD.
    ligneStatus[0] = TagDesc.HEAD;

    while (true) {

      for(int i = 0; i < newLevel.length; i++ ) {
        newLevel[i] = false;
      }
      ligne = lecture();

      if (ligne == null) {
        fermeture();
        return 0;
      }
      if (ligne.compareTo("BAD") == 0) {
        fermeture();
        return -1;
      }

      numRec++;
      ligne = toText(ligne);
      ligne = makeCtrZtag(ligne);
      laLigneDec = new LigneDec(ligne, numRec);

      if (laLigneDec.level == 0) {
        newLevel[0] = true;
        resetStatus(0);
        ligneStatus[0] = laLigneDec.tag;
        curFamille = null;
      }
      // Only levels 1 to 8 update ligneStatus and newLevel.
      if (laLigneDec.level > 0 && laLigneDec.level < ligneStatus.length) {
        resetStatus(laLigneDec.level);
        ligneStatus[laLigneDec.level] = laLigneDec.tag;
        newLevel[laLigneDec.level] = true;
      }
      // curNote[L] holds the note opened on a level-L line. When the level falls below
      // curNoteLevel, every slot deeper than the current line is cleared, so continuation lines
      // cannot reach a note from a branch that has closed. Slots at the same level survive. This
      // is what lets sibling NOTE lines without an xref merge (see NOTE below). For example, "2
      // NOTE a" followed by "2 NOTE b" gives one note "a\nb", but "2 NOTE a", "1 DEAT", "2 NOTE b"
      // gives two notes.
      if( laLigneDec.level < curNoteLevel ) {
        for(int i = laLigneDec.level + 1; i < curNote.length; i++) { 
          curNote[i] = null;
        }
      }
      // Each open object ends on the first line whose level number is less than or equal to the
      // level it was opened at. These closing checks must run before the tag dispatch so that a
      // sibling line is never read as a child of the object it follows. For example, after "1
      // MARR", curEventLevel is 1. The next line "1 HUSB @I1@" first closes the event, so it
      // reaches loadComponent instead of only setting the husband-age flag at HUSB.
      if (curSource != null && laLigneDec.level <= curSourceLevel) {
        // la source en cours est arriv&eacute;e en fin
        if( curSource.contenu != null ) {
          curSource.contenu = curSource.contenu.trim();
        }
        if(curSource.texte != null) {
          curSource.texte = curSource.texte.trim() ;
        }
        curSource = null;
      }
      if (curSourceCit != null && laLigneDec.level <= curSourceCitLevel) {
        // la sourceCit en cours est arriv&eacute;e en fin
        if( curSourceCit.contenu != null ) {
          curSourceCit.contenu = curSourceCit.contenu.trim();
        }
        curSourceCit = null;
      }
      if (curEvent != null && laLigneDec.level <= curEventLevel) {
        // l'event en cours est arriv&eacute; en fin
        if( curEvent.contenu != null ) {
          curEvent.contenu = curEvent.contenu.trim();
        }
        curEvent = null;
        curEventHusbAge = false;
        curEventWifeAge = false;
        curAddr = null;
      }
      if (curAsso != null && laLigneDec.level <= curAssoLevel) {
        // l'asso en cours est arriv&eacute; en fin
        curAsso = null;
      }
      if (curObjet != null && laLigneDec.level <= curObjetLevel) {
        // l'objet en cours est arriv&eacute; en fin
        curObjet = null;
      }
      // The closing steps above have already run for these lines. When the level was read but the
      // tag was not, -1 is already stored at that level.
      if(laLigneDec == null 
	   || laLigneDec.level == -1 
	   || laLigneDec.tag == TagDesc.BAD) {
          Log.println(Mess.iformat(74, numRec, ligne));
          continue;
      }

      // nouvel enregistrement : chargement des FAMC et FAMS de l'individu pr&eacute;c&eacute;dent
      if ( newLevel[0] ) {
        if (iChil > 0) {
          iChil = 0;
        }
        if (iFamC > 0) {
          curIndividu.loadFamC(tFamC, iFamC);
          curIndividu.loadFamCPedi(tFamCPedi, iFamC);
          iFamC = 0;
        }
        if (iFamS > 0) {
          curIndividu.loadFamS(tFamS, iFamS);
          iFamS = 0;
        }
      }
      // Fin de fichier rencontr&eacute;e, apr&egrave;s les FAMC et FAMS du dernier individu
      if (laLigneDec.level == 0 && laLigneDec.tag == TagDesc.TRLR) {
        fermeture();
        return 0;
      }

      // enregistrements de niveau 0
      if (laLigneDec.tag == TagDesc.INDI && newLevel[0]) {
        if ((curIndividu = createIndi(laBase, laLigneDec, ligne)) == null)
          resetStatus(0);
        curAddr = null;
        continue;
      }
      if (laLigneDec.tag == TagDesc.FAM && newLevel[0]) {
        // Same reasoning as for individuals: clearing ligneStatus[0] keeps the ligneStatus[0] == TagDesc.FAM
        // branches, which call curFamille directly, away from a rejected family record.
        if ((curFamille = createFam(laBase, laLigneDec, ligne)) == null)
          resetStatus(0);
        continue;
      }
      if (laLigneDec.tag == TagDesc.NOTE && newLevel[0]) {
        if ((curNote[laLigneDec.level] = createNote(laBase, laLigneDec, ligne)) == null)
          resetStatus(0);
        continue;
      }
      if (laLigneDec.tag == TagDesc.SOUR && newLevel[0]) {
        if ((curSource = createSour(laBase, laLigneDec, ligne)) == null)
          resetStatus(0);
        continue;
      }
      // A level-0 object record reuses the Objet already registered under its xref, possibly
      // created earlier when a level-1 or deeper line referred to it. The record's sub-lines then
      // fill the object that is already linked. curObjetLevel 0 keeps it open until the next
      // level-0 line.
      if (laLigneDec.tag == TagDesc.OBJE && laLigneDec.level == 0) {
        String objeRef = laLigneDec.getId();
        if(objeRef!= null) 
          curObjet = (Objet) laBase.objeHash.get(objeRef);
        if(curObjet == null) {
          curObjet = new Objet();
          if(curObjet != null) {
            laBase.objeHash.put(objeRef, curObjet);
          }
        }
        curObjetLevel = 0;
        continue;
      }
      if (laLigneDec.tag == TagDesc.REPO && laLigneDec.level == 0) {
        if ((curRepo = createRepo(laBase, laLigneDec, ligne)) == null)
          resetStatus(0);
        continue;
      }
      if (laLigneDec.level == 0) {
        Log.println("tag interdit au niveau 0 : " + ligne);
        continue;
      }
      if (laLigneDec.tag == TagDesc.ABBR) {
        if (laLigneDec.level-1 >= 0) {
          if (ligneStatus[laLigneDec.level-1] == TagDesc.SOUR) {
            if( curSource != null ) {
              curSource.chargeAbbr(laLigneDec.contenu);
              continue;
            }
          }
        }
      }
      // adresse
      if (laLigneDec.tag == TagDesc.ADDR) {
        // An address directly under the open event belongs to the event. Otherwise it goes to the
        // individual or repository whose record is open. Inside the HEAD record it is ignored.
        if (laLigneDec.level - 1 == curEventLevel) {
          if( curEvent != null ) {
            curAddr = new Adresse(laLigneDec.contenu);
            curEvent.loadAddr(curAddr);
            continue;
          }
        }
        if (ligneStatus[0] == TagDesc.INDI) {
          if( curIndividu != null ) {
            curAddr = new Adresse(laLigneDec.contenu);
            curIndividu.loadAddr(curAddr);
            continue;
          }
        }
        if (ligneStatus[0] == TagDesc.REPO) {
          if( curRepo != null ) {
            curAddr = new Adresse(laLigneDec.contenu);
            curRepo.loadAddr(curAddr);
            continue;
          }
        }
        if (ligneStatus[0] == TagDesc.HEAD) {
          // adresse hors enregistrement : ignor&eacute;e
          continue;
        }
      }
      // ADR1 to CTRY fill whatever address is currently open, whatever its owner. An address
      // stays open until its event closes or a new individual starts.
      if (laLigneDec.tag == TagDesc.ADR1 && curAddr != null) {
        curAddr.loadAdr1(laLigneDec.contenu);
        continue;
      }
      if (laLigneDec.tag == TagDesc.ADR2 && curAddr != null) {
        curAddr.loadAdr2(laLigneDec.contenu);
        continue;
      }
      if (laLigneDec.tag == TagDesc.ADR3 && curAddr != null) {
        curAddr.loadAdr3(laLigneDec.contenu);
        continue;
      }
      if (laLigneDec.tag == TagDesc.CITY && curAddr != null) {
        curAddr.loadCity(laLigneDec.contenu);
        continue;
      }
      if (laLigneDec.tag == TagDesc.STAE && curAddr != null) {
        curAddr.loadStae(laLigneDec.contenu);
        continue;
      }
      if (laLigneDec.tag == TagDesc.POST && curAddr != null) {
        curAddr.loadPost(laLigneDec.contenu);
        continue;
      }
      if (laLigneDec.tag == TagDesc.CTRY && curAddr != null) {
        curAddr.loadCtry(laLigneDec.contenu);
        continue;
      }
      // t&eacute;l&eacute;phone
      if (laLigneDec.tag == TagDesc.PHON) {
        // If no address is open yet, one is created for the event (line directly under it) or for
        // the individual. If an address is already open, the value is added to it. A repository
        // gets this value only if its address line came first.
        if( curAddr == null 
            && (laLigneDec.level - 1 == curEventLevel)
            && curEvent != null) {
              curAddr = new Adresse();
              curEvent.loadAddr(curAddr);
              curAddr.loadPhon(laLigneDec.contenu);
              continue;
        }
        if( curAddr == null 
            && ligneStatus[0] == TagDesc.INDI
            && curIndividu != null) {
              curAddr = new Adresse(laLigneDec.contenu);
              curIndividu.loadAddr(curAddr);
              curAddr.loadPhon(laLigneDec.contenu);
              continue;
        }
        if( curAddr != null ) {
          curAddr.loadPhon(laLigneDec.contenu);
          continue;
        }
      }
      // courriel
      if (laLigneDec.tag == TagDesc.EMAIL) {
        if( curAddr == null 
            && (laLigneDec.level - 1 == curEventLevel)
            && curEvent != null) {
            curAddr = new Adresse();
            curEvent.loadAddr(curAddr);
            curAddr.loadEmail(laLigneDec.contenu);
            continue;
        }
        if( curAddr == null 
            && ligneStatus[0] == TagDesc.INDI
            && curIndividu != null) {
          curAddr = new Adresse(laLigneDec.contenu);
          curIndividu.loadAddr(curAddr);
          curAddr.loadEmail(laLigneDec.contenu);
          continue;
        }
        if( curAddr != null ) {
          curAddr.loadEmail(laLigneDec.contenu);
          continue;
        }
      }
      // fax
      if (laLigneDec.tag == TagDesc.FAX) {
        if( curAddr == null 
            && (laLigneDec.level - 1 == curEventLevel)
            && curEvent != null) {
          curAddr = new Adresse();
          curEvent.loadAddr(curAddr);
          curAddr.loadFax(laLigneDec.contenu);
          continue;
        }
        if( curAddr == null 
             && ligneStatus[0] == TagDesc.INDI
             && curIndividu != null) {
          curAddr = new Adresse(laLigneDec.contenu);
          curIndividu.loadAddr(curAddr);
          curAddr.loadFax(laLigneDec.contenu);
          continue;
        }
        if( curAddr != null ) {
          curAddr.loadFax( laLigneDec.contenu);
          continue;
        }
      }
      // site web
      if (laLigneDec.tag == TagDesc.WWW) {
        if( curAddr == null 
        && (laLigneDec.level - 1 == curEventLevel)
        && curEvent != null) {
          curAddr = new Adresse();
          curEvent.loadAddr(curAddr);
          curAddr.loadWww(laLigneDec.contenu);
          continue;
        }
        if(curAddr == null 
             && ligneStatus[0] == TagDesc.INDI
             && curIndividu != null) {
          curAddr = new Adresse(laLigneDec.contenu);
          curIndividu.loadAddr(curAddr);
          curAddr.loadWww(laLigneDec.contenu);
          continue;
        }
        if( curAddr != null ) {
          curAddr.loadWww(laLigneDec.contenu);
          continue;
        }
      }
      // Adoption : d'abord l'&eacute;v&egrave;nement au niveau individu,
      // ensuite la famille adoptante (ADOP sous FAMC sous ADOP)
      if (laLigneDec.tag == TagDesc.ADOP && laLigneDec.level >= 1) {
        // An ADOP line directly under the individual opens the event. An ADOP line nested as ADOP,
        // FAMC, ADOP sets the adopting side on the individual's existing adoption event. If getAdop()
        // returns null, the line falls through.
        if (ligneStatus[laLigneDec.level-1] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.ADOP);
          curEventLevel = laLigneDec.level;
          continue;
        }
        if (ligneStatus[0] == TagDesc.INDI) {
          if (laLigneDec.level >= 2) {
            if (ligneStatus[laLigneDec.level-1] == TagDesc.FAMC &&
                ligneStatus[laLigneDec.level-2] == TagDesc.ADOP) {
              if (curIndividu != null) {
                if (curIndividu.getAdop() != null) {
                  curIndividu.getAdop().loadAdopByWich(laLigneDec.contenu);
                  continue;
                }
              }
            }
          }
        }
      }
      // &acirc;ge
      if (laLigneDec.tag == TagDesc.AGE) {
        if (laLigneDec.level - 1 == curEventLevel) {
          if( curEvent != null ) {
            curEvent.loadAgeSaisi(laLigneDec.contenu);
            continue;
          }
        }
        // An AGE line two levels under the event goes to the husband or the wife, according to the
        // last HUSB or WIFE line. If neither flag is set, the line is consumed without effect.
        if (laLigneDec.level - 2 == curEventLevel) {
          if( curEvent != null ) {
            if( curEventHusbAge ) {
              curEvent.loadHusbAge(laLigneDec.contenu);
            }
            if( curEventWifeAge ) {
              curEvent.loadWifeAge(laLigneDec.contenu);
            }
            continue;
          }
        }
        if (laLigneDec.level - 1 == curAssoLevel) {
          if( curAsso != null ) {
            curAsso.loadAge(laLigneDec.contenu);
            continue;
          }
        }
      }
      // association
      if (laLigneDec.tag == TagDesc.ASSO) {
        int typeAsso = INCONNU;
        if (laLigneDec.level - 1 == curEventLevel) {
          if( curEvent != null ) {
            curAssoLevel = laLigneDec.level;
            // Under an event, an association is only created when the line has an xref. Without
            // one, the line is consumed and only curAssoLevel changes.
            if(laLigneDec.getId() != null) {
              curAsso = curEvent.newAsso(laLigneDec.getId(), curEvent, curFamille, curIndividu);
              typeAsso = (ligneStatus[0] == TagDesc.INDI) ? INDI : FAM;
            }
            continue;
          }
        }
        if (ligneStatus[0] == TagDesc.INDI && laLigneDec.level == 1) {
          if( curIndividu == null ) {
            continue;
          } else {
            curAsso = curIndividu.newAsso(laLigneDec.getId(), null, null, curIndividu);
            curAssoLevel = laLigneDec.level;
            typeAsso = (laLigneDec.getId() == null) ? INCONNU : INDI;
            continue;
          }
        } else if (ligneStatus[0] == TagDesc.FAM && laLigneDec.level == 1 ) {
          if( curFamille == null ) {
            continue;
          } else {
            curAsso = curFamille.newAsso(laLigneDec.getId(), null, curFamille, curIndividu);
            curAssoLevel = laLigneDec.level;
            typeAsso = (laLigneDec.getId() == null) ? INCONNU : FAM;
            continue;
          }
        }
      }
      if (laLigneDec.tag == TagDesc.AUTH) {
        if (laLigneDec.level-1 >=0 && ligneStatus[laLigneDec.level-1] == TagDesc.SOUR) {
          if( curSource != null ) {
            curSource.chargeAuth(laLigneDec.contenu);
            continue;
          }
        }
      }
      // &eacute;v&egrave;nements individuels
      if (laLigneDec.tag == TagDesc.BAPM || laLigneDec.tag == TagDesc.CHR) {
        if (ligneStatus[0] == TagDesc.INDI && curIndividu != null) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.BAPM);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.BIRT) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.BIRT);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.BLES) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.BLES);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.BURI) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.BURI);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      // cause
      if (laLigneDec.tag == TagDesc.CAUS) {
        if( curEvent != null ) {
          curEvent.loadCaus(laLigneDec.contenu);
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.CENS) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.CENS);
          curEventLevel = laLigneDec.level;
          continue;
        }
        if (ligneStatus[0] == TagDesc.FAM) {
          String id = laLigneDec.getId();
          curEvent = curFamille.loadComponent(id, laLigneDec.tag);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.CHAN) {
        continue;
      }
      if (laLigneDec.tag == TagDesc.CHAR && ligneStatus[0] == TagDesc.HEAD) {
        continue;
      }
      if (laLigneDec.tag == TagDesc.CONF) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.CONF);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      // suite de texte : 16 concat&eacute;nation, 18 nouvelle ligne
      if ((laLigneDec.tag == TagDesc.CONC || laLigneDec.tag == TagDesc.CONT) && laLigneDec.level > 0) {
        String espace = "";
        if (laLigneDec.tag == TagDesc.CONC) {
          if ( laBase.lesParametres.espaceConc ) {
            espace = " ";
          }
        }
        if (curNote[laLigneDec.level-1] != null) {
          if (ligneStatus[laLigneDec.level-1] == TagDesc.NOTE) {
            if (laLigneDec.tag == TagDesc.CONC) {
              curNote[laLigneDec.level-1].charge(espace + laLigneDec.contenu);
            } else {
              curNote[laLigneDec.level-1].charge('\n' + laLigneDec.contenu);
            }
            continue;
          }
        }
        // Only CONT is accepted under an address. CONC under an address falls through to the
        // following branches.
        if (laLigneDec.tag == TagDesc.CONT &&
            ligneStatus[laLigneDec.level-1] == TagDesc.ADDR && curAddr != null) {
          curAddr.loadCont(laLigneDec.contenu);
          continue;
        }
        if (ligneStatus[laLigneDec.level-1] == TagDesc.DSCR && curEvent != null) {
          if (laLigneDec.tag == TagDesc.CONC) {
            curEvent.addContenu(espace + laLigneDec.contenu);
          } else {
            curEvent.addContenu('\n' + laLigneDec.contenu);
          }
          continue;
        }
        // Source-record text is tried before citation text. When both a source and a citation are
        // open, a continuation of 55 under 37 goes to the source.
        if (laLigneDec.level > 1 && 
            curSource != null &&
            ligneStatus[laLigneDec.level - 1] == TagDesc.TEXT &&
            ligneStatus[laLigneDec.level - 2] == TagDesc.SOUR) {
          if (laLigneDec.tag == TagDesc.CONC) {
            curSource.chargeTexte(espace + laLigneDec.contenu);
          } else {
            curSource.chargeTexte('\n' + laLigneDec.contenu);
          }
          continue;
        }
        if (laLigneDec.level > 1 && 
            curSource != null &&
            ligneStatus[laLigneDec.level - 1] == TagDesc.TITL &&
            ligneStatus[laLigneDec.level - 2] == TagDesc.SOUR) {
          if (laLigneDec.tag == TagDesc.CONC) {
            curSource.chargeTitre(espace + laLigneDec.contenu);
          } else {
            curSource.chargeTitre('\n' + laLigneDec.contenu);
          }
          continue;
        }
        if (laLigneDec.level > 1 && 
            curSource != null &&
            ligneStatus[laLigneDec.level - 1] == TagDesc.PUBL &&
            ligneStatus[laLigneDec.level - 2] == TagDesc.SOUR) {
          if (laLigneDec.tag == TagDesc.CONC) {
            curSource.chargePubl(espace + laLigneDec.contenu);
          } else {
            curSource.chargePubl('\n' + laLigneDec.contenu);
          }
          continue;
        }
        if (laLigneDec.level > 1 && 
            curSourceCit != null &&
            ligneStatus[laLigneDec.level-1] == TagDesc.TEXT &&
            ligneStatus[laLigneDec.level-2] == TagDesc.SOUR) {
          if (laLigneDec.tag == TagDesc.CONC) {
            curSourceCit.chargeTexte(espace + laLigneDec.contenu);
          } else {
            curSourceCit.chargeTexte('\n' + laLigneDec.contenu);
          }
          continue;
        }
        if (curSource != null && ligneStatus[laLigneDec.level - 1] == TagDesc.SOUR) {
          if (laLigneDec.tag == TagDesc.CONC) {
            curSource.charge(espace + laLigneDec.contenu);
          } else {
            curSource.charge('\n' + laLigneDec.contenu);
          }
          continue;
        }
        if (curSourceCit != null && ligneStatus[laLigneDec.level - 1] == TagDesc.SOUR) {
          if (laLigneDec.tag == TagDesc.CONC) {
            curSourceCit.charge(espace + laLigneDec.contenu);
          } else {
            curSourceCit.charge('\n' + laLigneDec.contenu);
          }
          continue;
        }
        if (laLigneDec.level >= 3 && 
            ligneStatus[laLigneDec.level - 1] == TagDesc.TEXT &&
            ligneStatus[laLigneDec.level - 2] == TagDesc.DATA &&
            ligneStatus[laLigneDec.level - 3] == TagDesc.SOUR &&
            curSourceCit != null) {
          if (laLigneDec.tag == TagDesc.CONC)
            curSourceCit.chargeTexte(laLigneDec.contenu);
          else
            curSourceCit.chargeTexte('\n' + laLigneDec.contenu);
          continue;
        }
        if (laLigneDec.level >= 3 &&
            ligneStatus[laLigneDec.level - 1] == TagDesc.PAGE &&
            ligneStatus[laLigneDec.level - 2] == TagDesc.SOUR &&
            curSourceCit != null) {
          if (laLigneDec.tag == TagDesc.CONC)
            curSourceCit.chargePage(laLigneDec.contenu);
          else
            curSourceCit.chargePage('\n' + laLigneDec.contenu);
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.CORP && ligneStatus[0] == TagDesc.HEAD) {
        continue;
      }
      if (laLigneDec.tag == TagDesc.CREM) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.CREM);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.DATA) {
        if (laLigneDec.level > 0) {
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.SOUR) {
            continue;
          }
        }
      }
      // date
      if (laLigneDec.tag == TagDesc.DATE) {
        if (laLigneDec.level > 0) {
          // Dates go to the object under OBJE and to the open event otherwise. They are skipped
          // under 42 and under 37.
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.CHAN) {
            continue;
          }
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.OBJE) {
            if (curObjet != null) {
              curObjet.loadDate(laLigneDec.contenu);
            }
            continue;
          }
          if (laLigneDec.level > 0) {
            if (ligneStatus[laLigneDec.level - 1] == TagDesc.SOUR) {
              continue;
            }
          }
        }
        if (curEvent != null) {
          curEvent.loadDate(laLigneDec.contenu);
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc._DATE) {
        if (laLigneDec.level > 0) {
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.OBJE) {
            if (curObjet != null) {
              curObjet.loadDate(laLigneDec.contenu);
            }
            continue;
          }
        }
      }
      if (laLigneDec.tag == TagDesc.DEAT) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.DEAT);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.DEST && ligneStatus[0] == TagDesc.HEAD) {
        continue;
      }
      if (laLigneDec.tag == TagDesc.DSCR) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.DSCR);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.EDUC) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.EDUC);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.EMIG) {
        if (ligneStatus[laLigneDec.level - 1] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.EMIG);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.EVEN) {
        if (laLigneDec.level > 0) {
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.SOUR) {
            if (curSourceCit == null) {
              Log.println(Mess.iformat(75, numRec));
              continue;
            }
            curSourceCit.event = laLigneDec.contenu;
            continue;
          }
          if (ligneStatus[0] == TagDesc.INDI) {
            curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.EVEN);
            curEventLevel = laLigneDec.level;
            continue;
          }
          if (ligneStatus[0] == TagDesc.FAM) {
            curEvent = curFamille.loadComponent(laLigneDec.contenu, laLigneDec.tag);
            curEventLevel = laLigneDec.level;
            continue;
          }
        }
        if (laLigneDec.level > 1 &&
            ligneStatus[laLigneDec.level - 2] == TagDesc.SOUR &&
            ligneStatus[laLigneDec.level - 1] == TagDesc.DATA) {
          if (curSource == null) {
            Log.println(Mess.iformat(75, numRec));
            continue;
          }
          curEvent = new Event(laLigneDec.contenu, laLigneDec.tag);
          curEventLevel = laLigneDec.level;
          // ajout en fin de la liste des &eacute;v&egrave;nements de la source
          Event e = curSource.event;
          if (e == null) {
            curSource.event = curEvent;
          } else {
            while (e.nextEvent != null) {
              e = e.nextEvent;
            }
            e.nextEvent = curEvent;
          }
          continue;
        }
      }
      // famille des parents
      if (laLigneDec.tag == TagDesc.FAMC) {
        String id = laLigneDec.getId();
        if (id == null) {
          Log.println(Mess.iformat(76, numRec, ligne));
          continue;
        }
        if (ligneStatus[0] == TagDesc.INDI) {
          if (iFamC >= maxFamC) {
            Log.println(Mess.iformat(77, iFamC));
            continue;
          }
          tFamC[iFamC] = id;
          iFamC++;
          // A FAMC directly under a BIRT or ADOP event is recorded both in the individual's
          // list and on that event.
          if ((ligneStatus[laLigneDec.level - 1] == TagDesc.BIRT || ligneStatus[laLigneDec.level - 1] == TagDesc.ADOP)
              && curEvent != null) {
            curEvent.loadFamc(id);
          }
          continue;
        }
      }
      // famille du conjoint
      if (laLigneDec.tag == TagDesc.FAMS) {
        String id = laLigneDec.getId();
        if (id == null) {
          Log.println(Mess.iformat(76, numRec, ligne));
          continue;
        }
        if (ligneStatus[0] == TagDesc.INDI) {
          if (iFamS >= maxFamS) {
            Log.println(Mess.iformat(78, iFamS));
            continue;
          }
          tFamS[iFamS] = id;
          iFamS++;
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.FILE) {
        if (laLigneDec.level >= 1) {
          if (ligneStatus[laLigneDec.level-1] == TagDesc.OBJE) {
            if (curObjet != null) {
              curObjet.loadFile(laLigneDec.contenu);
              continue;
            }
          }
        }
      }
      if (laLigneDec.tag == TagDesc.FORM) {
        if (laLigneDec.level >= 1) {
					if (ligneStatus[laLigneDec.level-1] == TagDesc.OBJE ||
              ligneStatus[laLigneDec.level-1] == TagDesc.FILE) {
            if (curObjet != null) {
              curObjet.loadFormat(laLigneDec.contenu);
              continue;
            }
          }
        }
      }
      // pr&eacute;noms
      if (laLigneDec.tag == TagDesc.GIVN) {
        if( curEvent != null && ligneStatus[laLigneDec.level - 1] == TagDesc._SHAR) {
          curEvent.loadGivn(laLigneDec.contenu);
          continue;
        }
        if( ligneStatus[0] == TagDesc.INDI ) {
          curIndividu.loadPrenoms(laLigneDec.contenu);
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.GRAD) {
        if (ligneStatus[laLigneDec.level - 1] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.GRAD);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      // mari, femme, enfant
      if (laLigneDec.tag == TagDesc.HUSB ||
          laLigneDec.tag == TagDesc.WIFE ||
          laLigneDec.tag == TagDesc.CHIL) {
        // While an event is open, HUSB and WIFE lines only choose which spouse the next deeper AGE
        // line belongs to. The two flags are kept mutually exclusive, and both are cleared when
        // the event closes.
        if (laLigneDec.tag == TagDesc.HUSB && curEvent != null) {
          curEventHusbAge = true;
          curEventWifeAge = false;
          continue;
        }
        if (laLigneDec.tag == TagDesc.WIFE && curEvent != null) {
          curEventWifeAge = true;
          curEventHusbAge = false;
          continue;
        }
        // From here on, only family members need an xref. Without one, message 76 is logged and
        // the line is dropped.
        String id = laLigneDec.getId();
        // membre du couple ou enfant identifi&eacute;
        if (id == null) {
          Log.println(Mess.iformat(76, numRec, ligne));
          continue;
        }
        if (ligneStatus[0] == TagDesc.FAM) {
          curFamille.loadComponent(id, laLigneDec.tag);
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.IMMI) {
        if (ligneStatus[laLigneDec.level - 1] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.IMMI);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      // &eacute;v&egrave;nements familiaux
      if ((laLigneDec.tag == TagDesc.MARR ||
          laLigneDec.tag == TagDesc.DIV ||
          laLigneDec.tag == TagDesc.MARB ||
          laLigneDec.tag == TagDesc.MARC ||
          laLigneDec.tag == TagDesc.MARL ||
          laLigneDec.tag == TagDesc.MARS ||
          laLigneDec.tag == TagDesc.ORDI ||
          laLigneDec.tag == TagDesc.ENGA ||
          laLigneDec.tag == TagDesc.ANUL ||
          laLigneDec.tag == TagDesc.DIVF ||
          laLigneDec.tag == TagDesc.PACS) && ligneStatus[0] == TagDesc.FAM) {
        // A family event uses the xref when there is one. Otherwise it uses the line's text.
        String id = laLigneDec.getId();
        if (id == null || id.length() == 0)
          id = laLigneDec.contenu;
        curEvent = curFamille.loadComponent(id, laLigneDec.tag);
        curEventLevel = laLigneDec.level;
        continue;
      }
      // nom
      if (laLigneDec.tag == TagDesc.NAME) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curIndividu.loadName(laLigneDec.contenu);
          continue;
        }
        if (ligneStatus[0] == TagDesc.HEAD) {
          continue;
        }
        if (ligneStatus[0] == TagDesc.REPO) {
          curRepo.loadName(laLigneDec.contenu);
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.NICK) {
        if( ligneStatus[0] == TagDesc.INDI ) {
          curIndividu.loadNick(laLigneDec.contenu);
          continue;
        }
      }
      // note
      if (laLigneDec.tag == TagDesc.NOTE) {
        // curNoteLevel is updated for every NOTE at level 1 or more, even one with an xref. This
        // moves the point at which curNote slots are cleared.
        if( laLigneDec.level >= 1 ) {
          curNoteLevel = laLigneDec.level;
          String id = laLigneDec.getId();

          // note g&eacute;n&eacute;rique : contenu vid&eacute;
          if(laLigneDec.contenu.trim().compareTo("#Générale#") == 0) {
            laLigneDec.contenu = "";
          }

          // An inline note (no xref). If a note is already open at this level, the text is
          // appended to it on a new line and nothing else is linked. Otherwise a note with a
          // made-up id is created, registered and then linked like an xref note.
          if( id == null) {
            if( curNote[curNoteLevel] != null ) {
              curNote[curNoteLevel].charge('\n' + laLigneDec.contenu);
              continue;
            } else {
              // Made-up ids are "@n" followed by a counter that is static and only ever increased.
              // The first one is "@n1", and a second charge continues the sequence. If the id is
              // already taken, message 80 is logged and the line is dropped.
              String idNote = "@n" + Integer.toString(++numNoteFictive);
              // Juste au cas où ...
              if(laBase.noteHash == null) {
                Log.println(Mess.iformat(79, numRec));
                continue;
              }
              if( laBase.noteHash.get(idNote) != null ) {
                Log.println(Mess.iformat(80, numRec, idNote));
                continue;
              }
              curNote[curNoteLevel] = laBase.createNote(idNote);
              if( curNote[curNoteLevel] != null ) {
                // il faut ajouter curNote dans la hashtable notes de la base
                if( laBase.noteHash != null ) {
                  laBase.noteHash.put(idNote, curNote[curNoteLevel]);
                } else {
                  continue;
                }
                curNote[curNoteLevel].charge(laLigneDec.contenu);
                // From here on, the made-up id goes through the same attachment steps as an xref
                // note, so the new note is linked to its parent exactly once.
                id = idNote;  // continue le traitement
              }
              else 
                continue;
            }
          }
          // Attachment order for a NOTE line: individual; NAME directly under an
          // individual; family; object; citation, otherwise source, under SOUR; source through
          // DATA under SOUR; association (ASSO or _SHAR); and finally the open event. The first match wins.
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.INDI) {
            if( curIndividu != null ) {
              curIndividu.loadNote(id);
              continue;
            }
          }
          if( laLigneDec.level >= 2 &&
              ligneStatus[laLigneDec.level - 1] == TagDesc.NAME && 
              ligneStatus[laLigneDec.level - 2] == TagDesc.INDI) {
            if( curIndividu != null ) {
              curIndividu.loadNote(id);
              continue;
            }
          }
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.FAM) {
            if( curFamille != null ) {
              curFamille.loadNote(id);
              continue;
            }
          }
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.OBJE) {
            if( curObjet != null ) {
              curObjet.loadNote(id);
              continue;
            }
          }
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.SOUR ) {
            if( curSourceCit != null ) {
              curSourceCit.loadNote(id);
              continue;
            }
            if( curSource != null ) {
              curSource.loadNote(id);
              continue;
            }
          }
          if (laLigneDec.level >= 2 && 
              ligneStatus[laLigneDec.level-2] == TagDesc.SOUR &&
              ligneStatus[laLigneDec.level-1] == TagDesc.DATA) {
            if (curSource != null) {
              curSource.loadNote(id);
              continue;
            }
          }
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.ASSO) {
            if( curAsso != null ) {
              curAsso.loadNote(id);
              continue;
            }
          }
          if (ligneStatus[laLigneDec.level - 1] == TagDesc._SHAR) {
            if( curAsso != null ) {
              curAsso.loadNote(id);
              continue;
            }
          }
          if( curEvent != null ) {
            curEvent.loadNote(id);
            continue;
          }
        }
      }
      if (laLigneDec.tag == TagDesc.NPFX) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curIndividu.loadPrefixe(laLigneDec.contenu);
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.NSFX) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curIndividu.loadSuffixe(laLigneDec.contenu);
          continue;
        }
      }
      // objet multim&eacute;dia
      Objet lObjet = null;
      // An object referenced by xref is shared: if one is already known it is attached again. A
      // new one is registered under the xref so that a later level-0 record or reference reaches
      // the same object. Without an xref, the object is attached but not registered.
      if (laLigneDec.tag == TagDesc.OBJE) {
        if(laLigneDec.level >= 1 ) {
          String objeRef = laLigneDec.getId();
          // l'objet est-il d&eacute;j&agrave; connu&nbsp;?
          if(objeRef != null)
            lObjet = (Objet) laBase.objeHash.get(objeRef);
          if (ligneStatus[laLigneDec.level-1] == TagDesc.INDI) {
            curObjet = curIndividu.newObjet(lObjet);
            curObjetLevel = laLigneDec.level;
            if(lObjet == null && objeRef != null) {
              laBase.objeHash.put(objeRef, curObjet);
            }
            continue;
          }
          if (ligneStatus[laLigneDec.level-1] == TagDesc.FAM) {
            curObjet = curFamille.newObjet(lObjet);
            curObjetLevel = laLigneDec.level;
            if(lObjet == null && objeRef != null) {
              laBase.objeHash.put(objeRef, curObjet);
            }
            continue;
          }
          if (ligneStatus[laLigneDec.level-1] == TagDesc.SOUR ||
              ((ligneStatus[laLigneDec.level-1] == TagDesc.DATA &&
              laLigneDec.level>1 &&
              ligneStatus[laLigneDec.level-2] == TagDesc.SOUR))) {
            if (curSourceCit != null) {
              curObjet = curSourceCit.newObjet(lObjet);
              curObjetLevel = laLigneDec.level;
              if (lObjet == null && objeRef != null) {
                laBase.objeHash.put(objeRef, curObjet);
              }
              continue;
            }
            if (curSource != null) {
              curObjet = curSource.newObjet(lObjet);
              curObjetLevel = laLigneDec.level;
              if (lObjet == null && objeRef != null) {
                laBase.objeHash.put(objeRef, curObjet);
              }
              continue;
            }
          }
          if( curEvent != null ) {
            curObjet = curEvent.newObjet(lObjet);
            curObjetLevel = laLigneDec.level;
            if(objeRef != null) {
              laBase.objeHash.put(objeRef, curObjet);
            }
            continue;
          }
        }
      }
      if (laLigneDec.tag == TagDesc.OCCU) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.OCCU);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      // page
      if (laLigneDec.tag == TagDesc.PAGE) {
        if (ligneStatus[laLigneDec.level - 1] == TagDesc.SOUR &&
            curSourceCit != null) {
          curSourceCit.chargePage(laLigneDec.contenu);
          continue;
        }
      }
      // type de filiation de la derni&egrave;re famille des parents
      if (laLigneDec.tag == TagDesc.PEDI) {
        if (laLigneDec.level >= 2) {
          if (ligneStatus[0] == TagDesc.INDI) {
            if (ligneStatus[laLigneDec.level - 1] == TagDesc.FAMC) {
              // This line belongs to the FAMC stored last, in slot iFamC - 1. tFamCPedi has the
              // same size as tFamC, so that index is always in range.
              if (iFamC > 0) {
                tFamCPedi[iFamC-1] = laLigneDec.contenu;
              }
              continue;
            }
          }
        }
      }
      // lieu
      if (laLigneDec.tag == TagDesc.PLAC) {
        if( curEvent != null ) {
          curEvent.loadPlac(laLigneDec.contenu);
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc._PRIM) {
        if (laLigneDec.level >= 1) {
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.OBJE) {
            if (curObjet != null) {
              curObjet.setPrim(laLigneDec.contenu);
              continue;
            }
          }
        }
      }
      if (laLigneDec.tag == TagDesc.PUBL) {
        if (laLigneDec.level >= 1) {
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.SOUR) {
            if (curSource != null) {
              curSource.chargePubl(laLigneDec.contenu);
              continue;
            }
          }
        }
      }
      if (laLigneDec.tag == TagDesc.QUAY) {
        if (ligneStatus[laLigneDec.level - 1] == TagDesc.SOUR) {
          if (curSourceCit != null) {
            curSourceCit.chargeQuay(laLigneDec.contenu);
            continue;
          }
        }
      }
      if (laLigneDec.tag == TagDesc.REFN) {
        if (laLigneDec.level > 0) {
          if ( ligneStatus[laLigneDec.level - 1] == TagDesc.INDI ) {
            curIndividu.loadRefn(laLigneDec.contenu);
            continue;
          }
          if ( ligneStatus[laLigneDec.level - 1] == TagDesc.FAM ) {
            curFamille.loadRefn(laLigneDec.contenu);
            continue;
          }
          if (curNote[laLigneDec.level-1] != null) {
            if (ligneStatus[laLigneDec.level-1] == TagDesc.NOTE) {
              curNote[laLigneDec.level-1].chargeRefn(laLigneDec.contenu);
              continue;
            }
          }
          if (ligneStatus[laLigneDec.level-1] == TagDesc.SOUR  && curSource != null) {
            curSource.chargeRefn(laLigneDec.contenu);
            continue;
          }
        }
      }
      if (laLigneDec.tag == TagDesc.RELA) {
        if (laLigneDec.level > 1) {
          if( curEvent != null && 
           (ligneStatus[laLigneDec.level - 1] == TagDesc.ASSO 
            || ligneStatus[laLigneDec.level - 1] == TagDesc._SHAR) ) {
            curEvent.loadRela(laLigneDec.contenu);
            continue;
          }
          // RELA under an association goes to the open event first, then to the individual or
          // family whose record is open.
          if (ligneStatus[0] == TagDesc.INDI && 
              (ligneStatus[laLigneDec.level - 1] == TagDesc.ASSO 
	       || ligneStatus[laLigneDec.level - 1] == TagDesc._SHAR) ) {
              curIndividu.loadRela(laLigneDec.contenu);
              continue;
          }
          if (ligneStatus[0] == TagDesc.FAM && 
             (ligneStatus[laLigneDec.level - 1] == TagDesc.ASSO 
              || ligneStatus[laLigneDec.level - 1] == TagDesc._SHAR) ) {
            curFamille.loadRela(laLigneDec.contenu);
            continue;
          }
        }
      }
      if (laLigneDec.tag == TagDesc.RELI) {
        if (ligneStatus[laLigneDec.level - 1] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.RELI);
          curEventLevel = laLigneDec.level;
          continue;
        }
        if (curEvent != null) {
          curEvent.loadReli(laLigneDec.contenu);
          continue;
        }
      }
      // d&eacute;p&ocirc;t d'archives d'une source
      if (laLigneDec.tag == TagDesc.REPO) {
        if (ligneStatus[laLigneDec.level - 1] == TagDesc.SOUR) {
          String id = laLigneDec.getId();
          if (id == null) {
            Log.println(Mess.iformat(76, numRec, ligne));
            continue;
          }
          curSource.loadRepo(id);
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.RESI) {
        if (ligneStatus[laLigneDec.level - 1] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.RESI);
          curEventLevel = laLigneDec.level;
          continue;
        }
        if (ligneStatus[laLigneDec.level-1] == TagDesc.FAM) {
          String id = laLigneDec.getId();
          curEvent = curFamille.loadComponent(id, laLigneDec.tag);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.RETI) {
        if (ligneStatus[laLigneDec.level - 1] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.RETI);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      if (laLigneDec.tag == TagDesc.RFN) {
        if (laLigneDec.level > 0) {
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.INDI) {
            curIndividu.loadRfn(laLigneDec.contenu);
            continue;
          }
          if (ligneStatus[laLigneDec.level - 1] == TagDesc.FAM) {
            curFamille.loadRfn(laLigneDec.contenu);
            continue;
          }
        }
      }
      // r&ocirc;le
      if (laLigneDec.tag == TagDesc.ROLE) {
        if (laLigneDec.level > 1) {
          if (ligneStatus[laLigneDec.level-1] == TagDesc._SHAR 
	      || ligneStatus[laLigneDec.level-1] == TagDesc.ASSO) {
            if( curEvent != null && 
            (ligneStatus[laLigneDec.level-1] == TagDesc.ASSO 
             || ligneStatus[laLigneDec.level-1] == TagDesc._SHAR) ) {
              curEvent.loadRole(laLigneDec.contenu);
              continue;
            }
            if( ligneStatus[0] == TagDesc.INDI && 
             (ligneStatus[laLigneDec.level-1] == TagDesc.ASSO 
	      || ligneStatus[laLigneDec.level-1] == TagDesc._SHAR) ) {
              curIndividu.loadRole(laLigneDec.contenu);
              continue;
            }
            if( ligneStatus[0] == TagDesc.FAM && 
             (ligneStatus[laLigneDec.level-1] == TagDesc.ASSO 
              || ligneStatus[laLigneDec.level-1] == TagDesc._SHAR) ) {
              curFamille.loadRole(laLigneDec.contenu);
              continue;
            }
          }
          if (ligneStatus[laLigneDec.level-1] == TagDesc.EVEN && 
              ligneStatus[laLigneDec.level-2] == TagDesc.SOUR) {
            if( curSourceCit == null ) {
              Log.println(Mess.iformat(75, numRec));
              continue;
            }
            curSourceCit.role = laLigneDec.contenu;
            continue;
          }
        }
      }
      if (laLigneDec.tag == TagDesc.SEX) {
        if( ligneStatus[0] == TagDesc.INDI ) {
          curIndividu.loadSex(laLigneDec.contenu);
          continue;
        }
      }
      // association partag&eacute;e
      if (laLigneDec.tag == TagDesc._SHAR) {
        int typeAsso = INCONNU;
        // A shared association without an xref under an event is created with the id "_SHAR".
        if (laLigneDec.level - 1 == curEventLevel && curEvent != null) {
          if(laLigneDec.getId() != null) {
            curAsso = curEvent.newAsso(laLigneDec.getId(), curEvent, curFamille, curIndividu);
            typeAsso = (ligneStatus[0] == TagDesc.INDI) ? INDI : FAM;
          } else {
            curAsso = curEvent.newAsso("_SHAR", curEvent, curFamille, curIndividu);
          }
          curAssoLevel = laLigneDec.level;
          continue;
        }
        if (ligneStatus[0] == TagDesc.INDI && laLigneDec.level == 1) {
          if( curIndividu != null ) {
            curAsso = curIndividu.newAsso(laLigneDec.getId(), curEvent, curFamille, curIndividu);
            curAssoLevel = laLigneDec.level;
            typeAsso = INDI;
          }
          continue;
        }
        if (ligneStatus[0] == TagDesc.FAM && laLigneDec.level == 1) {
          if( curFamille != null ) {
            curAsso = curFamille.newAsso(laLigneDec.getId(), curEvent, curFamille, curIndividu);
            curAssoLevel = laLigneDec.level;
            typeAsso = FAM;
          }
          continue;
        }
      }
      // citation de source
      if (laLigneDec.tag == TagDesc.SOUR) {
        if( laLigneDec.level >= 1 ) {
          curSourceCitLevel = laLigneDec.level; 
          String id = laLigneDec.getId();
          // Every SOUR line below level 0 creates a new citation, with any text other than the
          // xref loaded as its first text. It is attached to the first matching owner: individual,
          // NAME under individual, family, association, or open event. It stays current until a
          // line at its level or higher.
          curSourceCit = new SourceCit(id);
          if(laLigneDec.getNonId() != null && laLigneDec.getNonId().length() > 0) {
            curSourceCit.charge(laLigneDec.getNonId());
          }
          if( ligneStatus[laLigneDec.level - 1] == TagDesc.INDI ) {
            if( curIndividu != null ) {
              curIndividu.loadSourceCit(curSourceCit);
              continue;
            }
          }
          if (  laLigneDec.level > 1 &&
          ligneStatus[laLigneDec.level - 1] == TagDesc.NAME &&
          ligneStatus[laLigneDec.level - 2] == TagDesc.INDI ) {
            if( curIndividu != null ) {
              curIndividu.loadNameSource(curSourceCit);
              continue;
            }
          }
          if( ligneStatus[laLigneDec.level - 1] == TagDesc.FAM ) {
            if( curFamille != null ) {
              curFamille.loadSourceCit(curSourceCit);
              continue;
            }
          }
          if( ligneStatus[laLigneDec.level - 1] == TagDesc.ASSO ) {
            if( curAsso != null ) {
              curAsso.loadSourceCit(curSourceCit);
              continue;
            }
          }
          if( curEvent != null ) {
            curEvent.loadSourceCit(curSourceCit);
            continue;
          }
        }
      }
      if (laLigneDec.tag == TagDesc.SUBM && ligneStatus[0] == TagDesc.HEAD) {
        continue;
      }
      // nom de famille
      if (laLigneDec.tag == TagDesc.SURN) {
        if (curEvent != null && ligneStatus[laLigneDec.level-1] == TagDesc._SHAR) {
          curEvent.loadSurn(laLigneDec.contenu);
          continue;
        }
        if( ligneStatus[0] == TagDesc.INDI ) {
          curIndividu.loadNom(laLigneDec.contenu);
          continue;
        }
      }
      // texte
      if (laLigneDec.tag == TagDesc.TEXT) {
        if( laLigneDec.level >= 1 ) {
          if (ligneStatus[laLigneDec.level-1] == TagDesc.SOUR) {
            if(curSourceCit != null) {
              curSourceCit.chargeTexte(laLigneDec.contenu);
              continue;
            }
            else if( curSource != null ) {
              curSource.chargeTexte(laLigneDec.contenu);
              continue;
            }
          }
          if (ligneStatus[laLigneDec.level-1] == TagDesc.DATA) {
            if( laLigneDec.level >= 2 && ligneStatus[laLigneDec.level-2] == TagDesc.SOUR ) {
              if( curSourceCit != null ) {
                curSourceCit.chargeTexte(laLigneDec.contenu);
                continue;
              }
            }
          }
        }
      }
      // titre
      if (laLigneDec.tag == TagDesc.TITL) {
        if( laLigneDec.level > 0 ) {
          if( ligneStatus[laLigneDec.level-1] == TagDesc.OBJE ) {
            if( curObjet != null ) {
              curObjet.loadTitle(laLigneDec.contenu);
              continue;
            }
          }
          if( ligneStatus[laLigneDec.level-1] == TagDesc.INDI ) {
            curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.TITL);
            curEventLevel = laLigneDec.level;
            continue;
          }
          if( ligneStatus[laLigneDec.level-1] == TagDesc.SOUR ) {
            if( curSource != null ) {
              curSource.chargeTitre(laLigneDec.contenu);
              continue;
            }
          }
          if (ligneStatus[laLigneDec.level-1] == TagDesc.ASSO) {
            if( curEvent != null && ligneStatus[laLigneDec.level-1] == TagDesc.ASSO ) {
              curEvent.loadRela(laLigneDec.contenu);
              continue;
            }
            if (ligneStatus[0] == TagDesc.INDI && ligneStatus[laLigneDec.level-1] == TagDesc.ASSO) {
              curIndividu.loadRela(laLigneDec.contenu);
              continue;
            }
            if (ligneStatus[0] == TagDesc.FAM && ligneStatus[laLigneDec.level-1] == TagDesc.ASSO ) {
              curFamille.loadRela(laLigneDec.contenu);
              continue;
            }
          }
        }
      }
      // heure
      if (laLigneDec.tag == TagDesc.TIME) {
        // This tests depth 1 of the current record, not this line's parent.
        if (ligneStatus[1] == TagDesc.CHAN) {
          continue;
        }
        if (curEvent != null) {
          curEvent.loadTime(laLigneDec.contenu);
          continue;
        }
      }
      // type
      if (laLigneDec.tag == TagDesc.TYPE) {
        if( laLigneDec.level > 0 ) {
          if (laLigneDec.level-1 == curEventLevel && curEvent != null) {
            curEvent.loadType(laLigneDec.contenu);
            continue;
          }
          if (laLigneDec.level-1 == curAssoLevel && curAsso != null) {
            curAsso.loadType(laLigneDec.contenu);
            continue;
          }
          if (ligneStatus[laLigneDec.level-1] == TagDesc.NAME &&
                      ligneStatus[laLigneDec.level-2] == TagDesc.INDI ) {
            if( curIndividu != null ) {
              curIndividu.loadNameType(laLigneDec.contenu);
              continue;
            }
          }
          if (laLigneDec.level > 1 ) {
            if (ligneStatus[laLigneDec.level-1] == TagDesc.REFN && 
                ligneStatus[laLigneDec.level-2] == TagDesc.NOTE &&
                curNote[laLigneDec.level-2] != null) {
              curNote[laLigneDec.level-2].chargeType(laLigneDec.contenu);
              continue;
            }
            if (ligneStatus[laLigneDec.level-1] == TagDesc.REFN &&
                ligneStatus[laLigneDec.level-2] == TagDesc.SOUR &&
                curSource != null) {
              curSource.chargeType(laLigneDec.contenu);
              continue;
            }
          }
        }
      }
      if (laLigneDec.tag == TagDesc.VERS && ligneStatus[0] == TagDesc.HEAD) {
        continue;
      }
      if (laLigneDec.tag == TagDesc.WILL) {
        if (ligneStatus[0] == TagDesc.INDI) {
          curEvent = curIndividu.createEvent(laLigneDec.contenu, TagDesc.WILL);
          curEventLevel = laLigneDec.level;
          continue;
        }
      }
      // tag de la ligne non encore trait&eacute;
      if (laLigneDec.tag != TagDesc.NONSTD)
        Log.println(Mess.iformat(81, numRec, ligne));
    }
  }

  /**
   * Returns the existing individual when the id is already in indiHash, so a repeated INDI id adds
   * its lines to the same individual. Repeated FAM, NOTE and SOUR ids are instead refused with a
   * message. Returns null, after message 82, when not called on a level-0 line. Returns null,
   * after message 76, when the line has no xref. Also returns null when indiHash is null.
   */
  private Individu createIndi(Base laBase, LigneDec laLigneDec, String ligne) {
    if (laLigneDec.tag == TagDesc.INDI) {
      if (!newLevel[0]) {
        Log.println(Mess.iformat(82, numRec, ligne));
        return null;
      }
      String id = laLigneDec.getId();
      if (id == null) {
        Log.println(Mess.iformat(76, numRec, ligne));
        return null;
      }
      curIndividu = null;
      if (laBase.indiHash != null) {
        curIndividu = (Individu) laBase.indiHash.get(id);
      }
      if (curIndividu != null) {
        return curIndividu;
      }
      curIndividu = laBase.createIndividu(id, 2);
      if (curIndividu != null && laBase.indiHash != null) {
        laBase.indiHash.put(id, curIndividu);
      } else {
        return null;
      }
      return curIndividu;
    }
    return null;
  }

  /**
   * Unlike individuals, a repeated family id is refused with message 84, and the lines of that
   * record are then cut off by resetStatus(0).
   */
  private Famille createFam(Base laBase, LigneDec laLigneDec, String ligne) {
    if( laLigneDec.tag == TagDesc.FAM ) {
      if( !newLevel[0] ) {
        Log.println(Mess.iformat(82, numRec, ligne));
        return null;
      }
      String id = laLigneDec.getId();
      if( id == null ) {
        Log.println(Mess.iformat(76, numRec, ligne));
        return null;
      }
      if( laBase.famHash != null && laBase.famHash.get(id) != null ) {
        Log.println(Mess.iformat(84, numRec, id));
        return null;
      }
      curFamille = laBase.createFamille(id);
      if( curFamille != null && laBase.famHash != null ) {
        laBase.famHash.put(id, curFamille);
      } else {
        return null;
      }
      return curFamille;
    }
    return null;
  }

  /**
   * Refuses, with a message, a call outside a level-0 line, a line without an xref, a missing
   * noteHash or a repeated id. The first line's text (contenu2) is loaded only when it is
   * non-empty. charge keeps the note in curNote[0], which level-1 CONC and CONT lines extend while
   * ligneStatus[0] is 31.
   */
  private Note createNote(Base laBase, LigneDec laLigneDec, String ligne) {
    if( laLigneDec.tag == TagDesc.NOTE ) {
      if( !newLevel[0] ) {
        Log.println(Mess.iformat(82, numRec, ligne));
        return null;
      }
      String id = laLigneDec.getId();
      if( id == null ) {
        Log.println(Mess.iformat(76, numRec, ligne));
        return null;
      }
      if(laBase.noteHash == null) {
        Log.println(Mess.iformat(85, numRec));
        return null;
      }
      if( laBase.noteHash.get(id) != null ) {
        Log.println(Mess.iformat(86, numRec, id));
        return null;
      }
      Note curNote = laBase.createNote(id);
      if( curNote != null && laBase.noteHash != null) {
        // il faut ajouter curNote dans la hashtable notes de la base
        laBase.noteHash.put(id, curNote);
      } else {
        return null;
      }
      curNoteLevel = 0;
      // mettre &agrave; jour si premi&egrave;re ligne
      if( laLigneDec.contenu2 != null && laLigneDec.contenu2.length() > 0 ) {
        curNote.charge(laLigneDec.contenu2);
      }
      return curNote;
    }
    return null;
  }

  /**
   * Refuses a repeated id with message 88. curSourceLevel 0 means the next level-0 line ends the
   * source, and charge then trims its texts.
   */
  private Source createSour(Base laBase, LigneDec laLigneDec, String ligne) {
    if( laLigneDec.tag == TagDesc.SOUR ) {
      if( !newLevel[0] ) {
        Log.println(Mess.iformat(82, numRec, ligne));
        return null;
      }
      String id = laLigneDec.getId();
      if( id == null ) {
        Log.println(Mess.iformat(76, numRec, ligne));
        return null;
      }
      if(laBase.sourHash == null) {
        Log.println(Mess.iformat(87, numRec));
        return null;
      }
      if( laBase.sourHash.get(id) != null ) {
        Log.println(Mess.iformat(88, numRec, id));
        return null;
      }
      curSource = laBase.createSource(id);
      if( curSource != null && laBase.sourHash != null ) {
        // il faut ajouter curSource dans la hashtable sources de la Base
        laBase.sourHash.put(id, curSource);
      } else {
        return null;
      }
      // mettre &agrave; jour si premi&egrave;re ligne
      if( laLigneDec.contenu2 != null && laLigneDec.contenu2.length() > 0 ) {
        curSource.charge(laLigneDec.contenu2);
      }
      // On met le niveau de la Source &agrave; jour
      curSourceLevel = 0;
      return curSource;
    }
    return null;
  }

  /**
   * Finds or creates the individual named by id, then hangs an inverse association on it. Returns
   * null when id is null, or when the owner that typeAsso requires is missing: the event for EVEN,
   * the individual for INDI, the family for FAM. In those cases the individual may already have been
   * created.
   */
  private AssoInverse creerAssoInverse(Base laBase, int typeAsso, String ligne, 
                                        String id, Asso asso, Event event, 
                                        Individu individu, Famille famille) {
    String husb = null, wife = null;
    if( id == null ) {
      return null;
    }

    Individu temoin = (Individu) laBase.indiHash.get(id);
    if (temoin == null) {
      temoin = laBase.createIndividu(id);
      if( curIndividu != null && laBase.indiHash != null ) {
        laBase.indiHash.put(id, temoin);
      }
    }
    if(typeAsso == EVEN && event == null) {
      Log.println(Mess.iformat(217, numRec, ligne));
      return null;
    }
    if(typeAsso == INDI && individu == null) {
      Log.println(Mess.iformat(218, numRec, ligne));
      return null;
    }
    if(typeAsso == FAM) {
      if(famille == null) {
        Log.println(Mess.iformat(219, numRec, ligne));
        return null;
      } else {
        husb = famille.husb;
        wife = famille.wife;
      }
    }
    return temoin.newAssoInverse(typeAsso, asso, event, individu, famille);
  }

	/**
	 * Refuses a call outside a level-0 line or a line without an xref. On success, it registers
	 * the repository and loads its first-line text.
	 */
	private Repository createRepo (Base laBase, LigneDec laLigneDec, String ligne) {
    if( laLigneDec.tag == TagDesc.REPO ) {
      if( !newLevel[0] ) {
        Log.println(Mess.iformat(82, numRec, ligne));
        return null;
      }
      String id = laLigneDec.getId();
      if( id == null ) {
        Log.println(Mess.iformat(76, numRec, ligne));
        return null;
      }
      if(laBase.repoHash == null) {
        Log.println(Mess.iformat(87, numRec));
        return null;
      }
      if( laBase.repoHash.get(id) != null ) {
        Log.println(Mess.iformat(88, numRec, id));
        return null;
      }
      curRepo = laBase.createRepo(id);
      if( curRepo != null && laBase.repoHash != null ) {
        // il faut ajouter curRepo dans la table Hashtable r&eacute;f&eacute;rentiels de la base
        laBase.repoHash.put(id, curRepo);
      } else {
        return null;
      }
      // mettre &agrave; jour si premi&egrave;re ligne
      if( laLigneDec.contenu2 != null && laLigneDec.contenu2.length() > 0 ) {
        curRepo.charge(laLigneDec.contenu2);
      }
      // On met le niveau du r&eacute;f&eacute;rentiel &agrave; jour
      curRepoLevel = 0;
      return curRepo;
    }
    return null;
	}

  /**
  * Transcodage des caract&egrave;res sp&eacute;ciaux. Appel d'une proc&eacute;dure
  * ad'hoc selon que le Gedcom est cod&eacute; en Ansel ou en IBM-PC.
  * @param in chaine &agrave; transcoder.
  * @return La chaine transcod&eacute;e.
  */
  private String toText (String in) {
    // This reads orgChar, not orgCharLecture. During analyse, the transcoding therefore switches
    // as soon as the declared character set is seen, while the stream keeps the mode it was opened
    // in. Values other than IBMPC and ANSEL leave the text unchanged.
    if (orgChar == TypeChar.ASCII)
      return in;
    if (orgChar == TypeChar.ANSEL)
      return anselToText(in);
    if (orgChar == TypeChar.IBMPC)
      return ibmpcToText(in);
    return in;
  }

  /**
   * An accent byte comes before the letter it modifies, so each accent case also consumes the next
   * char. The continue statements in the inner switches go to the next loop turn. Removing one
   * would fall through into the next accent case.
   */
  private String anselToText( String in ) {
    StringBuffer st = new StringBuffer(in.length() * 2);
    for (int i = 0; i < in.length(); i++) {
      char c = in.charAt(i);
      switch (c) {
      case '\u00a2':
        st.append('\u00d8');  // LATIN CAPITAL LETTER O WITH STROKE
        break;
      case '\u00a3':
        st.append('\u00d0');  // LATIN CAPITAL LETTER ETH (Icelandic)
        break;
      case '\u00a4':
        st.append('\u00de');  // LATIN CAPITAL LETTER THORN (Icelandic)
        break;
      case '\u00a5':
        st.append('\u00c6');  // LATIN CAPITAL LETTER AE
        break;
      case '\u00a6':
        st.append('\u008c');  // <control>
        break;
      case '\u00b2':
        st.append('\u00f8');  // LATIN SMALL LETTER O WITH STROKE
        break;
      case '\u00b3':
      case '\u00ba':
        st.append('\u00f0');  // LATIN SMALL LETTER ETH (Icelandic)
        break;
      case '\u00b4':
        st.append('\u00fe');  // LATIN SMALL LETTER THORN (Icelandic)
        break;
      case '\u00b5':
        st.append('\u00e6');  // LATIN SMALL LETTER AE
        break;
      case '\u00b6':
        st.append('\u009c');  // <control>
        break;
      case '\u00c0':
        st.append('\u00b0');  // DEGREE SIGN
        break;
      case '\u00cf':
        st.append('\u00df');  // LATIN SMALL LETTER SHARP S (German)
        break;
      case '\u00e1':
        // If the accent is the last char, break leaves the outer switch and the accent is dropped.
        i++;
        if (i == in.length())
          break;
        c = in.charAt(i);
        switch (c) {
          case 'A':   st.append('\u00c0');  // LATIN CAPITAL LETTER A GRAVE
            continue;
          case 'E':   st.append('\u00c8');  // LATIN CAPITAL LETTER E GRAVE
            continue;
          case 'I':   st.append('\u00cc');  // LATIN CAPITAL LETTER I GRAVE
            continue;
          case 'O':   st.append('\u00d2');  // LATIN CAPITAL LETTER O GRAVE
            continue;
          case 'U':   st.append('\u00d9');  // LATIN CAPITAL LETTER U GRAVE
            continue;
          case 'a':   st.append('\u00e0');  // LATIN SMALL LETTER A GRAVE
            continue;
          case 'e':   st.append('\u00e8');  // LATIN SMALL LETTER E GRAVE
            continue;
          case 'i':   st.append('\u00ec');  // LATIN SMALL LETTER I GRAVE
            continue;
          case 'o':   st.append('\u00f2');  // LATIN SMALL LETTER O GRAVE
            continue;
          case 'u':   st.append('\u00f9');  // LATIN SMALL LETTER U GRAVE
            continue;
          // If the base letter has no accented form here, the letter is kept and the accent
          // dropped, so an accent followed by 'x' gives "x".
          default:    st.append(c);
            continue;
          }
      case '\u00e2':
        i++;
        if (i == in.length())
          break;
        c = in.charAt(i);
        switch (c) {
          case 'A':   st.append('\u00c1');  // LATIN CAPITAL LETTER A ACUTE
            continue;
          case 'E':   st.append('\u00c9');  // LATIN CAPITAL LETTER E ACUTE
            continue;
          case 'I':   st.append('\u00cd');  // LATIN CAPITAL LETTER I ACUTE
            continue;
          case 'O':   st.append('\u00d3');  // LATIN CAPITAL LETTER O ACUTE
            continue;
          case 'U':   st.append('\u00da');  // LATIN CAPITAL LETTER U ACUTE
            continue;
          case 'Y':   st.append('\u00dd');  // LATIN CAPITAL LETTER Y ACUTE
            continue;
          case 'a':   st.append('\u00e1');  // LATIN SMALL LETTER A ACUTE
            continue;
          case 'e':   st.append('\u00e9');  // LATIN SMALL LETTER E ACUTE
            continue;
          case 'i':   st.append('\u00ed');  // LATIN SMALL LETTER I ACUTE
            continue;
          case 'o':   st.append('\u00f3');  // LATIN SMALL LETTER O ACUTE
            continue;
          case 'u':   st.append('\u00fa');  // LATIN SMALL LETTER U ACUTE
            continue;
          case 'y':   st.append('\u00fd');  // LATIN SMALL LETTER Y ACUTE
            continue;
          default:    st.append(c);
            continue;
          }
      case '\u00e3':
        i++;
        if (i == in.length())
          break;
        c = in.charAt(i);
        switch (c) {
          case 'A':   st.append('\u00c2');  // LATIN CAPITAL LETTER A CIRCUMFLEX
            continue;
          case 'E':   st.append('\u00ca');  // LATIN CAPITAL LETTER E CIRCUMFLEX
            continue;
          case 'I':   st.append('\u00ce');  // LATIN CAPITAL LETTER I CIRCUMFLEX
            continue;
          case 'O':   st.append('\u00d4');  // LATIN CAPITAL LETTER O CIRCUMFLEX
            continue;
          case 'U':   st.append('\u00db');  // LATIN CAPITAL LETTER U CIRCUMFLEX
            continue;
          case 'a':   st.append('\u00e2');  // LATIN SMALL LETTER A CIRCUMFLEX
            continue;
          case 'e':   st.append('\u00ea');  // LATIN SMALL LETTER E CIRCUMFLEX
            continue;
          case 'i':   st.append('\u00ee');  // LATIN SMALL LETTER I CIRCUMFLEX
            continue;
          case 'o':   st.append('\u00f4');  // LATIN SMALL LETTER O CIRCUMFLEX
            continue;
          case 'u':   st.append('\u00fb');  // LATIN SMALL LETTER U CIRCUMFLEX
            continue;
          default:    st.append(c);
            continue;
          }
      case '\u00e4':
        i++;
        if (i == in.length())
          break;
        c = in.charAt(i);
        switch (c) {
          case 'A':   st.append('\u00c3');  // LATIN CAPITAL LETTER A TILDE
            continue;
          case 'N':   st.append('\u00d1');  // LATIN CAPITAL LETTER N TILDE
            continue;
          case 'O':   st.append('\u00d5');  // LATIN CAPITAL LETTER O TILDE
            continue;
          case 'a':   st.append('\u00e3');  // LATIN SMALL LETTER A TILDE
            continue;
          case 'n':   st.append('\u00f1');  // LATIN SMALL LETTER N TILDE
            continue;
          case 'o':   st.append('\u00f5');  // LATIN SMALL LETTER O TILDE
            continue;
          default:    st.append(c);
            continue;
          }
      case '\u00e8':
        i++;
        if (i == in.length())
          break;
        c = in.charAt(i);
        switch (c) {
          case 'A':   st.append('\u00c4');  // LATIN CAPITAL LETTER A DIAERESIS
            continue;
          case 'E':   st.append('\u00cb');  // LATIN CAPITAL LETTER E DIAERESIS
            continue;
          case 'I':   st.append('\u00cf');  // LATIN CAPITAL LETTER I DIAERESIS
            continue;
          case 'O':   st.append('\u00d6');  // LATIN CAPITAL LETTER O DIAERESIS
            continue;
          case 'U':   st.append('\u00dc');  // LATIN CAPITAL LETTER U DIAERESIS
            continue;
          case 'Y':   st.append('\u009f');  // <control>
            continue;
          case 'a':   st.append('\u00e4');  // LATIN SMALL LETTER A DIAERESIS
            continue;
          case 'e':   st.append('\u00eb');  // LATIN SMALL LETTER E DIAERESIS
            continue;
          case 'i':   st.append('\u00ef');  // LATIN SMALL LETTER I DIAERESIS
            continue;
          case 'o':   st.append('\u00f6');  // LATIN SMALL LETTER O DIAERESIS
            continue;
          case 'u':   st.append('\u00fc');  // LATIN SMALL LETTER U DIAERESIS
            continue;
          case 'y':   st.append('\u00ff');  // LATIN SMALL LETTER Y DIAERESIS
            continue;
          default:    st.append(c);
            continue;
          }
      case '\u00ea':
        i++;
        if (i == in.length())
          break;
        c = in.charAt(i);
        switch (c) {
          case 'A':   st.append('\u00c5');  // LATIN CAPITAL LETTER A WITH RING ABOVE
            continue;
          case 'a':   st.append('\u00e5');  // LATIN SMALL LETTER A WITH RING ABOVE
            continue;
          default:    st.append(c);
            continue;
          }
      case '\u00f0':
        i++;
        if (i == in.length())
          break;
        c = in.charAt(i);
        switch (c) {
          case 'C':   st.append('\u00c7');  // LATIN CAPITAL LETTER C CEDILLA
            continue;
          case 'c':   st.append('\u00e7');  // LATIN SMALL LETTER C CEDILLA
            continue;
          default:    st.append(c);
            continue;
          }
      default:
        st.append(c);
        break;
      }
    }
    return st.toString();
  }

  /**
   * Maps one char to one char. Values not listed pass through unchanged. The input is expected to
   * come from byte mode, so each char is between 0 and 255.
   */
  private String ibmpcToText( String in ) {
    StringBuffer st = new StringBuffer(in.length() * 2);
    for (int i = 0; i < in.length(); i++) {
      char c = in.charAt(i);
      switch (c) {
      case '\u0080':
        st.append('\u00c7');  // LATIN CAPITAL LETTER C CEDILLA
        break;
      case '\u0081':
        st.append('\u00fc');  // LATIN SMALL LETTER U DIAERESIS
        break;
      case '\u0082':
        st.append('\u00e9');  // LATIN SMALL LETTER E ACUTE
        break;
      case '\u0083':
        st.append('\u00e2');  // LATIN SMALL LETTER A CIRCUMFLEX
        break;
      case '\u0084':
        st.append('\u00e4');  // LATIN SMALL LETTER A DIAERESIS
        break;
      case '\u0085':
        st.append('\u00e0');  // LATIN SMALL LETTER A GRAVE
        break;
      case '\u0086':
        st.append('\u00e5');  // LATIN SMALL LETTER A RING ABOVE
        break;
      case '\u0087':
        st.append('\u00e7');  // LATIN SMALL LETTER C CEDILLA
        break;
      case '\u0088':
        st.append('\u00ea');  // LATIN SMALL LETTER E CIRCUMFLEX
        break;
      case '\u0089':
        st.append('\u00eb');  // LATIN SMALL LETTER E DIAERESIS
        break;
      case '\u008a':
        st.append('\u00e8');  // LATIN SMALL LETTER E GRAVE
        break;
      case '\u008b':
        st.append('\u00ef');  // LATIN SMALL LETTER I DIAERESIS
        break;
      case '\u008c':
        st.append('\u00ee');  // LATIN SMALL LETTER I CIRCUMFLEX
        break;
      case '\u008d':
        st.append('\u00ec');  // LATIN SMALL LETTER I GRAVE
        break;
      case '\u008e':
        st.append('\u00c4');  // LATIN CAPITAL LETTER A DIAERESIS
        break;
      case '\u008f':
        st.append('\u00c5');  // LATIN CAPITAL LETTER A RING ABOVE
        break;
      case '\u0090':
        st.append('\u00c9');  // LATIN CAPITAL LETTER E ACUTE
        break;
      case '\u0091':
        st.append('\u00e6');  // LATIN SMALL LETTER AE
        break;
      case '\u0092':
        st.append('\u00c6');  // LATIN CAPITAL LETTER AE
        break;
      case '\u0093':
        st.append('\u00f4');  // LATIN SMALL LETTER O CIRCUMFLEX
        break;
      case '\u0094':
        st.append('\u00f6');  // LATIN SMALL LETTER O DIAERESIS
        break;
      case '\u0095':
        st.append('\u00f2');  // LATIN SMALL LETTER O GRAVE
        break;
      case '\u0096':
        st.append('\u00fb');  // LATIN SMALL LETTER U CIRCUMFLEX
        break;
      case '\u0097':
        st.append('\u00f9');  // LATIN SMALL LETTER U GRAVE
        break;
      case '\u0098':
        st.append('\u00ff');  // LATIN SMALL LETTER Y DIAERESIS
        break;
      case '\u0099':
        st.append('\u00d6');  // LATIN CAPITAL LETTER O DIAERESIS
        break;
      case '\u009a':
        st.append('\u00dc');  // LATIN CAPITAL LETTER U DIAERESIS
        break;
      case '\u009b':
        st.append('\u00f8');  // LATIN SMALL LETTER O WITH STROKE
        break;
      case '\u009c':
        st.append('\u00a3');  // POUND SIGN
        break;
      case '\u009d':
        st.append('\u00d8');  // LATIN CAPITAL LETTER O WITH STROKE
        break;
      case '\u009e':
        st.append('\u00d7');  // MULTIPLICATION SIGN
        break;
      case '\u00a0':
        st.append('\u00e1');  // LATIN SMALL LETTER A ACUTE
        break;
      case '\u00a1':
        st.append('\u00ed');  // LATIN SMALL LETTER I ACUTE
        break;
      case '\u00a2':
        st.append('\u00f3');  // LATIN SMALL LETTER O ACUTE
        break;
      case '\u00a3':
        st.append('\u00fa');  // LATIN SMALL LETTER U ACUTE
        break;
      case '\u00a4':
        st.append('\u00f1');  // LATIN SMALL LETTER N TILDE
        break;
      case '\u00a5':
        st.append('\u00d1');  // LATIN CAPITAL LETTER N TILDE
        break;
      case '\u00a6':
        st.append('\u00aa');  // FEMININE ORDINAL INDICATOR
        break;
      case '\u00a7':
        st.append('\u00ba');  // MASCULINE ORDINAL INDICATOR
        break;
      case '\u00a8':
        st.append('\u00bf');  // INVERTED QUESTION MARK
        break;
      case '\u00a9':
        st.append('\u00ae');  // REGISTERED SIGN
        break;
      case '\u00ab':
        st.append('\u00bd');  // VULGAR FRACTION ONE HALF
        break;
      case '\u00ac':
        st.append('\u00bc');  // VULGAR FRACTION ONE QUARTER
        break;
      case '\u00ad':
        st.append('\u00a1');  // INVERTED EXCLAMATION MARK
        break;
      case '\u00ae':
        st.append('\u00ab');  // LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
        break;
      case '\u00af':
        st.append('\u00bb');  // RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
        break;
      case '\u00b5':
        st.append('\u00c1');  // LATIN CAPITAL LETTER A ACUTE
        break;
      case '\u00b6':
        st.append('\u00c2');  // LATIN CAPITAL LETTER A CIRCUMFLEX
        break;
      case '\u00b7':
        st.append('\u00c0');  // LATIN CAPITAL LETTER A GRAVE
        break;
      case '\u00b8':
        st.append('\u00a9');  // COPYRIGHT SIGN
        break;
      case '\u00bd':
        st.append('\u00a2');  // CENT SIGN
        break;
      case '\u00be':
        st.append('\u00a5');  // YEN SIGN
        break;
      case '\u00c6':
        st.append('\u00e3');  // LATIN SMALL LETTER A TILDE
        break;
      case '\u00c7':
        st.append('\u00c3');  // LATIN CAPITAL LETTER A TILDE
        break;
      case '\u00cf':
        st.append('\u00a4');  // CURRENCY SIGN
        break;
      case '\u00d0':
        st.append('\u00f0');  // LATIN SMALL LETTER ETH (Icelandic)
        break;
      case '\u00d1':
        st.append('\u00d0');  // LATIN CAPITAL LETTER ETH (Icelandic)
        break;
      case '\u00d2':
        st.append('\u00ca');  // LATIN CAPITAL LETTER E CIRCUMFLEX
        break;
      case '\u00d3':
        st.append('\u00cb');  // LATIN CAPITAL LETTER E DIAERESIS
        break;
      case '\u00d4':
        st.append('\u00c8');  // LATIN CAPITAL LETTER E GRAVE
        break;
      case '\u00d6':
        st.append('\u00cd');  // LATIN CAPITAL LETTER I ACUTE
        break;
      case '\u00d7':
        st.append('\u00ce');  // LATIN CAPITAL LETTER I CIRCUMFLEX
        break;
      case '\u00d8':
        st.append('\u00cf');  // LATIN CAPITAL LETTER I DIAERESIS
        break;
      case '\u00de':
        st.append('\u00cc');  // LATIN CAPITAL LETTER I GRAVE
        break;
      case '\u00e0':
        st.append('\u00d3');  // LATIN CAPITAL LETTER O ACUTE
        break;
      case '\u00e1':
        st.append('\u00df');  // LATIN SMALL LETTER SHARP S (German)
        break;
      case '\u00e2':
        st.append('\u00d4');  // LATIN CAPITAL LETTER O CIRCUMFLEX
        break;
      case '\u00e3':
        st.append('\u00d2');  // LATIN CAPITAL LETTER O GRAVE
        break;
      case '\u00e4':
        st.append('\u00f5');  // LATIN SMALL LETTER O TILDE
        break;
      case '\u00e5':
        st.append('\u00d5');  // LATIN CAPITAL LETTER O TILDE
        break;
      case '\u00e6':
        st.append('\u00b5');  // MICRO SIGN
        break;
      case '\u00e7':
        st.append('\u00fe');  // LATIN SMALL LETTER THORN (Icelandic)
        break;
      case '\u00e8':
        st.append('\u00de');  // LATIN CAPITAL LETTER THORN (Icelandic)
        break;
      case '\u00e9':
        st.append('\u00da');  // LATIN CAPITAL LETTER U ACUTE
        break;
      case '\u00ea':
        st.append('\u00db');  // LATIN CAPITAL LETTER U CIRCUMFLEX
        break;
      case '\u00eb':
        st.append('\u00d9');  // LATIN CAPITAL LETTER U GRAVE
        break;
      case '\u00ec':
        st.append('\u00fd');  // LATIN SMALL LETTER Y ACUTE
        break;
      case '\u00ed':
        st.append('\u00dd');  // LATIN CAPITAL LETTER Y ACUTE
        break;
      case '\u00f1':
        st.append('\u00b1');  // PLUS-MINUS SIGN
        break;
      case '\u00f3':
        st.append('\u00be');  // VULGAR FRACTION THREE QUARTERS
        break;
      case '\u00f4':
        st.append('\u00b6');  // PILCROW SIGN
        break;
      case '\u00f5':
        st.append('\u00a7');  // SECTION SIGN
        break;
      case '\u00f6':
        st.append('\u00f7');  // DIVISION SIGN
        break;
      case '\u00f7':
        st.append('\u00b8');  // CEDILLA
        break;
      case '\u00f8':
        st.append('\u00b0');  // DEGREE SIGN
        break;
      case '\u00f9':
        st.append('\u00a8');  // DIAERESIS
        break;
      case '\u00fa':
        st.append('\u00b7');  // MIDDLE DOT
        break;
      case '\u00fb':
        st.append('\u00b9');  // SUPERSCRIPT ONE
        break;
      case '\u00fc':
        st.append('\u00b3');  // SUPERSCRIPT THREE
        break;
      case '\u00fd':
        st.append('\u00b2');  // SUPERSCRIPT TWO
        break;
      default:
        st.append(c);
        break;
      }
    }
    return st.toString();
  }

  /**
  * &Agrave; chaque lecture d'une nouvelle ligne Gedcom, on v&eacute;rifie
  * que tous les niveaux situ&eacute;s au-del&agrave; de celui qui &agrave;
  * &eacute;t&eacute;
  * pr&eacute;c&eacute;demment lu ont &eacute;t&eacute; remis &agrave; z&eacute;ro.
  * Ceci permet de contr&ocirc;ler les bons enchainements de niveaux dans le Gedcom.
  * @param debut Niveau de d&eacute;but de remise &agrave; jour.
  */
  private void resetStatus( int debut ) {
    // Sets the levels from debut upward to -1. Afterwards, ligneStatus[k] for k below the current
    // line's level holds the tags of that line's ancestors.
    if( debut > ligneStatus.length )
      return;
    for( int i=debut; i < ligneStatus.length; i++ )
      ligneStatus[i] = -1;
  }


  /**
   * Rewrites a line whose tag, or tag plus text, appears in the Mess tables. It becomes "<level>
   * _SUPP" when the entry's msTagFI value is 9, and "<level> NOTE <msTagtxt>" otherwise. Otherwise
   * the line is returned unchanged.
   */
  public String makeCtrZtag (String LigneGedcom) {
    String aRetourner = LigneGedcom;
    String Ztagnom,
           Ztagtxt, 		//le texte qui suit le TAG
           Ztagcomp; 	//le tag + le texte compos&eacute;
    int Ztaglng;
    /** si la taille de la ligne est inf&eacute;rieure &agrave; 3 alors la fonction ne teste pas si c'est un TAG inconnu**/
    if (LigneGedcom.length() < 3) return aRetourner;
    // This assumes a one-digit level followed by one space, so the tag starts at index 2. For "1
    // _XYZ foo", the space is at 6, so Ztagnom is "_XYZ", Ztagtxt is "foo" and Ztagcomp is "_XYZ
    // foo". With an xref, as in "0 @X@ TAG", the xref takes the tag's place.
    Ztaglng = LigneGedcom.indexOf(" ", 3); 		// position du blanc
    if (Ztaglng < 0) {
    	Ztagnom = LigneGedcom.substring(2);	//on prend le TAG seulement qui existe
      Ztagtxt = "";
      Ztagcomp = Ztagnom;
    } else {
      Ztagnom = LigneGedcom.substring(2, Ztaglng);	// le tag
      Ztagtxt = LigneGedcom.substring(Ztaglng + 1);	// le texte qui suit le tag
      Ztagcomp = Ztagnom + " " + Ztagtxt;
    }
    // Entry 0 of the Mess tables is never compared. Entries are tried in order, and within each
    // entry the tag-plus-text match is checked before the tag-only match. An earlier entry's
    // tag-only match therefore wins over a later entry's exact match.
    int idx = 1;
    while (true) {
	 		if (idx >= Mess.nbrTagFI) break;
      Tagnom = Mess.msTag[idx];
      Tagtxt = Mess.msTagtxt[idx];
      Tagfi = Mess.msTagFI[idx];
      // l'&eacute;v&eacute;nement est connu par une chaine compos&eacute;e d'un TAG et de son texte
      if (Ztagcomp.equals(Tagnom)) {	//le TAG et le Text sont reconnus
        // On remplace le mot complet en ABR (& NOTE), on n'avertit pas&nbsp;!
        if (Tagfi == 9) aRetourner = LigneGedcom.substring(0, 1) + " _SUPP";
        else {
          // Only the first char of the line is kept as the level, so a two-digit level would be
          // cut.
          aRetourner = LigneGedcom.substring(0, 1) + " NOTE " + Tagtxt;
          nbNote++;
        }
        break;
      }
      // l'&eacute;v&eacute;nement est connu par l'abr&eacute;viation seulement (& NOTE + texte qui suit)
      if (Ztagnom.equals(Tagnom)) {
        if (Tagfi == 9) aRetourner = LigneGedcom.substring(0, 1) + " _SUPP";
        else {
          aRetourner = LigneGedcom.substring(0, 1) + " NOTE " + Tagtxt + Ztagtxt;
          nbNote++;
        }
        break;
      }
	idx++;
    } // fin du while
    return aRetourner;
  } // fin de MakeCtrZtag

  private String httpVersLien(String chaine) {
    if (chaine == null)
      return null;
    int index = chaine.indexOf("http://");   // recherche d'un lien commen&ccedil;ant par http://...
    if (index < 0)
      index = chaine.indexOf("https://");   // recherche d'un lien commen&ccedil;ant par https://...
    if (index < 0)
      return chaine;   // pas de lien donc on renvoie la chaine d'entr&eacute;e
    String chaineDebut = "";
    if (index > 0)
      //cha&icirc;ne placée avant le lien 
      chaineDebut = echapperHtml(chaine.substring(0, index));
    int indexEspace = chaine.indexOf(' ', index);
    if (indexEspace < 0) {
      String lien = echapperHtml(chaine.substring(index));
      return chaineDebut +
        "<a href=\"" + lien + "\" target=\"_blank\" rel=\"noopener noreferrer\">" +
        lien + "</a>";
    }
    // le lien peut se terminer par du texte (la cha&icirc;ne d'entr&eacute;e n'est donc pas TOUT un lien)
    // ==> seule la partie de la cha&icirc;ne entre http et un espace vaut lien
    String partieDeChaine = echapperHtml(chaine.substring(index, indexEspace));
    return chaineDebut + "<a href=\"" + partieDeChaine +
      "\" target=\"_blank\" rel=\"noopener noreferrer\">" + partieDeChaine + "</a>"
      + echapperHtml(chaine.substring(indexEspace));
  }

  /**
   * Escapes the five characters that are special in HTML text and attribute values. The input must
   * not be null.
   */
  private static String echapperHtml(String texte) {
    StringBuffer sb = new StringBuffer(texte.length());
    for (int i = 0; i < texte.length(); i++) {
      char c = texte.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c); break;
      }
    }
    return sb.toString();
  }

} // classe Gedcom
