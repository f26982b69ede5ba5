package talreno;
import java.util.Vector;
import java.util.Calendar;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Date;
import java.util.GregorianCalendar;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.math.BigInteger;
import java.util.Arrays;

/**
 * Builds the HTML index pages and tooltips. Most state is static and shared by all instances, so
 * the constructor resets it.
 */
class LesPages implements TypeAffichage, TypeAsso, TagDesc {


    /**
     * Static and shared by every instance; it must be set before any page method runs.
     */
    static Base laBase;
    static Parametres    lesParametres; // historique !

    static int locationSize ;
    static Individu[] pageLocation ;

    static int noEltTableau = 0 ;
    static String couleurEltTableau = "" ;
    static int           numItem          = 0; // compteur cumule des individus traites
    static int nbTotalItem = 0 ;

    static int numSourceCitEcrites = 0 ;
    static boolean genereLieuxPatronymes = false ;
    static boolean generePatronymesLieux = false ;


    // ******************************************************************
    // Notes
    // ******************************************************************

    static Html fichierNote = null;
    static boolean noteFileOpen = false ;
    static int numFichierNote = 0 ;
    static int nbNotesDansPage = 0 ;
    static Individu prevInd1 = null ;
    static Individu prevInd2 = null ;

    // ******************************************************************
    // Sources
    // ******************************************************************
    static Html fichierCit = null;
    static boolean citFileOpen = false ;
    static int numFichierCit = 0 ;
    static int nbCitDansPage = 0 ;
    static Individu prevCitInd1 = null ;
    static Individu prevCitInd2 = null ;
    // pour fabrication des objets
    static Html fichierObj = null;
    /**
     * Object-page state is static, so it carries over between calls and between sources. Object
     * pages from the whole run are numbered in one sequence.
     */
    static boolean objFileOpen = false;
    static int numFichierObj = 0 ;
    static int nbObjDansPage = 0 ;
    static int nbPhotosDansPage = 0 ;
    /**
     * These are compared by reference, not by content, to detect a change of person, title or
     * source between two calls.
     */
    static Individu prevObjInd1 = null;
    static Individu prevObjInd2 = null ;
    static String prevObjTitre = null ;
    static Source prevObjSource = null ;

    /***************************************************************************/
    /*                             Compteurs                                   */
    /***************************************************************************/

    int nbFamillesEcrites = 0;
    int nbPatronymesEcrits = 0 ;

/**
 * This field is not reset by makePagesActes, so a second call continues the numbering.
 */
int numFicLA = 0; //compte les lieux d'actes traités
int[] tabNbActes; //pour chaque lieu d'actes, le nombre d'actes correspondant
  /**
   * These flags are static, so each icon file is copied at most once per run across all instances.
   * They are never reset here.
   */
  static boolean booMale = false, booFemale = false, booPda = true ;

    String[] posInitNom ;
    String[] posInitNomCou ;
    String[] posInitNomAlA ;
    String[] posInitNomAlD ;
    String[]             posInitNomLieu; // Position des initiales dans l'index des NomsLieux

    String[] posNumGen ;
    String[] posNumSosa ;
    String[] posIdxPat;

    /***************************************************************************/
    /*                            Variables                                    */
    /***************************************************************************/

    int idxAffAge;

    /***************************************************************************/
    /*                           Texte bulles                                  */
    /***************************************************************************/

    String txtBulle;
    String str0max;  // Uniquement pour trier correctement les numéros de Sosa

    Vector listeSosas ;

    /**
     * Every counter, open-file flag and previous-individual marker is reset here. Otherwise a
     * second run in the same process would carry over the previous run's values.
     */
    public LesPages(Base b, Parametres p) {
        laBase = b ;
        lesParametres = p ;

        Html.createDir(lesParametres);

        Html.deleteHtml(lesParametres);

        genereLieuxPatronymes = false ;
        generePatronymesLieux = false ;

        // Progress is estimated as ten steps per individual. getCurrent()/getLengthOfTask() gives
        // the completed fraction.
        nbTotalItem = 10 * laBase.nbIndividu ;
        numItem = 0 ;
        numFichierObj = 0 ;

        numSourceCitEcrites = 0 ;

        fichierNote = null ;
        noteFileOpen = false ;
        numFichierNote = 0 ;
        nbNotesDansPage = 0 ;
        prevInd1 = null ;
        prevInd2 = null ;
        fichierCit = null ;
        citFileOpen = false ;
        numFichierCit = 0 ;
        nbCitDansPage = 0 ;
        prevCitInd1 = null ;
        prevCitInd2 = null ;

        // Holds one counter per entry of lieuxDActes.
        tabNbActes = new int[lesParametres.lieuxDActes.length] ;

        booMale = false ;
        booFemale = false ;
        booPda = false ;

    }


    /**
     * Replaces any earlier array, so locations must be loaded again after each call.
     */
    public static void setLocation(int size) {
        pageLocation = new Individu[size] ;
    }

    /**
     * noPage must be below the size given to setLocation. Otherwise an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    static public void loadLocation(int noPage, Individu individu) {
        pageLocation[noPage] = individu ;
    }

    public int getLengthOfTask() {
        return nbTotalItem ;
    }

    public int getCurrent() {
        return numItem ;
    }


    /**
     * Returns a complete title="..." attribute, or "" when no tooltip or age display is enabled.
     */
    public String onmouseoverbegin1(Individu ind, FahyCalendar dateEvenement) {

        if (lesParametres.infoBulle == 1 || lesParametres.infoBulle == 3 || lesParametres.intAgeDeces == 2) {
            String aRetourner = " title=\" " ;
            if ((lesParametres.intAgeDeces == 2) && (dateEvenement != null)) {
                int age = 0 ;
                FahyCalendar date = null ;
                // The age counts from the birth date, falling back to the baptism date. It is
                // shown only when it comes out positive.
                if (ind.getBirt() != null) {
                    date = ind.getBirt().getCalendar() ;
                }
                if (date == null && ind.getBapm() != null) {
                    date = ind.getBapm().getCalendar() ;
                }

                if (date != null) {
                    age = dateEvenement.difference(date) ;
                }

                if (age > 0) {
                    aRetourner = aRetourner.concat(ageToText(age)) ;
                    // The separator is written only when the identifier follows it.
                    if (lesParametres.infoBulle == 1 || lesParametres.infoBulle == 3) {
                        aRetourner = aRetourner.concat(" - ") ;
                    }
                }
            }
            if (lesParametres.infoBulle == 1 || lesParametres.infoBulle == 3) {
                aRetourner = aRetourner.concat(Mess.hformat(127) + ind.getIdentifiant()) ;
            }
            return aRetourner.concat("\"") ;
        }
        return "" ;
    }

    /**
     * Returns "" for a null individual or when tooltips are off. The index calls it with a null
     * date, so no age appears there.
     */
    public String onmouseoverbegin2(Individu ind, FahyCalendar dateEvenement) {

        if (lesParametres.infoBulle == 0 || ind == null) {
            return "" ;
        }

        String aRetourner = " title=\" " ;
        if ((lesParametres.intAgeDeces == 2) && (dateEvenement != null)) {
            // The age is given only for individuals with getAffichage() == COMPLET.
            if (ind.getAffichage() == COMPLET) {
                int age = 0 ;
                FahyCalendar date = null ;
                if (ind.getBirt() != null) {
                    date = ind.getBirt().getCalendar() ;
                }
                if (date == null && ind.getBapm() != null) {
                    date = ind.getBapm().getCalendar() ;
                }

                if (date != null) {
                    age = dateEvenement.difference(date) ;
                }
                if (age > 0) {
                    // A leading "~" marks the age as approximate when either date is about,
                    // calculated or estimated.
                    if (date.getAbout() || date.getCalculated() || date.getEstimated()
                            || dateEvenement.getAbout() || dateEvenement.getCalculated() || dateEvenement.getEstimated()) {
                        aRetourner = aRetourner.concat("~") ;
                    }
                    aRetourner = aRetourner.concat(ageToText(age)) ;
                    if (lesParametres.infoBulle == 1 || lesParametres.infoBulle == 3) {
                        aRetourner = aRetourner.concat(" - ") ;
                    }
                }
            }
        }
        if (lesParametres.infoBulle == 1 || lesParametres.infoBulle == 3) {
            aRetourner = aRetourner.concat(Mess.hformat(127) + ind.getIdentifiant()) ;
        }

        Famille parents = ind.trouverParents() ;
        // Parents are listed in modes 2 and 3. The " - " goes before them only in mode 3, where
        // the identifier precedes.
        if (parents != null && (lesParametres.infoBulle == 2 || lesParametres.infoBulle == 3)) {
            Individu pere = parents.trouverPere() ;
            Individu mere = parents.trouverMere() ;
            if (pere != null || mere != null) {
                if (lesParametres.infoBulle == 3) {
                    aRetourner = aRetourner.concat(" - ") ;
                }
                aRetourner = aRetourner.concat(Mess.hformat(128)) ;
            }
            if (pere != null) {
                aRetourner = aRetourner.concat(nomToString(pere, 1)) ;
            }
            if (pere != null && mere != null) {
                aRetourner = aRetourner.concat(" &times; ") ;
            }
            if (mere != null) {
                aRetourner = aRetourner.concat(nomToString(mere, 1)) ;
            }
        }

        return aRetourner.concat("\"") ;
    }

    /**
     * Closes the link whatever the individual.
     */
    public String onmouseoverend(Individu ind) {
        return "</a>" ;
    }

    /**
     * Writes one or more index files per initial, named "ix" + hex of the initial's char code +
     * "n" + page number. For example, 'A' (code 0x41) page 0 gives ix41n0 plus the suffix.
     */
    public void makeIndex() {
        int nbIterations = 1 ;
        CalculNompourTri() ;

        posIdxPat = new String[lesParametres.numIndmax + 1] ;

        // With paging on, the whole index is written twice. Links to other surnames use
        // getIndexNbr(), and that value is set only when each individual is written (see
        // setIndexNbr below). On the first pass, entries further on do not yet have it. The second
        // pass writes the same file names again using the page numbers recorded by the first.
        if (lesParametres.leNbIndividuParIndex > 0) {
            nbIterations = 2 ;
        }

        // nbrLctInd is bumped once per scan of the individual list.
        lesParametres.nbrLctInd ++ ;
        for (int ctr = 0; ctr < laBase.nbIndividu; ctr ++) {

            Individu individu = laBase.individu[ctr] ;

            // Individuals with getAffichage() == RIEN are left out of every part of the index.
            if (individu == null || individu.getAffichage() == RIEN) {
                continue ;
            }
            // Initials are registered in a separate scan before any page is written.
            setAccesIndex(individu.getInitiale()) ;
        }

        while (nbIterations > 0) {
            nbIterations -- ;

            // "." and '\n' are values no real entry matches, so the first individual always starts
            // a new surname and initial.
            String patronymeEnCours = "." ;
            Html fichierIndex = null ;
            char initialePrecedente = '\n' ;
            int indexCourant = 0 ;
            int nbPatro = 0 ;
            Character cc = new Character(' ') ;
            Character cp = new Character(' ') ;
            char char2emeInitiale = ' ' ;
            char char2emeInitialePrecedente = ' ' ;
            boolean nouvelleInitiale = true ;
            boolean nouveauFichier = true ;
            boolean existePageSuivante = false ;
            boolean existePagePrecedente = false ;
            int nbIndEcrits = 0 ;
            boolean[] boo2emeLettre = new boolean[27] ;
            char[] char2emeLettre = new char[27] ;
            int[] pos2emeLettre = new int[27] ;
            char initiale1 = '.' ;
            char initiale2 = '.' ;
            char initialePrecedente1 = '.' ;
            char initialePrecedente2 = '.' ;

            Log.println(Mess.iformat(11, laBase.nbIndividu)) ;
            lesParametres.nbrLctInd ++ ;
            for (int ctr = 0; ctr < laBase.nbIndividu; ctr ++) {

                Individu individu = laBase.individu[ctr] ;

                if (individu == null || individu.getAffichage() == RIEN) {
                    continue ;
                }
                // Progress advances only during the first of two passes. A single-pass run does
                // not advance it here.
                if (nbIterations == 1) {
                    numItem ++ ;
                }
                char initialeCourante = individu.getInitiale() ;

                // Page break when the per-page limit is reached: the current page is closed with
                // its previous/next links and the page number increments.
                if ((nbIndEcrits >= lesParametres.leNbIndividuParIndex) && (lesParametres.leNbIndividuParIndex > 0)) {
                    nbIndEcrits = 0 ;
                    if (fichierIndex != null) {
                        if (existePagePrecedente || existePageSuivante) {
                            fichierIndex.write("\n<BR><CENTER>") ;
                        }
                        if (existePagePrecedente) {
                            String nomFichier = "ix"
                                    + Integer.toHexString(cc.hashCode()) + 'n'
                                    + Integer.toString(indexCourant - 1)
                                    + lesParametres.leSuffixeDesHtml ;
                            fichierIndex.write("<a href=\"" + nomFichier + "\">") ;
                            fichierIndex.writeText(Mess.hformat(2)) ;
                            fichierIndex.write("</a> ") ;
                        }
                        if (existePageSuivante) {
                            String nomFichier = "ix"
                                    + Integer.toHexString(cc.hashCode()) + 'n'
                                    + Integer.toString(indexCourant + 1)
                                    + lesParametres.leSuffixeDesHtml ;
                            fichierIndex.write("<a href=\"" + nomFichier + "\">") ;
                            fichierIndex.writeText(Mess.hformat(3)) ;
                            fichierIndex.write("</a>") ;
                            // The page about to be opened has a previous page. Whether it has a
                            // next one is recomputed when it is opened.
                            existePagePrecedente = true ;
                            existePageSuivante = false ;
                        }
                        if (existePagePrecedente || existePageSuivante) {
                            fichierIndex.write("\n<BR></CENTER>") ;
                        }
                        linkToBase(fichierIndex) ;
                        fichierIndex.close() ;
                        fichierIndex = null ;
                    }
                    indexCourant ++ ;
                    nouveauFichier = true ;
                }

                // cp keeps the previous initial, because the closing page of that initial must
                // link to its own file names, not the new initial's.
                cp = cc ;
                cc = new Character(initialeCourante) ;

                if (initialeCourante != initialePrecedente) {
                    nouvelleInitiale = true ;
                }

                if (nouvelleInitiale) {
                    nouveauFichier = true ;
                    // The old page number is kept so the closing page's "previous" link points
                    // into the initial just finished.
                    int indexPrecedent = indexCourant ;
                    indexCourant = 0 ;

                    if (fichierIndex != null) {
                        if (existePagePrecedente) {
                            fichierIndex.write("\n<BR><CENTER>") ;
                            String nomFichier = "ix"
                                    + Integer.toHexString(cp.hashCode()) + 'n'
                                    + Integer.toString(indexPrecedent - 1)
                                    + lesParametres.leSuffixeDesHtml ;
                            fichierIndex.write("<a href=\"" + nomFichier + "\">") ;
                            fichierIndex.writeText(Mess.hformat(2)) ;
                            fichierIndex.write("</a>") ;
                            fichierIndex.write("</CENTER><BR>\n") ;
                        }
                        linkToBase(fichierIndex) ;
                        fichierIndex.close() ;
                        fichierIndex = null ;
                    }
                    for (int i = 0; i < boo2emeLettre.length; i ++) {
                        boo2emeLettre[i] = false ;
                        pos2emeLettre[i] = 0 ;
                    }

                    existePageSuivante = false ;
                    existePagePrecedente = false ;
                    nbPatro = 0 ;
                    lesParametres.nbrLctInd ++ ;
                    // Looks ahead over this initial's entries to count them (nbPatro) and record
                    // which second letters occur. The scan stops at the first different initial,
                    // so entries sharing an initial must be contiguous in laBase.individu.
                    for (int ctr2 = ctr; ctr2 < laBase.nbIndividu; ctr2 ++) {
                        Individu individu2 = laBase.individu[ctr2] ;

                        if (individu2 == null || individu2.getAffichage() == RIEN) {
                            continue ;
                        }

                        if (initialeCourante != individu2.getInitiale()) {
                            break ;
                        }
                        nbPatro ++ ;
                        if (individu2.getPatPourTri() != null && individu2.getPatPourTri().length() >= 2) {
                            char c = individu2.getPatPourTri().charAt(1) ;
                            // getNumericValue gives 10 to 35 for letters a-z (either case), so
                            // slots 1 to 26 are letters. Digits and other characters give 0 or
                            // less and all fall into slot 0. For example, 'b' gives 11 - 9 = 2.
                            int i = Character.getNumericValue(c) - 9 ;
                            if (i < 0) {
                                i = 0 ;
                            }
                            if ((i >= 0) && (i < boo2emeLettre.length)) {
                                boo2emeLettre[i] = true ;
                                char2emeLettre[i] = c ;
                                // Keeps the 1-based position of the first entry with that second
                                // letter. It locates the letter's page further down.
                                if (pos2emeLettre[i] == 0) {
                                    pos2emeLettre[i] = nbPatro ;
                                }
                            }
                        }
                    }
                }

                if (nouveauFichier) {
                    nouveauFichier = false ;
                    nbIndEcrits = 0 ;
                    String nomFichier = "ix" + Integer.toHexString(cc.hashCode())
                            + 'n' + Integer.toString(indexCourant) + lesParametres.leSuffixeDesHtml ;
                    String titre ;
                    // The '~' initial is titled "?".
                    if (initialeCourante != '~') {
                        titre = Mess.hformat(4, initialeCourante) ;
                    } else {
                        titre = Mess.hformat(4, '?') ;
                    }
                    fichierIndex = new Html(nomFichier, titre, lesParametres) ;
                    makeAccesIndex(lesParametres, fichierIndex, initialeCourante, char2emeLettre, boo2emeLettre, pos2emeLettre) ;
                    makeAlphabet(fichierIndex) ;
                    fichierIndex.write("<CENTER>") ;
                    for (int i = 0; i < boo2emeLettre.length; i ++) {
                        if (boo2emeLettre[i]) {
                            // Without paging, every second-letter link is an anchor in the same
                            // file. With paging, it targets the page holding that letter's first
                            // entry. For example, position 101 at 100 per page gives (101 - 1) /
                            // 100 = page 1.
                            if (lesParametres.leNbIndividuParIndex == 0) {
                                fichierIndex.write(" <a href=\"#") ;
                            } else {
                                int idx = (pos2emeLettre[i] - 1) / lesParametres.leNbIndividuParIndex ;
                                nomFichier = "ix" + Integer.toHexString(cc.hashCode()) + 'n' + Integer.toString(idx) + lesParametres.leSuffixeDesHtml ;
                                fichierIndex.write(" <a href=\"" + nomFichier + "#") ;
                            }
                            fichierIndex.write(char2emeLettre[i]) ;
                            fichierIndex.write("\">") ;
                            // The '~' initial is not printed in the link label.
                            if (initialeCourante != '~') {
                                fichierIndex.write(initialeCourante) ;
                            }
                            fichierIndex.write(char2emeLettre[i]) ;
                            fichierIndex.write("</a>&nbsp;") ;
                        }
                    }
                    fichierIndex.write("</CENTER><BR>\n") ;
                    linkToBase(fichierIndex) ;
                    // A next page exists while entries remain beyond this page. For example, 250
                    // entries at 100 per page gives next links on pages 0 and 1, not on page 2.
                    if (lesParametres.leNbIndividuParIndex > 0 && nbPatro > lesParametres.leNbIndividuParIndex * (indexCourant + 1)) {
                        existePageSuivante = true ;
                    }
                    fichierIndex.write("\n<BR><CENTER>") ;
                    if (existePagePrecedente) {
                        nomFichier = "ix" + Integer.toHexString(cc.hashCode()) + 'n'
                                + Integer.toString(indexCourant - 1) + lesParametres.leSuffixeDesHtml ;
                        fichierIndex.write("<a href=\"" + nomFichier + "\">") ;
                        fichierIndex.writeText(Mess.hformat(2)) ;
                        fichierIndex.write("</a> ") ;
                    }
                    if (existePageSuivante) {
                        nomFichier = "ix" + Integer.toHexString(cc.hashCode()) + 'n'
                                + Integer.toString(indexCourant + 1) + lesParametres.leSuffixeDesHtml ;
                        fichierIndex.write("<a href=\"" + nomFichier + "\">") ;
                        fichierIndex.writeText(Mess.hformat(3)) ;
                        fichierIndex.write("</a>") ;
                    }
                    fichierIndex.write("</CENTER><BR>\n") ;
                }

                if (individu.getPatPourTri() != null && individu.getPatPourTri().length() >= 2) {
                    char2emeInitiale = individu.getPatPourTri().charAt(1) ;
                } else {
                    // '§' stands in for a surname too short to have a second letter.
                    char2emeInitiale = '§' ;
                }

                // At each new two-letter group, this writes an anchor plus a table linking every
                // distinct surname in the group. A three-letter prefix heads each change of third
                // letter.
                if ((char2emeInitiale != char2emeInitialePrecedente) || nouvelleInitiale) {
                    initialePrecedente = initialeCourante ;
                    char2emeInitialePrecedente = char2emeInitiale ;
                    fichierIndex.write("<a name=\"") ;
                    fichierIndex.write(char2emeInitiale) ;
                    fichierIndex.write("\"></a>") ;

                    String patronymeEnCours2L = "." ;
                    int ctr2 = ctr ;
                    Individu individu2L = laBase.individu[ctr2] ;
                    if (individu2L.getPatPourTri().length() > 0) {
                        initiale1 = individu2L.getPatPourTri().charAt(0) ;
                    } else {
                        initiale1 = '§' ;
                    }
                    if (individu2L.getPatPourTri().length() > 1) {
                        initiale2 = individu2L.getPatPourTri().charAt(1) ;
                    } else {
                        initiale2 = '§' ;
                    }
                    initialePrecedente1 = initiale1 ;
                    initialePrecedente2 = initiale2 ;

                    Character cc2L = new Character(initialeCourante) ;

                    fichierIndex.write("<center><BR><table width=\"70%\"><TR><TD>") ;
                    if (individu2L.getPatPourTri().length() > 2 && individu2L.getPatPourTri().charAt(0) != '~') {
                        fichierIndex.writeText(individu2L.getPatPourTri().substring(0, 3) + "&nbsp;&nbsp;") ;
                    }

                    patronymeEnCours2L = new String(individu2L.getPatPourTri());

                    if (individu2L.getNom() != null)
                    fichierIndex.writeText("<a href=\"ix" + Integer.toHexString(cc2L.hashCode()) + 'n' + individu2L.getIndexNbr()
                            + lesParametres.leSuffixeDesHtml + '#' + Integer.toString(individu2L.num) + '"' + '>' + individu2L.getNom() + "</a> ") ;

                    char troisiemeInitiale = ' ' ;
                    if (individu2L.getPatPourTri().length() > 2) {
                        troisiemeInitiale = individu2L.getPatPourTri().charAt(2) ;
                    }
                    // The first iteration reads the entry already written above. Its surname
                    // equals patronymeEnCours2L, so it is not linked twice.
                    while (ctr2 < laBase.nbIndividu) {
                        individu2L = laBase.individu[ctr2 ++] ;
                        // Left out of the index, as in the count above.
                        if (individu2L == null || individu2L.getAffichage() == RIEN) {
                            continue ;
                        }
                        if (individu2L.getPatPourTri().length() > 0) {
                            initiale1 = individu2L.getPatPourTri().charAt(0) ;
                        } else {
                            initiale1 = '§' ;
                        }
                        if (individu2L.getPatPourTri().length() > 1) {
                            initiale2 = individu2L.getPatPourTri().charAt(1) ;
                        } else {
                            initiale2 = '§' ;
                        }
                        // The group ends at the first entry whose first two letters differ.
                        if ((initiale1 != initialePrecedente1) || (initiale2 != initialePrecedente2)) {
                            break ;
                        }

                        if (individu2L.getPatPourTri().length() > 2 && individu2L.getPatPourTri().charAt(2) != troisiemeInitiale) {
                            troisiemeInitiale = individu2L.getPatPourTri().charAt(2) ;
                            if (individu2L.getPatPourTri().charAt(0) != '~') {
                                fichierIndex.writeText("&nbsp;&nbsp;"
                                        + individu2L.getPatPourTri().substring(0, 3) + "&nbsp;&nbsp;") ;
                            }
                        }

                        if (individu2L.getPatPourTri() != null && individu2L.getNom() != null && (patronymeEnCours2L.compareTo(individu2L.getPatPourTri()) != 0)) {
                            fichierIndex.writeText("<a href=\"ix" + Integer.toHexString(cc2L.hashCode()) + 'n'
                                    + individu2L.getIndexNbr() + lesParametres.leSuffixeDesHtml + '#'
                                    + Integer.toString(individu2L.num) + '"' + '>' + individu2L.getNom() + "</a> ") ;
                        }
                        patronymeEnCours2L = new String(individu2L.getPatPourTri()) ;
                    }

                    fichierIndex.write("</TD></TR></table></center>") ;

                }

                // An anchor named after the individual's num is written only at the first entry of
                // each surname. This matches the num used by the surname links above.
                if (individu.getNom() != null && patronymeEnCours.compareTo(individu.getPatPourTri()) != 0) {
                    patronymeEnCours = new String(individu.getPatPourTri()) ;
                    fichierIndex.write("<BR><a name=\"" + Integer.toString(individu.num) + '"' + "></a>") ;
                }

                // datPage splits into data file and position. For example, with 50 families per
                // file, datPage 123 gives pag2 and anchor #23.
                int datPage = individu.getdatPage() ;
                int noFichier = datPage / lesParametres.leNbFamilleParData ;
                int position = datPage % lesParametres.leNbFamilleParData ;

                String couleurLien ;
                if (lesParametres.booCouleurIndividu) {
                    if (individu.getSexe() == 'F') {
                        couleurLien = " class=\"Rouge\"" ;
                    } else {
                        couleurLien = " class=\"Bleu\"" ;
                    }
                } else {
                    couleurLien = "" ;
                }

                fichierIndex.writeText("<a href=\"pag"
                        + noFichier +
                        lesParametres.leSuffixeDesHtml + '#' + position + '"' + couleurLien
                        + onmouseoverbegin2(individu, null) + '>') ;
                fichierIndex.writeText(nomToString(individu, 0)) ;
                fichierIndex.writeText("</a>") ;
                icone(fichierIndex, individu) ;
                fichierIndex.writeText(parente(individu)) ;
                if (lesParametres.booDatesSurIndex && datesToString(individu) != null
                        && individu.getAffichage() == COMPLET) {
                    fichierIndex.writeText(Mess.hformat(5, datesToString(individu))) ;
                }
                fichierIndex.write("<BR>\n") ;

                for (int i = 0; i < individu.getFamsLength(); i ++) {

                    Famille laUnion = null ;
                    if (laBase.famHash != null) {
                        laUnion = (Famille) laBase.famHash.get(individu.getFams(i)) ;
                    }

                    if (laUnion != null) {
                        Individu epoux = laUnion.trouverPere() ;
                        Individu epouse = laUnion.trouverMere() ;

                        Individu conjoint ;
                        // If the individual is the father, the partner is the mother; otherwise
                        // the partner is the father.
                        if (epoux != null && epoux == individu) {
                            conjoint = epouse ;
                        } else {
                            conjoint = epoux ;
                        }

                        if (conjoint != null) {
                            fichierIndex.write(Mess.hformat(6)) ;
                            // The union year appears only when both partners have getAffichage()
                            // == COMPLET.
                            if (individu.getAffichage() == COMPLET && conjoint.getAffichage() == COMPLET) {
                                String s = laUnion.getAnnee() ;
                                if (s != null) {
                                    fichierIndex.write(s + ' ') ;
                                }
                            }

                            fichierIndex.writeText("<a " + onmouseoverbegin2(conjoint, null) + ">") ;
                            fichierIndex.writeText(nomToString(conjoint, 0) + parente(conjoint)) ;
                            fichierIndex.write("</a><br>\n") ;
                        }
                    }
                }

                nbIndEcrits ++ ;
                // Records the page this entry landed on. Surname links on the next pass rely on
                // it.
                individu.setIndexNbr(indexCourant) ;
                nouvelleInitiale = false ;
            }

            // The last page of the last initial gets only a "previous" link.
            if (fichierIndex != null) {
                if (existePagePrecedente) {
                    fichierIndex.write("\n<BR><CENTER>") ;
                    String nomFichier = "ix" + Integer.toHexString(cc.hashCode()) + 'n'
                            + Integer.toString(indexCourant - 1) + lesParametres.leSuffixeDesHtml ;
                    fichierIndex.write("<a href=\"" + nomFichier + "\">") ;
                    fichierIndex.writeText(Mess.hformat(2)) ;
                    fichierIndex.write("</a>") ;
                    fichierIndex.write("</CENTER><BR>\n") ;
                }
                linkToBase(fichierIndex) ;
                fichierIndex.close() ;
                fichierIndex = null ;
            }

        }
    }


    
    private static final int INITNOELTTABLEAU = 0;
    private static final int INITNUMITEMPREMIER = 0;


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
      // The first individual of the current surname: the index anchors the surname at its entry.
      Individu premierDuPatronyme = null;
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

            // Individuals with affichage RIEN or without a name are left out of both the list and the
            // counts.
            if (individu == null || individu.getAffichage() == RIEN) 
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
                premierDuPatronyme = individu;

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
			   // A later individual of the surname links to the surname's anchor.
			   Character cc = new Character(initialeCourante);
			   int numPageIndex = 0;
			   if (lesParametres.leNbIndividuParIndex > 0) numPageIndex = premierDuPatronyme.getIndexNbr();
              String txtPosPat = 
				   "<a href=\"ix"
					+ Integer.toHexString(cc.hashCode()) 
					+ 'n' 
					+ numPageIndex
					+ lesParametres.leSuffixeDesHtml
					+ '#'
					+ Integer.toString(premierDuPatronyme.num) 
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
                LieuxNoms lu = (LieuxNoms) it.next();

