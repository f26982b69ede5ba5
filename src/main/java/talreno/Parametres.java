/*
 * Holds the application's settings as a serializable set of package-visible fields, most of them
 * given defaults by their initializers or by the constructor. The constructor fills in the
 * remaining defaults, sets the pivot year from the current clock, and builds the initial-letter
 * tables last. setGedcomNom also derives the HTML directory name from the file name when none is
 * set yet, and isVersionOK compares the stored version string with one read back.
 */
package talreno;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * Valeurs par défaut de l'application
 */

class Parametres implements Serializable {
    String version;
    /**
     * Default bounds given as x 50, y 50, width 910, height 700.
     */
    Rectangle position = new Rectangle(50,50,910,700);
    String leFichierGedcom = null;
    private String leGedcomNom = null;
    boolean espaceConc = false;
    boolean deleteEmptyEvent = true;
    String leSuffixeDesHtml;
    String dirHtml = null;
    String dirImages = null;
    String URLimages = null;
    String indexNom;
    String titrePagePrincipale;
    String userName;
    String userAddress1;
    String userAddress2;
    String userAddress3;
    String userAddress4;
    String userAddress5;
    String userPhone;
    String userEMail;
    String userPages;
    int leNbFamilleParData;
    int leNbIndividuParIndex;
    int leNbLieuxParPage;
    /**
     * Colour values are written as six hex digits without a leading '#'.
     */
    String couleurFond = "ffffff";
    String couleurTexte = "000000";
    String couleurLien = "0000ff";
    String couleurLienSuivi = "ff0000";
    String couleurMale = "ccffff";
    String couleurFemelle = "ffccff";
    String couleurSansSexe = "c0c0c0";
    String couleurParent = "ffff00";
    String couleurEnfants = "caffe4";
    String couleurMariage = "caffe4";
    String couleurTableLieu1 = "ffffff";
    String couleurTableLieu2 = "ffff00";
    String homePageImage = null;
    String backGroundImage = null;
    String leSeparateurDesNoms = ", ";
    boolean booNamePrioritaire = true;
    boolean booDatesSurIndex;
    boolean booSexe;
    boolean booTopText;
    boolean booBottomText;
    boolean booTopTextHP;
    boolean booBottomTextHP;
    boolean booCustomColor;
    boolean booBlockquote = false;
    int numPlaceGeneration = 3;

    String semaLP = "";
    boolean booRefn = true;	// Les références utilisateurs sont elles exportées ?
    boolean booOccu = true;
    boolean booNick = true;
    boolean booDivorce = true;
    boolean booResi = true;
    boolean booEmiImmi = true;
    boolean booReli = true;

    boolean booNote = true;
    int lrgtLP;
    int nbrcLP;
    int nbrlLS;
    int noteNbLig;
    int noteNbCar;
    int noteNbElt;

    boolean booSource = true;
    boolean booSourceQuay = false;
    int sourceNbElt;
    boolean booSourceCit;
    int sourceCitNbLig;
    int sourceCitNbCar;
    int sourceCitNbElt;

    boolean booAsso = true;
    boolean booObjet = true;
    int objNbElt = 5;
    boolean booObjetPrim = false;
    boolean booEvenType = true;

    boolean booSosa;
    boolean booSosaAvecImplexe;
    boolean booSosaAbo = true;

    boolean booAlliesAsc = false;
    boolean booAlliesDes = false;

    String Sosa_1 = "";
    int nbSosa;
    int nbCousins;
    int nbAlliesAscendants;
    int nbAlliesDescendants;

    /**
     * Parallel arrays filled by initInitiales, where each index pairs a character with a flag that
     * starts out false.
     */
    char initialeValeur[];
    boolean[] initialeUtile;
    String[] lieuxDActes;
    boolean lieuxExacts = false;
    int decoupeActes = 0;
    int actesParPage = 0;

    int affichageSosa;
    int affichageNonSosa;
    int anneePivot;
    boolean booConjointVivant = true;
    boolean booDcd = true;
    boolean booPda = false;
    boolean booAO = false;

    boolean booCouleurIndividu = false;
    int infoBulle = 3;

    boolean booRepo = true;
    int repoNbElt = 0;

