package talreno;
import java.util.Vector;

/**
 * Builds the HTML index pages and tooltips. Most state is static and shared by all instances, so
 * the constructor resets it.
 */
class LesPages implements TypeAffichage, TypeAsso, TagDesc {
    static Base laBase ;

    static Parametres lesParametres ;

    static int locationSize ;
    static Individu[] pageLocation ;

    static int noEltTableau = 0 ;
    static String couleurEltTableau = "" ;
    static int numItem = 0 ;
    static int nbTotalItem = 0 ;

    static int numSourceCitEcrites = 0 ;
    static boolean genereLieuxPatronymes = false ;
    static boolean generePatronymesLieux = false ;

    static Html fichierNote = null ;
    static boolean noteFileOpen = false ;
    static int numFichierNote = 0 ;
    static int nbNotesDansPage = 0 ;
    static Individu prevInd1 = null ;
    static Individu prevInd2 = null ;
    static Html fichierCit = null ;
    static boolean citFileOpen = false ;
    static int numFichierCit = 0 ;
    static int nbCitDansPage = 0 ;
    static Individu prevCitInd1 = null ;
    static Individu prevCitInd2 = null ;
    static Html fichierObj = null ;

    static boolean objFileOpen = false ;
    static int numFichierObj = 0 ;
    static int nbObjDansPage = 0 ;
    static int nbPhotosDansPage = 0 ;
    static Individu prevObjInd1 = null ;
    static Individu prevObjInd2 = null ;
    static String prevObjTitre = null ;
    static Source prevObjSource = null ;

    int nbFamillesEcrites = 0 ;
    int nbPatronymesEcrits = 0 ;

    int numFicLA = 0 ;
    int[] tabNbActes ;
    static boolean booMale = false, booFemale = false, booPda = true ;

    String[] posInitNom ;
    String[] posInitNomCou ;
    String[] posInitNomAlA ;
    String[] posInitNomAlD ;
    String[] posInitNomLieu ;

    String[] posNumGen ;
    String[] posNumSosa ;
    String[] posIdxPat;

    int idxAffAge ;

    String txtBulle ;
    String str0max ;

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
            // The age is given only for individuals with getAffichage() == 1.
            if (ind.getAffichage() == 1) {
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
        String aRetourner = "</a>" ;
        return aRetourner ;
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

            // Individuals with getAffichage() == 2 are left out of every part of the index.
            if (individu == null || individu.getAffichage() == 2) {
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

                if (individu == null || individu.getAffichage() == 2) {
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

                        if (individu2 == null || individu2.getAffichage() == 2) {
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
                            if ((i >= 0) && (i <= boo2emeLettre.length)) {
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

                        if (individu2L.getPatPourTri() != null && (patronymeEnCours2L.compareTo(individu2L.getPatPourTri()) != 0)) {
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
                        && individu.getAffichage() == 1) {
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
                            // == 1.
                            if (individu.getAffichage() == 1 && conjoint.getAffichage() == 1) {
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


}
