/*
 * Writes a fixed family tree to disk as UTF-8 GEDCOM text and loads it into a Base through the two
 * background tasks. Analysis runs first, then a Base is built from the same analysed Gedcom and
 * the given Parametres and filled by the load task. Both tasks are polled until they finish or
 * post a message, and a failure at either stage gives null instead of a Base.
 */
package talreno;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * A small family tree written as a GEDCOM file for the tests, and the steps that load it the way
 * the main panel does.
 */
class ArbreDeTest {
    /**
     * Nine INDI, three FAM, one NOTE, one SOUR and one REPO record. F1 has two CHIL, I3 and I9,
     * and I9 is the last record, so its FAMC and FAMS lines come just before TRLR. I1 has two OCCU
     * and two RESI, the first RESI with no line under it. The trailing empty element ends the text
     * with a newline.
     */
    static final String GEDCOM = String.join("\n",
        "0 HEAD", "1 SOUR TEST", "1 GEDC", "2 VERS 5.5.1", "1 CHAR UTF-8",
        "0 @I1@ INDI", "1 NAME Jean /DUPONT/", "1 SEX M",
        "1 BIRT", "2 DATE 12 JAN 1850", "2 PLAC Lyon",
        "1 DEAT", "2 DATE 3 MAR 1910", "2 PLAC Lyon",
        "1 RELI catholique", "1 OCCU Boulanger", "1 OCCU Meunier", "1 RESI", "1 RESI", "2 PLAC Lyon",
        "1 NOTE @N1@", "1 OBJE", "2 FILE portrait.jpg", "2 FORM jpg", "2 TITL Portrait de Jean",
        "1 FAMS @F1@",
        "0 @I2@ INDI", "1 NAME Marie /de la FONTAINE/", "1 SEX F",
        "1 BIRT", "2 DATE ABT 1855", "1 FAMS @F1@",
        "0 @I3@ INDI", "1 NAME Pierre /DUPONT/", "1 SEX M",
        "1 BIRT", "2 DATE 5 FEB 1880", "2 PLAC Paris", "2 SOUR @S1@",
        "1 FAMC @F1@", "1 FAMS @F2@",
        "0 @I4@ INDI", "1 NAME Lucie /DUPONT/", "1 SEX F",
        "1 BIRT", "2 DATE 2 FEB 1930", "2 PLAC Paris", "1 FAMC @F2@",
        "0 @I6@ INDI", "1 NAME Anne /MARTIN/", "1 SEX F", "1 FAMS @F2@",
        "0 @I7@ INDI", "1 NAME Jeanne", "1 SEX F",
        "0 @I8@ INDI", "1 NAME Marc /MARTIN/", "1 SEX M",
        "1 BIRT", "2 DATE 1935", "1 DEAT", "2 DATE 1990",
        "0 @I10@ INDI", "1 NAME Rose /BLANC/", "1 SEX F", "1 BIRT", "2 DATE 1884", "2 PLAC Nice",
        "1 FAMS @F3@",
        "0 @F1@ FAM", "1 HUSB @I1@", "1 WIFE @I2@",
        "1 MARR", "2 DATE 20 SEP 1878", "2 PLAC Lyon", "1 CHIL @I3@", "1 CHIL @I9@",
        "0 @F2@ FAM", "1 HUSB @I3@", "1 WIFE @I6@", "1 MARR", "2 DATE 1905", "2 PLAC Paris",
        "1 CHIL @I4@", "0 @F3@ FAM", "1 HUSB @I9@", "1 WIFE @I10@",
        "0 @N1@ NOTE Boulanger rue Mercière", "0 @S1@ SOUR", "1 TITL Registres de Paris",
        "1 REPO @R1@", "0 @R1@ REPO", "1 NAME Archives de Paris",
        // the last record is a person: his families are kept at TRLR
        "0 @I9@ INDI", "1 NAME Paul /DUPONT/", "1 SEX M", "1 BIRT", "2 DATE 1882", "2 PLAC Lyon",
        "1 ASSO @I1@", "2 RELA Témoin",
        "1 FAMC @F1@", "1 FAMS @F3@",
        "0 TRLR", "");

    static {
        // Built once when the class is initialized, so a Mess exists before any helper here runs.
        new Mess("local.fi", "local.fh", "local.fm", "local.fp", "local.fs", "local.fx");
    }

    static File ecrire(File dossier, String nom, String texte) throws IOException {
        File f = new File(dossier, nom);
        Files.write(f.toPath(), texte.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    static void attendre(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for at most 2000 rounds, about 20 seconds. It returns silently on
        // timeout, so callers must check the task's own flags.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) Thread.sleep(10);
    }

    /** Analyse then load, as the GEDCOM tab does; the Base once loaded. */
    static Base charger(File ged, Parametres p) throws InterruptedException {
        Gedcom g = new Gedcom(ged.getPath());
        AnalyseTask a = new AnalyseTask(g);
        a.go();
        // Stops waiting when the task finishes or posts a message. Only wellDone decides whether
        // loading goes on.
        attendre(() -> a.done() || a.getMessage() != null);
        if (!a.wellDone) return null;
        // The Base takes the Gedcom the analysis has just read, so this order cannot be swapped.
        Base b = new Base(g, p);
        ChargeGedcomTask c = new ChargeGedcomTask(g);
        c.go(b);
        attendre(() -> c.done() || c.getMessage() != null);
        // An unfinished or failed load also gives null.
        return c.wellDone ? b : null;
    }

    static Individu personne(Base b, String id) {
        // Identifiers are given without their @ signs, as in "I1".
        return (Individu) b.indiHash.get(id);
    }
}