    int intAgeDeces = 2;
    int intAgeMariage = 2;
    int intAgeANaissanceEnfant = 2;
    int intAgeEvenement = 2;

    int intAffSosaImplx = 2;

    int numIndmax;
    int numGenmax = 0;
    int nbrImplxAff = 3;
    int nbrImplxMax = 10;
    int intLgSosamax = 0;

    int nbrLctInd = 0; // Nombre de caractère exportés dans la concordance des lieux

    /**
     * Deserialization runs neither this constructor nor any field initializer, so loaded values
     * come from the stream instead. Several assignments here repeat values the field initializers
     * already set.
     */
    Parametres() {
        indexNom = "index";
        titrePagePrincipale = Mess.hformat(1); // Valeur par défaut
        leSuffixeDesHtml = ".html";
        leNbFamilleParData = 50;
        leNbIndividuParIndex = 200;
        leNbLieuxParPage = 0;
        booTopText = false;
        booBottomText = false;
        booTopTextHP = false;
        booBottomTextHP = false;
        leSeparateurDesNoms = ", ";
        booCustomColor = false;
        booBlockquote = false;
        booDatesSurIndex = true;


        booSexe = false;
        booPda = false;
        /* Tailles de stockage données */
        noteNbElt = 100;
        sourceNbElt = 100;
        sourceCitNbElt = 100;
        objNbElt = 5;
        booObjetPrim = false;
        lrgtLP = 600;
        nbrcLP = 3;
        nbrlLS = 100;

        nbrImplxAff = 3;
        nbrImplxMax = 10;

        booRepo = true;

        // Read from the clock each time the constructor runs, so a run in year Y stores Y - 100.
        anneePivot = Calendar.getInstance().get(Calendar.YEAR) - 100;
        booConjointVivant = true;
        booDcd = true;

        initInitiales();
    }

    void afficherTout() {
        Log.println ("Liste des paramètres");
        Log.println ("Fichier Gedcom : " + leFichierGedcom);
        Log.println ("suffixe des Html : " + leSuffixeDesHtml);
        Log.println ("Nb familles/fichier: " + leNbFamilleParData);
    }

    public void setGedcom(String leFichier) {
        leFichierGedcom = new String(leFichier);
    }

    /**
     * The HTML directory defaults to the text before the first '.' of the name, and only while
     * dirHtml is still null, so an earlier value wins. For example, "famille.ged" gives "famille",
     * while an empty name or one made only of dots yields no token and gives "html".
     */
    public void setGedcomNom(String nom) {
        leGedcomNom = nom;
        StringTokenizer st = new StringTokenizer(nom, ".");
        if (dirHtml == null) {
            if (st.hasMoreTokens())
                dirHtml = st.nextToken();
            else
                dirHtml = "html";
        }
    }

    public String getGedcom() {
        return leFichierGedcom;
    }

    public String getGedcomNom() {
        return leGedcomNom;
    }

    /**
     * Rebuilds both arrays with 33 slots and every flag false. Slots 0 to 25 hold 'A' to 'Z',
     * slots 26 to 30 hold accented capitals, slot 31 holds '#' and the last slot, 32, holds '~'.
     */
    public void initInitiales () {
        int capacite = 33;
        initialeUtile = new boolean[capacite];
        initialeValeur = new char[capacite];

        for (int i = 0; i < capacite; i++) {
            initialeUtile[i] = false;

            if (i < 26)
                initialeValeur[i] = (char)('A' + i);
        }
        initialeValeur[26] = 'Ä';
        initialeValeur[27] = 'Æ';
        initialeValeur[28] = 'Ö';
        initialeValeur[29] = 'Ø';
        initialeValeur[30] = 'Å';
        initialeValeur[31] = '#';	// Pas une lettre en fait
        initialeValeur[capacite-1] = '~';
    }


    /**
     * Drops the last character of versionLue and checks that the stored version starts with what
     * remains, so "2.5a" tests the prefix "2.5". An empty versionLue makes substring throw,
     * because the end index becomes -1.
     */
    public boolean isVersionOK (String versionLue) {
        int l = versionLue.length();
        String vMajor = versionLue.substring(0, l-1);
        return (version.startsWith(vMajor));
    }
}
