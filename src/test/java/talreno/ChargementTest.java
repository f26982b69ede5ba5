/*
 * Loads the shared tree once before all tests and checks the analysis counts, the persons,
 * families, events and names it yields, the order of the person list, the page boxes and the
 * display rule tied to the pivot year. The static fields p and base are shared by the tests that
 * read the loaded tree. Two tests run a fresh analysis on their own files, which resets the
 * counters kept in Gedcom's static fields. The pivot-year test changes a person's typeRelation and
 * restores it.
 */
package talreno;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChargementTest {
    @TempDir
    static File dossier;
    static Parametres p;
    static Base base;

    @BeforeAll
    static void charger() throws Exception {
        File ged = ArbreDeTest.ecrire(dossier, "famille.ged", ArbreDeTest.GEDCOM);
        p = new Parametres();
        // Lucie (1930) and Marc (1935) are born after 1926; everyone else with a birth year is
        // born before it.
        p.anneePivot = 1926;
        p.affichageSosa = TypeAffichage.NOTECONTEMP;
        p.affichageNonSosa = TypeAffichage.ANNEE;
        base = ArbreDeTest.charger(ged, p);
        assertNotNull(base);
    }

    @Test
    void analyseCompteLesEnregistrements() throws Exception {
        Gedcom g = new Gedcom(ArbreDeTest.ecrire(dossier, "a.ged", ArbreDeTest.GEDCOM).getPath());
        AnalyseTask a = new AnalyseTask(g);
        a.go();
        ArbreDeTest.attendre(a::done);
        assertTrue(a.wellDone);
        // These counters are static on Gedcom, so they reflect the analysis run just above. Nine
        // INDI records: I1 to I4, I6 to I10.
        assertEquals(9, Gedcom.nbIndi);
        assertEquals(3, Gedcom.nbFam);
        // F1 has two children, the most of any family; each person has at most one FAMC and one
        // FAMS.
        assertEquals(2, g.maxChil);
        assertEquals(1, g.maxFamC);
        assertEquals(1, g.maxFamS);
        assertEquals(4, Gedcom.orgChar);
    }

    @Test
    void unFichierQuiNEstPasGedcomFaitEchouerLAnalyse() throws Exception {
        // The text has no GEDCOM level lines at all.
        Gedcom g = new Gedcom(ArbreDeTest.ecrire(dossier, "x.ged", "ceci n'est pas\nune généalogie\n").getPath());
        AnalyseTask a = new AnalyseTask(g);
        a.go();
        ArbreDeTest.attendre(a::done);
        // The task reports done even though it failed, so done alone does not mean success.
        assertTrue(a.done());
        assertFalse(a.wellDone);
    }

    @Test
    void chargementDonneLesPersonnesLeursFamillesEtLeursPages() {
        Individu jean = ArbreDeTest.personne(base, "I1");
        Individu pierre = ArbreDeTest.personne(base, "I3");
        assertEquals("Jean", jean.getPrenoms());
        assertEquals("DUPONT", jean.getNom());
        assertEquals('M', jean.getSexe());
        assertEquals(1850, jean.getBirt().getCalendar().getAnnee());
        assertEquals("Lyon", jean.getDeat().getPlac());
        assertSame(jean, pierre.trouverPere());
        assertSame(ArbreDeTest.personne(base, "I2"), pierre.trouverMere());
        assertEquals("F2", pierre.getFams(0));
        // the last record of the file, before TRLR
        assertSame(jean, ArbreDeTest.personne(base, "I9").trouverPere());
        assertEquals("F3", ArbreDeTest.personne(base, "I9").getFams(0));
        assertEquals("N1", jean.getNote());
        // The citation under Pierre's BIRT keeps the source's identifier without @ signs.
        assertEquals("S1", pierre.getBirt().getSourceCit().identifiant);
        // the person named in an ASSO is linked back to the one who names her
        assertSame(ArbreDeTest.personne(base, "I9"), jean.getAssoInverse().individu);

        // order: by initial, then surname (particle dropped), then given names; no surname last
        List l = base.listeIndividu;
        // BLANC comes first. The four DUPONT follow by given name: Jean, Lucie, Paul, Pierre. Then
        // "de la FONTAINE" is sorted under F, then the two MARTIN, and Jeanne, who has no surname,
        // comes last.
        String[] ordre = {"I10", "I1", "I4", "I9", "I3", "I2", "I6", "I8", "I7"};
        for (int i = 0; i < ordre.length; i++) assertEquals(ordre[i], ((Individu) l.get(i)).getIdentifiant());
        // A person without a surname gets '~' as initial.
        assertEquals('~', ArbreDeTest.personne(base, "I7").getInitiale());

        // page boxes: dense from 0, partners and children shown in their host's box
        int boites = 0;
        while (boites < LesPages.pageLocation.length && LesPages.pageLocation[boites] != null) boites++;
        // The loop stops at the first null entry, so this count holds only if boxes fill the array
        // from index 0 without gaps.
        assertEquals(5, boites);
        assertEquals('N', jean.getFormat());
        assertEquals('S', ArbreDeTest.personne(base, "I2").getFormat());
        assertEquals(jean.getdatPage(), ArbreDeTest.personne(base, "I2").getdatPage());
        assertEquals('E', ArbreDeTest.personne(base, "I4").getFormat());
        assertEquals(pierre.getdatPage(), ArbreDeTest.personne(base, "I4").getdatPage());
        // Each box stores its own index as its page number.
        for (int i = 0; i < boites; i++) assertEquals(i, LesPages.pageLocation[i].getdatPage());
    }

    @Test
    void evenementsEnChaineGardentLOrdreEtPerdentLesVides() {
        Individu jean = ArbreDeTest.personne(base, "I1");
        assertEquals("Boulanger", jean.getOccu().getContenu());
        assertEquals("Meunier", jean.getOccu().nextEvent.getContenu());
        // The two OCCU stay chained in file order, Boulanger then Meunier.
        assertNull(jean.getOccu().nextEvent.nextEvent);
        // the empty RESI is dropped, the one with a place stays
        assertEquals("Lyon", jean.getResi().getPlac());
        // Only one RESI is left in the chain.
        assertNull(jean.getResi().nextEvent);
    }

    @Test
    void analyseDesNoms() {
        Individu a = new Individu("X1", 2);
        // The surname is split out of the slashes even when it comes first.
        a.loadName("/DUPONT/ Marie");
        assertEquals("DUPONT", a.getNom());
        assertEquals("Marie", a.getPrenoms());
        // A second NAME does not replace the given names: it is kept as an alternate name with its
        // TYPE.
        a.loadName("Marion /DURAND/");
        a.loadNameType("married");
        assertEquals("Marie", a.getPrenoms());
        assertArrayEquals(new String[] {"Marion /DURAND/"}, a.getAltNames());
        assertArrayEquals(new String[] {"married"}, a.getAltTypeNames());

        Individu b = new Individu("X2", 2);
        b.loadName("Jean Pierre /le Bœuf/ fils");
        // loadNom after a NAME with slashes leaves the surname as "le Bœuf".
        b.loadNom("AUTRE");
        assertEquals("Jean Pierre", b.getPrenoms());
        assertEquals("le Bœuf", b.getNom());
        assertEquals("fils", b.getSuffixe());
        assertEquals("Jean", b.getPremierPrenom());
        // The sort key drops the particle "le", writes Œ as OE, puts everything in upper case and
        // adds the given names after the surname.
        assertEquals("BOEUF JEAN PIERRE", b.getNomPourTri());

        Individu c = new Individu("X3", 2);
        c.loadName("Élise /Éluard/");
        // The accent is dropped from É for the initial, but Ø is kept as it is. A surname starting
        // with a digit gives '#'.
        assertEquals('E', c.getInitiale());
        Individu d = new Individu("X4", 2);
        d.loadName("Ole /Ørsted/");
        assertEquals('Ø', d.getInitiale());
        Individu e = new Individu("X5", 2);
        e.loadName("Jean /123?/");
        assertEquals('#', e.getInitiale());
    }

    @Test
    void affichageSelonLAnneePivot() {
        Individu lucie = ArbreDeTest.personne(base, "I4");
        // Jean, born 1850, comes before the pivot year.
        assertEquals(TypeAffichage.COMPLET, ArbreDeTest.personne(base, "I1").getAffichage());
        // born after the pivot year and alive
        assertEquals(TypeAffichage.ANNEE, lucie.getAffichage());
        char avant = lucie.typeRelation;
        lucie.typeRelation = 'A';
        // With typeRelation 'A' the result becomes NOTECONTEMP, the value set as affichageSosa.
        assertEquals(TypeAffichage.NOTECONTEMP, lucie.getAffichage());
        // Restored because base is shared with the other tests.
        lucie.typeRelation = avant;
        // born after the pivot year but dead
        assertEquals(TypeAffichage.COMPLET, ArbreDeTest.personne(base, "I8").getAffichage());
        // no date of her own: her husband's age and their marriage decide
        assertEquals(TypeAffichage.COMPLET, ArbreDeTest.personne(base, "I6").getAffichage());
    }
}