                // An incomplete entry is passed over and the lookahead stays on the last valid one.
                if (lu == null || lu.ind == null || lu.date == null) {
                    continue;
                }
                eLN = lu;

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
                        noEltTableau = INITNOELTTABLEAU;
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
                    if (noEltTableau != INITNOELTTABLEAU) {
							 fTA.write("</tr>");
                        noEltTableau = INITNOELTTABLEAU;
                    }
                    fTA.write("</table></blockquote>");
                }

                if (lesParametres.numPlaceGeneration >= 1 && dmToken[0] == true) {

                    if (lesParametres.numPlaceGeneration == 2) {
                        if (noEltTableau != INITNOELTTABLEAU) {
									fTA.write("</tr>");
                            noEltTableau = INITNOELTTABLEAU;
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

/**
 * Builds the pl pages that list events grouped by surname and then by place. The static counters
 * and colour persist across calls and instances.
 */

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
        if (noEltTableau==INITNOELTTABLEAU) f.write("<tr>");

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
            noEltTableau=INITNOELTTABLEAU;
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

/**
 * Writes the act pages for each place listed in lesParametres.lieuxDActes. The static laBase and
 * lesParametres must be set before makePagesActes runs.
 */

  //fabrique les pages "actes"
  public int makePagesActes () {
    // There are three sets of counters. Per-year counters (no suffix) are reset at each year
    // change. Per-page counters (suffix p) are reset when a file opens and after each page
    // summary. Per-place counters (suffix t) are reset after the place totals.
    int nbb = 0; //nombre d'actes de chaque type (b, B, etc.)...
    int nbB = 0;
    int nbM = 0;
    int nbD = 0;
    int nbi = 0;
    int nbc = 0;
    int nbv = 0;
    int nbe = 0;
    int nbbp = 0; //... de chaque type dans la page courante
    int nbBp = 0;
    int nbMp = 0;
    int nbDp = 0;
    int nbip = 0;
    int nbcp = 0;
    int nbvp = 0;
    int nbep = 0;
    int nbbt = 0; //... du nombre de chaque type dans tous les actes concernant le lieu
    int nbBt = 0;
    int nbMt = 0;
    int nbDt = 0;
    int nbit = 0;
    int nbct = 0;
    int nbvt = 0;
    int nbet = 0;
    String sType = ""; //type d'acte
    int nbActes = 0; //nombre d'actes pour un lieu donné
    String nomFichier;
    int aaaa, aaaaPrevious = 0;
    int aaaap = 0; //année du premier acte de la page courante

    FahyCalendar fcal;
    int DatNai = 0;
    int DatDec = 0;
    String DatNaiDec = "";

    //on ne fait pas les pages d'actes si lesParametres.lieuxDActes est vide ou null
    if (lesParametres.lieuxDActes == null) return 0;
    if (lesParametres.lieuxDActes.length == 0) return 0;

    //on fait une page pour chaque item de lesParametres.lieuxDActes :
    for(int iLieu = 0; iLieu < lesParametres.lieuxDActes.length; iLieu++) { // on considère chaque lieu de la liste
      String lieuDActesBrut = lesParametres.lieuxDActes[iLieu];
      String lieuDActes = isolerLieu(lieuDActesBrut);
      if (lieuDActes == null) continue; //si <lesParametres.lieuxDActes[iLieu]> est mal formé, on passe au lieu suivant
      boolean booLieuxExacts = calculBooLieuxExacts(lieuDActesBrut, lesParametres.lieuxExacts);
      int paramDecoupeActes = calculDecoupeActes(lieuDActesBrut, lesParametres.decoupeActes);

      //on construit le tableau des actes :
      nbActes = laBase.computeListeActes(lieuDActes, booLieuxExacts);
      if (nbActes == 0) {
        // numFicLA still advances, so the following places keep their la<n> file numbers and their
        // tabNbActes slot.
        numFicLA++; //on incrémente cependant pour garder la numérotation des fichiers
        continue;
      }

      int repere = 0, iPages = 0, iNum = 0, iFichier = 0, repereNum = 0;
      boolean tableauOuvert = false;
      boolean fichierOuvert = false;
      Html fA = null;
      String[] tabPages = null;
      // tabPages exists only when pages are split. Otherwise it is passed to makeTableauActes as
      // null.
      if (paramDecoupeActes != 0) tabPages = new String[nbActes];
      // Each kept act adds at most one entry to tabPagesNum and one to tabPages. Both arrays fit
      // as long as listeActes holds no more than nbActes acts.
      Integer[] tabPagesNum = new Integer[nbActes];
      // Both passes must apply exactly the same filters. The pointers gathered in pass 0 then
      // match the pages and year blocks written in pass 1. A filter added to only one pass would
      // produce pointers to pages or years that are never written.
      for (int iPassage = 0; iPassage < 2; iPassage++) {
        //premier passage : on relève les repères (siècles, décennies, années) qui servent aux pointeurs ;
        //deuxième passage : on écrit les pages.
        Iterator it = laBase.listeActes.iterator();
        Actes acte;
        // These start values are reset at each pass. The first kept act therefore always starts a
        // new year block and, in pass 1, a new file.
        aaaaPrevious = 99999;
        int courant = 99999;
        int repereNumCourant = 9999;
        while(it.hasNext()) {
          acte = (Actes)it.next();
          if (acte == null) continue;
          Individu ind = acte.getIndividu();
          Individu epouse = acte.getEpouse();
          acte.getType();
          Event event  = acte.getEvent();
          if (ind == null) continue;
          if (event == null) {
            continue;
          }
          fcal = event.getCalendar();
          if (fcal == null) continue;
          // Acts dated before or after a date, or lacking a full day, month and year, are left out
          // of both passes.
          if (fcal.getBefore() || fcal.getAfter()) continue;
          if (!fcal.jjSet()) continue;
          if (!fcal.mmSet()) continue;
          if (!fcal.aaaaSet()) continue;
          aaaa = fcal.get(Calendar.YEAR);
          //au-delà de l'année pivot, on élimine selon si l'individu est SOSA ou non :
          if (aaaa >= lesParametres.anneePivot
              && (ind.typeRelation == 'A' && lesParametres.affichageSosa != COMPLET
                  || ind.typeRelation != 'A' && lesParametres.affichageNonSosa != COMPLET)) continue;
          if (paramDecoupeActes != 0) {
            repere = fcal.get(Calendar.YEAR);
            repereNum = repere;
            // repere is the page key. Case 1 gives the century, case 2 the decade, and any other
            // nonzero value keeps the year itself. Example: year 1787 gives 17, 178 or 1787.
            switch(paramDecoupeActes) {
              case 1:
                repere = repere / 100;
                break;
              case 2:
                repere = repere / 10;
                break;
            }
          }
          if (iPassage == 0) { //on stocke les repères pour fabriquer les pointeurs de recherche par décennie ou siècle dans le deuxième passage.
            // When paramDecoupeActes is 0, pass 0 stops at the first act that passes the filters
            // and stores nothing. In pass 1, repere then stays 0, so the only change from
            // courant's starting value opens a single file that holds every year of the place.
            if (paramDecoupeActes == 0) break;
            //on ne stocke une année que lorsqu'elle change :
            if (repereNum != repereNumCourant) {
              repereNumCourant = repereNum;
              tabPagesNum[iNum] = repereNum;
              iNum++;
            }
            if (repere != courant) {
              courant = repere;
              tabPages[iPages] = Integer.toString(courant);
              iPages++;
            }
          }

          if (iPassage == 1) {
            // A change of repere closes the current page in this order: its last year block with
            // the per-year summary, then the page summary, then the navigation from
            // makeTableauActes, and only then the file. The year block must be closed here,
            // because the year-change step below then finds tableauOuvert false and skips its own
            // summary.
            if (repere != courant) {
              courant = repere;
              if (fichierOuvert) {
                if (tableauOuvert) {
                  tableauOuvert = false;
                  //on récapitule les effectifs de l'année précédente :
                  if (nbb+nbB+nbM+nbD+nbi+nbc+nbv+nbe > 0) fA.write("<tr><td></td><td></td><td>");
                  if (nbb == 1) fA.write(Mess.hformat(85) + " : " + Integer.toString(nbb) + "  ");
                  if (nbb > 1) fA.write(Mess.hformat(94) + " : " + Integer.toString(nbb) + "  ");
                  if (nbB == 1) fA.write(Mess.hformat(86) + " : " + Integer.toString(nbB) + "  ");
                  if (nbB > 1) fA.write(Mess.hformat(95) + " : " + Integer.toString(nbB) + "  ");
                  if (nbM == 1) fA.write(Mess.hformat(87) + " : " + Integer.toString(nbM) + "  ");
                  if (nbM > 1) fA.write(Mess.hformat(96) + " : " + Integer.toString(nbM) + "  ");
                  if (nbD == 1) fA.write(Mess.hformat(88) + " : " + Integer.toString(nbD) + "  ");
                  if (nbD > 1) fA.write(Mess.hformat(97) + " : " + Integer.toString(nbD) + "  ");
                  if (nbi == 1) fA.write(Mess.hformat(89) + " : " + Integer.toString(nbi) + "  ");
                  if (nbi > 1) fA.write(Mess.hformat(98) + " : " + Integer.toString(nbi) + "  ");
                  if (nbc == 1) fA.write(Mess.hformat(93) + " : " + Integer.toString(nbc) + "  ");
                  if (nbc > 1) fA.write(Mess.hformat(99) + " : " + Integer.toString(nbc) + "  ");
                  if (nbv == 1) fA.write(Mess.hformat(122) + " : " + Integer.toString(nbv) + "  ");
                  if (nbv > 1) fA.write(Mess.hformat(123) + " : " + Integer.toString(nbv) + "  ");
                  if (nbe == 1) fA.write(Mess.hformat(124) + " : " + Integer.toString(nbe) + "  ");
                  if (nbe > 1) fA.write(Mess.hformat(125) + " : " + Integer.toString(nbe) + "  ");
                  if (nbb+nbB+nbM+nbD+nbi+nbc+nbv+nbe > 0) fA.write("</td></tr>");
                  fA.write("</table>");
                }
                if (paramDecoupeActes != 0) {
                  if (nbbp+nbBp+nbMp+nbDp+nbip+nbcp+nbvp+nbep > 0) {
                    fA.write("<BR><table border=1 width=" + '"' + "100%" + '"' + "><tr><td width=" + '"' + "20%" + '"' + "><h2>" + Mess.hformat(118));
                    fA.write("</td><td>");
                  }
                  // Page counters cover every act since the file was opened. They are cleared once
                  // written.
                  if (nbbp == 1) fA.write(Mess.hformat(85) + " : " + Integer.toString(nbbp) + "  ");
                  if (nbbp > 1) fA.write(Mess.hformat(94) + " : " + Integer.toString(nbbp) + "  ");
                  if (nbBp == 1) fA.write(Mess.hformat(86) + " : " + Integer.toString(nbBp) + "  ");
                  if (nbBp > 1) fA.write(Mess.hformat(95) + " : " + Integer.toString(nbBp) + "  ");
                  if (nbMp == 1) fA.write(Mess.hformat(87) + " : " + Integer.toString(nbMp) + "  ");
                  if (nbMp > 1) fA.write(Mess.hformat(96) + " : " + Integer.toString(nbMp) + "  ");
                  if (nbDp == 1) fA.write(Mess.hformat(88) + " : " + Integer.toString(nbDp) + "  ");
                  if (nbDp > 1) fA.write(Mess.hformat(97) + " : " + Integer.toString(nbDp) + "  ");
                  if (nbip == 1) fA.write(Mess.hformat(89) + " : " + Integer.toString(nbip) + "  ");
                  if (nbip > 1) fA.write(Mess.hformat(98) + " : " + Integer.toString(nbip) + "  ");
                  if (nbcp == 1) fA.write(Mess.hformat(93) + " : " + Integer.toString(nbcp) + "  ");
                  if (nbcp > 1) fA.write(Mess.hformat(99) + " : " + Integer.toString(nbcp) + "  ");
                  if (nbvp == 1) fA.write(Mess.hformat(122) + " : " + Integer.toString(nbvp) + "  ");
                  if (nbvp > 1) fA.write(Mess.hformat(123) + " : " + Integer.toString(nbvp) + "  ");
                  if (nbep == 1) fA.write(Mess.hformat(124) + " : " + Integer.toString(nbep) + "  ");
                  if (nbep > 1) fA.write(Mess.hformat(125) + " : " + Integer.toString(nbep) + "  ");
                  if (nbbp+nbBp+nbMp+nbDp+nbip+nbcp+nbvp+nbep > 0) fA.write("</td></tr>");
                  fA.write("</td></tr></table>");
                  nbbp = nbBp = nbMp = nbDp = nbip = nbcp = nbvp = nbep = 0;
                }
                makeTableauActes(fA, tabPages, numFicLA, paramDecoupeActes);
                fA.close();
                fichierOuvert = false;
              }
            }
            if (!fichierOuvert) {
              //on crée un nouveau fichier :
              nomFichier = "la" + Integer.toString(numFicLA) + "a" + Integer.toString(iFichier) + lesParametres.leSuffixeDesHtml;
              String titre = lieuDActes + " - " + Mess.hformat(81);
              fA = new Html(nomFichier, titre, lesParametres);
              fichierOuvert = true;
              fA.htmlbreak();
              linkToBase(fA);
              iFichier++;
              // makeTableauActes is written at the top of each page and again just before the file
              // is closed.
              makeTableauActes(fA, tabPages, numFicLA, paramDecoupeActes);
              nbbp = nbBp = nbMp = nbDp = nbip = nbcp = nbvp = nbep = 0;
              // aaaap holds the year of the page's first act. It is passed to
              // pointeursTableauActes for every year heading on that page.
              aaaap = aaaa;
            }
          }
          if (aaaaPrevious != aaaa) {
            aaaaPrevious = aaaa;
            if (iPassage == 1) {
              if (tableauOuvert) {
                tableauOuvert = false;
                //on récapitule les effectifs de l'année :
                if (nbb+nbB+nbM+nbD+nbi+nbc+nbv+nbe > 0) fA.write("<tr><td></td><td></td><td>");
                if (nbb == 1) fA.write(Mess.hformat(85) + " : " + Integer.toString(nbb) + "  ");
                if (nbb > 1) fA.write(Mess.hformat(94) + " : " + Integer.toString(nbb) + "  ");
                if (nbB == 1) fA.write(Mess.hformat(86) + " : " + Integer.toString(nbB) + "  ");
                if (nbB > 1) fA.write(Mess.hformat(95) + " : " + Integer.toString(nbB) + "  ");
                if (nbM == 1) fA.write(Mess.hformat(87) + " : " + Integer.toString(nbM) + "  ");
                if (nbM > 1) fA.write(Mess.hformat(96) + " : " + Integer.toString(nbM) + "  ");
                if (nbD == 1) fA.write(Mess.hformat(88) + " : " + Integer.toString(nbD) + "  ");
                if (nbD > 1) fA.write(Mess.hformat(97) + " : " + Integer.toString(nbD) + "  ");
                if (nbi == 1) fA.write(Mess.hformat(89) + " : " + Integer.toString(nbi) + "  ");
                if (nbi > 1) fA.write(Mess.hformat(98) + " : " + Integer.toString(nbi) + "  ");
                if (nbc == 1) fA.write(Mess.hformat(93) + " : " + Integer.toString(nbc) + "  ");
                if (nbc > 1) fA.write(Mess.hformat(99) + " : " + Integer.toString(nbc) + "  ");
                if (nbv == 1) fA.write(Mess.hformat(122) + " : " + Integer.toString(nbv) + "  ");
                if (nbv > 1) fA.write(Mess.hformat(123) + " : " + Integer.toString(nbv) + "  ");
                if (nbe == 1) fA.write(Mess.hformat(124) + " : " + Integer.toString(nbe) + "  ");
                if (nbe > 1) fA.write(Mess.hformat(125) + " : " + Integer.toString(nbe) + "  ");
                if (nbb+nbB+nbM+nbD+nbi+nbc+nbv+nbe > 0) fA.write("</td></tr>");
                fA.write("</table><BR>");
              }
              if (!tableauOuvert) {
                //on ouvre l'année suivante :
                tableauOuvert = true;
                pointeursTableauActes(fA, tabPagesNum, numFicLA, paramDecoupeActes, aaaap);
                fA.write("<a name=\"" + Integer.toString(aaaa) + "\"></a>");
                fA.write("<h2>" + Integer.toString(aaaa) + "</h2>");
                fA.write("<table border=1 width=\"100%\">");
              }
              //on réinitialise les effectifs par année :
              nbb = nbB = nbM = nbD = nbi = nbc = nbv = nbe = 0;
            }
          }
          if (iPassage == 1) {
            fA.write("<tr><td width=\"15%\">");
            fA.writeText(event.getDateConvertie(true));
            fA.write("</td><td width=\"10%\">");
            // An act type other than b, B, M, D, i, c, v or e gets an empty label and is counted
            // in no summary, but its row is still written.
            sType = "";
            //création du libellé de l'acte :
            if (acte.type == 'b') {
              sType = Mess.hformat(85);
              nbb++;
              nbbp++;
              nbbt++;
            }
            if (acte.type == 'B') {
              sType = Mess.hformat(86);
              nbB++;
              nbBp++;
              nbBt++;

            }
            if (acte.type == 'M') {
              sType = Mess.hformat(87);
              nbM++;
              nbMp++;
              nbMt++;
            }
            if (acte.type == 'D') {
              sType = Mess.hformat(88);
              nbD++;
              nbDp++;
              nbDt++;
            }
            if (acte.type == 'i') {
              sType = Mess.hformat(89);
              nbi++;
              nbip++;
              nbit++;
            }
            if (acte.type == 'c') {
              sType = Mess.hformat(93);
              nbc++;
              nbcp++;
              nbct++;
            }
            if (acte.type == 'v') {
              sType = Mess.hformat(122);
              nbv++;
              nbvp++;
              nbvt++;
            }
            // For 'e' the label is the event's own type instead of a message.
            if (acte.type == 'e') {
              sType = event.getType();
              nbe++;
              nbep++;
              nbet++;
            }
            //création du lien sur le libellé de l'acte, si l'événement a un objet :
            Objet objet = event.getObjet();
            //le lien est fait si l'objet est <prim>, ou si le paramétrage
            //ne restreint pas les liens aux objets <prim>
            if (objet != null && objet.numFic != -1) {
              // An object whose numFic is -1 gets no link, only the plain label.
              if (objet.getPrim() || ! lesParametres.booObjetPrim)
                fA.write(" <a href=\"obj" + Integer.toString(objet.numFic) + lesParametres.leSuffixeDesHtml + '#' + Integer.toString(objet.nbDansPage) + "\">" + sType + "</a><BR>");
              else fA.write(sType);
            }
            else fA.write(sType);
            fA.write("</td><td>");
            int datPage = ind.getdatPage();
            // The individual's anchor is split by leNbFamilleParData, which must not be 0. For
            // example, datPage 123 with 50 per file gives pag2 and #23.
            int noFichier = datPage / lesParametres.leNbFamilleParData;
            int position = datPage % lesParametres.leNbFamilleParData;
            fA.writeText("<a href=\"pag"
            + noFichier + lesParametres.leSuffixeDesHtml
            + '#' + position + '"'
            + onmouseoverbegin2(ind, event.getCalendar()) + '>');
            fA.writeText(nomToString(ind, 0));
            // The birth year falls back to baptism and the death year to burial. A year of 0
            // counts as unknown, and the parentheses are omitted when both years are unknown.
            DatNai = getAnnee(ind.getBirt());
            if (DatNai == 0) DatNai = getAnnee(ind.getBapm());
            DatDec = getAnnee(ind.getDeat());
            if (DatDec == 0) DatDec = getAnnee(ind.getBuri());
            DatNaiDec = "";

            if (DatNai != 0 && DatDec != 0) DatNaiDec = " (<font size=-1>&deg;" + DatNai + " - &#134;" + DatDec + "</font>) ";
            else if (DatNai != 0) DatNaiDec = " (<font size=-1>&deg;" + DatNai + " -</font>) ";
            else if (DatDec != 0) DatNaiDec = " (<font size=-1>- &#134;" + DatDec + "</font>) ";
            fA.writeText(DatNaiDec);

            fA.write("</a>");
            icone(fA, ind);
            fA.write(parente(ind));
            if (!(epouse == null)) {
              fA.write(" <b>&times;</b> ");
              fA.writeText("<a href=\""
              + "pag" + epouse.getdatPage() / lesParametres.leNbFamilleParData + lesParametres.leSuffixeDesHtml
              + '#' + epouse.getdatPage() % lesParametres.leNbFamilleParData + '"'
              + onmouseoverbegin2(epouse, event.getCalendar()) + '>');
              fA.writeText(nomToString(epouse, 0));
              DatNai = getAnnee(epouse.getBirt());
              DatDec = getAnnee(epouse.getDeat());
              DatNaiDec = "";

              if (DatNai != 0 && DatDec != 0) DatNaiDec = " (<font size=-1>&deg;" + DatNai + " - &#134;" + DatDec + "</font>) ";
              else if (DatNai != 0) DatNaiDec = " (<font size=-1>&deg;" + DatNai + " -</font>) ";
              else if (DatDec != 0) DatNaiDec = " (<font size=-1>- &#134;" + DatDec + "</font>) ";
              fA.writeText(DatNaiDec);

              fA.write("</a>");
              icone(fA, epouse);
              fA.write(parente(epouse));
            }
            // Citations are read with getSourceCit(true) and then getSourceCit(false) until null.
            // Each citation with content or a page opens its own cell.
            SourceCit sourceCit = event.getSourceCit(true);
            int nbSourceCit = 0;
            while(sourceCit != null) {
              if ((sourceCit.contenu != null && sourceCit.contenu.length() > 0) || (sourceCit.page != null && sourceCit.page.length() > 0)) fA.write("</td><td>");
              if (sourceCit.contenu != null && sourceCit.contenu.length() > 0) fA.writeText(" " + sourceCit.contenu);
              if (sourceCit.page != null && sourceCit.page.length() > 0) fA.writeText(" " + sourceCit.page);
              //s'il y a un lien sur la source, on le fait :
              if (sourceCit.identifiant != null && laBase.sourHash != null) {
                Source laSource = (Source) laBase.sourHash.get(sourceCit.identifiant);
                if (laSource != null) {
                  int numeroFichier = 0;
                  int positionFichier = laSource.num;
                  // When sourceNbElt is above 0, the source number is split into file and
                  // position. For example, num 45 with 20 per file gives sour2#5. Otherwise every
                  // link points into sour0 at num.
                  if (laBase.lesParametres.sourceNbElt > 0) {
                    numeroFichier = laSource.num / laBase.lesParametres.sourceNbElt;
                    positionFichier = laSource.num % laBase.lesParametres.sourceNbElt;
                  }
                  String st = "<a href=\"" + "sour"
                  + Integer.toString(numeroFichier)
                  + laBase.lesParametres.leSuffixeDesHtml
                  + '#' + positionFichier + '"'
                  + '>'
                  + " ("
                  + Integer.toString(laSource.num)
                  + ")"
                  + "</a>"
                  + "<BR>";
                  fA.writeText(st);
                } //end if laSource != null
              } //end if sourceCit.identifiant != null
              nbSourceCit++;
              // Stops after the tenth citation of the act.
              if (nbSourceCit > 9) break;
              sourceCit = event.getSourceCit(false);
            } //end while sourceCit != null
            fA.write("</td></tr>\n");
          } //end if iPassage == 1
        } //end while acte

        // After the last act, the open year block, the page summary and the place totals are
        // written. fA is still null when no act of this place passed the filters, and in that case
        // no file is written.
        if (iPassage == 1) {
          if (tableauOuvert) {
            tableauOuvert = false;
            //on récapitule les effectifs de l'année :
            if (nbb+nbB+nbM+nbD+nbi+nbc+nbv+nbe > 0) fA.write("<tr><td></td><td></td><td>");
            if (nbb == 1) fA.write(Mess.hformat(85) + " : " + Integer.toString(nbb) + "  ");
            if (nbb > 1) fA.write(Mess.hformat(94) + " : " + Integer.toString(nbb) + "  ");
            if (nbB == 1) fA.write(Mess.hformat(86) + " : " + Integer.toString(nbB) + "  ");
            if (nbB > 1) fA.write(Mess.hformat(95) + " : " + Integer.toString(nbB) + "  ");
            if (nbM == 1) fA.write(Mess.hformat(87) + " : " + Integer.toString(nbM) + "  ");
            if (nbM > 1) fA.write(Mess.hformat(96) + " : " +  Integer.toString(nbM) + "  ");
            if (nbD == 1) fA.write(Mess.hformat(88) + " : " +  Integer.toString(nbD) + "  ");
            if (nbD > 1) fA.write(Mess.hformat(97) + " : " + Integer.toString(nbD) + "  ");
            if (nbi == 1) fA.write(Mess.hformat(89) + " : " +  Integer.toString(nbi) + "  ");
            if (nbi > 1) fA.write(Mess.hformat(98) + " : " +  Integer.toString(nbi) + "  ");
            if (nbc == 1) fA.write(Mess.hformat(93) + " : " +  Integer.toString(nbc) + "  ");
            if (nbc > 1) fA.write(Mess.hformat(99) + " : " +  Integer.toString(nbc) + "  ");
            if (nbv == 1) fA.write(Mess.hformat(122) + " : " +  Integer.toString(nbv) + "  ");
            if (nbv > 1) fA.write(Mess.hformat(123) + " : " +  Integer.toString(nbv) + "  ");
            if (nbe == 1) fA.write(Mess.hformat(124) + " : " +  Integer.toString(nbe) + "  ");
            if (nbe > 1) fA.write(Mess.hformat(125) + " : " +  Integer.toString(nbe) + "  ");
            if (nbb+nbB+nbM+nbD+nbi+nbc+nbv+nbe > 0) fA.write("</td></tr>");
            fA.write("</table>");
            // This navigation closes the last page only when a year block was still open.
            makeTableauActes(fA, tabPages, numFicLA, paramDecoupeActes);
          }//end if (tableauOuvert)
          if (fA != null && paramDecoupeActes != 0) {
            if (nbbp+nbBp+nbMp+nbDp+nbip+nbcp+nbvp+nbep > 0) {
              fA.write("<BR><table border=1 width=\"100%\"><tr><td width=" + '"' + "20%" + '"' + "><h2>" + Mess.hformat(118));
              fA.write("</td><td>");
            }
            if (nbbp == 1) fA.write(Mess.hformat(85) + " : " + Integer.toString(nbbp) + "  ");
            if (nbbp > 1) fA.write(Mess.hformat(94) + " : " + Integer.toString(nbbp) + "  ");
            if (nbBp == 1) fA.write(Mess.hformat(86) + " : " + Integer.toString(nbBp) + "  ");
            if (nbBp > 1) fA.write(Mess.hformat(95) + " : " + Integer.toString(nbBp) + "  ");
            if (nbMp == 1) fA.write(Mess.hformat(87) + " : " + Integer.toString(nbMp) + "  ");
            if (nbMp > 1) fA.write(Mess.hformat(96) + " : " + Integer.toString(nbMp) + "  ");
            if (nbDp == 1) fA.write(Mess.hformat(88) + " : " + Integer.toString(nbDp) + "  ");
            if (nbDp > 1) fA.write(Mess.hformat(97) + " : " + Integer.toString(nbDp) + "  ");
            if (nbip == 1) fA.write(Mess.hformat(89) + " : " + Integer.toString(nbip) + "  ");
            if (nbip > 1) fA.write(Mess.hformat(98) + " : " + Integer.toString(nbip) + "  ");
            if (nbcp == 1) fA.write(Mess.hformat(93) + " : " + Integer.toString(nbcp) + "  ");
            if (nbcp > 1) fA.write(Mess.hformat(99) + " : " + Integer.toString(nbcp) + "  ");
            if (nbvp == 1) fA.write(Mess.hformat(122) + " : " + Integer.toString(nbvp) + "  ");
            if (nbvp > 1) fA.write(Mess.hformat(123) + " : " + Integer.toString(nbvp) + "  ");
            if (nbep == 1) fA.write(Mess.hformat(124) + " : " + Integer.toString(nbep) + "  ");
            if (nbep > 1) fA.write(Mess.hformat(125) + " : " + Integer.toString(nbep) + "  ");
            if (nbbp+nbBp+nbMp+nbDp+nbip+nbcp+nbvp+nbep > 0) fA.write("</td></tr>");
            fA.write("</td></tr></table>");
            nbbp = nbBp = nbMp = nbDp = nbip = nbcp = nbvp = nbep = 0;
          }
          if (fA != null) {
            fA.write("<BR><table border=1 width=\"100%\"><tr><td width=" + '"' + "20%" + '"' + "><h2>" + Mess.hformat(105));
            fA.write("</td><td>");
            // Place totals span every page of the place. They are cleared before the next place.
            if (nbbt == 1) fA.write(Mess.hformat(85) + " : " + Integer.toString(nbbt) + "  ");
            if (nbbt > 1) fA.write(Mess.hformat(94) + " : " + Integer.toString(nbbt) + "  ");
            if (nbBt == 1) fA.write(Mess.hformat(86) + " : " + Integer.toString(nbBt) + "  ");
            if (nbBt > 1) fA.write(Mess.hformat(95) + " : " + Integer.toString(nbBt) + "  ");
            if (nbMt == 1) fA.write(Mess.hformat(87) + " : " + Integer.toString(nbMt) + "  ");
            if (nbMt > 1) fA.write(Mess.hformat(96) + " : " + Integer.toString(nbMt) + "  ");
            if (nbDt == 1) fA.write(Mess.hformat(88) + " : " + Integer.toString(nbDt) + "  ");
            if (nbDt > 1) fA.write(Mess.hformat(97) + " : " + Integer.toString(nbDt) + "  ");
            if (nbit == 1) fA.write(Mess.hformat(89) + " : " + Integer.toString(nbit) + "  ");
            if (nbit > 1) fA.write(Mess.hformat(98) + " : " + Integer.toString(nbit) + "  ");
            if (nbct == 1) fA.write(Mess.hformat(93) + " : " + Integer.toString(nbct) + "  ");
            if (nbct > 1) fA.write(Mess.hformat(99) + " : " + Integer.toString(nbct) + "  ");
            if (nbvt == 1) fA.write(Mess.hformat(122) + " : " + Integer.toString(nbvt) + "  ");
            if (nbvt > 1) fA.write(Mess.hformat(123) + " : " + Integer.toString(nbvt) + "  ");
            if (nbet == 1) fA.write(Mess.hformat(124) + " : " + Integer.toString(nbet) + "  ");
            if (nbet > 1) fA.write(Mess.hformat(125) + " : " + Integer.toString(nbet) + "  ");
            fA.write("</td></tr></table>");
            nbbt = nbBt = nbMt = nbDt = nbit = nbct = nbvt = nbet = 0;
            linkToBase(fA);
            fA.close();
          }
        } //end if (iPassage == 1)
      } //end for iPassage
      // tabNbActes must already have a slot for each place index. It receives the count from
      // computeListeActes when a page was written, 0 when the filters dropped every act (fA null).
      tabNbActes[numFicLA] = (fA == null) ? 0 : nbActes;
      numFicLA++;
    } //end for each <Lieu>
    // Returns the count for the last place that reached computeListeActes, not a total over all
    // places.
    return nbActes;
  }


    /***************************************************************************/
    /*                         Tableau                                         */
    /***************************************************************************/

    private void makeTableauActes(Html fA, String[] tabPages, int numFicLA, int param) {
        int i;
        // param selects the grouping: 0 means no table, 1 means centuries and 2 means decades. Any
        // other value writes the bare labels.
        if ((param == 0) || (tabPages == null)) return;
        fA.htmlbreak();
        fA.write("<center>");
        for (i = 0; i < tabPages.length; i++) {
            if (tabPages[i] != null) {
                if (i > 0) fA.write(" - ");
                // Link targets follow the pattern "la<numFicLA>a<i><suffix>", so i must be the
                // same index used when those files were named.
                fA.write("<a href=\"la" + Integer.toString(numFicLA) + "a" + Integer.toString(i) + lesParametres.leSuffixeDesHtml + "\">");
                fA.write(tabPages[i]);
                switch (param) {
                // The label is followed by a range built from itself. Example: "18" with param 1
                // shows "18" then "1800 1899", and "187" with param 2 shows "187" then "1870
                // 1879".
                case 1: fA.write("00&nbsp;" + tabPages[i] + "99"); break;
                case 2: fA.write("0&nbsp;" + tabPages[i] + "9"); break;
                default: break;
                }
                fA.write("</a> ");
            }
        }
        fA.write("</center>");
        fA.htmlbreak();
    }

    // Retire du lieu la partie qui suit le dernier signe euro
    private String isolerLieu(String lieu)
    {
        // A euro sign at position 0 also returns the whole string, so the place never becomes
        // empty. Example: "Paris€=2" gives "Paris".
        int index = lieu.lastIndexOf(8364); // (char) 8364 = '€' = 0x20AC
        if (index < 1)
      return lieu;

        return lieu.substring(0, index);
    }

    // Lieux exacts si la partie qui suit le dernier signe euro contient '='
    private boolean calculBooLieuxExacts(String lieu, boolean booExact)
    {
        // A euro sign at position 0 still counts here, unlike in isolerLieu, so the two methods
        // can disagree on a place that starts with the sign.
        int index = lieu.lastIndexOf(8364); // (char) 8364 = '€' = 0x20AC
        if (index < 0)
        return booExact;

        // Once a euro suffix is present, it alone decides the result. A suffix without '=' returns
        // false even when booExact was true.
        if (lieu.substring(index).contains("="))
            return true;

        return false;
    }

    // Decoupage des actes lu dans la partie qui suit le dernier signe euro
    private int calculDecoupeActes(String lieu, int decoupeActes)
    {
        int index = lieu.lastIndexOf(8364); // (char) 8364 = '€' = 0x20AC
        if (index < 0)
        return decoupeActes;

        // The tests run in a fixed order and the first match wins: 0/L/P give 0, 1/S/C give 1, 2/D
        // give 2, and 3/A/Y give 3. Example: "€1D" gives 1 because "1" is tested before "D".
        // Matching is case-sensitive, so lowercase letters fall through.
        if (lieu.substring(index).contains("0"))
            return 0;
        if (lieu.substring(index).contains("L"))
            return 0;
        if (lieu.substring(index).contains("P"))
            return 0;

        if (lieu.substring(index).contains("1"))
            return 1;
        if (lieu.substring(index).contains("S"))
            return 1;
        if (lieu.substring(index).contains("C"))
            return 1;

        if (lieu.substring(index).contains("2"))
            return 2;
        if (lieu.substring(index).contains("D"))
            return 2;

        if (lieu.substring(index).contains("3"))
            return 3;
        if (lieu.substring(index).contains("A"))
            return 3;
        if (lieu.substring(index).contains("Y"))
            return 3;

        // A suffix with none of these characters leaves the caller's value unchanged.
        return decoupeActes;
    }

    private void pointeursTableauActes(Html fA, Integer[] tabPagesNum, int numFicLA, int param, int aaaap) {
         int i, iDebut = 0, iFin = 0, aaaaFin = 9999;
         // Only grouping modes 1 and 2 get year pointers.
         if ((param == 3) || (param == 0) || (tabPagesNum == null)) return;
         if (param == 1) {
            // aaaaFin is the last year of aaaap's group, found by integer division. Example: 1874
            // gives 1899 with param 1 and 1879 with param 2.
            aaaaFin = (aaaap / 100);
            aaaaFin *= 100;
            aaaaFin  += 99;
         }
         if (param == 2) {
            aaaaFin = (aaaap / 10);
            aaaaFin *= 10;
            aaaaFin  += 9;
         }
         // iDebut is the first slot equal to aaaap. If none matches, it stays 0 and the list
         // starts at the beginning of the array.
         for (i = 0; i < tabPagesNum.length; i++) {
             if (tabPagesNum[i] == null) continue;
             if (tabPagesNum[i].intValue() == aaaap) {
                iDebut = i;
                break; //for
             }
         }
         // The break assumes the years ascend. iFin is where the scan stopped, the end of the array
         // when no year broke it, and serves as an exclusive bound below.
         for (i = iDebut; i < tabPagesNum.length; i++) {
             if (tabPagesNum[i] == null) continue;
             if (tabPagesNum[i].intValue() > aaaaFin) break;
         }
         iFin = i;
         fA.write("<center><small>");
         for (i = iDebut; i < iFin; i++) {
             if (tabPagesNum[i] == null) continue;

             if (i > iDebut) fA.write(" - ");
             // Each link targets a "#<year>" anchor, so the page must define one anchor per listed
             // year.
             fA.write("<a href=\"#" + Integer.toString(tabPagesNum[i].intValue()) + "\">");
             fA.write(Integer.toString(tabPagesNum[i].intValue()));
             fA.write("</a> ");
         }
         fA.write("</center></small><BR>");
    }

    /***************************************************************************/
    /*                            Pages familles                               */
    /***************************************************************************/

    public void makePagesDeDonnees() {
        Html fichierPages = null;
        int ctrFamilles = 0, i;

        // Pour chaque individu (reference = pageLocation[i])
        for (i = 0; i < pageLocation.length; i++) {
            // numItem grows by 6 for every slot, including null ones.
            numItem += 6;
            Individu ind = pageLocation[i];
            if (ind == null) continue;

            // Un nouveau fichier est cree tous les leNbFamilleParData individus
            if (ctrFamilles % lesParametres.leNbFamilleParData == 0) {
                if (fichierPages != null) {
                    // The back link is written before close, so each data file ends with a link
                    // back to the index.
                    linkToBase(fichierPages);
                    fichierPages.close();
                    fichierPages = null;
                }
                String nomFichier = "pag" + Integer.toString(ctrFamilles/lesParametres.leNbFamilleParData)+lesParametres.leSuffixeDesHtml;
                String titre = Mess.hformat(17);
                fichierPages = new Html(nomFichier, titre, lesParametres);
                fichierPages.htmlbreak();
            }
            makeFamille(fichierPages, ind, i);
            ctrFamilles++;
        }
        // The last file is closed outside the loop because no new group triggers its closing.
        if (fichierPages != null) {
            linkToBase(fichierPages);
            fichierPages.close();
            fichierPages = null;
        }
    }
    /**
     * The flags are cleared with the fields, so a second call does nothing. These are static and
     * shared by every instance.
     */
    public void fermerTousFichiers() {
        // Ferme les fichiers encore ouverts
        if (noteFileOpen) {
            fichierNote.close();
            fichierNote = null;
            noteFileOpen = false;
        }
        if (citFileOpen) {
            fichierCit.close();
            fichierCit = null;
            citFileOpen = false;
        }
        if (objFileOpen) {
            fichierObj.close();
            fichierObj = null;
            objFileOpen = false;
        }
    }

    /***************************************************************************/
    /* Creation d'un petit arbre de la famille d'un individu                   */
    /***************************************************************************/

    private void makeFamille(Html fic, Individu ind, int pageIndex) {
        int u, nbUnions;
        Individu husb=null, wife=null, chil=null;

        // The anchor name is the array index modulo the page size, not the family counter used to
        // choose the file.
        fic.write("<a name=\"" + Integer.toString(pageIndex%lesParametres.leNbFamilleParData) + "\"></a>\n");

        // Lien retour vers index
        linkToBase(fic);

        // Un tableur
        int largeurTable = 100; // % de l'ecran
        // The table is narrower when booBlockquote is set, to allow for the indent.
        if (lesParametres.booBlockquote) largeurTable = 95; // % de l'ecran
        fic.write("<table border=1 width=\""+Integer.toString(largeurTable)+"%\">\n");
        String couleur;

        // !!!!!!!!!! Couleur de la boite de l'individu central !!!!!!!!
        switch (ind.getSexe()) {
            case 'F':  // Femme
                couleur = lesParametres.couleurFemelle;
                break;
            case 'M':  // Homme
                couleur = lesParametres.couleurMale;
                break;
            default:
                couleur = lesParametres.couleurSansSexe;
      }
        fic.write("<tr bgcolor=\"#"+couleur+"\">");

        // The central person uses row mode 0 and the spouse row uses mode 1.
        parentToRangee(fic, ind, 0);
        fic.write("</tr>");

        // Pour chaque union ...
        nbUnions = ind.getFamsLength();
        for (u = 0; u < nbUnions; u++) {
            // A null union reference is logged and skipped, and the remaining unions are still
            // processed.
            if (ind.getFams(u) == null) {
                Log.println("individu="+ind+" u="+u+"getFams=null");
                continue;
            }
            Famille laUnion = null;
            // Without famHash no union is found, so only the central person's row is written.
            if (laBase.famHash != null) laUnion = (Famille)laBase.famHash.get(ind.getFams(u));
            if (laUnion != null) {
                int c;
                String nom1 = "X", nom2 = "X";
                // nbFamillesEcrites counts every union actually found, across all calls on this
                // instance.
                nbFamillesEcrites++;

                Individu epoux = laUnion.trouverPere(), epouse = laUnion.trouverMere();
                Individu conjoint = null;
                // If ind is the husband, the spouse is the wife. In every other case, including a
                // missing husband, the spouse is the husband and may be null.
                if (epoux != null && epoux == ind)
                    conjoint = epouse;
                else
                    conjoint = epoux;
                String TxtAge = "";
                if ((epoux !=null)&&(laUnion.marrAgeHusb != null)){
                    int IndSex;
                    if (epoux.getSexe() =='M')
                        IndSex =0;
                    else
                        IndSex =1;
                        TxtAge = Mess.hformat((110+IndSex))+laUnion.marrAgeHusb+" ";
                        }
                if ((epouse !=null)&&(laUnion.marrAgeWife != null)){
                    int IndSex;
                    if (epouse.getSexe() =='M')
                        IndSex =0;
                    else
                        IndSex =1;
                    TxtAge = TxtAge+Mess.hformat((110+IndSex))+laUnion.marrAgeWife;
                        }

                // Nom des mariés
                if (epoux != null && epoux.getNom() != null) nom1 = epoux.getNom();
                // Affichage 2 masks the name as "XXXX". A missing name or partner stays "X".
                if ((epoux != null) && (epoux.getAffichage() == RIEN)) nom1 = "XXXX";
                if (epouse != null && epouse.getNom() != null) nom2 = epouse.getNom();
                if ((epouse != null) && (epouse.getAffichage() == RIEN)) nom2 = "XXXX";

                couleur=lesParametres.couleurMariage;
                fic.write("<tr bgcolor=\"#"+couleur+"\">");

                // In PDA mode the row has a single cell, so the second cell and its width split
                // are omitted.
                if (!lesParametres.booPda) {
                    fic.write("<td width=\"40%\">\n");
                } else {
          fic.write("<td>\n");
                }

                // Une cellule avec le lien et le mariage
                fic.write("<center><FONT size=+1>");
                fic.writeText(Mess.hformat(18));
                fic.write("<B> ");
                fic.writeText(nom1);
                fic.write(" - ");
                fic.writeText(nom2);
                fic.write("</B></FONT></center>");

                if (!lesParametres.booPda)
                    fic.write("</td><td width=\"60%\">");

                // Evenements maritaux
                boolean detailMariage = false;
                {
                    // Marriage details appear only when both partners exist and both have
                    // affichage COMPLET. Every other case falls to the &nbsp; cell below.
                    if (epoux != null && epouse != null // Cas des mariages a 2
                    && epoux.getAffichage() == COMPLET && epouse.getAffichage() == COMPLET) {

                        // Date du mariage
                        if (laUnion.marr != null) {
                            fic.fill("<center><b>");

                        idxAffAge=lesParametres.intAgeDeces;
                        String TxtEvnToStr = eventToString(laUnion.marr, Mess.hformat(19), epoux, epouse, idxAffAge);
                        // In mode 2 the event is shown inside a tooltip. txtBulle is read after
                        // eventToString, and if it is null in mode 2 neither branch writes the
                        // label or the date.
                        if (lesParametres.intAgeDeces != 2) {
                            fic.fillText(Mess.hformat(19));
                            fic.fill("</b> ");
                            fic.fillText(TxtEvnToStr);
                        }

                        if (lesParametres.intAgeDeces == 2 && txtBulle != null) { // Infobulle
                            fic.fill("<a title=\"");
                                fic.fillText(txtBulle);
                                fic.fill("\">");
                            fic.fillText(Mess.hformat(19));
                            fic.fill("</b> ");
                            fic.fillText(TxtEvnToStr);
                            fic.fillText("</a>");
                        }

                        fic.fill("</center>");
                        detailMariage = true;
                        }
                    }

                    // METS LA NOTE DE FAMILLE
                    if (lesParametres.booNote && laBase.noteHash != null) {
                        String s = laUnion.getNote();
                        Note note = null;
                        if (s != null) note = (Note) laBase.noteHash.get(s);
                        // The loop is capped at 1000 passes and logs when the cap is reached.
                        // Notes with empty content are passed over without stopping the loop.
                        int iBoucleInfernale = 0;
                        while (note != null) {
                            if (note!= null && note.contenu != null && note.contenu.length() != 0) {

                            fic.fillText(makeNote(note, Mess.hformat(19), epoux, epouse, laUnion.marr));
                            detailMariage = true;
                            }
                            s = laUnion.getNote();
                            if (s == null) break;
                            note = (Note) laBase.noteHash.get(s);
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Notes de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }

                    // METS LA REFERENCE DE FAMILLE
                    if (lesParametres.booRefn && laUnion.getRefn() != null) {
                        fic.fillText(Mess.hformat(23));
                        fic.fillText(laUnion.getRefn());
                        detailMariage = true;
                    }

                    // METS LA SOURCE DE FAMILLE
                    SourceCit sourceCit = laUnion.getSourceCit();
                    // Citations are written only when they have text. The chain is followed
                    // through nextSourceCit up to the same 1000-pass cap.
                    if (lesParametres.booSource) {
                        int iBoucleInfernale = 0;
                        while (sourceCit != null) {
                            if (sourceCit.aDuTexte()) {
                                fic.fillText(makeSourceCit(sourceCit, Mess.hformat(19), epoux, epouse, laUnion.marr));
                            }
                            sourceCit = sourceCit.nextSourceCit;
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Sources de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }

                    // METS LES ASSO de l'union
                    Asso asso = laUnion.getAsso(null);
                    boolean booPremAsso = true;
                    if (lesParametres.booAsso) {
                        int iBoucleInfernale = 0;
                        while (asso != null) {
                            fic.fillText(makeAsso(asso));
                            // getAsso takes the previous item and returns the next one; passing
                            // null starts the chain.
                            asso = laUnion.getAsso(asso);
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Asso de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }

                    // METS LES OBJETS DE FAMILLE
                    Objet objet = laUnion.getObjet();
                    boolean premiereFois = true;
                    if (lesParametres.booObjet) {
                        int iBoucleInfernale = 0;
                        while (objet != null) {

                            // Seuls les objets principaux si booObjetPrim ; un seul objet affiche
                            if (!objet.getPrim() && lesParametres.booObjetPrim) {
                                objet = objet.getNextObjet();
                                continue;
                            }
                            String s = makeMultimedia(objet, Mess.hformat(19), epoux, epouse, laUnion.marr, null);
                            // Only the first non-empty result is written. Later objects are still
                            // built but discarded.
                            if (premiereFois && s != null && s.length() > 0) {
                                fic.fillText(s);
                                detailMariage = true;
                                premiereFois = false;
                            }
                            objet = objet.getNextObjet();
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Objets de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }

                    Event event;

                    // !!!!!!!!!!!!!!! EVENEMENTS DU COUPLE  !!!!!!!!!!!!!!!!!!!!
                    if (laUnion.pacs!= null) {
                        fic.fill("<b> ");

                    // idxAffAge keeps the value last assigned here for the events that follow.
                    idxAffAge=lesParametres.intAgeDeces;
                    String TxtEvnToStr = eventToString(laUnion.pacs, Mess.hformat(139), epoux, epouse, idxAffAge);
                    if (lesParametres.intAgeDeces != 2) {
                        fic.fillText(Mess.hformat(139));
                        fic.fill("</b> ");
                        fic.fillText(TxtEvnToStr);
                    }

                    if (lesParametres.intAgeDeces == 2 && txtBulle != null) { // Infobulle
                        fic.fill("<a title=\"");
                            fic.fillText(txtBulle);
                            fic.fill("\">");
                        fic.fillText(Mess.hformat(139));
                        fic.fill("</b> ");
                        fic.fillText(TxtEvnToStr);
                        fic.fillText("</a>");
                    }

                    fic.fill("</center>");
                        detailMariage = true;
                    }

                    if (laUnion.enga != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(80));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.enga, Mess.hformat(80), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (laUnion.marl != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(107));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.marl, Mess.hformat(107), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (laUnion.mars != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(102));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.mars, Mess.hformat(102), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (laUnion.marc != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(20));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.marc, Mess.hformat(20), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (laUnion.marb != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(106));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.marb, Mess.hformat(106), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (laUnion.ordi != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(21));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.ordi, Mess.hformat(21), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    // Divorces
                    if (lesParametres.booDivorce && laUnion.divf != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(112));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.divf, Mess.hformat(112), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (lesParametres.booDivorce && laUnion.div != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(22));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.div, Mess.hformat(22), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (lesParametres.booDivorce && laUnion.anul != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(109));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.anul, Mess.hformat(109), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }

                    // Les residences ...
                    if (lesParametres.booResi && (event = laUnion.getResi()) != null) {
                        int iBoucleInfernale = 0;
                        while (event != null) {
                            fic.fillText(Mess.hformat(79));
                            fic.fillText(eventToString(event, Mess.hformat(79),epoux, epouse, idxAffAge));
                            detailMariage = true;
                            event = event.nextEvent;
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Evénements de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }

                    // Les recensements ...
                    if ((event = laUnion.getCens()) != null) {
                        int iBoucleInfernale = 0;
                        while (event != null) {
                            fic.fillText(Mess.hformat(108));
                            fic.fillText(eventToString(event, Mess.hformat(108),epoux, epouse, idxAffAge));
                            detailMariage = true;
                            event = event.nextEvent;
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Recensements de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }

                    // Les autres
                    if ((event = laUnion.getEven()) != null) {
                        int iBoucleInfernale = 0;
                        while (event != null) {
                            // The event type, when present, is shown as an italic label before the
                            // event.
                            if (event.type != null && event.type.length() > 0) {
                                fic.fill("<i>");
                                fic.fillText(event.type + ":");
                        fic.fill("</i> ");
                            }
                            fic.fillText(eventToString(event, event.getContenu(), epoux, epouse, idxAffAge));
                            detailMariage = true;
                            event = event.nextEvent;
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Notes de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }
                }

                // Only flush writes the filled text. An empty detail cell gets &nbsp; so the cell
                // still renders.
                if (detailMariage) {
                    fic.flush();
                } else {
                    fic.write("&nbsp;");
                }
                fic.write("</td>");
                fic.write("</tr>\n");

                // D'abord l'epouse (ou l'epoux)
                if (conjoint != null) {
                    if (conjoint.getSexe() == 'M') {
                        couleur = lesParametres.couleurMale;
                    } else {
                        couleur = lesParametres.couleurFemelle;
                    }
                    fic.write("<tr bgcolor=\"#"+couleur+"\">");
                    parentToRangee(fic, conjoint, 1);
                    fic.write("</tr>\n");
                }

                // Puis les enfants
                boolean premierEnfant = true;
                // The loop stops at whichever comes first: numChil or the array length. A null
                // chil array means no children are shown.
                for (c = 0; (c < laUnion.numChil) && (laUnion.chil != null) && (c != laUnion.chil.length); c++) {
                    Individu enfant = null;
                    if (laBase.indiHash != null) enfant = (Individu) laBase.indiHash.get(laUnion.chil[c]);
                    if (enfant != null) {
                        // The header row is written once, before the first child found in
                        // indiHash. Its count comes from numChil, which includes children missing
                        // from the hash.
                        if (premierEnfant) {
                            premierEnfant = false;
                            couleur = lesParametres.couleurEnfants; // enfants
                            fic.write("<tr bgcolor=\"#"+couleur+"\"><td>");
                            // Message 24 covers a single child. Message 25 takes the count and
                            // both names.
                            if (laUnion.numChil == 1) {
                                fic.writeText(Mess.hformat(24, nom1, nom2));
                                if (!lesParametres.booPda) {
                                    fic.write("</td><td>&nbsp;</td></tr>");
                                } else {
                  fic.write("</td></tr>");
                                }
                            } else {
                                fic.writeText(Mess.hformat(25, laUnion.numChil, nom1, nom2));
                                if (!lesParametres.booPda) {
                                    fic.write("</td><td>&nbsp;</td></tr>");
                                } else {
                  fic.write("</td></tr>");
                                }
                            }
                        }
                        // Les donnees sur l'enfant
                        couleur = lesParametres.couleurSansSexe;
                        if (enfant.getSexe() == 'M') couleur = lesParametres.couleurMale;
                        if (enfant.getSexe() == 'F') couleur = lesParametres.couleurFemelle;
                        fic.write("<tr bgcolor=\"#"+couleur+"\">");
                        enfantToRangee(fic, enfant);
                        fic.write("</tr>\n");
                            }
                        }
                    }
                }
        fic.write("</table>\n");
    }

/**
 * Builds the generated HTML pages. It reads the static laBase and lesParametres, which must be set
 * before any method runs and are shared by every instance.
 */

  public void makePagePrincipale() {
    String sosaUn = new String("1");
    FahyCalendar date = new FahyCalendar();
    date.setTime(new Date());
    Html fichierPagePrinc=null;
    String nomFichier = lesParametres.indexNom + lesParametres.leSuffixeDesHtml;
    String titre = lesParametres.titrePagePrincipale;
    fichierPagePrinc = new Html(nomFichier, titre, lesParametres);

    fichierPagePrinc.write("<center><p>");
    fichierPagePrinc.writeText(Mess.hformat(26,laBase.nbIndividu,laBase.nbFamille,nbPatronymesEcrits));
    
    // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, the range the values in Mess.mmN
    // are matched against.
    int mm =date.get(Calendar.MONTH) + 1;
    String mmS = Integer.toString(mm);
    // This loop has no bound and stops only on a match, so Mess.mmN must contain every month 1 to
    // 12. When the matching index has no entry in Mess.mmS, the numeric month text is kept.
    for (int iMm = 0 ; ;iMm++) {
      if (Mess.mmN[iMm] == mm) {
        if (iMm<Mess.mmS.length) {
          mmS = Mess.mmS[iMm];
        }
        break;
      }
    }
    fichierPagePrinc.writeText(Mess.hformat(27,Integer.toString(date.get(Calendar.DATE)),mmS,Integer.toString(date.get(Calendar.YEAR))));
    fichierPagePrinc.write("</p></center>\n");
    fichierPagePrinc.write("<center><p>");
    fichierPagePrinc.writeText(Mess.hformat(28));
    fichierPagePrinc.write("</p></center>\n");
    makeAlphabet(fichierPagePrinc);
    fichierPagePrinc.write("<center><p><a href=\"surn0"+ lesParametres.leSuffixeDesHtml+ '"' + ">");
    fichierPagePrinc.writeText(Mess.hformat(9));
    fichierPagePrinc.write("</a></p></center>\n");
    if (genereLieuxPatronymes) {
      fichierPagePrinc.write("<center><p><a href=\"ta0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
      fichierPagePrinc.writeText(Mess.hformat(29));
      fichierPagePrinc.write("</a></p></center>\n");
    }
    if (generePatronymesLieux) {
      fichierPagePrinc.write("<center><p><a href=\"pl0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
      fichierPagePrinc.writeText(Mess.hformat(30));
      fichierPagePrinc.write("</a></p></center>\n");
    }
    // index sosa
    if ( laBase.sosa1 != null
       && laBase.sosa1.numSosa.compareTo(sosaUn) == 0
       && lesParametres.nbSosa >= 2) { // init Sosa 1
      
      // The Sosa list links appear only when the root individual holds Sosa number "1" and there
      // are at least two Sosa entries.
      fichierPagePrinc.write("<center><p><a href=\"lsnom0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
      fichierPagePrinc.writeText(Mess.hformat(120));
      fichierPagePrinc.write("</a></p></center>\n");
      fichierPagePrinc.write("<center><p><a href=\"lsnum0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
      fichierPagePrinc.writeText(Mess.hformat(121));
      fichierPagePrinc.write("</a></p></center>\n");
      
      fichierPagePrinc.write("<center><p><a href=\"lstcou0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
      fichierPagePrinc.writeText(Mess.hformat(151));
      fichierPagePrinc.write("</a></p></center>\n"); 
      if (lesParametres.booAlliesAsc) {
        fichierPagePrinc.write("<center><p><a href=\"lstala0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
        fichierPagePrinc.writeText(Mess.hformat(152));
        fichierPagePrinc.write("</a></p></center>\n");
      }
      if (lesParametres.booAlliesDes) {
        fichierPagePrinc.write("<center><p><a href=\"lstald0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
        fichierPagePrinc.writeText(Mess.hformat(153));
        fichierPagePrinc.write("</a></p></center>\n");
      }
   }// fin init Sosa Un
    // liens des lieux avec des actes
    if (lesParametres.lieuxDActes != null && 
        lesParametres.lieuxDActes.length > 0) {
       // debut makes the heading (message 90) appear once, and only if at least one place has
       // a written acts page. tabNbActes is read in step with lieuxDActes, so it needs at least as many entries.
       boolean debut = true;
       for ( int i=0; i < lesParametres.lieuxDActes.length; i++) {
            if ( tabNbActes[i] > 0) {
              if (debut) {
                debut = false;
                fichierPagePrinc.write("<center><p>");
                fichierPagePrinc.write(  Mess.hformat(90)
                      + "<BR>"); 
              }
              // The link target is built from the place index. For example, i = 3 gives "la3a0"
              // followed by the HTML suffix.
              fichierPagePrinc.write("<a href=\"la" + Integer.toString(i) 
                                                + "a0"
                                                + lesParametres.leSuffixeDesHtml + "\">" 
                                  + isolerLieu(lesParametres.lieuxDActes[i])
                                  + "</a><BR>");
            }
       }
       fichierPagePrinc.write("</p></center>");
    }
    
    if ( laBase.sosa1 != null
          && laBase.sosa1.numSosa.compareTo(sosaUn) == 0) {
      // The individual's data page index is split into a file number and an anchor. For example,
      // getdatPage() 23 with leNbFamilleParData 10 gives pag2 and #3. leNbFamilleParData must not
      // be zero.
      int noFichier = laBase.sosa1.getdatPage() / lesParametres.leNbFamilleParData;
      int position =  laBase.sosa1.getdatPage() % lesParametres.leNbFamilleParData;
      fichierPagePrinc.write("<BR><center>");
      fichierPagePrinc.writeText(Mess.hformat(31,"<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml + '#' + position + '"' + '>'
          ,laBase.sosa1.getNom() + lesParametres.leSeparateurDesNoms + laBase.sosa1.getPrenoms(),"</a>"));
      // Each nonzero count is followed by the same coloured image that parente puts beside that
      // kind of relative.
      if (lesParametres.nbSosa > 0) {
        fichierPagePrinc.writeText(Mess.hformat(32,lesParametres.nbSosa));
        fichierPagePrinc.write("<img src=\"rouge.gif\">");
      }
      if (lesParametres.nbCousins > 0) {
        fichierPagePrinc.writeText(Mess.hformat(33,lesParametres.nbCousins));
        fichierPagePrinc.write("<img src=\"vert.gif\">");
      }
      if (lesParametres.nbAlliesAscendants > 0) {
        fichierPagePrinc.writeText(Mess.hformat(91,lesParametres.nbAlliesAscendants));
        fichierPagePrinc.write("<img src=\"jaune.gif\">");
      }
      if (lesParametres.nbAlliesDescendants > 0) {
        fichierPagePrinc.writeText(Mess.hformat(92,lesParametres.nbAlliesDescendants));
        fichierPagePrinc.write("<img src=\"bleu.gif\">");
      }
      fichierPagePrinc.writeText("</center><BR>");
    }
    fichierPagePrinc.write("<center><h3>");
    fichierPagePrinc.writeText(Mess.hformat(34));
    fichierPagePrinc.write("</h3>\n");
    if (lesParametres.userName != null && lesParametres.userName.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userName);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userAddress1 != null
        && lesParametres.userAddress1.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userAddress1);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userAddress2 != null
        && lesParametres.userAddress2.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userAddress2);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userAddress3 != null
        && lesParametres.userAddress3.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userAddress3);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userAddress4 != null
        && lesParametres.userAddress4.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userAddress4);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userAddress5 != null
        && lesParametres.userAddress5.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userAddress5);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userPhone != null && lesParametres.userPhone.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userPhone);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userEMail != null && lesParametres.userEMail.length() > 0) {
      fichierPagePrinc.write("<a href=\"mailto:");
      fichierPagePrinc.writeText(lesParametres.userEMail);
      fichierPagePrinc.write("\">");
      fichierPagePrinc.writeText(lesParametres.userEMail);
      fichierPagePrinc.write("</a><BR>\n");
    }
    if (lesParametres.userPages != null && lesParametres.userPages.length() > 0) {
      fichierPagePrinc.write("<a href=\"http://");
      fichierPagePrinc.writeText(lesParametres.userPages);
      fichierPagePrinc.write("\">");
      fichierPagePrinc.writeText(lesParametres.userPages);
      fichierPagePrinc.write("</a><BR>\n");
    }
   
    fichierPagePrinc.write("</center>\n");
    fichierPagePrinc.write("<hr size=4 width=\"100%\">\n");

    fichierPagePrinc.write("<center><h6><p><i>");
    fichierPagePrinc.writeText("Ces pages ont été créées par GénàToile version ");
    fichierPagePrinc.writeText(lesParametres.version);
    fichierPagePrinc.write("<BR>\n");
    fichierPagePrinc.writeText("GénàToile, © 2001-2023 Alain Dupont, Bernard Marchand, Claude Petit, Daniel Roux & Émile Blanc");
    fichierPagePrinc.write("<BR>\n");
    fichierPagePrinc.writeText("Un grand merci à Marc Lefèvre, créateur de ");
    fichierPagePrinc.writeText(" Ged2www, qui a servi de modèle à ce programme.");
    fichierPagePrinc.write("<BR>\n");
    fichierPagePrinc.writeText("GénàToile est un logiciel gratuit.");
    fichierPagePrinc.write("<BR></i></p></h6></center>\n");
    
    
    // The page is closed before the shared files are copied, and the reference is dropped so it
    // cannot be written to again.
    fichierPagePrinc.close();
    fichierPagePrinc = null;
    Log.println("Lectures base individus : " + Integer.toString(lesParametres.nbrLctInd));
    
    
    // copie des fichiers uniques
    if (laBase.sosa1 != null
      && laBase.sosa1.numSosa.compareTo(sosaUn) == 0) {
      // The coloured images are copied only when a Sosa 1 root exists. bleu.gif is copied only
      // when both ally flags are set, matching when parente emits it.
      copieFichier("vert.gif",  lesParametres.dirHtml);
      copieFichier("rouge.gif",  lesParametres.dirHtml);
      if (lesParametres.booAlliesAsc) {
        copieFichier("jaune.gif",  lesParametres.dirHtml);
        if (lesParametres.booAlliesDes) {
          copieFichier("bleu.gif",  lesParametres.dirHtml);
        }
      }
    }
    // The home page and background images are copied whenever they are set, whether or not a Sosa
    // root exists.
    if (lesParametres.homePageImage != null) {
      copieFichier(lesParametres.homePageImage, lesParametres.dirHtml);
    }
    if (lesParametres.backGroundImage != null) {
      copieFichier(lesParametres.backGroundImage, lesParametres.dirHtml);
    }
    if (Mess.nbrFicCop > 0) {
      // The copy runs over indices 1 to nbrFicCop - 1. Index 0 is never copied by this loop.
      for ( int i = 1; i < Mess.nbrFicCop; i++) {
        String fichier = Mess.xformat(i);
        copieFichier(fichier, lesParametres.dirHtml);
      }
    }
  }
  
  
  /**
   * Returns "" for null and "XXXX" when getAffichage() is RIEN. With idxBul 0 the first names are
   * kept as they are and the nickname is appended. Any other value passes them through
   * nettoyageString and leaves the nickname out.
   */
  private String nomToString ( Individu individu, int idxBul) {
    String aRetourner = "";
    if (individu == null) {
      return aRetourner;
    }
    if (individu.getAffichage() == RIEN) {
      return "XXXX";
    }
    if (individu.getNom() != null) {
      aRetourner = individu.getNom();
    }
    if (individu.getPrenoms() != null) {
      // The separator is added only when first names exist. A missing surname therefore makes the
      // result begin with the separator.
      aRetourner = aRetourner.concat(lesParametres.leSeparateurDesNoms);
      if ( idxBul == 0) {
        aRetourner = aRetourner.concat(individu.getPrenoms());
      } else {
        aRetourner = aRetourner.concat(nettoyageString(individu.getPrenoms()));
      }
    }
    if (individu.getSuffixe() != null) {
      aRetourner = aRetourner.concat(' ' + individu.getSuffixe());
    }
    if (individu.getPrefixe() != null) {
      aRetourner = aRetourner.concat(" (" + individu.getPrefixe() + ')');
    }
    if (individu.getNick() != null &&  idxBul == 0) {
      // Message 35 is used only for 'F'. Every other sex value, including unknown, gets message
      // 36.
      if (individu.getSexe() == 'F') { 
        aRetourner = aRetourner.concat(Mess.hformat(35,individu.getNick()));
      }	else {
        aRetourner = aRetourner.concat(Mess.hformat(36,individu.getNick()));
      } 
    }
    return aRetourner;
  }
  
  /**
   * individu must not be null. The separator here is always ", ", not leSeparateurDesNoms.
   */
  private String nomcourtToString ( Individu individu) {
    String aRetourner = "";
    if (individu.getNom() != null) {
      aRetourner = individu.getNom();
    }
    
    if (individu.getPremierPrenom() != null) {
      aRetourner = aRetourner.concat( ", "
                                + individu.getPremierPrenom());
    }
    return aRetourner;
  }
  
  /**
   * A sex other than 'M' or 'F' writes nothing. The icon file is copied on the first use of its
   * kind only.
   */
  private void icone(Html f, Individu individu) {
    if (f == null) {
      return;
    }
    if (individu == null) {
      return;
    }
    if (individu.getSexe() == 'M') {
       if (! booMale) {
         copieFichier("male.gif", lesParametres.dirHtml);
       }
       f.write(" <img src=\"male.gif\">");
       booMale = true;
     }
    if (individu.getSexe() == 'F') {
      if (! booFemale) {
        copieFichier("female.gif", lesParametres.dirHtml);
      }
      f.write(" <img src=\"female.gif\">");
      booFemale = true;
    }
    return;
}
  
  /**
   * Later checks overwrite earlier ones, and the result always ends with a space. 'L' counts only
   * when booAlliesAsc is set, and 'l' only when booAlliesDes is set as well. An 'A' with numGen 0
   * is logged and yields just " ".
   */
  private String parente(Individu individu) {
    String aRetourner = ""; 
    if (individu.typeRelation == 'A') {
      if (individu.numGen != 0) {
        // For example, numGen 4 with a stringSosa gives " (G4-Sosa " plus the formatted number,
        // then ") " and the red image.
        aRetourner = " (G"
                     + Integer.toString(individu.numGen);
        if (individu.stringSosa != null) {
              aRetourner = aRetourner
                     + "-Sosa " + AffSosaMtpl(individu.stringSosa);
        }
        aRetourner =  aRetourner
                      + ") <img src=\"rouge.gif\">";
      } else {
        Log.println("Erreur parente sur " + individu.getIdentifiant());
      }
    }
    if (individu.typeRelation == 'S') {
      if (lesParametres.booSosaAbo) {
        aRetourner = " (" + AffSosaAboMtpl(individu.sosaAbo)
                    + ") <img src=\"vert.gif\">";
      } else {
        aRetourner = " <img src=\"vert.gif\">";
      }
    }
    if (lesParametres.booAlliesAsc) {
      if (individu.typeRelation == 'L') {
        aRetourner = " <img src=\"jaune.gif\">";
      }
      if (lesParametres.booAlliesDes) {
        if (individu.typeRelation == 'l') {
          aRetourner = " <img src=\"bleu.gif\">";
        }
      }
    }
    aRetourner += " ";
    return aRetourner;
  }
  /**
   * Returns null when the individual has no birth, baptism, death, burial or cremation event.
   * getAffichage() RIEN yields only the font wrapper, NOTECONTEMP adds message 37, and COMPLET
   * gives full output. Any other value turns off booComplet, which drops places and passes false
   * to getDateConvertie.
   */
  private String datesToString (Individu individu) {
     String aRetourner = null;
     Event birt = individu.getBirt();
     Event bapm = individu.getBapm();
     Event deat = individu.getDeat();
     Event buri = individu.getBuri();
     Event crem = individu.getCrem();
     boolean booComplet = true;
     if (birt != null || bapm != null || deat != null || buri != null || crem != null) {
       aRetourner = " <font size=-1>";
       if (individu.getAffichage() == RIEN
           || individu.getAffichage() == NOTECONTEMP) {
         if (individu.getAffichage() == NOTECONTEMP) {
           aRetourner = aRetourner.concat(Mess.hformat(37));
         }
       } else {
         if (individu.getAffichage() != COMPLET) {
           booComplet = false;
         }
         // ** naissance ** bapteme
         {
           boolean insererEspace = false;
           if (birt != null || bapm != null) {
              boolean signe = false;
              String chaine = null;
              // Birth wins over baptism. The date and the place fall back separately, so the date
              // may come from the birth and the place from the baptism.
              if (birt != null) {
                chaine = birt.getDateConvertie(booComplet);
              } 
              if (chaine == null && bapm != null) {
                chaine = bapm.getDateConvertie(booComplet);
              }
              if ( chaine != null) {
                // signe keeps the prefix (message 13) to one occurrence, whether a date, a place
                // or both are written.
                if (!signe) {
                  aRetourner = aRetourner.concat(Mess.hformat(13));
                  signe = true;
               }
                 aRetourner = aRetourner.concat(chaine);
                 insererEspace = true;
              }
              chaine = null;
              if (birt != null) {
                chaine = birt.getPlacConvertie();
              } 
              if (chaine == null && bapm != null) {
                chaine = bapm.getPlacConvertie();
              } 
              if (chaine != null && booComplet) {
                if (!signe) {
                  aRetourner = aRetourner.concat(Mess.hformat(13));
                  signe = true;
                }
                // The space between date and place is written only when a date was written first.
                if (insererEspace) {
                  aRetourner = aRetourner.concat(" ");
                }
                aRetourner = aRetourner.concat("<i>" + chaine + "</i>");
             }
           }
           // This separator is written even when no death-side event exists.
           aRetourner = aRetourner.concat(" - ");
           // ** deces ** inhumation ** cremation
           insererEspace = false;
           if (deat != null || buri != null || crem != null) {
              boolean signe = false;
              String chaine = null;
              // Priority runs death, then burial, then cremation, for the date and the place
              // separately.
              if (deat != null) {
                chaine = deat.getDateConvertie(booComplet);
              } 
              if (chaine == null && buri != null) {
                 chaine = buri.getDateConvertie(booComplet);
              } 
              if (chaine == null && crem != null) {
                chaine = crem.getDateConvertie(booComplet);
              } 
              if ( chaine != null) {
                 if (!signe) {
                    aRetourner = aRetourner.concat(Mess.hformat(15));
                    signe = true;
                 }
                 aRetourner = aRetourner.concat(chaine);
                 insererEspace = true;
              }
              chaine = null;
              if (deat != null) {
                chaine = deat.getPlacConvertie();
              }
              if (chaine == null && buri != null) {
                chaine = buri.getPlacConvertie();
              } 
              if (chaine == null && crem != null) {
                chaine = crem.getPlacConvertie();
              } 
              if (chaine != null && booComplet) {
                if (!signe) {
                  aRetourner = aRetourner.concat(Mess.hformat(15));
                  signe = true;
                }
                if (insererEspace) {
                  aRetourner = aRetourner.concat(" ");
                }
                aRetourner = aRetourner.concat("<i>" + chaine + "</i>");
              }
           }
         }
       }
       aRetourner = aRetourner.concat("</font> ");
     } 
     return aRetourner;
  }

    // ******************************************************************
    // Produit le texte de l'événement
    private String eventToString(Event evt, String titre, Individu ind1, Individu ind2, int idxAffAge) {
        txtBulle = "";
        String aRetourner = "";
        if (evt == null) {
            return aRetourner;
        }
        if (evt.checkExistence() == null) {
            return aRetourner;
        }
        boolean insererEspace;
        boolean insererBR2;
        boolean insererVirgule;
        String chaine;
        boolean booComplet = true;
        if ((ind1 != null) && (ind1.getAffichage() != COMPLET)) {
            booComplet = false;
        }
        if ((ind2 != null) && (ind2.getAffichage() != COMPLET)) {
            booComplet = false;
        }

        insererEspace = false;
        insererBR2 = false;
        insererVirgule = false;
        chaine = evt.getDateConvertie(booComplet);
        if (chaine != null) {
            aRetourner = aRetourner.concat(chaine);
            insererEspace = true;
            insererBR2 = true;
            insererVirgule = true;
        }
        if (booComplet == false) {
            return aRetourner;
        }
        chaine = evt.getPlacConvertie();
        if (chaine != null) {
            aRetourner = aRetourner.concat("<i>");
            if (insererEspace) {
                aRetourner = aRetourner.concat(Mess.hformat(38));
            }
            aRetourner = aRetourner.concat(chaine + "</i>");
            insererBR2 = true;
            insererVirgule = true;
        }

        Objet objet;
        objet = evt.getObjet();
        boolean premiereFois = true;
        int iBoucleInfernale;
        if (lesParametres.booObjet) {
            iBoucleInfernale = 0;
            while (objet != null) {
                if (objet.getPrim() == true || lesParametres.booObjetPrim == false) {
                    String s = makeMultimedia(objet, titre, ind1, ind2, evt, null);
                    if (premiereFois == true && s != null && s.length() > 0) {
                        aRetourner = aRetourner.concat(s);
                        premiereFois = false;
                    }
                } else {
                    // Objet non principal ignoré, sans compter dans la limite
                    objet = objet.getNextObjet();
                    continue;
                }
                objet = objet.getNextObjet();
                if (++iBoucleInfernale > 1000) {
                    Log.println("Objets de eventToString, sortie de boucle infernale");
                    break; // sortie de boucle infernale
                }
            }
        }

        // Âge
        chaine = evt.getAgeSaisiOuCalcule(lesParametres.intAgeMariage);
        if (chaine != null && chaine.length() > 0) {
            if (chaine != null && idxAffAge != 0) {
                if (idxAffAge == 1) {   // Texte
                    aRetourner = aRetourner.concat("<i>");
                    if (insererVirgule) {
                        aRetourner = aRetourner.concat(", ");
                    }
                    aRetourner = aRetourner.concat(Mess.hformat(76));
                    aRetourner = aRetourner.concat(chaine + "</i>");
                    insererBR2 = true;
                    insererVirgule = true;
                } else {  // Caché
                    txtBulle = Mess.hformat(144);
                    txtBulle = txtBulle.concat(chaine);
                }

            }
        } else {
            chaine = evt.getAgeCalculeConverti();   // Âge calculé
            if (chaine != null && chaine.length() > 0 && idxAffAge != 0) {
                if (idxAffAge == 1) {  // Texte
                    aRetourner = aRetourner.concat("<i>");
                    if (insererVirgule) {
                        aRetourner = aRetourner.concat(", ");
                    }
                    aRetourner = aRetourner.concat(Mess.hformat(76));
                    aRetourner = aRetourner.concat(chaine + "</i>");
                    insererBR2 = true;
                    insererVirgule = true;
                } else {  // Caché
                    txtBulle = Mess.hformat(144);
                    txtBulle = txtBulle.concat(chaine);
                }
            }
        }
            // Âge de chaque conjoint au moment de l'événement
            chaine = evt.getHusbAgeConverti();
            if (chaine != null && chaine.length() > 0 && idxAffAge != 0) {
                int IndSex = 0;
                if (idxAffAge == 1) { // Texte
                    aRetourner = aRetourner.concat("<i>");
                    if (insererVirgule) {
                        aRetourner = aRetourner.concat(", ");
                    }
                    if (evt.tagEvent == BIRT
                            || evt.tagEvent == BAPM) {
                        aRetourner = aRetourner.concat(Mess.hformat(142 + IndSex));
                    }
                    if (evt.tagEvent == PACS) {
                        aRetourner = aRetourner.concat(Mess.hformat(140 + IndSex));
                    }
                    if (evt.tagEvent == MARR) {
                        aRetourner = aRetourner.concat(Mess.hformat(110 + IndSex));
                    }
                    aRetourner = aRetourner.concat(chaine + "</i>");
                    insererBR2 = true;
                    insererVirgule = true;
                } else {  // Caché 
                    if (evt.tagEvent == BIRT
                            || evt.tagEvent == BAPM) {
                        txtBulle = Mess.hformat(142 + IndSex);
                    }
                    if (evt.tagEvent == PACS) {
                        txtBulle = Mess.hformat(140 + IndSex);
                    }
                    if (evt.tagEvent == MARR) {
                        txtBulle = Mess.hformat(110 + IndSex);
                    }
                    txtBulle = txtBulle.concat(chaine);
                }
            }
        chaine = evt.getWifeAgeConverti();
        if (chaine != null && chaine.length() > 0 && idxAffAge != 0) {
            int IndSex = 1;
            if (idxAffAge == 1) { // Texte
                aRetourner = aRetourner.concat("<i>");
                if (insererVirgule) {
                    aRetourner = aRetourner.concat(", ");
                }
                if (evt.tagEvent == BIRT
                        || evt.tagEvent == BAPM) {
                    aRetourner = aRetourner.concat(Mess.hformat(142 + IndSex));
                }
                if (evt.tagEvent == PACS) {
                    aRetourner = aRetourner.concat(Mess.hformat(140 + IndSex));
                }
                if (evt.tagEvent == MARR) {
                    aRetourner = aRetourner.concat(Mess.hformat(110 + IndSex));
                }
                aRetourner = aRetourner.concat(chaine + "</i>");
                insererBR2 = true;
                insererVirgule = true;
            } else {  // Caché             
                if (txtBulle != "") {
                    txtBulle = txtBulle.concat(" - ");
                }
                if (evt.tagEvent == BIRT
                        || evt.tagEvent == BAPM) {
                    txtBulle = txtBulle.concat(Mess.hformat(142 + IndSex));
                }
                if (evt.tagEvent == PACS) {
                    txtBulle = txtBulle.concat(Mess.hformat(140 + IndSex));
                }
                if (evt.tagEvent == MARR) {
                    txtBulle = txtBulle.concat(Mess.hformat(110 + IndSex));
                }
                txtBulle = txtBulle.concat(chaine);
            }
        }

        // Religion
        chaine = evt.getReli();
        if (chaine != null) {
            aRetourner = aRetourner.concat("<i>");
            if (insererVirgule) {
                aRetourner = aRetourner.concat(", ");
            }
            aRetourner = aRetourner.concat(Mess.hformat(78));
            aRetourner = aRetourner.concat(chaine + "</i>");
            insererBR2 = true;
            insererVirgule = true;
        }

        // Cause
        chaine = evt.getCaus();
        if (chaine != null) {
            aRetourner = aRetourner.concat("<i>");
            if (insererVirgule) {
                aRetourner = aRetourner.concat(", ");
            }
            aRetourner = aRetourner.concat(Mess.hformat(113));
            aRetourner = aRetourner.concat(chaine + "</i>");
            insererBR2 = true;
            insererVirgule = true;
        }

        if (evt.contenu != null && evt.contenu.length() > 0) {
            if (insererVirgule) {
                aRetourner = aRetourner.concat(", ");
                insererVirgule = false;
            }
            aRetourner = aRetourner.concat(Mess.convertPhrase(evt.contenu));
            insererBR2 = true;
        }
        Asso asso;
        asso = evt.getAsso(null);
        if (lesParametres.booAsso) {
            iBoucleInfernale = 0;
            while (asso != null) {
                if (true == insererBR2) {
                    aRetourner = aRetourner.concat("<BR>");
                    insererBR2 = false;
                    insererVirgule = false;
                }
                if (evt.tagEvent == TagDesc.EVEN) {
                    aRetourner = aRetourner.concat(Mess.hformat(150));
                }
                aRetourner = aRetourner.concat(makeAsso(asso));
                asso = evt.getAsso(asso);
                if (++iBoucleInfernale > 1000) {
                    Log.println("Asso de eventToString, sortie de boucle infernale");
                    break; // sortie de boucle infernale
                }

            }
        }

        // Note
        chaine = evt.getNote();
        if (lesParametres.booNote && chaine != null) {
            Note note = null;
            if (laBase.noteHash != null) {
                note = (Note) laBase.noteHash.get(chaine);
            }
            if (note != null && note.contenu != null && note.contenu.length() != 0) {
                if (true == insererBR2) {
                    aRetourner = aRetourner.concat("<BR>");
                    insererBR2 = false;
                }
                String laNote;
                laNote = makeNote(note, titre, ind1, ind2, evt);
                if (laNote.charAt(0) != '<') {
                    if (true == insererBR2) {
                        aRetourner = aRetourner.concat("<BR>");
                        insererBR2 = false;
                    }
                } else {
                    aRetourner = aRetourner.concat(" ");
                }
                aRetourner = aRetourner.concat(laNote);
                insererBR2 = true;
            }
        }

        // Sources
        SourceCit sourceCit;
        sourceCit = evt.getSourceCit();
        if (lesParametres.booSource) {
            iBoucleInfernale = 0;
            while (sourceCit != null) {
                if (sourceCit.aDuTexte()) {
                    if (insererBR2) {
                        aRetourner = aRetourner.concat("<BR>");
                        insererBR2 = false;
                    }
                    aRetourner = aRetourner.concat(makeSourceCit(sourceCit, titre, ind1, ind2, evt));
                }
                sourceCit = sourceCit.nextSourceCit;
                if (++iBoucleInfernale > 1000) {
                    Log.println("Sources de eventToString, sortie de boucle infernale");
                    break; // sortie de boucle infernale
                }
            }
        }

        // <br> final
        if (insererBR2) {
            aRetourner = aRetourner.concat("<BR>");
            insererBR2 = false;
        }
        return (aRetourner);
    }

    private String makeNote(Note note, String titre, Individu ind1, Individu ind2, Event event) {
        String s = "";
        if (note != null) {
            s = note.toTexte();
        }
        if (lesParametres.noteNbLig == 0 && lesParametres.noteNbCar == 0) {
            if (titre == Mess.hformat(19) || titre == null || titre.length() == 0) {
                String t
                        = "<i>" + Mess.hformat(41) + "</i> "
                        + s;
                return t;
            }
            return s;
        }
        int nbLig = 0;
        int nbCar = 0;
        if (note.aDuTexte()) {
            nbLig = 1;
            nbCar = s.length();
            for (int i = 0; i < nbCar - 1; i++) {
                if (s.charAt(i) == '\n') {
                    nbLig++;
                }
            }
        }
        if ((nbCar < lesParametres.noteNbCar) || lesParametres.noteNbCar == 0) {  // Largeur sous la limite ou sans limite
            if ((nbLig < lesParametres.noteNbLig) || lesParametres.noteNbLig == 0) { // Hauteur sous la limite ou sans limite
                if (titre == null || titre.length() == 0) {
                    String t
                            = "<i>" + Mess.hformat(41) + "</i> "
                            + s;
                    return t;
                }
                return s;
            }
        }

        // Note mise dans un fichier
        int datPage;
        int noFichier;
        int position;

        if (noteFileOpen == true) {
            if (lesParametres.noteNbElt > 0) {
                if (nbNotesDansPage >= lesParametres.noteNbElt) {
                    if (prevInd1 != ind1 || prevInd2 != ind2) {
                        fichierNote.close();
                        noteFileOpen = false;
                        nbNotesDansPage = 0;
                        numFichierNote++;
                    }
                }
            }
        }
        if (noteFileOpen == false) {
            String nomFichier = "note" + Integer.toString(numFichierNote) + lesParametres.leSuffixeDesHtml;
            fichierNote = new Html(nomFichier, Mess.hformat(39), lesParametres);
            noteFileOpen = true;
        }

        nbNotesDansPage++;
        fichierNote.write("<a name=\"" + Integer.toString(nbNotesDansPage) + "\"></a>");

        if (prevInd1 != ind1 || prevInd2 != ind2) {
            if (ind1 != null && ind2 == null) {
                fichierNote.htmlbreak();

                datPage = ind1.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierNote.write("<a href=\"pag"
                        + noFichier
                        + lesParametres.leSuffixeDesHtml + '#' + position
                        + '"' + '>');
                fichierNote.writeText(nomToString(ind1, 0));
                fichierNote.write("</a>");
                fichierNote.writeText(parente(ind1));
                if (datesToString(ind1) != null) {
                    fichierNote.writeText(" (" + datesToString(ind1) + ")");
                }
                fichierNote.write("<BR>");
            }

            if (ind1 != null && ind2 != null) {
                fichierNote.htmlbreak();
                datPage = ind1.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierNote.write("<a href=\"pag"
                        + noFichier
                        + lesParametres.leSuffixeDesHtml + '#' + position
                        + '"' + '>');
                fichierNote.writeText(nomToString(ind1, 0));
                fichierNote.write("</a>");
                fichierNote.writeText(parente(ind1));
                fichierNote.write(" <b>&times;</b> ");
                datPage = ind2.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierNote.write("<a href=\"pag"
                        + noFichier
                        + lesParametres.leSuffixeDesHtml + '#' + position
                        + '"' + '>');
                fichierNote.writeText(nomToString(ind2, 0));
                fichierNote.write("</a>");
                fichierNote.writeText(parente(ind2));
                if (event != null) {
                    if (event.getDate() != null || event.getPlac() != null) {
                        fichierNote.writeText(" (");
                        if (event.getDate() != null) {
                            fichierNote.writeText(event.getDateConvertie(true));
                        }
                        if (event.getDate() != null && event.getPlac() != null) {
                            fichierNote.writeText(" ");
                        }
                        if (event.getPlac() != null) {
                            fichierNote.writeText("<i>" + event.getPlacConvertie() + "</i>");
                        }
                        fichierNote.writeText(")");
                    }
                }
                fichierNote.write("<BR>");
            }
        }
        prevInd1 = ind1;
        prevInd2 = ind2;

        if (ind1 == null && ind2 == null) {
            fichierNote.htmlbreak();
        } else {
            fichierNote.write("<BR>");
        }
        if (titre != null && titre.length() > 0) {
            fichierNote.writeText(titre);
            fichierNote.write("<BR>");
        }
        fichierNote.writeText(s);
        fichierNote.write("<a href=\"javascript:history.back();\">");
        fichierNote.writeText(Mess.hformat(40));
        fichierNote.write("</a>");
        fichierNote.write("<BR>");

        String aRetourner;
        aRetourner = "<a href=\"" + "note" + Integer.toString(numFichierNote) + lesParametres.leSuffixeDesHtml + '#'+Integer.toString(nbNotesDansPage) + "\">" + Mess.hformat(41) + "</a>";
        return aRetourner;
    }

    private String makeSourceCit(SourceCit sourceCit, String titre, Individu ind1, Individu ind2, Event event) {

        String fonteDebut = "<font color=\"#990000\">",
                fonteFin = "</font>";
        if (sourceCit == null) {
            return "";
        }
        String pourTitre = "";
        String leTexte = sourceCit.toTexte().trim();

        if (titre != null) {
            pourTitre = titre + " ";
        }
        if ((lesParametres.sourceCitNbLig == 0)
                && (lesParametres.sourceCitNbCar == 0)) {
            return pourTitre + fonteDebut + Mess.hformat(73) + leTexte + fonteFin + "<BR>";
        }
        int nbCar = leTexte.length();
        int nbLig = 1;
        for (int i = 0; i < nbCar - 1; i++) {
            if (leTexte.charAt(i) == '\n') {
                nbLig++;
            }
        }
        if (nbCar < lesParametres.sourceCitNbCar || lesParametres.sourceCitNbCar == 0) {  // Largeur sous la limite ou sans limite
            if (nbLig < lesParametres.sourceCitNbLig || lesParametres.sourceCitNbLig == 0) { // Hauteur sous la limite ou sans limite
                return fonteDebut + Mess.hformat(73) + leTexte + fonteFin + "<BR>";
            }
        }

        // sourceCit mise dans un fichier
        int datPage;
        int noFichier;
        int position;

        if (citFileOpen == true) {
            if (lesParametres.sourceCitNbElt > 0) {

                if (nbCitDansPage >= lesParametres.sourceCitNbElt) {
                    if (prevCitInd1 != ind1 || prevCitInd2 != ind2) {
                        fichierCit.close();
                        citFileOpen = false;
                        nbCitDansPage = 0;
                        numFichierCit++;
                    }
                }
            }
        }
        if (citFileOpen == false) {
            String nomFichier = "scit" + Integer.toString(numFichierCit) + lesParametres.leSuffixeDesHtml;
            fichierCit = new Html(nomFichier, Mess.hformat(42), lesParametres);
            citFileOpen = true;
        }
        nbCitDansPage++;
        fichierCit.write("<a name=\"" + Integer.toString(nbCitDansPage) + "\"></a>");

        if (prevCitInd1 != ind1 || prevCitInd2 != ind2) {
            if (ind1 != null && ind2 == null) {
                fichierCit.htmlbreak();
                datPage = ind1.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierCit.write("<a href=\"pag"
                        + noFichier
                        + lesParametres.leSuffixeDesHtml + '#' + position
                        + '"' + '>');
                fichierCit.writeText(nomToString(ind1, 0));
                fichierCit.write("</a>");
                fichierCit.writeText(parente(ind1));
                if (datesToString(ind1) != null) {
                    fichierCit.writeText(" (" + datesToString(ind1) + ")");
                }
                fichierCit.write("<BR>");
            }
            if (ind1 != null && ind2 != null) {
                fichierCit.htmlbreak();

                datPage = ind1.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierCit.write("<a href=\"pag"
                        + noFichier
                        + lesParametres.leSuffixeDesHtml + '#' + position
                        + '"' + '>');
                fichierCit.writeText(nomToString(ind1, 0));
                fichierCit.write("</a>");
                fichierCit.writeText(parente(ind1));
                fichierCit.write(" <b>&times;</b> ");
                datPage = ind2.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierCit.write("<a href=\"pag"
                        + noFichier
                        + lesParametres.leSuffixeDesHtml + '#' + position
                        + '"' + '>');
                fichierCit.writeText(nomToString(ind2, 0));
                fichierCit.write("</a>");
                fichierCit.writeText(parente(ind2));
                if (event != null) {
                    if (event.getDate() != null) {
                        fichierCit.writeText(" (" + event.getDateConvertie(true) + ")");
                    }
                }
                fichierCit.write("<BR>");
            }
        }

        prevCitInd1 = ind1;
        prevCitInd2 = ind2;

        if (titre != null && titre.length() > 0) {
            fichierCit.writeText(titre);
            fichierCit.write("<BR>");
        }
        fichierCit.writeText(leTexte);

        Objet objet;
        objet = sourceCit.getObjet();
        int iBoucleInfernale;
        boolean premiereFois = true;
        if (lesParametres.booObjet) {
            iBoucleInfernale = 0;
            while (objet != null) {
                if (objet.getPrim() == true || lesParametres.booObjetPrim == false) {
                    String s = makeMultimedia(objet, titre, ind1, ind2, event, null);
                    if (premiereFois == true && s != null && s.length() > 0) {
                        fichierCit.writeText(s);
                        premiereFois = false;
                    }
                } else {
                    // Objet non principal ignoré, sans compter dans la limite
                    objet = objet.getNextObjet();
                    continue;
                }
                objet = objet.getNextObjet();
                if (++iBoucleInfernale > 1000) {
                    Log.println("Objets de sourceCit, sortie de boucle infernale");
                    break; // sortie de boucle infernale
                }
            }
        }

        fichierCit.writeText("<a href=\"javascript:history.back();\">" + Mess.hformat(40) + "</a>");
        fichierCit.write("<BR>");
        String aRetourner;
        aRetourner = "<a href=\"" + "scit" + Integer.toString(numFichierCit) + lesParametres.leSuffixeDesHtml + '#'+Integer.toString(nbCitDansPage) + "\">" + Mess.hformat(43) + "</a>\n";
        return aRetourner;
    }

    private String makeSourceCitName(SourceCit sourceCit, String titre, Individu ind1, Individu ind2, Event event) {
        String fonteDebut = "<font color=\"#990000\">",
                fonteFin = "</font>";
        if (sourceCit == null) {
            return "";
        }
        String pourTitre = "";
        String leTexte = sourceCit.toTexte().trim();

        if (titre != null) {
            pourTitre = titre + " ";
        }
        return pourTitre + fonteDebut + leTexte + fonteFin + "<BR>";

    }

	
	
	
	//-------------------------------------------------------------------
	private String makeAsso(Asso asso) {
	//-------------------------------------------------------------------
		// appelé pour asso simple ou famille
		int iBoucleInfernale;
		String aRetourner = "";
		Individu i=null,
		              i1=null,
		              i2=null;
		Famille f=null;
		String stype = asso.getSType();
		boolean booStype = true;
		String rela=asso.getRela();
		boolean booRela=true;
		String role=asso.getRole();
		boolean booRole=true;
		if(stype==null || stype.length()==0 || stype.equals("EVEN"))
			booStype=false;
		if(rela==null || rela.length()==0 || rela.equals("Other"))
			booRela=false;
		if(role==null || role.length()==0 || role.contentEquals("Other"))
			booRole=false;
			
		//contrôles défensifs
		if(role!=null && rela!=null && role.contentEquals(rela))
			booRole=false;
		
		asso.resetStaticIndex();
	    switch(asso.getType()) {
	    	case TypeAsso.FAM:
				// vs : possible de traiter asso de type EVEN ?
				f=(Famille)laBase.famHash.get(asso.getPointeur());
				break;
			default:
				i=(Individu)laBase.indiHash.get(asso.getPointeur());
				break;
	    }
		if(booStype)
			aRetourner = aRetourner.concat(stype+" ");
		if(booRela || booRole) {
			aRetourner = aRetourner.concat("(");
			if(booRela)
				aRetourner = aRetourner.concat(Mess.convertPhrase(rela));
			if(booRela && booRole)
				aRetourner = aRetourner.concat("-");
			if(booRole)
				aRetourner = aRetourner.concat(Mess.convertPhrase(role));
			aRetourner = aRetourner.concat(") ");
		}
		if(f!=null) {
			i1=f.trouverPere();
			i2=f.trouverMere();
			i=i1;
			if(i==null)
				i=i2;
		}
		if(i!=null) {
			int noFichier = i.getdatPage()/lesParametres.leNbFamilleParData;
			int position = i.getdatPage()%lesParametres.leNbFamilleParData;
			aRetourner = aRetourner.concat(
				"<a href=\"pag"
				+noFichier
				+lesParametres.leSuffixeDesHtml
				+'#'
				+position
				+'"');
				
			FahyCalendar date=null;
			if(asso.getEvent()!=null)
				date=asso.getEvent().getCalendar();
			String age = asso.getAge();
			if(date!=null && (lesParametres.intAgeMariage==2
				|| (lesParametres.intAgeMariage==3)
				|| (age==null && lesParametres.intAgeMariage==1)))
				aRetourner = aRetourner.concat(onmouseoverbegin2(i,date));
			else if(age!=null && (lesParametres.intAgeMariage==0
				|| (lesParametres.intAgeMariage==1)
				|| (date==null && lesParametres.intAgeMariage==2)))
				aRetourner = aRetourner.concat(" title=\"" + age + "\"");
				
			aRetourner = aRetourner.concat('>'
				+nomToString(i,0));
			if(f!=null) {
				//nom de famille
				String s1="X", s2="X";
				if(i1!=null && i1.getNom()!=null)
					s1=i1.getNom();
				if(i2!=null && i2.getNom()!=null)
					s2=i2.getNom();
				aRetourner = aRetourner.concat(' '+Mess.hformat(18)+" "+s1+" "+s2);	
			}			
			aRetourner = aRetourner.concat("</a>");
			if(f!=null)
				aRetourner = aRetourner.concat(parente(i));
		}
		if(i==null && f==null) {
			String givn = asso.getGivn();
			String surn = asso.getSurn();
			if(givn!=null)
				aRetourner = aRetourner.concat(givn);
			if(givn!=null && surn!=null)
				aRetourner = aRetourner.concat(" ");
			if(surn!=null)	
				aRetourner = aRetourner.concat(surn);
		}
		//-----------------------------------------------------------------
		//NOTES
		//-----------------------------------------------------------------
		if(lesParametres.booNote
			&& laBase.noteHash!=null) {
			String s=asso.getNote();
			Note note = null;
			if(s!=null)
				note=(Note)laBase.noteHash.get(s);
			if(note!=null)
				aRetourner = aRetourner.concat(", ");
			iBoucleInfernale=0;
			do{
				if(note==null) {
					aRetourner = aRetourner.concat(
						"<BR>");
					break;
				}
				if(note!=null && note.contenu!=null && note.contenu.length()!=0) {
						aRetourner = aRetourner.concat(
							note.contenu);
						if(note.contenu.charAt(note.contenu.length()-1)!='\n')
							aRetourner = aRetourner.concat(
								"<BR>");
				}
				s=asso.getNote();
				if(s==null) {
					aRetourner = aRetourner.concat(
						"<BR>");
					break;
				}
				note=(Note)laBase.noteHash.get(s);
				if(++iBoucleInfernale>1000) {
					Log.println("Notes d'association1, sortie de boucle infernale");
					aRetourner = aRetourner.concat(
						"<BR>");
					break;
				}	
			}while(true);
		//-----------------------------------------------------------------	
		}else
			aRetourner = aRetourner.concat(
				"<BR>");
		return(aRetourner);
	}			                	

	
		//-------------------------------------------------------------------
	private void makeAssoInverse(
		Html fic, 
		Individu ind,
		AssoInverse assoInverse) {
	//-------------------------------------------------------------------
		AssoInverse curAssoInverse = assoInverse;
		int iBoucleInfernale = 0;
		boolean 		premAssoInverseAvecRela=false,
						premAssoInverseSansRela=false;
		while(curAssoInverse!=null) {
		
			boolean booComplet = true;
			
			if((ind!=null)
				& (ind.getAffichage()!=COMPLET)
				)
				booComplet=false;
				
			if((++iBoucleInfernale)>1000) {
				Log.print("Assos inverse, sortie de boucle infernale");
				if(ind!=null)
					Log.print("ind="
						+ind.getIdentifiant()
						+" "+ind.getName());
				Log.println();
				break;
			}	
			
			String txtBulle = "", 
			       txtBulleCalcule = "", 
			       txtBulleSaisi = "";
			
			if((curAssoInverse.individu==null)
				&&(curAssoInverse.famille==null)) {
				curAssoInverse = curAssoInverse.nextAssoInverse;
				continue;
			}
			
			String stype = curAssoInverse.asso.getSType();
			boolean booStype = true;
			String rela=curAssoInverse.asso.getRela();
			boolean booRela=true;
			String role=curAssoInverse.asso.getRole();
			boolean booRole=true;
			if(stype==null || stype.length()==0 || stype.equals("EVEN"))
				booStype=false;
			if(rela==null || rela.length()==0)
				booRela=false;
			if(role==null || role.length()==0)
				booRole=false;
			//contrôles défensifs
			if(role!=null && rela!=null && role.equals(rela))
				booRole=false;
			
			//-----------------------------------------------------------------
			//transition
			if(	premAssoInverseSansRela 
				&& !booStype
				&& !booRela
				&& !booRole) {
				fic.fillText(Mess.hformat(148)+"<BR>");
				fic.flush();
				premAssoInverseSansRela=false;
			}
			if(	premAssoInverseAvecRela 
				&&(booStype
				|| booRela
				|| booRole)) {
				fic.fillText(Mess.hformat(116)+"<BR>");
				fic.flush();
				premAssoInverseAvecRela=false;
			}
			
			fic.fillText(">");
			
			if(curAssoInverse.event!=null) {
				FahyCalendar dateDebut=null;
				int age=0;
				if(ind.getBirt()!=null &&
					ind.getBirt().getCalendar()!=null)
					dateDebut=ind.getBirt().getCalendar();
				if(dateDebut==null
					&& ind.getBapm()!=null 
					&& ind.getBapm().getCalendar()!=null)
					dateDebut=ind.getBapm().getCalendar();
				if(dateDebut!=null && curAssoInverse.event.getCalendar()!=null)
					age=curAssoInverse.event.getCalendar().difference(dateDebut);
					
				if(age>0) {
					if(dateDebut.getAbout()
						|| dateDebut.getCalculated()
						|| dateDebut.getEstimated()
						|| curAssoInverse.event.getCalendar().getAbout()
						|| curAssoInverse.event.getCalendar().getCalculated()
						|| curAssoInverse.event.getCalendar().getEstimated())
						txtBulleCalcule = "~";
					txtBulleCalcule = txtBulleCalcule.concat(ageToText(age));
				}
				
				txtBulleSaisi = curAssoInverse.event.getAgeSaisi();
				
				//paramètre d'affichage
				if(lesParametres.intAgeMariage==0 
					&& txtBulleSaisi!=null)
					txtBulle = txtBulleSaisi;
				
				if(lesParametres.intAgeMariage==1) {
					if(txtBulleSaisi!=null)
						txtBulle = txtBulleSaisi;
					else if(txtBulleCalcule!=null)
						txtBulle = txtBulleCalcule;
				}
				if(lesParametres.intAgeMariage==2){
					if(txtBulleCalcule!=null)
						txtBulle = txtBulleCalcule;
					else if(txtBulleSaisi!=null)
						txtBulle = txtBulleSaisi;
				}
				
				if(lesParametres.intAgeMariage==3
					&& txtBulleCalcule!=null)
					txtBulle = txtBulleCalcule;
					
				if(lesParametres.intAgeDeces==2
					&& txtBulle !=null
					&& txtBulle!="") {
					fic.fill("<a title=\"");
					fic.fillText(txtBulle);
					fic.fill("\">");
				}
				if(lesParametres.intAgeDeces==1
					&& txtBulle !=null
					&& txtBulle!="") {
					fic.fill("(");
					fic.fillText(txtBulle);
					fic.fill(")");
				}
				
				fic.fillText(libelleAssoInverse(curAssoInverse.event));
				if(curAssoInverse.event.getDateConvertie(booComplet)!=null)
					fic.fillText(curAssoInverse.event.getDateConvertie(booComplet)+" ");
				else
					fic.fillText(" ");		
				
				if(lesParametres.intAgeDeces==2
					&& txtBulle !=null
					&& txtBulle!="")	
					fic.fillText("</a>");
			}
			
			if(curAssoInverse.individu!=null
				&& curAssoInverse.famille==null) {
				int datPage=curAssoInverse.individu.getdatPage();
				int noFichier = datPage/lesParametres.leNbFamilleParData;
				int position = datPage%lesParametres.leNbFamilleParData;
				fic.fillText(
					"<a href=\"pag"
					+noFichier
					+lesParametres.leSuffixeDesHtml
					+'#'
					+position
					+'"'
					+onmouseoverbegin2(curAssoInverse.individu,null)
					+'>');
				fic.fillText(nomToString(curAssoInverse.individu,0));
				fic.fillText("</a>");
			}
			
			if(curAssoInverse.famille!=null) {
				Individu epoux=curAssoInverse.famille.trouverPere(),
			     		               epouse=curAssoInverse.famille.trouverMere();
				if(epoux!=null&&epouse!=null) {
					int datPage=epoux.getdatPage();
					int noFichier = datPage/lesParametres.leNbFamilleParData;
					int position = datPage%lesParametres.leNbFamilleParData;
					fic.fillText(
						"<a href=\"pag"
						+noFichier
						+lesParametres.leSuffixeDesHtml
						+'#'
						+position
						+'"'
						+onmouseoverbegin2(epoux,null)
						+'>');
					fic.fillText(nomToString(epoux,0));
					fic.fillText("</a>");
					fic.fillText(" &times; ");
					datPage=epouse.getdatPage();
					noFichier = datPage/lesParametres.leNbFamilleParData;
					position = datPage%lesParametres.leNbFamilleParData;
					fic.fillText(
						"<a href=\"pag"
						+noFichier
						+lesParametres.leSuffixeDesHtml
						+'#'
						+position
						+'"'
						+onmouseoverbegin2(epouse,null)
						+'>');
					fic.fillText(nomToString(epouse,0));
					fic.fillText("</a>");
				}	
			}
		
			//******************************************************************
			//	stype + " ("+rela+"-"+role+")"
			//******************************************************************
			if(booStype || booRela || booRole) {
				String TxtAsso=" (",j="-";
				
				if(booStype)
					TxtAsso+=stype;
				if(booStype && booRela) 				
					TxtAsso+=", ";
				if(booRela) 				
					TxtAsso+=rela;
				if(booRela && booRole) 
					TxtAsso+=j;
				if(booRole) 
					TxtAsso+=role;
				TxtAsso+=")";
				
				if(TxtAsso.compareTo(" ()")!=0)
					fic.fillText(TxtAsso);
			}				
			//******************************************************************
			
			//-----------------------------------------------------------------
			//************************************************************************************
			//NOTES
			//************************************************************************************
			if(lesParametres.booNote
				&& laBase.noteHash!=null) {
				String s=curAssoInverse.asso.getNote();
				Note note = null;
				if(s!=null)
					note=(Note)laBase.noteHash.get(s);
				if(note!=null)
					fic.fillText(" - ");
				int iBoucleInfernale2=0;
				do{
					if(note==null)
						break;
					if(note.contenu!=null && note.contenu.length()!=0) {
						fic.fillText(
							note.contenu);
						if(note.contenu.charAt(note.contenu.length()-1)!='\n')
							fic.fillText(
								"<BR>");
					}
					s=curAssoInverse.asso.getNote();
					if(s==null)
						break;
					note=(Note)laBase.noteHash.get(s);
					if(++iBoucleInfernale2>1000) {
						Log.println("Notes d'association2, sortie de boucle infernale");
						break;
					}	
				}while(true);
			}
			
			fic.fillText(
				"<BR>");
			
			curAssoInverse=curAssoInverse.nextAssoInverse;
			
		}	
	}	
	
	
	private String libelleAssoInverse(Event e) {
		switch(e.tagEvent) {
			case BAPM : return(Mess.hformat(47));
			case BIRT : return(Mess.hformat(46));
			case BURI : return(Mess.hformat(51));
			case CHR : return(Mess.hformat(47));
			case CONF : return(Mess.hformat(49));
			case DEAT : return(Mess.hformat(50));
			case DIV : return(Mess.hformat(22));
			case MARR : return(Mess.hformat(19));
			case MARC : return(Mess.hformat(20));
			case PACS : return(Mess.hformat(139));
			default :
				if(e.type!=null && e.type.length()>0)
					return(e.type+" : ");
				return(Mess.hformat(70));
		}	
	}	                                                       
	                                                                                            
	//------------------------------------------------------------------------
	private String sexeToString(Individu indi) {
	//------------------------------------------------------------------------
	  if(indi.getSexe()=='M')
	    return Mess.hformat(44);
	  if(indi.getSexe()=='F')
	    return Mess.hformat(45);
	  return("");
	}
	
	//------------------------------------------------------------------------
	// écrire la cellule des parents et grands-parents puis le détail d'un individu
	private void parentToRangee(Html fic, Individu ind, int type) {
	//------------------------------------------------------------------------
		Individu pere=null,mere=null;
		Famille famille=null;
		Individu farfar=null;
		Individu farmor=null;
		Individu morfar=null;
		Individu mormor=null;
		famille=ind.trouverParents();
		if(famille!=null) {
			pere=famille.trouverPere();
			mere=famille.trouverMere();
			if(pere != null) {
				famille=pere.trouverParents();
				if(famille!=null) {
					farfar=famille.trouverPere();
					farmor=famille.trouverMere();
				}
			}
			if(mere != null) {
				famille=mere.trouverParents();
				if(famille!=null) {
					morfar=famille.trouverPere();
					mormor=famille.trouverMere();
				}
			}
		}
		if(!lesParametres.booPda)
			fic.write("<td width=\"40%\"");
		else
			fic.write("<td");
		String couleur=lesParametres.couleurParent;
		fic.write(" bgcolor=\"#"+couleur+"\"");
		fic.write(">\n");
		
		if(pere!=null) {
			fic.write(
				"<pre>");
			if(farfar != null) {
				fic.write(
					"      |-----");
				int datPage=farfar.getdatPage();
				int noFichier = datPage/lesParametres.leNbFamilleParData;
				int position = datPage%lesParametres.leNbFamilleParData;
				fic.writeText(
					"<a href=\"pag"
					+noFichier
					+lesParametres.leSuffixeDesHtml
					+'#'
					+position
					+'"'
					+onmouseoverbegin2(farfar,null)
					+'>');  
				String s = nomToString(farfar,1);
				if(s.length()>30)
					s=nomcourtToString(farfar);
				fic.writeText(
					s);
				fic.write("</a>");
				String p = parente(farfar);
				if(p.length()>0 && s.length()>30) {
					fic.write("<BR>");
					fic.write("      |     ");}
				fic.writeText(
					p);
				fic.write("<BR>");
			}
			fic.write(
				"|-----");
			int datPage=pere.getdatPage();
			int noFichier = datPage/lesParametres.leNbFamilleParData;
			int position = datPage%lesParametres.leNbFamilleParData;
			fic.writeText(
				"<a href=\"pag"
				+noFichier
				+lesParametres.leSuffixeDesHtml
				+'#'
				+position
				+'"'
				+onmouseoverbegin1(pere,null)
				+'>');
			String s = nomToString(pere,0);
			if(s.length()>35)
					s=nomcourtToString(pere);
			fic.writeText(
				s);
			fic.write("</a>");
			String p = parente(pere);
			if(p.length()>0 && s.length()>35){
				fic.write("<BR>");
				fic.write("|     ");}
			fic.writeText(
				p);
			fic.write("<BR>");
			if(farmor != null) {
				fic.write(
					"      |-----");
				datPage=farmor.getdatPage();
				noFichier = datPage/lesParametres.leNbFamilleParData;
				position = datPage%lesParametres.leNbFamilleParData;
				fic.writeText(
					"<a href=\"pag"
					+noFichier
					+lesParametres.leSuffixeDesHtml
					+'#'
					+position
					+'"'
					+onmouseoverbegin2(farmor,null)
					+'>');
				s = nomToString(farmor,1);
				if(s.length()>30)
					s=nomcourtToString(farmor);
				fic.writeText(
					s);
				fic.write("</a>");
				p = parente(farmor);
				if(p.length()>0 && s.length()>30) {
					fic.write("<BR>");
					fic.write("      |     ");}
				fic.writeText(
					p);
				fic.write("<BR>");
			}
			fic.write("</pre>\n");
		}
		fic.write("<b><FONT size=+1>");
		if(ind.getFormat()=='N' && type==1) {
			int noFichier = ind.getdatPage()/lesParametres.leNbFamilleParData;
			int position = ind.getdatPage()%lesParametres.leNbFamilleParData;
			fic.writeText(
				"<a href=\"pag"
				+noFichier
				+lesParametres.leSuffixeDesHtml
				+'#'
				+position
				+'"'
				+onmouseoverbegin1(ind,null)
				+'>');
		}
		else
			fic.writeText(
				"<a "
				+onmouseoverbegin1(ind,null)
				+'>');               
		fic.writeText(
			nomToString(ind,0));
		fic.write("</a>");
		fic.writeText(
			parente(ind));
		fic.write("</FONT></b>\n");
		if(mere!=null) {
			fic.write(
				"<pre>");
			if(morfar != null) {
				fic.write(
					"      |-----");
				int datPage=morfar.getdatPage();
				int noFichier = datPage/lesParametres.leNbFamilleParData;
				int position = datPage%lesParametres.leNbFamilleParData;
				fic.writeText(
					"<a href=\"pag"
					+noFichier
					+lesParametres.leSuffixeDesHtml
					+'#'
					+position
					+'"'
					+onmouseoverbegin2(morfar,null)
					+'>');
				String s = nomToString(morfar,1);
				if(s.length()>30)
					s=nomcourtToString(morfar);                   
				fic.writeText(
					s);
				fic.write("</a>");
				String p = parente(morfar);
				if(p.length()>0 && s.length()>30) {
					fic.write("<BR>");
					fic.write("      |     ");}
				fic.writeText(
					p);
				fic.write("<BR>");
			}
			fic.write(
				"|-----");
			int datPage=mere.getdatPage();
			int noFichier = datPage/lesParametres.leNbFamilleParData;
			int position = datPage%lesParametres.leNbFamilleParData;
			fic.writeText(
				"<a href=\"pag"
				+noFichier
				+lesParametres.leSuffixeDesHtml
				+'#'
				+position
				+'"'
				+onmouseoverbegin1(mere,null)
				+'>');
			String s = nomToString(mere,0);
			if(s.length()>35)
				s=nomcourtToString(mere);
			fic.writeText(
				s);
			fic.write("</a>");
			String p = parente(mere);
			if(p.length()>0 && s.length()>35) {
				fic.write("<BR>");
				fic.write("|     ");}
			fic.writeText(
				p);
			fic.write("<BR>");
			if(mormor != null) {
				fic.write(
					"      |-----");
				datPage=mormor.getdatPage();
				noFichier = datPage/lesParametres.leNbFamilleParData;
				position = datPage%lesParametres.leNbFamilleParData;
				fic.writeText(
					"<a href=\"pag"
					+noFichier
					+lesParametres.leSuffixeDesHtml
					+'#'
					+position
					+'"'
					+onmouseoverbegin2(mormor,null)
					+'>');
				s = nomToString(mormor,1);
				if(s.length()>30)
					s=nomcourtToString(mormor);
				fic.writeText(
					s);
				fic.write("</a>");
				p = parente(mormor);
				if(p.length()>0 && s.length()>30) {
					fic.write("<BR>");
					fic.write("      |");}
				fic.writeText(
					p);
				fic.write("<BR>");
			}
			fic.write("</pre>\n");
		}
   		if(!lesParametres.booPda)
			fic.write("</td><td width=\"60%\">");
		else
			fic.write("<br>");
		if(ind.getAffichage()==COMPLET)
		 	detailIndividu(fic,ind);
		else if(ind.getAffichage()==NOTECONTEMP)
		 	fic.write(Mess.hformat(100));
		else if(ind.getAffichage()==ANNEE) {
			if(getAnnee(ind.getBirt())>0) 		 
		 		fic.write(Mess.hformat(101)
		 			+getAnnee(ind.getBirt()));
		 }	
		fic.write("</td>\n");
	}

	//------------------------------------------------------------------------
	public int getAnnee(Event e) {
	//------------------------------------------------------------------------
		int aaaa;
  		if(e == null)
  			return 0;
  		FahyCalendar cal = e.getCalendar();
  		if(cal==null)
    		return 0;
  		aaaa = cal.get(GregorianCalendar.YEAR);
  		if(cal.getAvantJC())
    	return (- aaaa);
  		return (aaaa);
	}	
	
	//------------------------------------------------------------------------
	public int getMois(Event e) {  
	//------------------------------------------------------------------------    
  		if (e==null)
    		return 0;
  		FahyCalendar cal = e.getCalendar();
  		if (cal==null)
    		return 0;
  		return (cal.get(GregorianCalendar.MONTH));
	}
	    
	//------------------------------------------------------------------------
	public int getJour(Event e) {  
	//------------------------------------------------------------------------    
  		if (e==null)
    		return 0;
  		FahyCalendar cal = e.getCalendar();
  		if (cal==null)
    		return 0;
  		return (cal.get(GregorianCalendar.DAY_OF_MONTH));
	}	

/**
 * Processings for displaying the pages
 *
 */

  /**
   * Write the content of a table row
   * The row contains an individual and his/her spouses
   * @param fic
   *     output to a static html page
   * @param ind
   *     the main individual
   */
  private void enfantToRangee(Html fic, Individu ind) {
    // In PDA mode the row is one cell, and the details follow a line break. Otherwise it is two
    // cells split 40/60.
    if (!lesParametres.booPda) {
      fic.write("<td width=\"40%\">\n");
    }
    else {
      fic.write("<td>\n");
    }
    fic.write("<b><FONT size=+1>");
    // Only formats 'N' and 'S' get an href to a pag file. Every other format gets an anchor
    // carrying only the mouse-over attributes, with no link target.
    if (ind.getFormat() != 'N' && ind.getFormat() != 'S') {
      // print the hypertext link
      fic.writeText("<a" + onmouseoverbegin1(ind, null) + '>');
    }
    else {
      // The row links to the page holding the individual: the file number is datPage divided by
      // leNbFamilleParData, and the anchor is the remainder. For example, with 50 families per
      // file, datPage 123 links to pag2 plus the suffix, anchor #23. leNbFamilleParData must not
      // be zero.
      int noFichier = ind.getdatPage() / lesParametres.leNbFamilleParData;
      int position = ind.getdatPage() % lesParametres.leNbFamilleParData;
      fic.write("<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml + '#' + position
          + '"' + onmouseoverbegin1(ind, null) + '>');
    }
    fic.writeText(nomToString(ind, 0));
    fic.write("</a>");
    fic.writeText(parente(ind));
    fic.write("</FONT></b>");
    // one line per union
    for (int u = 0; u < ind.getFamsLength(); u++) {
      if (ind.getFams(u) != null) {
        Famille laUnion = (Famille)laBase.famHash.get(ind.getFams(u));
        // print the spouse
        if (laUnion != null) {
          Individu epoux = laUnion.trouverPere();
          Individu epouse = laUnion.trouverMere();
          Individu conjoint = null;
          // identify the spouse
          if (epoux != null && epoux == ind) {
              conjoint = epouse;
          }
          else conjoint = epoux;
          if (conjoint != null && conjoint.getNom() != null) {
            fic.write("<BR>&times; ");
            // print the dates if they exist and are allowed
            if (epoux.getAffichage() == COMPLET && epouse.getAffichage() == COMPLET) {
              String sDate = laUnion.getAnnee();
              if (sDate != null) fic.write(sDate);
              fic.write(" ");
            }
            fic.writeText("<a" + onmouseoverbegin2(conjoint, null) + ">" +
                nomToString(conjoint, 0) + parente(conjoint) + "</a>");
          }
        }
      }
    }
    if (!lesParametres.booPda) {
      fic.write("</td><td width=\"60%\">");
    }
    else {
      fic.write("<br>");
    }
    // Formats other than 'N' and 'S' choose the detail cell by display level. COMPLET gives full
    // details, NOTECONTEMP gives message 100, and ANNEE gives message 100 plus the birth year when it is above
    // zero. Any other level leaves the cell empty.
    if (ind.getFormat() != 'N' && ind.getFormat() != 'S') {
      // write the details
      if (ind.getAffichage() == COMPLET) {
        detailIndividu(fic, ind);
      }
      else if (ind.getAffichage() == NOTECONTEMP) {
        fic.write(Mess.hformat(100));
      }
      else if (ind.getAffichage() == ANNEE && getAnnee(ind.getBirt()) > 0) {
        fic.write(Mess.hformat(101) + getAnnee(ind.getBirt()));
      }
    }
    else {
      // For 'N' and 'S' only the dates are shown. Otherwise a non-breaking space is written so the
      // cell is never empty.
      if (datesToString(ind) != null) {
        fic.writeText(datesToString(ind));
      }
      else {
        fic.write("&nbsp;");
      }
     }
    fic.write("</td>");
  }

  /**
   * Return the dated event of a union
   * @param laUnion
   *     the family
   * @return the first dated union event, or null
   */
  Event getDateunion(Famille laUnion) {
    // The order sets the priority: marriage, then pacs, marc, marb and marl. An event counts only
    // when it has a calendar, so an undated marriage gives way to a dated pacs.
    if (laUnion == null) return null;
    // priority to marriage
    if (laUnion.marr != null && laUnion.marr.getCalendar() != null) {
      return laUnion.marr;
    }
    if (laUnion.pacs != null && laUnion.pacs.getCalendar() != null) {
      return laUnion.pacs;
    }
    if (laUnion.marc != null && laUnion.marc.getCalendar() != null) {
      return laUnion.marc;
    }
    if (laUnion.marb != null && laUnion.marb.getCalendar() != null) {
      return laUnion.marb;
    }
    if (laUnion.marl != null && laUnion.marl.getCalendar() != null) {
      return laUnion.marl;
    }
    return null;
  }

  /**
   * Write an individual's details
   * Each fact or event is written on a separate line : BR insertion
   * Writes &nbsp; when there is no detail
   * @param fic
   *    output to a static html page
   * @param ind
   *    the individual
   */
  private void detailIndividu(Html fic, Individu ind) {
    Event event;
    // Set whenever something is written. At the end it decides between flushing the text and
    // writing a non-breaking space.
    boolean detailIndividu = false;
    // afficher le sexe
    if (lesParametres.booSexe) {
     fic.fillText(sexeToString(ind) + "<BR>");
     detailIndividu = true;
    }
    // micro-source of the individual : write it with its label
    if (ind.getSourceName() != null) {
      fic.fillText(makeSourceCitName(ind.getSourceName(), 
          Mess.hformat(145), ind, null, null));
    }
    String[] altNames = ind.getAltNames();
    String[] altTypeNames = ind.getAltTypeNames();
    SourceCit[] altSourceNames = ind.getAltSourceNames();
    if (altNames != null) {
      boolean premierAltName = true;
      for (int i = 0; i < altNames.length; i++) {
        String sAltName = computeAltNames(altNames[i]);
        if (sAltName != null) {
          // write the alternate name and optional type
          if (premierAltName) {
            // The alternate-name heading is written once, before the first name. Message 83 is
            // used for women, 82 otherwise.
            if (ind.getSexe() == 'F') {
              fic.fillText(Mess.hformat(83) + "<BR>");
            }
            else {
              fic.fillText(Mess.hformat(82) + "<BR>");
            }
            premierAltName = false;
          }
          fic.fillText(sAltName + "<BR>");
          detailIndividu = true;
          // write the type of name
          if (altTypeNames != null && altTypeNames.length > i && 
              altTypeNames[i] != null) {
            fic.fillText("(" + altTypeNames[i] + ")");
          }
          // write the micro-source with its label
          if (altSourceNames != null && altSourceNames.length > i && 
              altSourceNames[i] != null && altSourceNames[i].aDuTexte()) {
            fic.fillText(makeSourceCitName(altSourceNames[i],
                Mess.hformat(145), ind, null, null));
          }
        }
      } // end of for
    }
    // individual's birth
    if ((event = ind.getBirt()) != null) {
      // idxAffAge is reset before each event that displays an age. Events without an age reuse
      // whatever value the field holds at that point.
      idxAffAge = lesParametres.intAgeDeces;
      String chaine = eventToString(event, Mess.hformat(46), ind, null, idxAffAge);
      // A birth whose formatted text is exactly "Y<BR>" is not written and does not count as
      // detail. Death gets the same check; baptism and burial do not.
      if (chaine.compareTo("Y<BR>") != 0) {
        fic.fillText(txtAffichageAges(chaine, txtBulle, 46, idxAffAge));
        detailIndividu = true;
      }
    }
    // individual's baptism
    if ((event = ind.getBapm()) != null) {
      idxAffAge = lesParametres.intAgeDeces;
      String chaine = eventToString(event, Mess.hformat(47), ind, null, idxAffAge);
      fic.fillText(txtAffichageAges(chaine, txtBulle, 47, idxAffAge));
      detailIndividu = true;
    }
  // individual's adoption
    if ((event = ind.getAdop()) != null) {
      // write the label
      fic.fillText(Mess.hformat(48));
      fic.fillText(eventToString(event, Mess.hformat(48), ind, null, idxAffAge));
      detailIndividu = true;
    }
    // confirmation de l'individu
    if ((event = ind.getConf()) != null) {
      // field without an age
      // write the type by default
      fic.fillText(Mess.hformat(49));
      fic.fillText(eventToString(event, Mess.hformat(49), ind, null, idxAffAge));
      detailIndividu = true;
    }
    // retirement
    if ((event = ind.getReti()) != null) {
      // write the label
      fic.fillText(Mess.hformat(149));
      fic.fillText(eventToString(event, Mess.hformat(149), ind, null, idxAffAge));
      detailIndividu = true;
    }
    // individual's decease
    if ((event = ind.getDeat()) != null) {
      idxAffAge = lesParametres.intAgeDeces;
      String chaine = eventToString(event, Mess.hformat(50), ind, null, idxAffAge);
      if (chaine.compareTo("Y<BR>") != 0) {
        fic.fillText(txtAffichageAges(chaine, txtBulle, 50, idxAffAge));
        detailIndividu = true;
      }
    }
    // individual's burial
    if ((event = ind.getBuri()) != null) {
      idxAffAge = lesParametres.intAgeDeces;
      String chaine = eventToString(event, Mess.hformat(51), ind, null, idxAffAge);
      fic.fillText(txtAffichageAges(chaine, txtBulle, 51, idxAffAge));
      detailIndividu = true;
    }
    // individual's cremation
    if ((event = ind.getCrem()) != null) {
      // write the type by default
      fic.fillText(Mess.hformat(52));
      fic.fillText(eventToString(event, Mess.hformat(52), ind, null, idxAffAge));
      detailIndividu = true;
    }
  // family's parents: other than the natural parents
  // 1 FAMC @24@
  // 1 PEDI adopted
  // 1 FAMC @26@
  // 1 PEDI sealing
    int nbFamC = ind.getFamcLength();
    // Extra parent families are listed only when there is more than one. The family returned by
    // trouverParents is skipped, so only the other ones appear.
    if (nbFamC > 1) {
      for (int i = 0; i < nbFamC; i++) {
       Famille f = ind.getFamilleC(i);
       if (f == ind.trouverParents()) {
         // skip it
       }
       else {
         Individu pere = f.trouverPere();
         Individu mere = f.trouverMere();
         fic.fillText(Mess.hformat(53));
         // Known pedigree values get a translated label. Any other non-null value is written as it
         // stands.
         String pedi = ind.getFamCPedi(i);
          if (pedi != null) {
            if (pedi.compareTo("adopted") == 0) fic.fillText(Mess.hformat(54));
            else if (pedi.compareTo("foster") == 0) fic.fillText(Mess.hformat(55));
            else if (pedi.compareTo("sealing") == 0) fic.fillText(Mess.hformat(56));
            else if (pedi.compareTo("disproved") == 0) fic.fillText(Mess.hformat(57));
            else if (pedi.compareTo("challenged") == 0) fic.fillText(Mess.hformat(58));
            else fic.fillText(pedi);
        }
        fic.fill("<BR>");
       if (pere != null) {
          fic.fillText(Mess.hformat(59));
          int noFichier = pere.getdatPage() / lesParametres.leNbFamilleParData;
          int position = pere.getdatPage() % lesParametres.leNbFamilleParData;
          fic.fill("<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml
              + '#' + position + '"' + '>');
          fic.fillText(nomToString(pere, 0));
          fic.fill("</a>");
          fic.fill("<BR>");
       }
       if (mere != null) {
         fic.fillText(Mess.hformat(60));
         int noFichier = mere.getdatPage() / lesParametres.leNbFamilleParData;
          int position = mere.getdatPage() % lesParametres.leNbFamilleParData;
          fic.fill("<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml
              + '#' + position + '"' + '>');
          fic.fillText(nomToString(mere, 0));
          fic.fill("</a>");
          fic.fill("<BR>");
       }
      } // end of else
     } // end of for
    } // end of if (nbFamc > 1)
    
    // titles
    if ((event = ind.getTitl()) != null) {
      // The 1000-pass limit ends the walk if a nextEvent chain loops back on itself. Each stop is
      // logged.
      int iBoucleInfernale = 0 ;
      while (true) {
        // write the label
        if (event == null) break;
          fic.fillText(Mess.hformat(77));
          fic.fillText(eventToString(event, Mess.hformat(77), ind, null, idxAffAge));
          detailIndividu = true;
          event = event.nextEvent;
          if (++iBoucleInfernale > 1000) {
            Log.println("Titres de individu, sortie de boucle infernale");
            break;
          }
        
      } // end of while
    } // end of if
    // description
    if (lesParametres.booOccu && (event = ind.getDscr()) != null) {
      int iBoucleInfernale = 0 ;
      while (true) {
        // write the label
        if (event == null) break;
        fic.fillText(Mess.hformat(115));
        fic.fillText(eventToString(event, Mess.hformat(115), ind, null, idxAffAge));
        detailIndividu = true;
        event = event.nextEvent;
        if (++iBoucleInfernale > 1000) {
          Log.println("Titres de individu, sortie de boucle infernale");
          break;
        }
      } // end of while
    } // end of if
    // education
    if (lesParametres.booOccu && (event = ind.getEduc()) != null) {
      while (event != null) {
         // write the label
        fic.fillText(Mess.hformat(117));
         fic.fillText(eventToString(event, Mess.hformat(117), ind, null, idxAffAge));
         detailIndividu = true;
         event = event.nextEvent;
       } // end of while      
    } // end of if
    // graduation
    if ((event = ind.getGrad()) != null) {
      while (event != null) {
        idxAffAge = lesParametres.intAgeDeces;
         String chaine = eventToString(event, Mess.hformat(114), ind, null, idxAffAge);
         fic.fillText(txtAffichageAges(chaine, txtBulle, 114, idxAffAge));
         detailIndividu = true;
         event = event.nextEvent;
      } // end of while      
    } // end of if
    // professional activity
    if (lesParametres.booOccu && (event = ind.getOccu()) != null) {
      while (event != null) {
        idxAffAge = lesParametres.intAgeDeces;
        String chaine = eventToString(event, Mess.hformat(61), ind, null, idxAffAge);
        fic.fillText(txtAffichageAges(chaine, txtBulle, 61, idxAffAge));
        detailIndividu = true;
        event = event.nextEvent;
      } // end of while
    } // end of if
    if (lesParametres.booResi && ind.getAddr() != null) {
     // write the label Address
      fic.fillText(Mess.hformat(79));
      if (ind.getAddr() != null) {
        (ind.getAddr()).toPages(fic);
      }
      detailIndividu = true;
    } // end of if     
    // residence
    if (lesParametres.booResi && (event = ind.getResi()) != null) {
      while (event != null) {
        idxAffAge = lesParametres.intAgeDeces;
        String chaine = eventToString(event, Mess.hformat(79), ind, null, idxAffAge);
        fic.fillText(txtAffichageAges(chaine, txtBulle, 79, idxAffAge));
        Adresse addr = event.getAddr();
        // the address of the residence
        if (addr != null) {
         addr.toPages(fic);
        }
        detailIndividu = true;
        event = event.nextEvent;
      } // end of while     
    } // end of if
  // immigration
    if (lesParametres.booEmiImmi && (event = ind.getImmi()) != null) {
      while (event != null) {
        idxAffAge = lesParametres.intAgeDeces;
        String chaine = eventToString(event, Mess.hformat(74), ind, null, idxAffAge);
        fic.fillText(txtAffichageAges(chaine, txtBulle, 74, idxAffAge));
        detailIndividu = true;
        event = event.nextEvent;
      } // end of while
    } // end of if
  // emigration
    if (lesParametres.booEmiImmi && (event = ind.getEmig()) != null) {
      while (event != null) {
        idxAffAge = lesParametres.intAgeDeces;
        String chaine = eventToString(event, Mess.hformat(75), ind, null, idxAffAge);
        fic.fillText(txtAffichageAges(chaine, txtBulle, 75, idxAffAge));
        detailIndividu = true;
        event = event.nextEvent;
      } // end of while
    } // end of if
 // profession de foi de l'individu (FR specific)
    if (lesParametres.booReli && (event = ind.getReli()) != null) {
       // field without an age
       while (event != null) {
        // write the label
          fic.fillText(Mess.hformat(78));
          fic.fillText(eventToString(event, Mess.hformat(78), ind, null, idxAffAge));
          detailIndividu = true;
          event = event.nextEvent;
       } // end of while
    } // end of if
     
  // BLES Blessing
      if ((event = ind.getBles()) != null) {
        while (event != null) {
        // write the label
          fic.fillText(Mess.hformat(150));
          fic.fillText(eventToString(event, Mess.hformat(150), ind, null, idxAffAge));
          detailIndividu = true;
          event = event.nextEvent;
       } // end of while
    } // end of if
     // testament Will
      if ((event = ind.getWill()) != null) {
        while (event != null) {
        // write the label
          fic.fillText(Mess.hformat(103));
          fic.fillText(eventToString(event, Mess.hformat(103), ind, null, idxAffAge));
          detailIndividu = true;
          event = event.nextEvent;
       } // end of while
    } // end of if
     // CENS Census
      if ((event = ind.getCens()) != null) {
        while (event != null) {
        // write the label
          fic.fillText(Mess.hformat(108));
          fic.fillText(eventToString(event, Mess.hformat(108), ind, null, idxAffAge));
          detailIndividu = true;
          event = event.nextEvent;
       } // end of while
    } // end of if
  // REFN
    if (lesParametres.booRefn && ind.getRefn() != null) {
      // write the label
      fic.fillText(Mess.hformat(23));
        fic.fillText(ind.getRefn() + "\n");
        detailIndividu = true;      
    } // end of if
  // notes : pointer to notes for individual
    if (lesParametres.booNote && (laBase.noteHash != null)) {
      // The note key is read again from the individual on every pass. The loop ends when the key
      // or its note is null, or after 1000 passes.
      String s = ind.getNote();
      Note note = null;
      if (s != null) {
        note = (Note)laBase.noteHash.get(s);
      }
      int iBoucleInfernale = 0 ;
      while (true) {
        if (note == null) break;
        // Notes with empty content are skipped and do not count as detail.
        if (note != null && note.contenu != null && note.contenu.length() != 0) {
          String n = makeNote(note, null, ind, null, null);
          fic.fillText(n);
          // A line break is added only when the note text does not already end with a newline.
          if (n.charAt(n.length() - 1) != '\n') {
            fic.fill("<BR>");
          }
          detailIndividu = true;
        }
        s = ind.getNote();
        if (s == null) break;
        note = (Note) laBase.noteHash.get(s); 
        if (++iBoucleInfernale > 1000) {
          Log.println("Notes d'individu, sortie de boucle infernale");
          break;
        }
      } // end of while(true)
    } // end of if
  // associations
    Asso asso = ind.getAsso(null);
    boolean booPremAsso = true;

    if (lesParametres.booAsso) {
      int iBoucleInfernale = 0 ;
      while (true) {
        if (asso == null) break;
        // premier passage
        if (booPremAsso) {
          booPremAsso = false;
          fic.fillText(Mess.hformat(148) + "<BR>");
        }
        fic.fillText(makeAsso(asso));
        detailIndividu = true;
        // lire l'enregistrement suivant
        asso = ind.getAsso(asso);
        if (++iBoucleInfernale > 1000) {
          Log.println("Assos d'individu, sortie de boucle infernale");
          break;
        }
      } // end of while
    }
    Objet objet = ind.getObjet();
    boolean premiereFois = true;
    if (lesParametres.booObjet) {
      int iBoucleInfernale = 0 ;
      while (true) {
        if (objet == null) break;
        // only primary objects when asked; skipped ones are not counted
        if (!objet.getPrim() && lesParametres.booObjetPrim) {
          objet = objet.getNextObjet();
          continue;
        }
        String s = makeMultimedia (
            objet, null, ind, null, null, null);
        // write once
        if (premiereFois && s != null && s.length() > 0) {
          fic.fillText(s);
          premiereFois = false;
          detailIndividu = true;
        }
        objet = objet.getNextObjet();
        if (++iBoucleInfernale > 1000) {
          Log.println("Objets d'individu, sortie de boucle infernale");
          break;
        }
      } // end of while
    }
    // other events
    if ((event = ind.getEven()) != null) {
      int iBoucleInfernale = 0 ;
      while (true) {
        if (event == null) break;
        String eToS = eventToString(event, event.type, ind, null, idxAffAge).trim();
        // An event is written when its text is not empty, or when booEvenType asks for empty ones
        // too. Its type becomes an italic label only when the type is not empty.
        if (eToS.length() > 0 || lesParametres.booEvenType) {
          if (event.type != null && event.type.length() > 0) {
            fic.fill("<i>");
            fic.fillText(event.type + ":");
            fic.fill("</i> ");
          }
        // This event is printed after its type
          fic.fillText(eToS);
          detailIndividu = true;
        } // end of if2
        event = event.nextEvent;
        if (++iBoucleInfernale > 1000) {
          Log.println("Even d'individu, sortie de boucle infernale");
          break;
        }
      } // end of while
    } // end of if de even
    SourceCit sourceCit = ind.getSourceCit();
    // les micro-sources
    if (lesParametres.booSource) {
      int iBoucleInfernale = 0;
      while (true) {
        if (sourceCit == null) break;
        if (sourceCit.aDuTexte()) {
          fic.fillText(makeSourceCit(sourceCit, "", ind, null, null));
        }
        sourceCit = sourceCit.nextSourceCit;
        // Every citation marks the individual as detailed, even one with no text.
        detailIndividu = true;
        if (++iBoucleInfernale > 1000) {
          Log.println("SourceCit d'individu, sortie de boucle infernale");
          break;
        }
      } // end of while()
    } // end of if booSource
    if (lesParametres.booAsso) {
      AssoInverse assoInverse = ind.getAssoInverse();
      if (assoInverse != null) {
        fic.fillText(Mess.hformat(116) + "<BR>");
        // The buffered text, including the header, is flushed before makeAssoInverse writes to the
        // page.
        fic.flush();
        makeAssoInverse(fic, ind, assoInverse);
      }
    }
    // A non-breaking space stands in when nothing was written, so the table cell is never empty.
    if (detailIndividu) fic.flush();
    else fic.write("&nbsp;");
  } // end of detail individu

  /**
   * eliminate the slashes and sort the different components of the name
   * @param altName
   * @return the name in the form "nom, prenoms"
   */
  private String computeAltNames(String altName) {
  String aRetourner = "";
    //  search the prenom and nom from a GEDCOM name in the form xxxx  /yyyy/ zzzz
    StringBuffer sbPrenoms = new StringBuffer(120);
    StringBuffer sbNom = new StringBuffer(120);
    StringBuffer sbSuffixe = new StringBuffer(120);
    String prenoms = null;
    String nom = null;
    String suffixe = null;
    boolean booPrenoms = true;
    boolean booNom = false;
    boolean booSuffixe = false;
    // Splits a GEDCOM name "given /surname/ suffix". The first slash starts the surname and the
    // second starts the suffix. Any later slashes are dropped.
    for (int i = 0; altName != null && i < altName.length(); i++) {
      char leChar = altName.charAt(i);
      if (leChar == '/') {
        // booNom is tested before booPrenoms, so the first slash moves only one step. Testing in
        // the other order would send the surname into the suffix.
        if (booNom) {
          booNom = false;
          booSuffixe = true;
        }
        if (booPrenoms) {
          booPrenoms = false;
          booNom = true;
        }
      }
      else {
        if (booPrenoms) sbPrenoms.append(leChar);
        if (booNom) sbNom.append(leChar);
        if (booSuffixe) sbSuffixe.append(leChar);
      }
    } // end of for
    // trimming des composants de nom
    if (sbPrenoms.length() > 0 && prenoms == null) {
      prenoms = sbPrenoms.toString().trim();
    }
    if (sbNom.length() > 0 && nom == null) {
      nom = sbNom.toString().trim();
    }
    // The suffix is parsed but never returned. For example, "Jean /Dupont/ Jr" gives "Dupont,
    // Jean".
    if (sbSuffixe.length() > 0 && sbPrenoms.length() != 0 && suffixe == null) {
      suffixe = sbSuffixe.toString().trim();
    }
    // With no given names, the text after the surname is taken as the given names. For example,
    // "/Dupont/ Marie" gives "Dupont, Marie".
    if (sbSuffixe.length() > 0 && sbPrenoms.length() == 0 &&
        (suffixe == null || laBase.lesParametres.booNamePrioritaire)) {
        prenoms = sbSuffixe.toString().trim();
        suffixe = null;  // il n'y a pas de veritable place pour le suffixe
      }
    // A missing surname becomes a single space. So "Jean" without slashes gives " , Jean", and a
    // null name gives " ".
    if (nom == null || nom.length() == 0) nom = new String(" ");
    if (nom != null) aRetourner = aRetourner.concat(nom);
    if (prenoms != null) {
      if (aRetourner.length() > 0) aRetourner = aRetourner.concat(", ");
      aRetourner = aRetourner.concat(prenoms);
    }
    return aRetourner;
  }

/**
 * This class builds the HTML pages for sources, repositories and multimedia objects. Each source
 * or repository file holds up to sourceNbElt or repoNbElt entries, each addressed by an anchor.
 */

    public void makeSource() {

        if (!lesParametres.booSource) {
            return;
        }
        if (laBase.nbSource == 0) {
            return;
        }

        // Starting at -1 forces a file to open for the first source, as long as source numbers are
        // not negative.
        int numFichier = -1;
        Html fichierSource = null;
        boolean booFichierOuvert = false;

        for (int i = 0; i < laBase.source.length; i++) {
            Source laSource = laBase.source[i];
            if (laSource != null) {

                // on determine le fichier qui la contient

                int numeroFichier = 0;
                int positionFichier = 0;

                if (lesParametres.sourceNbElt > 0) {
                    // The source number is split into a file and an anchor: with sourceNbElt 20,
                    // source 45 goes to sour2 at anchor 5. Links to a source must use the same
                    // split.
                    numeroFichier = laSource.num / lesParametres.sourceNbElt;
                    positionFichier = laSource.num % lesParametres.sourceNbElt;
                } else {
                    numeroFichier = 0;
                    positionFichier = laSource.num;
                }

                // si le numero est différent du précédent, on ferme le fichier en cours
                // et on en ouvre un nouveau

                if (numeroFichier != numFichier) {
                    // A file is opened only when the file number changes, so sources sharing a
                    // number must be contiguous in the array. Otherwise the same file name is
                    // opened a second time.
                    if (booFichierOuvert) {
                        booFichierOuvert = false;
                        fichierSource.close();
                        fichierSource = null;
                    }
                    numFichier = numeroFichier;
                    String nomFichier = "sour" + Integer.toString(numFichier) + lesParametres.leSuffixeDesHtml;
                    String titre = Mess.hformat(62);
                    fichierSource = new Html(nomFichier, titre, lesParametres);
                    if (fichierSource != null) {
                        booFichierOuvert = true;
                    }
                }

                // on ecrit la source dans le fichier deja ouvert

                fichierSource.htmlbreak();

                // le numero de la source pour permettre les liens

                fichierSource.write("<a name=\"" + Integer.toString(positionFichier) + "\"></a>");

                // This label is also passed as the title of the source's notes and objects.
                String libSource = Mess.hformat(63, laSource.num);
                fichierSource.writeText(libSource + "\n");
                if (laSource.titl != null && laSource.titl.length() > 0) {
                    fichierSource.writeText("<h3>" + laSource.titl + "</h3>");
                }
                if (laSource.auth != null && laSource.auth.length() > 0) {
                    fichierSource.writeText(Mess.hformat(64) + laSource.auth + "\n");
                }
                if (laSource.abbr != null && laSource.abbr.length() > 0) {
                    fichierSource.writeText(Mess.hformat(65) + laSource.abbr + "\n");
                }
                if (laSource.refn != null && laSource.refn.length() > 0) {
                    fichierSource.writeText(Mess.hformat(66) + laSource.refn + "\n");
                }
                if (laSource.texte != null && laSource.texte.length() > 0) {
                    fichierSource.writeText(laSource.texte + "\n");
                }
                if (laSource.contenu != null && laSource.contenu.length() > 0) {
                    fichierSource.writeText(laSource.contenu + "\n");
                }

                // Les evenements de la source

                for (Event e = laSource.event; e != null; e = e.nextEvent) {
                    // Source events are written without persons, so no person-specific text is
                    // attached.
                    fichierSource.writeText(eventToString(e, null, null, null, idxAffAge));
                }

                // Les notes de la source

                if (laSource.listeNotes != null && laBase.noteHash != null) {
                    for (int j = 0; j < laSource.listeNotes.length; j++) {
                        String s = laSource.listeNotes[j];
                        if (s != null && s.length() > 0) {
                            Note note = (Note) laBase.noteHash.get(s);
                            // Notes without text are skipped so no empty block is written.
                            if (note != null && note.aDuTexte()) {
                                String n = makeNote(note, libSource, null, null, null);
                                fichierSource.writeText(n);
                                fichierSource.write("<BR>");
                            }
                        }
                    }
                }

                // Les objets de la source

                Objet objet = laSource.getObjet();
                // makeMultimedia is still called for every object, so each one is written to an
                // object page and gets its numFic and nbDansPage. Only the first non-empty link
                // returned is written into the source page.
                boolean premiereFois = true;
                if (lesParametres.booObjet) {
                    while (objet != null) {
                        if (objet != null) {
                            // When booObjetPrim is set, only primary objects are published.
                            // Otherwise every object is.
                            if (objet.getPrim() || !lesParametres.booObjetPrim) {
                                String s = makeMultimedia(objet, libSource, null, null, null, laSource);
                                // dans la source on ecrit qu'une seule image dans le fichier, la premiere rencontree
                                // s pourrait etre une chaine vide, alors tant que l'on n'a pas rencontré d'image, on ecrit
                                if (premiereFois && s != null && s.length() > 0) {
                                    fichierSource.writeText(s);
                                    premiereFois = false;
                                }
                                objet = objet.getNextObjet();
                            } else {
                                objet = objet.getNextObjet();
                            }
                        }
                    }
                }

                // publication

                if (laSource.publ != null && laSource.publ.length() > 0) {
                    fichierSource.writeText("<BR>" + Mess.hformat(67) + laSource.publ + "\n");
                }

                // Repository

                if (laSource.repo != null && laBase.repoHash != null) {
                    Repository leRepo = (Repository) laBase.repoHash.get(laSource.repo);
                    if (leRepo != null) {
                        int numeroFichierRepo = 0;
                        int positionFichierRepo = leRepo.num;
                        // This uses the same split as makeRepo so the link lands on the
                        // repository's anchor: with repoNbElt 10, repository 23 gives repo2#3.
                        if (laBase.lesParametres.repoNbElt > 0) {
                            numeroFichierRepo = leRepo.num / laBase.lesParametres.repoNbElt;
                            positionFichierRepo = leRepo.num % laBase.lesParametres.repoNbElt;
                        }
                        String st = "<a href=\"repo"
                                + Integer.toString(numeroFichierRepo)
                                + laBase.lesParametres.leSuffixeDesHtml
                                + '#'
                                + positionFichierRepo + '"'
                                + '>'
                                + Mess.hformat(130, Integer.toString(leRepo.num))
                                + "</a><BR>";
                        fichierSource.write(st);
                    }
                }

                // A back link is used because a source page is reached from several different
                // pages.
                fichierSource.writeText("<a href=\"javascript:history.back();\">" + Mess.hformat(40) + "</a>");
                fichierSource.write("<BR>");
            }
        }
        // This closes the last file. The earlier ones were closed when the file number changed.
        if (booFichierOuvert) {
            fichierSource.close();
        }
    }

    public void makeRepo() {

        if (!lesParametres.booRepo) {
            return;
        }
        if (laBase.nbRepo == 0) {
            return;
        }

        int numFichier = -1;
        Html fichierRepo = null;
        boolean booFichierOuvert = false;

        for (int i = 0; i < laBase.repo.length; i++) {
            Repository leRepo = laBase.repo[i];
            if (leRepo != null) {

                // on determine le fichier qui la contient

                int numeroFichier = 0;
                int positionFichier = 0;

                if (lesParametres.repoNbElt > 0) {
                    numeroFichier = leRepo.num / lesParametres.repoNbElt;
                    positionFichier = leRepo.num % lesParametres.repoNbElt;
                } else {
                    numeroFichier = 0;
                    positionFichier = leRepo.num;
                }

                // si le numero est différent du précédent, on ferme le fichier en cours
                // et on en ouvre un nouveau

                if (numeroFichier != numFichier) {
                    if (booFichierOuvert) {
                        booFichierOuvert = false;
                        fichierRepo.close();
                        fichierRepo = null;
                    }
                    numFichier = numeroFichier;
                    String nomFichier = "repo" + Integer.toString(numFichier) + lesParametres.leSuffixeDesHtml;
                    String titre = Mess.hformat(129);
                    fichierRepo = new Html(nomFichier, titre, lesParametres);
                    if (fichierRepo != null) {
                        booFichierOuvert = true;
                    }
                }

                // on ecrit la repo dans le fichier deja ouvert

                fichierRepo.htmlbreak();

                // le numero de la repo pour permettre les liens

                fichierRepo.write("<a name=\"" + Integer.toString(positionFichier) + "\"></a>");

                String libRepo = Mess.hformat(130, leRepo.num);
                fichierRepo.writeText(libRepo + "\n");

                // les information :  nom et adresse

                String nom = leRepo.getName();
                boolean booNom = true;
                Adresse addr = leRepo.getAddr();
                boolean booAddr = true;

                if (nom == null || nom.length() == 0) {
                    booNom = false;
                }
                // A repository without a name or address still gets its number, notes and back
                // link.
                if (addr == null) {
                    booAddr = false;
                }
                // le nom n'est pas repete s'il est identique a l'adresse
                if ((nom != null) && (addr != null))
                    if (addr.getAddr() != null)
                        if (addr.getAddr().equals(nom)) {
                            booNom = false;
                        }
                if (booNom) {
                    fichierRepo.writeText("<H2>" + nom + "</H2><BR>");
                }

                if (booAddr) {
                    addr.toPages(fichierRepo);
                }

                // Les notes de la repo

                if (leRepo.listeNotes != null && laBase.noteHash != null) {
                    for (int j = 0; j < leRepo.listeNotes.length; j++) {
                        String s = leRepo.listeNotes[j];
                        if (s != null && s.length() > 0) {
                            Note note = (Note) laBase.noteHash.get(s);
                            if (note != null && note.aDuTexte()) {
                                String n = makeNote(note, libRepo, null, null, null);
                                fichierRepo.writeText(n);
                                fichierRepo.write("<BR>");
                            }
                        }
                    }
                }
                fichierRepo.write("<BR><a href=\"javascript:history.back();\">");
                fichierRepo.writeText(Mess.hformat(40));
                fichierRepo.write("</a>");
                fichierRepo.write("<BR>");
            }
        }
        if (booFichierOuvert) {
            fichierRepo.close();
        }
    }

    // Renvoie une ligne à écrire dans la page html pour lien vers les objets

    private String makeMultimedia(Objet objet, String titre, Individu ind1, Individu ind2, Event event, Source source) {

                // The event date is fetched before the null check on the object. It only feeds the
                // hover text of the person links.
                FahyCalendar date = null;

                if (event != null) {
                    date = event.getCalendar();
                }

        if (objet == null) {
            return "";
        }

        // le numero de l'objet pour permettre les liens

        nbObjDansPage++;

        // si l'on doit écrire sur une nouvelle page, mais que l'on n'a pas encore fermé la page
        // précédente, on la ferme, sauf si l'on se trouve toujours sous la même personne
        // et que l'on a pas changé de source
        if (objFileOpen && lesParametres.objNbElt > 0 && nbPhotosDansPage >= lesParametres.objNbElt &&
                (prevObjInd1 != ind1 || prevObjInd2 != ind2 || prevObjSource != source)) {
            // The counters are reset after nbObjDansPage was already incremented, so the first
            // object on a new page gets anchor 0. The first object of the whole run gets anchor 1.
            fichierObj.close();
            objFileOpen = false;
            nbObjDansPage = 0;
            nbPhotosDansPage = 0;
            numFichierObj++;
        }

        // si pas de page ouverte, on ouvre une page avec le titre

        // pas de note, c'est fait un peu plus bas
        // pas de date, c'est fait un peu plus bas

        if (!objFileOpen) {
            String nomFichier = "obj" + Integer.toString(numFichierObj) + lesParametres.leSuffixeDesHtml;
            fichierObj = new Html(nomFichier, Mess.hformat(68), lesParametres);
            objFileOpen = true;
        }

        // on a une page, on place le nom de l'objet

        fichierObj.write("<a name=\"" + Integer.toString(nbObjDansPage) + "\"></a>");

        // Si l'on change de personne

        if (prevObjInd1 != ind1 || prevObjInd2 != ind2) {

            // A header is written only when the person pair changes. A single person gets their
            // dates, and a couple gets both names plus the event date. With ind1 null and ind2
            // set, no header is written.
            if (ind1 != null && ind2 == null) {
                fichierObj.htmlbreak();
                int datPage = ind1.getdatPage();
                // This is the same page and anchor split as the family pages: with
                // leNbFamilleParData 25, datPage 60 gives pag2#10.
                int noFichier = datPage / lesParametres.leNbFamilleParData;
                int position = datPage % lesParametres.leNbFamilleParData;
                fichierObj.write("<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml + '#' + position + '"' + onmouseoverbegin2(ind1, date) + '>');
                fichierObj.writeText(nomToString(ind1, 0));
                fichierObj.write("</a>");
                fichierObj.writeText(parente(ind1));
                if ((datesToString(ind1)) != null) {
                    fichierObj.writeText(" (" + datesToString(ind1) + ")");
                }
            }
            if (ind1 != null && ind2 != null) {
                fichierObj.htmlbreak();
                int datPage = ind1.getdatPage();
                int noFichier = datPage / lesParametres.leNbFamilleParData;
                int position = datPage % lesParametres.leNbFamilleParData;
                fichierObj.write("<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml + '#' + position + '"' + onmouseoverbegin2(ind1, date) + '>');
                fichierObj.writeText(nomToString(ind1, 0));
                fichierObj.write("</a>");
                fichierObj.writeText(parente(ind1));

                fichierObj.write(" <b>&times;</b> ");

                datPage = ind2.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierObj.write("<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml + '#' + position + '"' + onmouseoverbegin2(ind2, date) + '>');
                fichierObj.writeText(nomToString(ind2, 0));
                fichierObj.write("</a>");
                fichierObj.writeText(parente(ind2));
                if (event != null && event.getDate() != null)
                    fichierObj.writeText(" (" + event.getDateConvertie(true) + ")");
            }
        }

        // si l'on change le titre du bloc (titre objets de multimedia)

        if (prevObjTitre != titre && ind1 == null && ind2 == null) {
            // Titles are compared by reference. A separator is added between blocks only for
            // objects not attached to a person.
            fichierObj.htmlbreak();
        }
        // These are remembered after use so the next call can compare against this object.
        prevObjInd1 = ind1;
        prevObjInd2 = ind2;
        prevObjTitre = titre;
        prevObjSource = source;

        fichierObj.write("<BR>");

        if (titre != null && titre.length() > 0) {
            fichierObj.writeText(titre);
            fichierObj.write("<BR>");
        }

        if (objet.getTitle() != null && objet.getTitle().length() > 0) {
            fichierObj.writeText(objet.getTitle() + "<BR>");
        }

        // A block titled IMAGE, in any case, is treated as an image whatever the object's format.
        if (estUneImage(objet) || (titre != null && titre.compareToIgnoreCase("IMAGE") == 0)) {
            nbPhotosDansPage++;
            // l'image
            File f = new File(objet.getFile());
            String nom = f.getName();

            // An empty URL prefix and an empty directory leave the bare file name, resolved next
            // to the object page.
            int ldir = lesParametres.dirImages.length();
            int lurl = lesParametres.URLimages.length();
            // An image URL prefix takes precedence over the image directory. The file is still
            // copied into dirHtml/dirImages either way.
            if (lurl != 0) {
                nom = lesParametres.URLimages + nom;
            } else if (ldir != 0) {
                nom = lesParametres.dirImages + "/" + nom;
            }

            fichierObj.write("<IMG SRC=\"" + nom + "\"><BR>");
            copieFichier(objet.getFile(), lesParametres.dirHtml + System.getProperty("file.separator") + lesParametres.dirImages);
        }
        if (estUnSon(objet)) {
            File f = new File(objet.getFile());
            String nom = f.getName();
            // A sound is linked by its bare name and copied directly into dirHtml.
            fichierObj.write("<a href=\"" + nom + "\">son</a><BR>");
            copieFichier(objet.getFile(), lesParametres.dirHtml);
        }

        if (objet.getNote() != null && objet.getNote().length() > 0) {
            if (laBase.noteHash != null) {
                String s = objet.getNote();
                Note note = null;
                if (s != null) {
                    note = (Note) laBase.noteHash.get(s);
                }
                if (note != null) {
                    if (note.contenu != null && note.contenu.length() != 0) {
                        fichierObj.writeText(note.toTexte());
                    }
                }
            }
        }
        // The object's own date is printed only when a converted date exists.
        String dateObjet = objet.getDateConvertie(true);
        if (dateObjet != null) {
            fichierObj.writeText("(" + dateObjet + ")<BR>");
        }

        fichierObj.writeText("<a href=\"javascript:history.back();\">" + Mess.hformat(40) + "</a>");
        fichierObj.write("<BR>\n");

        // Complete l'objet

        String aRetourner = " <a href=\"obj"
                + Integer.toString(numFichierObj) + lesParametres.leSuffixeDesHtml
                + '#'
                + Integer.toString(nbObjDansPage) + "\">"
                + Mess.hformat(69)
                + "</a><BR>";

        // pour lien dans la page des sources
        objet.numFic = numFichierObj;
        // These are stored on the object so other pages can link to it. They hold the same file
        // and anchor as the returned link.
        objet.nbDansPage = nbObjDansPage;

        return aRetourner;
    }

    private boolean estUneImage(Objet o) {

        // d'abord le format

        String format = o.getFormat();

        // si pas de format, on tente de voir si l'extension du fichier n'indiquerait pas une image
        if (format == null) {
            // The extension checks run from longest to shortest, and a dot nearer the end
            // overrides an earlier match. Names of four characters or fewer never get a format.
            String file = o.getFile();
            if (file != null && file.length() > 4) {
                int longueur = file.length();
                // .supposance sur extension de 4
                if (longueur > 5) {
                    if (file.charAt(longueur - 5) == '.') {
                        format = file.substring(longueur - 4);
                    }
                }
                // supposance sur extension de 3
                if (longueur > 4) {
                    if (file.charAt(longueur - 4) == '.') {
                        format = file.substring(longueur - 3);
                    }
                }
                // supposance sur extension de 2
                if (longueur > 3) {
                    if (file.charAt(longueur - 3) == '.') {
                        format = file.substring(longueur - 2);
                    }
                }
            }
        }
        // An explicit format is used as it is. An unknown format does not fall back to the file
        // extension.
        if (format != null) {
            if (format.compareToIgnoreCase("jpg") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("bmp") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("gif") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("jpeg") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("tiff") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("tif") == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean estUnSon(Objet o) {
        String format = o.getFormat();

        // si pas de format, on tente de voir si l'extension du fichier n'indiquerait pas un son
        if (format == null) {
            String file = o.getFile();
            // For example, "ab.au" (length 5) gives format "au", but "a.au" (length 4) is not
            // inspected and is not treated as a sound.
            if (file != null && file.length() > 4) {
                int longueur = file.length();
                // .supposance sur extension de 4
                if (longueur > 5) {
                    if (file.charAt(longueur - 5) == '.') {
                        format = file.substring(longueur - 4);
                    }
                }
                // supposance sur extension de 3
                if (longueur > 4) {
                    if (file.charAt(longueur - 4) == '.') {
                        format = file.substring(longueur - 3);
                    }
                }
                // supposance sur extension de 2
                if (longueur > 3) {
                    if (file.charAt(longueur - 3) == '.') {
                        format = file.substring(longueur - 2);
                    }
                }
            }
        }
        if (format != null) {
            if (format.compareToIgnoreCase("wav") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("au") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("mid") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("aif") == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or missing original is skipped silently, and an existing destination is never
     * overwritten.
     */
    private void copieFichier(String fic, String dir) {
        if (fic == null) {
            return;
        }
        File fOrigine = new File(fic);
        if (!fOrigine.exists()) {
            return;
        }
        // Only the base name is kept. Two originals with the same name in different folders share
        // one destination, and the first one copied is kept.
        File fDestination = new File(dir, fOrigine.getName());
        // si le fichier existe deja, on ne le réecrit pas (photo utilisée plusieurs fois)
        if (fDestination.exists()) {
            return;
        }
        FileOutputStream out = null;
        BufferedOutputStream fichierSortie = null;
        try {
            out = new FileOutputStream(fDestination);
            if (out != null) {
                fichierSortie = new BufferedOutputStream(out);
            }
        } catch (IOException e) {
            Log.println(Mess.iformat(107, fic));
            return;
        }
        FileInputStream in = null;
        BufferedInputStream fichierEntree = null;
        try {
            in = new FileInputStream(fOrigine);
            if (in != null) {
                fichierEntree = new BufferedInputStream(in);
            }
        } catch (IOException e) {
            Log.println(Mess.iformat(107, fic));
            // No empty copy is left behind to stand for the file at the next run.
            try { fichierSortie.close(); } catch (IOException e2) { Log.println(Mess.iformat(110, fic)); }
            fDestination.delete();
            return;
        }
        // The copy goes byte by byte through the buffers. A failed read or write is logged and
        // stops the copy; the files are closed and the partial copy is deleted.
        boolean erreur = false;
        while (true) {
            int lu = 0;
            try {
                lu = fichierEntree.read();
            } catch (IOException e) {
                Log.println(Mess.iformat(108, fic));
                erreur = true;
                break;
            }
            if (lu == -1) {
                break;
            }
            try {
                fichierSortie.write(lu);
            } catch (IOException e) {
                Log.println(Mess.iformat(109, fic));
                erreur = true;
                break;
            }
        }

        // Ici lu vaut -1, ou la copie a échoué
        // On ferme les fichiers

        try {
            fichierEntree.close();
        } catch (IOException e) {
            Log.println(Mess.iformat(110, fic));
        }
        try {
            fichierSortie.close();
        } catch (IOException e) {
            Log.println(Mess.iformat(110, fic));
        }
        if (erreur) fDestination.delete();
    }

/**
 * Writes the HTML list pages: Sosa ancestors by name (lsnom) and by number (lsnum), then the lists
 * lstcou, lstala and lstald. The position arrays hold, for each initial or generation, the page
 * and anchor used by the index headers.
 */

/**
 * Does nothing when nbSosa is below 2. Otherwise it writes every page three times and leaves
 * listeSosas holding the sorted entries of the last pass.
 */
public void makeListSosas() {
        /*   Liste des Sosas contenus dans le fichier Gedcom
         *   Si le nombre de Sosas = 1, le fichier Gedcom n'en contient pas.
         */
        if ( lesParametres.nbSosa < 2 )    {
        return;
    }
    // These arrays are allocated once, outside the passes. Each pass records the page and anchor
    // of every initial, and the page headers of the next pass use them. On the first pass they are
    // still empty when the headers are written.
    posInitNom = new String[lesParametres.initialeValeur.length];
    posInitNomCou = new String[lesParametres.initialeValeur.length];
    posInitNomAlA = new String[lesParametres.initialeValeur.length];
    posInitNomAlD = new String[lesParametres.initialeValeur.length];
    // Declared outside the loop so that the highest generation shown in one pass is known when the
    // number index of the next pass is written.
    int NbrGenMax = 0;

    //  triple construction (voir le 'while')
    int nbIterations = 3;                 // Permet de gérer la construction + dans
    // The body runs three times over the same data. The number index is written only from the
    // second pass on. On the third pass it is built from posNumGen and NbrGenMax as completed by
    // the second pass, so every page header can link to every generation. Likewise, the name-index
    // arrays filled in one pass serve the page headers of the next.
    while (nbIterations > 0) {            // l'index des numéros de Sosas
    // posNumGen is reallocated before the first and second passes only; the third pass keeps the
    // array the second one filled. It has numGenmax+1 slots, so no generation above numGenmax can
    // be recorded.
    if (nbIterations != 1) {
                    posNumGen = new String[lesParametres.numGenmax+1];
            }
    nbIterations -- ;

            int datPage          = 0;     // localisation
            int noFichier        = 0;     // de
    int position         = 0;     // l'individu
            int numPageSosas     = 0;
            int nbrPageSosas     = 0;
            int NbrSosasPage     = 0;
            int NbrSosasNum      = 0;
            int DatNai           = 0;
            int DatDec           = 0;
            int numGen           = 1;     // Numero de generation 'utilise
            int idxInit          = 0;     // Indice initiale
            int idxAffNumGen     = 0;
            int i1               = 0;
            int SosaNumGen       = 1;
            long nbrSosaAff      = 0;
            long nbrSosaReel     = 0;
            long nbrSosaTot      = 0;
            String nbrSosaTheo   = "0";
            int SosaMtpl         = 0;
            String SosaMultiple  = "";
            String SosaMultipleEgal = "";
            String SosaText      = "";    //
            String SosaTextliste = "";    // Txt listingSOSA
            String SosaGenNbr    = "";
            String DatNaiDec      = "";
            char initialeCourante = '.';
            boolean existePageSuivante     = false;
            boolean existePagePrecedente   = false;
    Html fichierListSosas = null;
    List <String> LstImplxGen  = new ArrayList<String>();

            String str0 = "0";
            String str1 = "1";
            str0max = ""+str0;
            // str0max ends as intLgSosamax zeros. A number is padded by prefixing it and keeping
            // the last intLgSosamax characters, so with a length of 5, "37" becomes "00037" and
            // string order matches numeric order. A number longer than intLgSosamax keeps only its
            // last digits.
            for ( int i =1; i < lesParametres.intLgSosamax ; i++) {
                str0max = str0max.concat("0");
            }
    String titre = Mess.hformat(120);
    String nomFichier = "lsnom0" + lesParametres.leSuffixeDesHtml;
    fichierListSosas = new Html (nomFichier, titre, lesParametres);
    makeSosaNomIndex(lesParametres, fichierListSosas, posInitNom);
    linkToBase(fichierListSosas);
    fichierListSosas.write("</CENTER>");

    // Recreated on every pass so entries never build up across passes; the capacity is only a
    // starting size.
    listeSosas = new Vector(lesParametres.nbSosa+1);

    // An nbrlLS of 0 or less turns paging off. Otherwise, for example, nbSosa 250 and nbrlLS 100
    // give 3 pages, lsnom0 to lsnom2.
    if (lesParametres.nbrlLS > 0)
                    { nbrPageSosas = lesParametres.nbSosa/lesParametres.nbrlLS + 1; }
      else          { nbrPageSosas = 0;}

    // The first page links to page 1 only when the entries do not all fit on it.
    if ((lesParametres.nbSosa+1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                    existePageSuivante = true;
            LstSosPgPrSv(fichierListSosas, "lsnom", 1, 3);
    }

    lesParametres.nbrLctInd++;

         // Construction de la liste par numero de Sosa Gedcom
    for (Iterator it = laBase.listeIndividu.iterator(); it.hasNext();) {
         Individu individu = (Individu)it.next();
                if (individu == null) continue;

                    String SosaNum = individu.getSosa();
                    numGen = individu.numGen;
                    // A numGen of 0 marks an individual outside the Sosa list.
                    if (numGen == 0) continue;       //  individu hors liste des Sosas
                 /*
                    Découpage en pages
                    */
                    if ((NbrSosasPage + 1 > lesParametres.nbrlLS) && (nbrPageSosas != 0))     {
                    NbrSosasPage = 0;
                    if (existePagePrecedente)  {
                    LstSosPgPrSv(fichierListSosas, "lsnom", numPageSosas-1, 2);
                    }
                    if (existePageSuivante) {
                                    LstSosPgPrSv(fichierListSosas, "lsnom", numPageSosas+1, 3);
                    }
                    linkToBase(fichierListSosas);    // met un lien sur base
                    fichierListSosas.close();

                    numPageSosas++;
                    // With 3 pages, page 1 still links forward because 1+2 is not above 3; page 2
                    // does not.
                    if (numPageSosas + 2 > nbrPageSosas)
                                    {  existePageSuivante = false; }
                    nomFichier = "lsnom" + Integer.toString(numPageSosas) + lesParametres.leSuffixeDesHtml;
                    fichierListSosas = new Html (nomFichier, titre, lesParametres);
                    makeSosaNomIndex(lesParametres, fichierListSosas, posInitNom);
                    linkToBase(fichierListSosas);
                    existePagePrecedente = true;
                    if ((numPageSosas * lesParametres.nbrlLS > lesParametres.nbSosa) ||
                                        (nbrPageSosas == 0))
                                   { existePageSuivante = false; }
                     if (existePagePrecedente)  {
                                      LstSosPgPrSv(fichierListSosas, "lsnom", numPageSosas-1, 2);
                      }
                      if (existePageSuivante) {
                                      LstSosPgPrSv(fichierListSosas, "lsnom", numPageSosas+1, 3);
                    }
            }
            /*
                    Dates de Naissance-Décès
                     */
                    DatNai = getAnnee(individu.getBirt()); if (DatNai == 0)
                               {  DatNai = getAnnee(individu.getBapm());}
                    DatDec = getAnnee(individu.getDeat()); if (DatDec == 0)
                               {  DatDec = getAnnee(individu.getBuri());}
                    DatNaiDec   = "";
                    // A year of 0 means no date. Birth falls back to baptism and death to burial.
                    // With both years, for example 1820 and 1890, the birth year follows &deg; and
                    // the death year follows &#134;. With only one year, only that side is
                    // written; with neither, the text stays empty.
                    if ((DatNai == 0) || (DatDec == 0)) {
                                   if (DatNai != 0) { DatNaiDec =
                                "(<font size=-1>&deg;"+ DatNai + " -</font>)"; }
                                   else {if (DatDec != 0) DatNaiDec =
                                "(<font size=-1>- &#134;"+DatDec+"</font>)"; }
                    }
                    else { DatNaiDec =  "(<font size=-1>&deg;"+ DatNai +
                                " - &#134;"+DatDec+"</font>)"; }
                    // Only 'M' gets male.gif; any other value, unknown included, gets female.gif.
                    if (individu.getSexe() == 'M')     /* Affichage de 'H' ou 'F' selon Sexe */
                                 { DatNaiDec = " <img src=\"male.gif\"> " + DatNaiDec;}
            else { DatNaiDec = " <img src=\"female.gif\"> " + DatNaiDec; }
            // An affichage of NOTECONTEMP replaces the dates with Mess.hformat(37). An affichage of RIEN
            // removes them, and the name is then shown as XXXXX.
            if (individu.getAffichage() == NOTECONTEMP)   //  NonDef
                                 { DatNaiDec = Mess.hformat(37);}
            if (individu.getAffichage() == RIEN)   //  Aff
                                 { DatNaiDec = "";}

                /*
                    localisation de l'individu dans le fichier Html des individus et de leurs familles
                */
                datPage = individu.getdatPage();
        char initialeLue = individu.getInitiale();
        // Individuals are stored leNbFamilleParData per file. With 50 per file, datPage 123 links
        // to pag2 at anchor #23.
        noFichier = datPage / lesParametres.leNbFamilleParData;
        position = (datPage % lesParametres.leNbFamilleParData);
                /*
                 Lecture avec découpage à la virgule(s)
                */
                SosaMultiple = individu.stringSosa;
                // A null stringSosa, or one with no comma, means a single number. Otherwise
                // SosaMtpl is the end of the first number.
                if (SosaMultiple == null) {SosaMtpl = -1;}    // pas de , ni implexe
                else {SosaMtpl = SosaMultiple.indexOf(",");}
        SosaNumGen = individu.numGen;
                NbrSosasPage = NbrSosasPage + 1;
                SosaText = "<a href=\"" + "pag" + Integer.toString(noFichier) +
                                        lesParametres.leSuffixeDesHtml + '#' +
                                        Integer.toString(position)+'"' + '>';
        if (individu.getAffichage() != RIEN)                   // Aff
                    { SosaText = SosaText + nomToString(individu,0); }
                else { SosaText = SosaText + "XXXXX" ;  }
                SosaText = SosaText + " : G"+ Integer.toString(individu.numGen) +
                                        "-" ;
                // Only the first number of a multiple list is used as link text; the whole list is
                // rendered after the dates.
                if (SosaMtpl < 0)                   // simple n° (pas multiple ,)
                                { SosaText = SosaText + SosaNum + "</a> " + DatNaiDec + "<BR>";}
        else   { SosaText = SosaText + SosaMultiple.substring( 0, SosaMtpl)
                                         + "</a> "+ DatNaiDec + "  " +
                                         AffSosaMtpl(individu.stringSosa) +
                                         "<BR>"; }
                /*
                    Traitement rubrique alphabetique
                */
        if (initialeLue != initialeCourante) {
                // A heading and an anchor are written each time the initial differs from the
                // previous individual's, so grouping relies on the order of laBase.listeIndividu.
                // An initial missing from initialeValeur leaves idxInit at its previous value.
                for (int idx = 0; idx < (laBase.lesParametres.initialeValeur.length); idx++) {
                        if (laBase.lesParametres.initialeValeur[idx] == initialeLue) {
                           idxInit=idx; break;
                                                         }
                   }
                fichierListSosas.write("<a name=\"");
                fichierListSosas.write(Integer.toString(idxInit));
                fichierListSosas.write("\"></a>");
            if (initialeLue == '~')       // Pas de patronymme
              {fichierListSosas.writeText("<B>"+ Mess.hformat(7) +"</B><BR>");}
                  else    {fichierListSosas.writeText("<B>"+initialeLue+"</B><BR>");}
                // The link for this initial points at the page where its heading was last written.
                posInitNom[idxInit] = "<a href=\"" + nomFichier + '#' +
                                                       Integer.toString(idxInit) + '"';
            initialeCourante = initialeLue;
        }
        fichierListSosas.writeText(AffSosaMtpl(SosaText));   // Va gérer le multiple
                /*
                Gestion de la List d'optimisation
                         pour trier sur le n° de SOSA si pas de multiple ,
                         chaque n° d'un multiple , est aussi sauvegardé, suivi de la liste en <I>
                        */
                if(SosaMtpl < 0)  // Simple SOSA
                    {
            nbrSosaTot = nbrSosaTot + 1;
                        SosaTextliste = str0max + SosaNum;
                        SosaTextliste = SosaTextliste.substring(
                                         SosaTextliste.length()-lesParametres.intLgSosamax);
                        // The sort key is 1000 plus the generation, which gives four characters
                        // for generations 1 to 999. It is followed by the padded number, then '|',
                        // then the HTML to show. With a length of 5, generation 3 and number 5
                        // give "100300005|...". The number list reads the generation back from
                        // characters 1 to 3 and the number from character 4 on, so every place
                        // that adds an entry must keep this layout.
                        SosaTextliste = Integer.toString(1000 + SosaNumGen) +
                                            SosaTextliste + "|";   //Gen, n° sosa, en fait Trie uniq sur Gen, n° sosa, trie par num vers nom
            SosaTextliste = SosaTextliste + "<a href=" + '"' + "pag" +
                                      Integer.toString(noFichier) +
                                      lesParametres.leSuffixeDesHtml + '#' +
                                      Integer.toString(position)+'"' + '>'+SosaNum +
                                      " : " + nomToString(individu,0) +
                                      "</a> " + DatNaiDec + "<BR>";
            listeSosas.add(SosaTextliste);
                        NbrSosasNum = NbrSosasNum + 1;
        }
                else  // Multiple SOSA , pas de meme Gen que implexe
                     {
            // This counts the last number; the loop adds one per comma, so nbrSosaTot grows by the
            // count of numbers in the list.
            nbrSosaTot = nbrSosaTot + 1;
                                for (int i=0;
                                  i <= SosaMultiple.length()-1;
                                  i++)          {
                                  if (SosaMultiple.charAt(i) == ',')
                               {
                                   nbrSosaTot = nbrSosaTot + 1;
                                   // i1 is the start of the number being cut out, and it moves
                                   // past each comma.
                                   SosaNum   =  SosaMultiple.substring(i1, i);
                    SosaTextliste = str0max + SosaNum;
                    int idx = SosaTextliste.length();
                    SosaTextliste = SosaTextliste.substring(
                                         idx-lesParametres.intLgSosamax);
                    // Each number of a multiple list gets its own generation, which can differ
                    // from individu.numGen. It is the first j whose puissance2(j,0), padded the
                    // same way, sorts after the number. If no j below 100 matches, SosaNumGen
                    // keeps its previous value.
                    for (int j = 1; j < 100; j++) {              // Gen max = 100
                        String SosaNumlong = str0max + puissance2(j,0);
                        SosaNumlong = SosaNumlong.substring(
                                            SosaNumlong.length()-lesParametres.intLgSosamax);
                        if (SosaNumlong.compareTo(SosaTextliste) > 0) {
                                        SosaNumGen = j;
                                        break;
                                }
                    }
                    // No '|' is added here; it is the first character of the text appended next,
                    // so the key layout matches the single-number case.
                    SosaTextliste = Integer.toString(1000 + SosaNumGen) +
                                SosaTextliste;   //Gen, n° sosa, en fait Trie uniq sur Gen n° sosa
                    // Gen, n° sosa, trié par num vers nom
                    SosaTextliste = SosaTextliste +
                    "|<a href=" + '"' + "pag" +
                                  Integer.toString(noFichier) +
                                  lesParametres.leSuffixeDesHtml + '#' +
                                  Integer.toString(position) +'"' + '>'+SosaNum +
                                  " : " + nomToString(individu,0) +
                                  "</a> " +
                                  DatNaiDec + "<I> - " + individu.stringSosa;
                       listeSosas.add(SosaTextliste);
                    i1 = i + 1;
            NbrSosasNum = NbrSosasNum + 1;
                                            }
            }
                                // The last number comes after the last comma and has no comma
                                // behind it, so it is handled after the loop.
                                SosaNum = SosaMultiple.substring(i1);
                    SosaTextliste = str0max + SosaNum;
                    int idx = SosaTextliste.length();
                    SosaTextliste = SosaTextliste.substring(idx-lesParametres.intLgSosamax);
                    for (int j = 1; j < 100; j++) {              // Gen max = 100
                        String SosaNumlong = str0max + puissance2(j,0);
                        SosaNumlong = SosaNumlong.substring(
                                                      SosaNumlong.length()-lesParametres.intLgSosamax);
                        if (SosaNumlong.compareTo(SosaTextliste) > 0) {
                                        SosaNumGen = j;
                                        break;
                                }
                    }
                                SosaTextliste = Integer.toString(1000 + SosaNumGen) +
                                            SosaTextliste;  //Gen, n° sosa, en fait trie sur Gen, n° sosa
                                SosaTextliste = SosaTextliste +
                     "|<a href=" + '"' + "pag" +
                (Integer.toString(noFichier)) + lesParametres.leSuffixeDesHtml
                                                    + '#' +
            (Integer.toString(position)) + '"'+ '>' + SosaNum + " : " +
                                nomToString(individu,0) + "</a> " +
                                DatNaiDec + "<I> - " + individu.stringSosa;
                                listeSosas.add(SosaTextliste);
              // i1 is shared across individuals and must start at 0 for the next list.
              i1 = 0;
          NbrSosasNum = NbrSosasNum + 1;
        }
    }

   // On the last page, the link back is written only when there was more than one page.
   if ((lesParametres.nbSosa+1 > lesParametres.nbrlLS) &&
                    (existePagePrecedente))  {
                    LstSosPgPrSv(fichierListSosas, "lsnom", numPageSosas-1, 2);
   }
    linkToBase(fichierListSosas);    // met un lien sur base
   fichierListSosas.close();
   fichierListSosas = null;

   //////  Liste Num des  Sosas
   numPageSosas     = 0;
   existePagePrecedente = false;
   numGen = 0;
   long PctSosaA = 0;
   long PctSosaR = 0;
   String NumSosaMin = "";
   String NumSosaMax = "";
   titre = Mess.hformat(121);
   nomFichier = "lsnum0" + lesParametres.leSuffixeDesHtml;
   fichierListSosas = new Html (nomFichier, titre, lesParametres);
   // Met un index Par numero de Sosa sauf pour la 1ere construction
   if (nbIterations < 2)
                  { makeSosaNumIndex(fichierListSosas, NbrGenMax); }
   linkToBase(fichierListSosas);
   fichierListSosas.write("</CENTER>");

                   /*
                    Tri par numero de Sosa
                    */
                 Collections.sort (listeSosas);

         // After the sort, entries are ordered by generation and then by padded number, so the
         // generations come out one after another.
         NbrSosasPage = 0;
         // Pages are counted from the entries stored, one per number, but entries that stay hidden
         // do not add to NbrSosasPage.
         if (lesParametres.nbrlLS > 0)
                 { nbrPageSosas = NbrSosasNum/lesParametres.nbrlLS + 1; }
         else           { nbrPageSosas = 0; }

         if ((NbrSosasNum + 1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                  existePageSuivante = true;
                  LstSosPgPrSv(fichierListSosas, "lsnum", 1, 3);
         }

         // NbrSosasNum equals the number of entries added to listeSosas.
         for (int i=0; i <= NbrSosasNum - 1 ; i++)       {
                            if ((NbrSosasPage + 1 > lesParametres.nbrlLS) &&
                   (nbrPageSosas != 0))         {
                                   NbrSosasPage = 0;

                 if (existePagePrecedente) {
                  LstSosPgPrSv(fichierListSosas, "lsnum", numPageSosas-1, 2);
                                   }
                                   if (existePageSuivante) {
                                      LstSosPgPrSv(fichierListSosas, "lsnum", numPageSosas+1, 3);
                                   }
                                   linkToBase(fichierListSosas);    // lien sur base
                                   fichierListSosas.close();
                                   fichierListSosas = null;

                                   numPageSosas++;
                                   if (numPageSosas + 2 > nbrPageSosas)
                      { existePageSuivante = false; }
                                   nomFichier = "lsnum" + Integer.toString(numPageSosas) +
                                                        lesParametres.leSuffixeDesHtml;
                                   fichierListSosas = new Html (nomFichier, titre, lesParametres);

                                   if (nbIterations < 2)
                                        { makeSosaNumIndex(fichierListSosas, NbrGenMax); }

                                   linkToBase(fichierListSosas);

                                   existePagePrecedente = true;
                                   if ((((numPageSosas-1) * lesParametres.nbrlLS) > NbrSosasNum) ||
                                       (nbrPageSosas == 0))   { existePageSuivante = false; }
                                   if (existePagePrecedente)  {
                         LstSosPgPrSv(fichierListSosas, "lsnum", numPageSosas-1, 2);
                                   }
                                   if (existePageSuivante)    {
                                    LstSosPgPrSv(fichierListSosas, "lsnum", numPageSosas+1, 3);
                                   }
                   }
                SosaText = String.valueOf(listeSosas.get(i));
                // The generation is read back from the key: "1003..." gives 3.
                SosaNumGen = Integer.parseInt(SosaText.substring(1,4));
                // On the first entry of a new generation, the totals of the previous generation
                // are written and the counters restart.
                if (SosaNumGen > numGen)                    {    // Gen suivante
                                   LstImplxGen.clear();         // gere implexes de la nouvelle gen
                                   idxAffNumGen = 0;
                                   if (SosaNumGen == 1)
                                                  {SosaGenNbr = " (1)"; nbrSosaTheo = "1";}
                                   else
                                                  {
                                                  // Calcul Pct de la generation precedente
                                                  PctSosaA = 0; PctSosaR = 0;
                                                  // Percentages need a non-zero theoretical count.
                                                  // nbrSosaTheo is parsed into a long only below
                                                  // generation 60; parseLong throws on any value
                                                  // beyond Long.MAX_VALUE.
                                                  if ((SosaNumGen < 60) &&
                         (Long.parseLong(nbrSosaTheo) != 0))               {
                                        PctSosaA = 100 * nbrSosaAff/Long.parseLong(nbrSosaTheo);
                                        PctSosaR = 100 * nbrSosaReel/Long.parseLong(nbrSosaTheo);
                                                                }

                                 // Nothing is written for a generation that had no entry shown.
                                 if (nbrSosaAff > 0)                    {
                                      CalculPctSosa(fichierListSosas, nbrSosaAff, nbrSosaReel,
                                                                     nbrSosaTheo, PctSosaA, PctSosaR);
                                                                }

                                 // nbrSosaTheo is both the divisor of the next percentages and
                                 // NumSosaMin. The heading shows the range NumSosaMin-NumSosaMax,
                                 // and generation 1 shows " (1)".
                                 nbrSosaTheo = puissance2(SosaNumGen-1,0);
                                 nbrSosaAff = 0;
                                 nbrSosaReel = 0;
                                                   NumSosaMin = nbrSosaTheo;
                                   NumSosaMax = puissance2(SosaNumGen,1);
                                   SosaGenNbr = " (" + NumSosaMin + "-" + NumSosaMax + ")";
                                                   }
                                   // posNumGen is filled from the second pass on. It records the
                                   // page on which each generation heading is written.
                                   if (nbIterations < 2)
                                        { posNumGen[SosaNumGen] = "<a href=\"" + nomFichier +
                                                                       '#' + Integer.toString(SosaNumGen)+
                                                                       '"'; }
                                   numGen = SosaNumGen;
                  }
                // The displayed text starts after '|'. The marker "<I> - " identifies an entry
                // built from a multiple list, and its six characters are skipped to reach the list
                // itself.
                int idxTxtAff = SosaText.indexOf("|") + 1;
                int idxImplx = SosaText.indexOf("<I> - ");

                if (idxImplx < 0)    {    // pas implexe
                                   // The generation heading is written just before its first shown
                                   // entry, so a generation whose entries are all hidden gets no
                                   // heading.
                                   if (idxAffNumGen == 0)          {
                                        AffNumGen(fichierListSosas, numGen, SosaGenNbr);
                                        idxAffNumGen = 1;
                                   }
                                   fichierListSosas.writeText(SosaText.substring(idxTxtAff));
                                   if (Integer.valueOf(SosaText.substring(1,4)) > NbrGenMax)
                                                     { NbrGenMax = Integer.valueOf(SosaText.substring(1,4)); }
                                   // nbrSosaAff counts the entries shown; nbrSosaReel counts the
                                   // ancestors used in the percentages.
                                   nbrSosaAff = nbrSosaAff + 1;
                                   nbrSosaReel = nbrSosaReel + 1;
                                   NbrSosasPage = NbrSosasPage + 1;
                }
                else  {              //  Individu implexe
                        String TxtSosaNum = "";
                                   // intAffSosaImplx decides how entries that share one individual
                                   // are shown. A value of 2 shows every entry. A value of 0 shows
                                   // only the entry carrying the first number of the list. Any
                                   // other value shows the first entry met in each generation.
                                   if (lesParametres.intAffSosaImplx == 2 )           //  On affiche ?
                     {
                     if (idxAffNumGen == 0)          {
                                        AffNumGen(fichierListSosas, numGen, SosaGenNbr);
                                        idxAffNumGen = 1;
                                   }
                                   TxtSosaNum = SosaText.substring(idxTxtAff, idxImplx+6) +
                                                AffSosaMtpl(SosaText.substring(idxImplx+6)) +
                                                "</I><BR>";
                                   fichierListSosas.writeText(TxtSosaNum);
                                   if (Integer.valueOf(SosaText.substring(1,4)) > NbrGenMax)
                                                     { NbrGenMax = Integer.valueOf(SosaText.substring(1,4)); }
                                   nbrSosaAff = nbrSosaAff + 1;
                                   nbrSosaReel = nbrSosaReel + 1;
                                   NbrSosasPage = NbrSosasPage + 1;
                                         }
                                   else   {

                        // This is the padded number of the entry, taken from characters 4 up to
                        // 4+intLgSosamax of the key.
                        String SosaNum = SosaText.substring(4,lesParametres.intLgSosamax + 4);

                        if (lesParametres.intAffSosaImplx == 0)   {   // Affiche et Compte 1er Implexe =SOSA
                        //ON compte si 1er

                                        int IdxSosaMtpl = SosaText.substring(idxImplx).indexOf(",");
                                        // The first number of the list lies between the
                                        // six-character marker and the first comma; it is padded
                                        // like SosaNum so the two compare as equal strings.
                                        String SosaNumlong = str0max+
                                                SosaText.substring(idxImplx+6, idxImplx+IdxSosaMtpl);
                                        SosaNumlong = SosaNumlong.substring(
                                                                               SosaNumlong.length()-lesParametres.intLgSosamax);

                                        // Of all the entries made from one list, only the one
                                        // whose own number is the first in that list is shown and
                                        // counted.
                                        if (SosaNum.equals(SosaNumlong)){   // = Sosa 1er
                                             if (idxAffNumGen == 0)          {
                                                AffNumGen(fichierListSosas, numGen, SosaGenNbr);
                                                idxAffNumGen = 1;
                                           }
                                           if (Integer.valueOf(SosaText.substring(1,4)) > NbrGenMax)
                                                             { NbrGenMax = Integer.valueOf(SosaText.substring(1,4)); }

                                           nbrSosaAff = nbrSosaAff + 1;
                                           nbrSosaReel = nbrSosaReel + 1;
                                           NbrSosasPage = NbrSosasPage + 1;

                                                // Compte 1er Implxe, Positionner 1er n° Sosa
                                                   IdxSosaMtpl = idxImplx;
                         // nbrSosaReel gains one for each further comma, so together with the
                         // increment above it grows by the count of numbers in the list, up to
                         // 1000 commas. indexOf returns -1 when no comma is left, which ends the
                         // loop.
                         for (int idxS0 = 0; idxS0 < 1000; idxS0++)    {
                              IdxSosaMtpl = SosaText.indexOf(",", IdxSosaMtpl+2);
                                                              if (IdxSosaMtpl <= 0) break;
                                                              IdxSosaMtpl++;IdxSosaMtpl++;
                                                              nbrSosaReel = nbrSosaReel + 1;
                                                }
                                           TxtSosaNum = SosaText.substring(idxTxtAff, idxImplx+6) +
                                                        AffSosaMtpl(SosaText.substring(idxImplx+6)) +
                                                        "</I><BR>";
                                           fichierListSosas.writeText(TxtSosaNum);
                                        }
                                   }
                                   else     {          // Affiche  apres  implexe = SOSA
                                                 String Txt = "";
                                                 int idxNumSosa = 0;
                                                 int idxListSosa = 0;
                                                 int idxPosImplx = 0;
                                                 int iS1 = idxImplx+6;
                                                 int iS2 = SosaText.indexOf(",",iS1+2);
                                                 if (idxAffNumGen == 0)          {
                AffNumGen(fichierListSosas, numGen, SosaGenNbr);
                                                idxAffNumGen = 1;
                                                                  LstImplxGen.clear();  // gere implexes de la nlle gen
                                               }
                                   if (Integer.valueOf(SosaText.substring(1,4)) > NbrGenMax)
                                                     { NbrGenMax = Integer.valueOf(SosaText.substring(1,4)); }
                         // or dans liste ?
                                                 idxListSosa = 0;
                                                 for (ListIterator<String> it1 = LstImplxGen.listIterator(); it1.hasNext();)
                                                                                   {
                                                            String SosaNumlong = it1.next();
                               // A number already recorded for this generation means the
                               // individual has been shown; the entry is then neither written nor
                               // counted.
                               if (SosaNum.equals(SosaNumlong))
                                                         {  idxListSosa = 1;     }
                    }
                     if (idxListSosa == 0)               {  // non => Affiche

                        TxtSosaNum = SosaText.substring(idxTxtAff, idxImplx+6) +
                     AffSosaMtpl(SosaText.substring(idxImplx+6)) + "</I><BR>";
                        fichierListSosas.writeText(TxtSosaNum);
                        nbrSosaAff = nbrSosaAff + 1;
                        NbrSosasPage = NbrSosasPage + 1;
                        // et complete liste ori
                        idxPosImplx = 0;
                        // Walks the list one number at a time. An iS2 of -1 marks the last number,
                        // which ends the loop once it is handled.
                        while (idxPosImplx == 0)          {
                                if (iS2 > 0)         {
                                        Txt = SosaText.substring(iS1,iS2);
                        }
                        else { idxPosImplx = 1;
                   Txt = SosaText.substring(iS1,SosaText.length());
                           }

                                           // Calcul num Sosa, valide si entre NumMin, et NumMax
                        idxNumSosa = intCprNumSosa(Txt,NumSosaMin, NumSosaMax);
                            // Only numbers for which intCprNumSosa returns 0 against this
                            // generation's NumSosaMin and NumSosaMax are recorded and counted.
                            // Later entries of the same individual in this generation are then
                            // found in LstImplxGen and skipped.
                            if (idxNumSosa == 0)                               {  // ajoute Implexe
                                                Txt = str0max + Txt;
                                                Txt = Txt.substring(Txt.length()-lesParametres.intLgSosamax);
                                                LstImplxGen.add(Txt);
                                    nbrSosaReel = nbrSosaReel + 1;
                                                    }
                                    iS1 = iS2 + 1; iS2 = SosaText.indexOf(",",iS1+2);
                                   }      // fin while  compte Implexe
                                }

                                                 }

                                   } // fin pour affiche Implx

                          } // fin implexe

                 }   // fin  liste initiale des SOSA

    // These are the percentages of the last generation, which no following generation flushes.
    if (SosaNumGen < 60)          {                    // Calcul Pct derniere iteration
      PctSosaA = 100 * nbrSosaAff/Long.parseLong(nbrSosaTheo);
                  PctSosaR = 100 * nbrSosaReel/Long.parseLong(nbrSosaTheo);
                  }
   if (nbrSosaAff > 0)                   {
      CalculPctSosa(fichierListSosas, nbrSosaAff, nbrSosaReel,
                    nbrSosaTheo, PctSosaA, PctSosaR);
                  }

                 // The list is sorted by generation, so the last entry read holds the highest
                 // generation.
                 SosaNumGen = Integer.parseInt(SosaText.substring(1,4));
     // nbrSosaTot counts every number, including each number of a multiple list.
     SosaText = Mess.hformat(104)+ " " + Mess.hformat(131) + " " +
                Long.toString(nbrSosaTot);
     if (lesParametres.intAffSosaImplx == 0 )
       { SosaText = SosaText + " " + Mess.hformat(119) + Integer.toString(SosaNumGen); }
                fichierListSosas.writeText(SosaText+"<BR>");


                 if ((lesParametres.nbSosa + 1 > lesParametres.nbrlLS)
                    && (numPageSosas > 0)) {     // a la derniere page
                    LstSosPgPrSv(fichierListSosas, "lsnum", numPageSosas-1, 2);
                 }
     linkToBase(fichierListSosas);    // met un lien sur base
                 fichierListSosas.close();
     fichierListSosas = null;

     /*
    Creation dans html/ fichier des cousins du probant
    */
   titre = Mess.hformat(151);
   nomFichier = "lstcou0" + lesParametres.leSuffixeDesHtml;
   fichierListSosas = new Html (nomFichier, titre, lesParametres);
   makeSosaNomIndex(lesParametres, fichierListSosas, posInitNomCou);
   linkToBase(fichierListSosas);
   fichierListSosas.write("</CENTER>");
   if (lesParametres.nbrlLS > 0)
                    { nbrPageSosas = lesParametres.nbCousins/lesParametres.nbrlLS + 1; }
      else          { nbrPageSosas = 0;}

   if ((lesParametres.nbCousins+1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                    existePageSuivante = true;
                    LstSosPgPrSv(fichierListSosas, "lstcou", 1, 3);
   }
   // Counters and the current initial restart for each list, so the first individual of a list
   // always gets a heading.
   numPageSosas = 0;
   NbrSosasPage = 0;
   existePagePrecedente = false;
   initialeCourante = '.';

   lesParametres.nbrLctInd++;
                     // Construction de la liste des cousins
   for (Iterator it1 = laBase.listeIndividu.iterator(); it1.hasNext();) {
         Individu individu = (Individu)it1.next();
         // 'S' selects the individuals of the cousins list.
         if (individu.typeRelation == 'S') {
                    if ((NbrSosasPage + 1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                                   NbrSosasPage = 0;
                    if (existePagePrecedente)  {
                    LstSosPgPrSv(fichierListSosas, "lstcou", numPageSosas-1, 2);
                    }
                    if (existePageSuivante)    {
                    LstSosPgPrSv(fichierListSosas, "lstcou", numPageSosas+1, 3);
                    }
                    linkToBase(fichierListSosas);    // lien sur base
                    fichierListSosas.close();

                    numPageSosas++;
                    if (numPageSosas + 2 > nbrPageSosas)
                                       { existePageSuivante = false; }
                    nomFichier = "lstcou" + Integer.toString(numPageSosas) +
                                        lesParametres.leSuffixeDesHtml;
                    fichierListSosas = new Html (nomFichier, titre, lesParametres);
                    makeSosaNomIndex(lesParametres, fichierListSosas, posInitNomCou);
                    linkToBase(fichierListSosas);
                    existePagePrecedente = true;
                    if ((numPageSosas * lesParametres.nbrlLS > lesParametres.nbCousins) || (nbrPageSosas == 0))
                                    { existePageSuivante = false; }
        if (existePagePrecedente)  {
                    LstSosPgPrSv(fichierListSosas, "lstcou", numPageSosas-1, 2);
        }
                    if (existePageSuivante)    {
                    LstSosPgPrSv(fichierListSosas, "lstcou", numPageSosas+1, 3);
                    }
                    }
         /*
    Dates de Naissance-Décès
     */
                    DatNai = getAnnee(individu.getBirt()); if (DatNai == 0)
              {  DatNai = getAnnee(individu.getBapm());}
                    DatDec = getAnnee(individu.getDeat()); if (DatDec == 0)
             {  DatDec = getAnnee(individu.getBuri());}
         DatNaiDec   = "";
                    if ((DatNai == 0) || (DatDec == 0)) {
                                   if (DatNai != 0) { DatNaiDec =
                                                           "(<font size=-1>&deg;"+ DatNai + " -</font>)"; }
                                   else {if (DatDec != 0) DatNaiDec =
                                             "(<font size=-1>- &#134;"+DatDec+"</font>)"; }
                            }
                    else { DatNaiDec =  "(<font size=-1>&deg;"+ DatNai +
                           " - &#134;"+DatDec+"</font>)"; }
                    if (individu.getSexe() == 'M')     /* Affichage de 'H' ou 'F' selon Sexe */
                                 { DatNaiDec = " <img src=\"male.gif\"> " + DatNaiDec;}
                    else { DatNaiDec = " <img src=\"female.gif\"> " + DatNaiDec;}
                        if (individu.getAffichage() == NOTECONTEMP)   //  NonDef
                                  { DatNaiDec = Mess.hformat(37);}
                        if (individu.getAffichage() == RIEN)   //  Aff
                                  { DatNaiDec = "";}

         /*
    localisation de l'individu dans le fichier Html des individus et de leurs familles
    */
                    datPage = individu.getdatPage();
                    char initialeLue = individu.getInitiale();
                    noFichier = datPage / lesParametres.leNbFamilleParData;
                    position = (datPage % lesParametres.leNbFamilleParData);
                    SosaText = "<a href=\"" + "pag" + Integer.toString(noFichier) +
                         lesParametres.leSuffixeDesHtml + '#' +
                         Integer.toString(position)+'"' + '>';
                     if (individu.getAffichage() != RIEN)     // Aff
                                { SosaText = SosaText + nomToString(individu, 0); }
                     else { SosaText = SosaText + "XXXXX" ;  }
         // Unlike in the Sosa lists, no number follows the name.
         SosaText = SosaText + " : </a> " + DatNaiDec + "<BR>";

    initialeLue = individu.getInitiale();
    if (initialeLue != initialeCourante) {
                for (int idx = 0; idx < (laBase.lesParametres.initialeValeur.length); idx++) {
                        if (laBase.lesParametres.initialeValeur[idx] == initialeLue) {
                     idxInit=idx; break;
             }
                }
                fichierListSosas.write("<a name=\"");
                fichierListSosas.write(Integer.toString(idxInit));
                fichierListSosas.write("\"></a>");
                if (initialeLue == '~')       // Pas de patronymme
                     {fichierListSosas.writeText("<B>"+Mess.hformat(7)+"</B><BR>");}
                else     {fichierListSosas.writeText("<B>"+initialeLue+"</B><BR>");}
                posInitNomCou[idxInit] = "<a href=\"" + nomFichier + '#' +
                                                        Integer.toString(idxInit) + '"';
                initialeCourante = initialeLue;
    }

                     fichierListSosas.writeText(SosaText);   // texte existant
                     NbrSosasPage = NbrSosasPage +1;
        }     // fin cousins
        }

    if ((lesParametres.nbCousins + 1 > lesParametres.nbrlLS) && (numPageSosas > 0))   // a la derniere page
              {
        LstSosPgPrSv(fichierListSosas, "lstcou", numPageSosas-1, 2);
    }
    linkToBase(fichierListSosas);    // met un lien sur base
    fichierListSosas.close();
             fichierListSosas = null;

    /*
    Creation dans html/ fichier des allies anterieurs du probant
    */
   titre = Mess.hformat(152);
   nomFichier = "lstala0" + lesParametres.leSuffixeDesHtml;
   fichierListSosas = new Html (nomFichier, titre, lesParametres);
   makeSosaNomIndex(lesParametres, fichierListSosas, posInitNomAlA);
   linkToBase(fichierListSosas);
   fichierListSosas.write("</CENTER>");
   if (lesParametres.nbrlLS > 0)
                    { nbrPageSosas = lesParametres.nbAlliesAscendants/lesParametres.nbrlLS + 1; }
      else          { nbrPageSosas = 0;}

   if ((lesParametres.nbAlliesAscendants+1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                    existePageSuivante = true;
                    LstSosPgPrSv(fichierListSosas, "lstala", 1, 3);
   }
   numPageSosas = 0;
   NbrSosasPage = 0;
   existePagePrecedente = false;
   initialeCourante = '.';

   lesParametres.nbrLctInd++;
                     // Construction de la liste des allies anterieurs
   for (Iterator it2 = laBase.listeIndividu.iterator(); it2.hasNext();) {
         Individu individu = (Individu)it2.next();
         // 'L' selects the individuals of the earlier allies list.
         if (individu.typeRelation == 'L') {
                    if ((NbrSosasPage + 1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                                   NbrSosasPage = 0;
                    if (existePagePrecedente)  {
                    LstSosPgPrSv(fichierListSosas, "lstala", numPageSosas-1, 2);
                    }
                    if (existePageSuivante)    {
                    LstSosPgPrSv(fichierListSosas, "lstala", numPageSosas+1, 3);
                    }
                    linkToBase(fichierListSosas);    // lien sur base
                    fichierListSosas.close();

                    numPageSosas++;
                    if (numPageSosas + 2 > nbrPageSosas)
                                       { existePageSuivante = false; }
                    nomFichier = "lstala" + Integer.toString(numPageSosas) +
                                             lesParametres.leSuffixeDesHtml;
                    fichierListSosas = new Html (nomFichier, titre, lesParametres);
                    makeSosaNomIndex(lesParametres, fichierListSosas, posInitNomAlA);
                    linkToBase(fichierListSosas);
                    existePagePrecedente = true;
                    if ((numPageSosas * lesParametres.nbrlLS > lesParametres.nbAlliesAscendants) || (nbrPageSosas == 0))
                                 { existePageSuivante = false; }
        if (existePagePrecedente)  {
          LstSosPgPrSv(fichierListSosas, "lstala", numPageSosas-1, 2);
        }
                    if (existePageSuivante)    {
          LstSosPgPrSv(fichierListSosas, "lstala", numPageSosas+1, 3);
        }
        }
         /*
    Dates de Naissance-Décès
     */
                    DatNai = getAnnee(individu.getBirt()); if (DatNai == 0)
              {  DatNai = getAnnee(individu.getBapm());}
                    DatDec = getAnnee(individu.getDeat()); if (DatDec == 0)
             {  DatDec = getAnnee(individu.getBuri());}
         DatNaiDec   = "";
                    if ((DatNai == 0) || (DatDec == 0)) {
                                   if (DatNai != 0) { DatNaiDec =
                                                           "(<font size=-1>&deg;"+ DatNai + " -</font>)"; }
                                   else {if (DatDec != 0) DatNaiDec =
                                             "(<font size=-1>- &#134;"+DatDec+"</font>)"; }
                            }
                    else { DatNaiDec =  "(<font size=-1>&deg;"+ DatNai +
                              " - &#134;"+DatDec+"</font>)"; }
                    if (individu.getSexe() == 'M')     /* Affichage de 'H' ou 'F' selon Sexe */
                                 { DatNaiDec = " <img src=\"male.gif\"> " + DatNaiDec;}
                    else { DatNaiDec = " <img src=\"female.gif\"> " + DatNaiDec;}
                        if (individu.getAffichage() == NOTECONTEMP)   //  NonDef
                                  { DatNaiDec = Mess.hformat(37);}
                        if (individu.getAffichage() == RIEN)   //  Aff
                                  { DatNaiDec = "";}

         /*
    localisation de l'individu dans le fichier Html des individus et de leurs familles
    */
                    datPage = individu.getdatPage();
                    char initialeLue = individu.getInitiale();
                    noFichier = datPage / lesParametres.leNbFamilleParData;
                    position = (datPage % lesParametres.leNbFamilleParData);
                    SosaText = "<a href=\"" + "pag" + Integer.toString(noFichier) +
                         lesParametres.leSuffixeDesHtml + '#' +
                         Integer.toString(position)+'"' + '>';
                     if (individu.getAffichage() != RIEN)     // Aff
                                { SosaText = SosaText + nomToString(individu, 0); }
                     else { SosaText = SosaText + "XXXXX" ;  }
         SosaText = SosaText + " : </a> " + DatNaiDec + "<BR>";

    initialeLue = individu.getInitiale();
    if (initialeLue != initialeCourante) {
                for (int idx = 0; idx < (laBase.lesParametres.initialeValeur.length); idx++) {
                        if (laBase.lesParametres.initialeValeur[idx] == initialeLue) {
                     idxInit=idx; break;
             }
                }
                fichierListSosas.write("<a name=\"");
                fichierListSosas.write(Integer.toString(idxInit));
                fichierListSosas.write("\"></a>");
                if (initialeLue == '~')       // Pas de patronymme
                     {fichierListSosas.writeText("<B>"+Mess.hformat(7)+"</B><BR>");}
                else     {fichierListSosas.writeText("<B>"+initialeLue+"</B><BR>");}
                posInitNomAlA[idxInit] = "<a href=\"" + nomFichier + '#' +
                                                        Integer.toString(idxInit) + '"';
                initialeCourante = initialeLue;
    }

                     fichierListSosas.writeText(SosaText);   // texte existant
                     NbrSosasPage = NbrSosasPage +1;
        }     // fin allies anterieurs
        }

    if ((lesParametres.nbAlliesAscendants + 1 > lesParametres.nbrlLS) && (numPageSosas > 0))    // a la derniere page
              {
        LstSosPgPrSv(fichierListSosas, "lstala", numPageSosas-1, 2);
    }
    linkToBase(fichierListSosas);    // met un lien sur base
    fichierListSosas.close();
             fichierListSosas = null;

    /*
    Creation dans html/ fichier des allies posterieurs du probant
    */
   titre = Mess.hformat(153);
   nomFichier = "lstald0" + lesParametres.leSuffixeDesHtml;
   fichierListSosas = new Html (nomFichier, titre, lesParametres);
   makeSosaNomIndex(lesParametres, fichierListSosas, posInitNomAlD);
   linkToBase(fichierListSosas);
   fichierListSosas.write("</CENTER>");
   if (lesParametres.nbrlLS > 0)
                    { nbrPageSosas = lesParametres.nbAlliesDescendants/lesParametres.nbrlLS + 1; }
      else          { nbrPageSosas = 0;}

   if ((lesParametres.nbAlliesDescendants+1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                    existePageSuivante = true;
                    LstSosPgPrSv(fichierListSosas, "lstald", 1, 3);
   }
   numPageSosas = 0;
   NbrSosasPage = 0;
   existePagePrecedente = false;
   initialeCourante = '.';

   lesParametres.nbrLctInd++;
                     // Construction de la liste des allies posterieurs
   for (Iterator it3 = laBase.listeIndividu.iterator(); it3.hasNext();) {
         Individu individu = (Individu)it3.next();
         // 'l' selects the individuals of the later allies list.
         if (individu.typeRelation == 'l') {
                    if ((NbrSosasPage + 1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                                   NbrSosasPage = 0;
                    if (existePagePrecedente)  {
                    LstSosPgPrSv(fichierListSosas, "lstald", numPageSosas-1, 2);
                    }
                    if (existePageSuivante)    {
                    LstSosPgPrSv(fichierListSosas, "lstald", numPageSosas+1, 3);
                    }
                    linkToBase(fichierListSosas);    // met un lien sur base
                    fichierListSosas.close();

                    numPageSosas++;
                    if (numPageSosas + 2 > nbrPageSosas)
                                       { existePageSuivante = false; }
                    nomFichier = "lstald" + Integer.toString(numPageSosas) +
                                              lesParametres.leSuffixeDesHtml;
                    fichierListSosas = new Html (nomFichier, titre, lesParametres);
                    makeSosaNomIndex(lesParametres, fichierListSosas, posInitNomAlD);
                    linkToBase(fichierListSosas);
                    existePagePrecedente = true;
                    if ((numPageSosas * lesParametres.nbrlLS > lesParametres.nbAlliesDescendants) || (nbrPageSosas == 0))
                                 { existePageSuivante = false; }
        if (existePagePrecedente)  {
            LstSosPgPrSv(fichierListSosas, "lstald", numPageSosas-1, 2);
        }
                    if (existePageSuivante)    {
            LstSosPgPrSv(fichierListSosas, "lstald", numPageSosas+1, 3);
        }
        }
         /*
    Dates de Naissance-Décès
     */
                    DatNai = getAnnee(individu.getBirt()); if (DatNai == 0)
              {  DatNai = getAnnee(individu.getBapm());}
                    DatDec = getAnnee(individu.getDeat()); if (DatDec == 0)
             {  DatDec = getAnnee(individu.getBuri());}
         DatNaiDec   = "";
                    if ((DatNai == 0) || (DatDec == 0)) {
                                   if (DatNai != 0) { DatNaiDec =
                                                           "(<font size=-1>&deg;"+ DatNai + " -</font>)"; }
                                   else {if (DatDec != 0) DatNaiDec =
                                                   "(<font size=-1>- &#134;"+DatDec+"</font>)"; }
                            }
                    else { DatNaiDec =  "(<font size=-1>&deg;"+ DatNai +
                    " - &#134;"+DatDec+"</font>)"; }
                    if (individu.getSexe() == 'M')     /* Affichage de 'H' ou 'F' selon Sexe */
                                 { DatNaiDec = " <img src=\"male.gif\"> " + DatNaiDec;}
                    else { DatNaiDec = " <img src=\"female.gif\"> " + DatNaiDec;}
                        if (individu.getAffichage() == NOTECONTEMP)   //  NonDef
                                  { DatNaiDec = Mess.hformat(37);}
                        if (individu.getAffichage() == RIEN)   //  Aff
                                  { DatNaiDec = "";}

         /*
    localisation de l'individu dans le fichier Html des individus et de leurs familles
    */
                    datPage = individu.getdatPage();
                    char initialeLue = individu.getInitiale();
                    noFichier = datPage / lesParametres.leNbFamilleParData;
                    position = (datPage % lesParametres.leNbFamilleParData);
                    SosaText = "<a href=\"" + "pag" + Integer.toString(noFichier) +
                         lesParametres.leSuffixeDesHtml + '#' +
                         Integer.toString(position)+'"' + '>';
                     if (individu.getAffichage() != RIEN)     // Aff
                                { SosaText = SosaText + nomToString(individu, 0); }
                     else { SosaText = SosaText + "XXXXX" ;  }
         SosaText = SosaText + " : </a> " + DatNaiDec + "<BR>";

    initialeLue = individu.getInitiale();
    if (initialeLue != initialeCourante) {
                for (int idx = 0; idx < (laBase.lesParametres.initialeValeur.length); idx++) {
                        if (laBase.lesParametres.initialeValeur[idx] == initialeLue) {
                     idxInit=idx; break;
             }
                }
                fichierListSosas.write("<a name=\"");
                fichierListSosas.write(Integer.toString(idxInit));
                fichierListSosas.write("\"></a>");
                if (initialeLue == '~')       // Pas de patronymme
                     {fichierListSosas.writeText("<B>"+Mess.hformat(7)+"</B><BR>");}
                else     {fichierListSosas.writeText("<B>"+initialeLue+"</B><BR>");}
                posInitNomAlD[idxInit] = "<a href=\"" + nomFichier + '#' +
                                                                Integer.toString(idxInit) + '"';
                initialeCourante = initialeLue;
    }

                     fichierListSosas.writeText(SosaText);   // texte existant
                     NbrSosasPage = NbrSosasPage +1;
        }     // fin allies posterieurs
        }

    if ((lesParametres.nbAlliesDescendants + 1 > lesParametres.nbrlLS) && (numPageSosas > 0))     // a la derniere page
              {
        LstSosPgPrSv(fichierListSosas, "lstald", numPageSosas-1, 2);
    }
    linkToBase(fichierListSosas);    // met un lien sur base
    fichierListSosas.close();
             fichierListSosas = null;

    } // Fin de la triple construction
  }



 /**
 * Ecrit l'ancre nommée de la génération puis son titre
 * **/
   public void AffNumGen(Html ficLst,int numGen,String strNbrSosa )
   {
    ficLst.write("<a name=\"");
    ficLst.write(Integer.toString(numGen));
    ficLst.write("\"></a>");
     ficLst.writeText("<B>"+Mess.hformat(126)+" : "+numGen+"</B>"+strNbrSosa+"<BR>");
   } 


/**
 * Lien centré vers la page ficNom+ficNum, libellé par le message ficPag
 */	public void LstSosPgPrSv(Html ficLst,String ficNom,int ficNum,int ficPag)
   {
	   // The target is ficNom, then ficNum, then leSuffixeDesHtml.
	   ficNom = ficNom+Integer.toString(ficNum)+lesParametres.leSuffixeDesHtml;
        ficLst.write( "<CENTER>");
		ficLst.write( "<a href=\""+ficNom+"\">");
		ficLst.writeText( Mess.hformat(ficPag));
		ficLst.write( "</a></CENTER> ");
    }

    public void makeSosaNomIndex(Parametres p, Html f,String[] l )
	{
		f.write(
			"<div  style='position:fixed; top:10px; right:5px'>");
		f.write("<table border=1><TR>");
	    for (int i = 0; i < lesParametres.initialeValeur.length-1; i++)
		{
			if (i % 5 == 0 && i != 0)
			{
				f.write("</TR>\n<TR>");
			}
			Character cc = new Character(lesParametres.initialeValeur[i]);
			if (l[i] != null)
			{
				// Entries of l are opening anchor tags without their closing '>'. That is why '>'
				// is added here, unlike the posInitNomLieu entries below.
				f.write("<TD>" + l[i] + ">&nbsp;" +  cc + "&nbsp;</a> </TD>");
			}	
	     }
		f.write("</TR></table>");
		 // The last initial is shown on its own, labelled by message 7, and only when it is marked
		 // useful.
		 if (lesParametres.initialeUtile[lesParametres.initialeValeur.length-1]) 
		 {
			 if   (l[lesParametres.initialeValeur.length-1] != null )
		 	{
                f.write("<table border=1><TR><TD>" +  l[lesParametres.initialeValeur.length-1] + ">&nbsp;");
                f.writeText(Mess.hformat(7));
				f.write("</a></TD></TR></table>");
		 	}
		 }
		f.write("<table border=1>");
		f.write("</TR></table>");		 
		f.write("</div>");
	}
		/**Table de l'index par génération, 5 cellules par ligne
		  **/ 
	public void makeSosaNumIndex( Html f,Integer idxGen )
	{
		f.write("<div  style='position:fixed; top:10px; right:5px'>");
        f.write("<table border=1>");
		f.write("<CAPTION>"+Mess.hformat(126)+"</CAPTION><TR>");
  	    // posNumGen is read from 1 to idxGen inclusive, so its length must exceed idxGen.
  	    for (int i = 1; i < idxGen+1; i++) 
		{
	    	if ((i-1)% 5 == 0 ) 
			{
			    f.write("</TR>\n<TR>");
		    }
   	 		if (posNumGen[i] != null)
    		{
 				String s="<TD>" + posNumGen[i] + ">&nbsp;" + Integer.toString(i) + "&nbsp;</a> </TD>";
 				f.write(s);
    		}
    	}
		f.write("</TR></table>");
		f.write("<table border=1>");
		f.write("</TR></table>");
		f.write("</div>");
	}

	public void makeNomLieuIndex(  Parametres p,Html f )
	{
		f.write(
			"<div  style='position:fixed; top:10px; right:5px'>");
		f.write("<table border=1><TR>");
	    for (int i = 0; i < lesParametres.initialeValeur.length-1; i++)
		{
			if ( i % 5 == 0 && i != 0)
			{
				f.write("</TR><TR>");
			}
			Character cc = new Character(lesParametres.initialeValeur[i]);
			if (posInitNomLieu[i] != null)
			{
				f.write("<TD>" + posInitNomLieu[i] + "&nbsp;"+cc +"&nbsp;</a> </TD>");
			}
	     }
		f.write("</TR></table>");
		 if ( posInitNomLieu[lesParametres.initialeValeur.length-1] != null )
		 {
           f.write("<table border=1><TR><TD>" + posInitNomLieu[lesParametres.initialeValeur.length-1]  + "&nbsp;");
           f.writeText(Mess.hformat(7));
		   f.write( " </a></TD></TR></table>");
		 }
		 f.write("<table border=1>");
		 f.write("</TR></table>");		 
		f.write("</div>");
	}

	
/******** TRI DE LA LISTE DES INDIVIDUS ***********/
/**
 * Calcule la clef de tri de chaque individu :
 * <br> nom, prénom et nom du conjoint de la première famille (si le conjoint est connu)
 * <br> ou bien nom, prénom et année de naissance (si la personne n'a pas de famille)
 * <br> puis trie le tableau des individus.
**/
public void CalculNompourTri() 
{		lesParametres.nbrLctInd++;
	
 		Iterator it = laBase.listeIndividu.iterator();
  		while (it.hasNext())
 		{
 			Individu individuNpT = (Individu) it.next();
			String NomInd ;
			if (individuNpT == null) continue;
 			if (individuNpT.getAffichage() == RIEN) continue;
			// "###" separates the name parts of the sort key.
			NomInd =  individuNpT.getNomPourTri() + "###";
			String NomComp ;
			if (individuNpT.getFamsLength() != 0)
			{
				Famille laUnion = null;
				if (laBase.famHash == null) continue;
				laUnion = (Famille) laBase.famHash.get(individuNpT.getFams(0));
				if (laUnion == null) continue ;
				Individu epoux = laUnion.trouverPere() ;
				Individu epouse = laUnion.trouverMere();
				Individu conjoint = null ;
				if (epoux != null  )
				{
					if ( epoux == individuNpT) conjoint = epouse;
					else conjoint = epoux; 
				}
				else conjoint = epoux;
				// When no spouse is found, the key is left as it was. If the father is absent,
				// conjoint stays null and the person is skipped.
				if (conjoint == null) continue ;
				String NomConj = conjoint.getNomPourTri() +"###";
				NomComp = NomInd + NomConj ;
			}
			else
			{
				// pas de famille : on prend l'année de naissance
				String DateNMD = datesToString(individuNpT);
				if (DateNMD != null) 
				{
					Event  Naiss = individuNpT.getBirt();
					Integer AnnNais = getAnnee(Naiss) ;
					NomComp = NomInd + Integer.toString(AnnNais)  ;
				}
				else 
				{
					// "0000" fills the year so people without a birth year sort before dated ones
					// of the same name.
					NomComp = NomInd + "0000"  ;
				}
			}
	 		individuNpT.remakeNompourTri(NomComp) ;          
 		} 
// 	tri du tableau des individus (Arrays.asList en est une vue)
		List listeIndividu = null ;
		// Arrays.asList is backed by laBase.individu, so sorting it reorders the array in place
		// using Individu's natural order.
		listeIndividu = Arrays.asList(laBase.individu);
		Collections.sort(listeIndividu) ;             
		
	}     
    
	
public void CalculAgeDeces()
{		String TxtAge = "" ;
        String idxDeces = "" ; 
		lesParametres.nbrLctInd++;
  		Iterator it = laBase.listeIndividu.iterator();
   		while (it.hasNext())
 		{
 			Individu indCalAge = (Individu) it.next();
 			if (indCalAge == null) continue;
 			if (indCalAge.getAffichage() == RIEN) continue;
			Integer AnnNais = 0 ;
			Integer MoiNais = -1 ;
			Integer JouNais = 0 ;
			Integer AnnDeces = 0 ;
			Integer MoiDeces = -1 ;
			Integer JouDeces = 0;
			Event  Naiss = null ;
			Naiss = indCalAge.getBirt();
			AnnNais = getAnnee(Naiss) ;
			if (AnnNais != 0)
			{
				MoiNais = getMois(Naiss) ;
				JouNais = getJour(Naiss) ;
			}
			else
			{  
				// Baptism stands in for a missing birth year. Likewise, burial stands in for death
				// below.
				Naiss = indCalAge.getBapm();
				AnnNais = getAnnee(Naiss) ;
			    if (AnnNais != 0)
				{
				    MoiNais = getMois(Naiss) ;
				    JouNais = getJour(Naiss) ;
			    }
			};
			if (AnnNais != 0)
			{
				Event  Deces = indCalAge.getDeat();
				AnnDeces = getAnnee(Deces) ;
				if (AnnDeces != 0)
				{
				    MoiDeces = getMois(Deces) ;
				    JouDeces = getJour(Deces) ;
				    idxDeces = "D" ;
				    
				}
				else
				{  
					Event  Inhum = indCalAge.getBuri();
				    AnnDeces = getAnnee(Inhum) ;
				    if (AnnDeces != 0 )
 					{
					    MoiDeces = getMois(Inhum) ;
					    JouDeces = getJour(Inhum) ;
					    idxDeces = "I" ;
					   
				    }
				}
				if (AnnDeces != 0)
				{
					TxtAge = "" ;
					// âge en jours : 365 jours par an, 30 par mois
					int AgeDecesJ = AnnDeces*365+MoiDeces*30+JouDeces-(AnnNais*365+MoiNais*30+JouNais);
					TxtAge = ageToText(AgeDecesJ) ;
					// idxDeces records which event supplied the year, so the age is stored on the
					// death or on the burial.
					if (idxDeces == "D") 
					{
						Deces.loadAgeCalcule(TxtAge);
					}
					else
					{
						Event  Inhum = indCalAge.getBuri();
						Inhum.loadAgeCalcule(TxtAge);
					}
				}
			}
 		}
   }
   
public String ageToText(int age )
{	
	String txtAge = "" ;
	// Each later test overrides the earlier one, so the largest unit reached wins: 45 gives 1 with
	// message 136, 800 gives 2 with message 133.
	if (age <= 1) 
	    txtAge = Integer.toString(age)+" "+Mess.hformat(138) ;
	if (age >= 2) 
	txtAge = Integer.toString(age)+" "+Mess.hformat(137) ;
	if (age >= 30 )
    txtAge =  Integer.toString(age/30)+" "+Mess.hformat(136) ;
	if (age >= 60 )
    txtAge =  Integer.toString(age/30)+" "+Mess.hformat(135) ;
	if (age >= 365 )
    txtAge =  Integer.toString(age/365)+" "+Mess.hformat(134) ;
	if (age >= 2*365 )
    txtAge =  Integer.toString(age/365)+" "+Mess.hformat(133) ;
 	return  txtAge ;
}

public static  String puissance2(int p, int s) 
{
	BigInteger bi1 = new BigInteger("1");
	BigInteger bi2 = new BigInteger("2");
	BigInteger result = new BigInteger("2");
	// Returns 2^p in decimal, minus 1 when s is 1. BigInteger keeps high generations exact. With p
	// <= 1 the result is always "2", and s is ignored.
	if (p > 1)
	{
		for ( int i = 1 ; i<p; i++)
		{
	        result = result.multiply(bi2) ;
		}
		if (s == 1) result = result.subtract(bi1);
    }
	return result.toString();
} 

public void CalculPctSosa(Html f,long lAff,long lReel,String lTheo,long PctSosaA,long PctSosaR)
{
  
  // The real count and its percentage are printed only when they exceed the displayed count. A
  // percentage appears only above 1.
  if (lReel > lAff)	
  {  if (PctSosaA > 1)
     {
	    f.writeText(Mess.hformat(132)+" "+Long.toString(lAff)+"/"+lTheo
	                      +" ==> "+ Long.toString(PctSosaA)+" %"+" - ");
     }
	  else
	 {  f.writeText(Mess.hformat(132)+" "+Long.toString(lAff)+"/"+lTheo+" - ");
	
	
	 }
	if (PctSosaR> 1)
	 {
        f.writeText(Mess.hformat(131)+" "+Long.toString(lReel)+"/"+lTheo
                            +" ==> "+ Long.toString(PctSosaR)+" %"+"<BR><BR>");
     }
	 else
	 {  f.writeText(Mess.hformat(131)+" "+Long.toString(lReel)+"/"+lTheo+"<BR><BR>");
	
	
	 }
	}
	else
  { if (PctSosaA > 1)
    f.writeText(Mess.hformat(132)+" "+Long.toString(lAff)+"/"+lTheo+" ==> "+Long.toString(PctSosaA) +" %"+"<BR><BR>");
	else 
	f.writeText(Mess.hformat(132)+" "+Long.toString(lAff)+"/"+lTheo+"<BR><BR>");
	
  }

}

public String txtAffichageAges(String txtEven,String txtAgeEven, int idxMsg, int idxBul )
{
//           avec bulle : <a title="âge">message événement</a>
   String aRetourner = "" ;
   // With idxBul equal to 2, the age becomes a tooltip over the event message.
   if (idxBul == 2) 
   {
	   aRetourner = aRetourner.concat("<a title=\"");
	   aRetourner = aRetourner.concat(txtAgeEven);
	   aRetourner = aRetourner.concat("\">") ;
	   aRetourner = aRetourner.concat(Mess.hformat(idxMsg));
	   aRetourner = aRetourner.concat(txtEven) ;
	   aRetourner = aRetourner.concat("</a>");
	}
   else 
   {
	   aRetourner = aRetourner.concat(Mess.hformat(idxMsg));
	   aRetourner = aRetourner.concat(txtEven) ;
    }
  	return aRetourner;
   }

/**
 * limite l'affichage à nbrImplxAff sosas (le reste en bulle)
 * et remplace les virgules par " = "
 */
public String AffSosaMtpl(String txtSosa )
{
	String aRetourner = txtSosa;
	int nbrSosa = 1 ;
	int posSosaMax = 0 ; 
	int idx2pt = txtSosa.indexOf(':');
	int posSepar = txtSosa.indexOf(',',idx2pt) ;
	int i = 0 ; 
	// déterminer la position de sosaMax
	if (lesParametres.nbrImplxAff < 1)  lesParametres.nbrImplxAff = 1 ;
	if (posSepar > 0)
	{
		while (true)  
		{
		    // posSosaMax ends up at the nbrImplxAff-th comma after the colon. With nbrImplxAff=2
		    // and "x:1,2,3,4", nbrSosa reaches 4 and the text is cut at the comma before 3.
		    if (nbrSosa == lesParametres.nbrImplxAff ) posSosaMax = posSepar ;	
		    nbrSosa += 1 ;
 		    posSepar = txtSosa.indexOf(',',posSepar+1) ;
		    if ( posSepar == -1) break ;
  		    i++ ; 
		    // Caps the scan at 100 further commas.
		    if (i==100) break ; 
		}
	}
 	if (nbrSosa > lesParametres.nbrImplxAff) 
    {
	posSepar = txtSosa.indexOf('-') ;
	aRetourner = txtSosa.substring(0, posSosaMax) +  " + " ;
    aRetourner = aRetourner + "<a title=\"" +txtSosa.substring(posSepar+1) +"\">" ; 
 	// The bold figure counts the hidden sosas, here 4-2=2.
 	aRetourner = aRetourner + "<B>"+Integer.toString(nbrSosa-lesParametres.nbrImplxAff)+"</B></a>" ;
    };
	// Only commas after the colon become " = ". The tooltip text follows the colon, so its commas
	// are replaced too.
	if (idx2pt > 0)
	{
		txtSosa = aRetourner.substring(idx2pt);
		aRetourner = aRetourner.substring(0,idx2pt) + txtSosa.replace(","," = ");
	}
    else 	aRetourner = aRetourner.replace(","," = ");
  	return aRetourner;
   }

/**
 * limite l'affichage à nbrImplxAff sosas (séparés par des points),
 * avec un lien vers le sosa trouvé dans listeSosas
 */
public String AffSosaAboMtpl(String txtSosa )
{
   	String aRetourner = txtSosa;
      	
 	
	int nbrSosa = 1 ;
	int posSosaMax = 0 ; 
	int posSepar2 ;
	int i = 0 ; 
	int posSepar1 = txtSosa.indexOf('.') ;
  	// déterminer la position de sosaMax
	if (lesParametres.nbrImplxAff < 1)  lesParametres.nbrImplxAff = 1 ;
	if (posSepar1 > 0)
	{for (i = 0 ; i < lesParametres.numGenmax; i++)  
		{
  		    if (nbrSosa == lesParametres.nbrImplxAff ) posSosaMax = posSepar1 ;	
		    nbrSosa += 1 ;
		    posSepar1 = txtSosa.indexOf('.',posSepar1+1) ;
	        if ( posSepar1 == -1) break ;
		}
	}
 	if (nbrSosa > lesParametres.nbrImplxAff) 
    {
   	 // txtSosa must contain '-'; the number before it is the one looked up.
   	 posSepar2 = txtSosa.indexOf('-');
	 String NumSosaAbo = str0max + txtSosa.substring(0, posSepar2) ;
     // Pads with str0max, then keeps the last intLgSosamax characters, giving the fixed-width
     // number found at offsets 4 to 4+intLgSosamax of each listeSosas entry.
     NumSosaAbo = NumSosaAbo.substring(NumSosaAbo.length()-lesParametres.intLgSosamax) ;
	 String NumSosaList = ""; 

	 for (i = 0 ; i < listeSosas.size(); i++)
	 {
		 String txtListSosas =  String.valueOf(listeSosas.get(i)) ;
		 NumSosaList = txtListSosas.substring(4, lesParametres.intLgSosamax+4) ;
		 if (NumSosaList.compareTo(NumSosaAbo) == 0 )
		 {
  		     int posSepar3 = txtListSosas.indexOf('|');
  		     int posSepar4 = txtListSosas.indexOf('>');
			 // The link is the text from just after '|' up to and including '>'. If no entry
			 // matches, the input is returned unchanged.
			 aRetourner = txtListSosas.substring(posSepar3+1,posSepar4+1) + txtSosa.substring(0,posSepar2) + "</a>" ;
    		 aRetourner = aRetourner +"-"+txtSosa.substring(posSepar2+1, posSosaMax) + " + " ;
        	 aRetourner = aRetourner + "<a title=\"" + txtSosa.substring(posSepar2 + 1) + "\">";
		     aRetourner = aRetourner + "<B>" + Integer.toString(nbrSosa-lesParametres.nbrImplxAff) + "</B></a>";
		     break ; 
		 } 		 
	 }
    };

  	return aRetourner;
   }

/**
 * compare NumSosa à l'intervalle [SosaMin, SosaMax] : -1 avant, 1 après, 0 dedans
 */
Integer intCprNumSosa(String NumSosa,String SosaMin,String SosaMax )
{
 
	// **** cohérence des longueurs *****
	int idx = 0 ;  
	int idx0 = NumSosa.length() ;
	int idx1 = SosaMin.length();
	int idx2 = SosaMax.length() ;
	// A number longer than SosaMax is after the interval whatever its digits, so it returns 1
	// before any padding.
	if (idx0 > idx2)
	{ idx = 1 ;
	  return idx ; 
	}
 	// Left-pads with zeros to SosaMax's length so string order matches numeric order, e.g. "7"
 	// against "120" becomes "007". SosaMax itself is never padded.
 	if (idx1 < idx2)
	{
		for (int i = idx1; i < idx2 ; i++)
		{
	       SosaMin = "0".concat(SosaMin);	
		}
	}
 	if (idx0 < idx2)
	{
		for (int i = idx0; i < idx2 ; i++)
		{
	       NumSosa = "0".concat(NumSosa);	
		}
	} 
 	// ****
    if (NumSosa.compareTo(SosaMin) < 0) idx =  -1  ;
    if (NumSosa.compareTo(SosaMax) > 0) idx =  1  ; 
 	return idx;
} 

/**
 * remplace les guillemets par des espaces
 */
public String nettoyageString(String input) 
{
    StringBuffer output = new StringBuffer (input);
    for (int i = 0; i < input.length(); i++) 
	{
        if (Character.isLetterOrDigit(output.charAt(i))) continue ;
    	// Each quote becomes a space, so the length is unchanged.
    	if (output.charAt(i) == '"') output.setCharAt(i, ' ');
 	}
    return output.toString();
}
}
