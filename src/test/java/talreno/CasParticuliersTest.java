package talreno;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading and ordering rules met on trees of their own: objects and associations named in turn,
 * an implex, entries without place or date, gaps between dates known in part.
 */
class CasParticuliersTest {
    @TempDir
    static File dossier;

    static {
        new Mess("local.fi", "local.fh", "local.fm", "local.fp", "local.fs", "local.fx");
    }

    /** A tree of the test's own, loaded into a Base of its own. */
    static Base chargerLignes(String nom, Parametres q, List<String> lignes) throws Exception {
        lignes.add("0 TRLR");
        return ArbreDeTest.charger(ArbreDeTest.ecrire(dossier, nom, String.join("\n", lignes) + "\n"), q);
    }

    static String fichiers(Objet o) {
        String s = "";
        for (int i = 0; o != null && i < 5; o = o.getNextObjet(), i++) s += o.getFile() + " ";
        return s.trim();
    }

    @Test
    void objetsDejaConnusEtAssociationsDeFamilleSEnchainent() throws Exception {
        List<String> l = new ArrayList<>(List.of("0 HEAD", "1 CHAR UTF-8"));
        for (int i = 1; i <= 12; i++) l.addAll(List.of("0 @O" + i + "@ OBJE", "1 FILE o" + i + ".jpg"));
        // each holder names three objects already known: an event, a citation, a family, a source
        String[][] porteurs = {{"0 @I1@ INDI", "1 NAME Jean /DUPONT/", "1 BIRT", "2 DATE 1850"},
            {"1 SOUR @S1@"}, {"1 FAMS @F1@", "0 @F1@ FAM", "1 HUSB @I1@"}, {"0 @S1@ SOUR", "1 TITL Actes"}};
        for (int k = 0; k < porteurs.length; k++) {
            l.addAll(List.of(porteurs[k]));
            int niveau = (k < 2) ? 2 : 1;
            for (int i = 1; i <= 3; i++) l.add(niveau + " OBJE @O" + (3 * k + i) + "@");
            // an association with no one named in between two others
            if (k == 2) l.addAll(List.of("1 ASSO @I1@", "1 ASSO", "1 ASSO @I1@", "2 RELA Parrain"));
        }
        Base b = chargerLignes("objets.ged", new Parametres(), l);
        assertNotNull(b);
        Individu jean = ArbreDeTest.personne(b, "I1");
        Famille f = (Famille) b.famHash.get("F1");
        assertEquals("o1.jpg o2.jpg o3.jpg", fichiers(jean.getBirt().getObjet()));
        assertEquals("o4.jpg o5.jpg o6.jpg", fichiers(jean.getSourceCit().getObjet()));
        assertEquals("o7.jpg o8.jpg o9.jpg", fichiers(f.getObjet()));
        assertEquals("o10.jpg o11.jpg o12.jpg", fichiers(((Source) b.sourHash.get("S1")).getObjet()));
        assertEquals("Parrain", f.getAsso(f.getAsso(null)).getRela());
    }

    @Test
    void implexeParLaMereNArretePasLaRemonteeDuPere() throws Exception {
        // Felix and Mia, the parents of Remi, have the same mother Wanda: she is Sosa 5 and 7
        List<String> l = new ArrayList<>(List.of("0 HEAD", "1 CHAR UTF-8",
            "0 @I1@ INDI", "1 NAME Remi /AUBERT/", "1 FAMC @F1@",
            "0 @I2@ INDI", "1 NAME Felix /AUBERT/", "1 FAMC @F2@", "1 FAMS @F1@",
            "0 @I3@ INDI", "1 NAME Mia /CARON/", "1 FAMC @F3@", "1 FAMS @F1@",
            "0 @I4@ INDI", "1 NAME Yann /AUBERT/", "1 FAMS @F2@",
            "0 @I5@ INDI", "1 NAME Wanda /DUVAL/", "1 FAMS @F2@", "1 FAMS @F3@",
            "0 @I6@ INDI", "1 NAME Yves /BARON/", "1 FAMC @F4@", "1 FAMS @F3@",
            "0 @I7@ INDI", "1 NAME Zacharie /BARON/", "1 FAMS @F4@",
            "0 @F1@ FAM", "1 HUSB @I2@", "1 WIFE @I3@", "1 CHIL @I1@",
            "0 @F2@ FAM", "1 HUSB @I4@", "1 WIFE @I5@", "1 CHIL @I2@",
            "0 @F3@ FAM", "1 HUSB @I6@", "1 WIFE @I5@", "1 CHIL @I3@",
            "0 @F4@ FAM", "1 HUSB @I7@", "1 CHIL @I6@"));
        Parametres q = new Parametres();
        q.booSosaAvecImplexe = true;
        Base b = chargerLignes("implexe.ged", q, l);
        assertTrue(b.computeSosa("I1"));
        assertEquals("5,7", ArbreDeTest.personne(b, "I5").stringSosa);
        // Mia's father Yves is met for the first time while Wanda gets her second number
        assertEquals("6", ArbreDeTest.personne(b, "I6").numSosa);
        assertEquals("12", ArbreDeTest.personne(b, "I7").numSosa);
    }

    @Test
    void comparaisonsSansLieuNiDate() {
        Actes a = new Actes(null, 'B', null, null, null, null, 0, 0);
        Actes b = new Actes(null, 'B', null, null, null, null, 0, 1);
        Actes c = new Actes("Lyon", 'B', null, null, null, null, 0, 2);
        Actes d = new Actes("Lyon", 'B', null, null, null, null, 0, 3);
        LieuxNoms e = new LieuxNoms("Lyon", "DUPONT", "DUPONT", 'B', null, null, 0, 0);
        LieuxNoms g = new LieuxNoms("Lyon", "DUPONT", "DUPONT", 'B', null, null, 0, 1);
        NomsLieux h = new NomsLieux(e), k = new NomsLieux(g);
        Comparable[][] egaux = {{a, b}, {c, d}, {e, g}, {h, k}};
        for (Comparable[] x : egaux) {
            assertEquals(0, x[0].compareTo(x[1]));
            assertEquals(0, x[1].compareTo(x[0]));
        }
        e.lieu = g.lieu = h.lieu = k.lieu = null;
        h.nomTri = k.nomTri = null;
        for (Comparable[] x : egaux) assertEquals(0, x[0].compareTo(x[1]));
        // a missing place still ranks first
        assertTrue(a.compareTo(c) < 0 && c.compareTo(a) > 0);
    }

    @Test
    void ecartEntreDeuxDatesSelonLeursPartiesConnues() {
        FahyCalendar mai = date("10 MAY 1999"), mars = date("10 MAR 2000");
        assertEquals(305, mars.difference(mai));
        assertEquals(305, mai.difference(mars));
        // a date with its year alone: its month and day do not count
        assertEquals(365, date("2000").difference(mai));
    }

    static FahyCalendar date(String texte) {
        Event e = new Event(null, 11);
        e.loadDate(texte);
        return e.getCalendar();
    }
}
