/*
 * Builds one site from the shared test tree and checks its pages. Pages are checked both by their
 * raw HTML and by their text as HTMLEditorKit renders it. reglages sets up the common settings in
 * the class's folder, patching a small image file's path into the GEDCOM. generer clicks a panel's
 * load and generate buttons in turn, waiting for each to finish. Most tests read the site built
 * once in @BeforeAll, while the last two generate their own sites in separate folders, and
 * liensValides checks that every link of a site resolves.
 */
package talreno;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A site generated from the generation tab, after the GEDCOM tab has loaded the test tree: its
 * Sosa root is Pierre, Nice and Lyon are listed for the acts pages, Lucie is born after the
 * pivot year.
 */
class GenerationTest {
    @TempDir
    static File dossier;
    static File site;
    static GedatoileOnglets onglets;

    static Parametres reglages(String nomSite) throws Exception {
        File image = new File(dossier, "portrait.jpg");
        // Three known bytes, enough to check later that the image is copied into the site
        // unchanged.
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        // The GEDCOM's bare portrait.jpg reference becomes this file's full path, so generation
        // can find and copy it.
        File ged = ArbreDeTest.ecrire(dossier, "famille.ged",
            ArbreDeTest.GEDCOM.replace("portrait.jpg", image.getPath()));
        Parametres p = new Parametres();
        p.setGedcom(ged.getPath());
        p.dirHtml = new File(dossier, nomSite).getPath();
        // With the pivot year 1926 and contemporaries shown by note, the 1930 in the tree must
        // never reach a page.
        p.anneePivot = 1926;
        p.affichageNonSosa = TypeAffichage.NOTECONTEMP;
        return p;
    }

    /** Loads the tree in the GEDCOM tab, then generates from the generation tab. */
    static GedatoileOnglets generer(Parametres p) throws Exception {
        GedatoileOnglets o = FenetreTest.surEdt(() -> new GedatoileOnglets(null, p));
        // Generation needs the base built by loading, so the buttons are clicked in this order and
        // each must finish first.
        for (javax.swing.JButton b : new javax.swing.JButton[] {o.boutonCharger, o.boutonGenerer}) {
            SwingUtilities.invokeAndWait(b::doClick);
            // Work runs off the event thread; enCours is polled on the event thread, an exception
            // ending the wait.
            ArbreDeTest.attendre(() -> { try { return !FenetreTest.surEdt(() -> o.enCours); } catch (Exception e) { return true; } });
        }
        return o;
    }

    @BeforeAll
    static void genererLeSite() throws Exception {
        Parametres p = reglages("site");
        p.booSosa = true;
        p.Sosa_1 = "I3";
        p.booAlliesAsc = true;
        p.booAlliesDes = true;
        p.noteNbCar = 10;
        p.sourceCitNbCar = 10;
        p.userName = "Marie Curie";
        p.lieuxDActes = new String[] {"Nice", "Lyon"};
        onglets = generer(p);
        site = new File(p.dirHtml);
        // The whole result is one line naming the absolute path of the new index.html.
        assertEquals(Mess.iformat(237, new File(site, "index.html").getAbsolutePath()) + "\n",
            onglets.resultatGeneration.getText());
    }

    static String html(File dir, String nom) throws Exception {
        return new String(Files.readAllBytes(new File(dir, nom).toPath()), StandardCharsets.ISO_8859_1);
    }

    /** The text of a page as a browser shows it. */
    static String texte(File dir, String nom) throws Exception {
        HTMLEditorKit kit = new HTMLEditorKit();
        Document d = kit.createDefaultDocument();
        // The page is already decoded into a String, so a charset directive inside it must not
        // make the kit re-read it.
        d.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        kit.read(new StringReader(html(dir, nom)), d, 0);
        // Runs of whitespace and no-break spaces collapse to one space, so the checks can use
        // single spaces and regexes need no line handling.
        return d.getText(0, d.getLength()).replaceAll("[\\s\u00a0]+", " ");
    }

    static String texte(String nom) throws Exception {
        return texte(site, nom);
    }

    /** The target of the link whose text is given, in that page. */
    static String lien(String nom, String libelle) throws Exception {
        // Matches a double-quoted href, any further attributes, then exactly the given text as the
        // link text; the first match in the page is taken.
        Matcher m = Pattern.compile("<a href=\"([^\"]+)\"[^>]*>" + Pattern.quote(libelle) + "</a>").matcher(html(site, nom));
        assertTrue(m.find(), nom + " : " + libelle);
        return m.group(1);
    }

    @Test
    void pagePrincipale() throws Exception {
        String t = texte("index.html");
        Calendar c = Calendar.getInstance();
        // The update date is expected in French with today's month name.
        String mois = new DateFormatSymbols(Locale.FRENCH).getMonths()[c.get(Calendar.MONTH)];
        assertTrue(t.contains("9 individus, 3 familles, 4 patronymes"), t);
        assertTrue(t.contains("Mis à jour le " + c.get(Calendar.DATE) + " " + mois + " " + c.get(Calendar.YEAR)), t);
        assertTrue(t.contains("Auteur Marie Curie"), t);
        assertEquals("surn0.html", lien("index.html", Mess.hformat(9)));
        assertEquals("ta0.html", lien("index.html", Mess.hformat(29)));
        assertEquals("pl0.html", lien("index.html", Mess.hformat(30)));
        assertEquals("lsnom0.html", lien("index.html", Mess.hformat(120)));
        // Lyon is second in lieuxDActes, so its acts page carries index 1.
        assertEquals("la1a0.html", lien("index.html", "Lyon"));
        // Nice has only an act dated by its year, which the acts pages leave out: no page, no link
        assertFalse(new File(site, "la0a0.html").exists());
        assertFalse(html(site, "index.html").contains(">Nice</a>"));
        assertEquals("ix44n0.html", lien("index.html", "D"));
    }

    @Test
    void indexDesNomsEtPatronymes() throws Exception {
        Individu jean = ArbreDeTest.personne(onglets.laBase, "I1");
        String cible = lien("ix44n0.html", "DUPONT, Jean");
        int n = onglets.lesParametres.leNbFamilleParData;
        // A person's data page number splits into file and anchor by leNbFamilleParData: with a
        // page of 5 and 4 per file the link is pag1.html#1.
        assertEquals("pag" + jean.getdatPage() / n + ".html#" + jean.getdatPage() % n, cible);
        assertTrue(texte("surn0.html").contains("DUPONT (4)"));
        // The surname link lands on the index at Jean's own anchor.
        assertEquals("ix44n0.html#" + jean.num, lien("surn0.html", "DUPONT"));
        assertTrue(texte("ix7en0.html").contains(", Jeanne"));
    }

    @Test
    void lieuxParPatronymeEtPatronymesParLieu() throws Exception {
        assertTrue(texte("ta0.html").matches(".*Lyon.*Paris.*"));
        // matches needs the whole text, so the leading and trailing .* let the checked order sit
        // anywhere in the page.
        assertTrue(texte("lp0.html").matches(".*Lyon DUPONT \\[1850 - 1910\\].*Paris DUPONT.*"));
        String pl = texte("pl0.html");
        assertTrue(pl.matches(".*MARTIN Paris \\[1905\\].*"), pl);
        assertFalse(pl.contains("null"), pl);
    }

    @Test
    void pagesDesPersonnesEtDesFamilles() throws Exception {
        String pag = texte("pag0.html");
        assertTrue(pag.contains("DUPONT, Jean (G2-Sosa 2)"), pag);
        assertTrue(pag.contains("Naissance : 12 janvier 1850 à Lyon"), pag);
        assertTrue(pag.contains("Mariage : 20 septembre 1878 à Lyon"), pag);
        assertTrue(pag.contains("Profession : Boulanger Profession : Meunier"), pag);
        // split with limit -1 keeps empty pieces, so pieces minus one counts occurrences: the
        // religion appears exactly once.
        assertEquals(1, pag.split("Religion : catholique", -1).length - 1, pag);
        assertTrue(lien("pag0.html", Mess.hformat(69)).startsWith("obj0.html#"));
        assertTrue(html(site, "pag0.html").contains("href=\"note0.html#"));
        assertTrue(html(site, "pag0.html").contains("href=\"scit0.html#"));
        assertTrue(texte("note0.html").contains("Boulanger rue Mercière"));
        assertTrue(texte("scit0.html").contains("Source n° 1"));
        assertTrue(texte("obj0.html").contains("Portrait de Jean"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(site, "images/portrait.jpg").toPath()));
    }

    @Test
    void sourcesEtDepots() throws Exception {
        assertTrue(texte("sour0.html").contains("Source n° 1 Registres de Paris"));
        assertEquals("repo0.html#1", lien("sour0.html", "Dépôt n° 1"));
        assertTrue(texte("repo0.html").contains("Dépôt n° 1 Archives de Paris"));
    }

    @Test
    void pagesDActes() throws Exception {
        String la = texte("la1a0.html");
        assertTrue(la.contains("Lyon - Actes"), la);
        // The acts are listed by date: birth, marriage, then death.
        assertTrue(la.matches(".*1850 12 janvier 1850 Naissance DUPONT, Jean.*1878 20 septembre 1878 Mariage"
            + " DUPONT, Jean.*de la FONTAINE, Marie.*1910 3 mars 1910 Décès DUPONT, Jean.*"), la);
        assertFalse(la.contains("Pierre"), la);
    }

    @Test
    void listesSosa() throws Exception {
        assertTrue(texte("lsnom0.html").matches(".*DUPONT, Jean : G2-2.*DUPONT, Pierre : G1-1.*de la FONTAINE, Marie : G2-3.*"));
        assertTrue(texte("lsnum0.html").matches(".*1 : DUPONT, Pierre.*2 : DUPONT, Jean.*3 : de la FONTAINE, Marie.*"));
        assertTrue(texte("lstcou0.html").matches(".*DUPONT, Lucie.*DUPONT, Paul.*"));
        String ala = texte("lstala0.html");
        assertTrue(ala.trim().startsWith(Mess.hformat(152)), ala);
        assertTrue(ala.matches(".*BLANC, Rose.*MARTIN, Anne.*"), ala);
        assertTrue(texte("lstald0.html").contains(Mess.hformat(153)));
    }

    @Test
    void confidentialiteApresLAnneePivot() throws Exception {
        for (String f : site.list()) {
            // Checks raw HTML, so the year cannot hide in an attribute either.
            if (f.endsWith(".html")) assertFalse(html(site, f).contains("1930"), f);
        }
        assertTrue(texte("lstcou0.html").contains("DUPONT, Lucie : contemporain"));
        String pag = texte("pag0.html");
        assertTrue(pag.contains("DUPONT, Lucie (1-1) Contemporain"), pag);
    }

    @Test
    void lesLiensMenentAUnePageEtUneAncre() throws Exception {
        liensValides(site);
    }

    static void liensValides(File dir) throws Exception {
        // Group 2 is the file, group 4 the anchor; a link of only #anchor has no file part, so it
        // never matches and is not checked.
        Pattern href = Pattern.compile("(href|src)=\"([^\"#]+)(#([^\"]*))?\"");
        for (String f : dir.list()) {
            if (!f.endsWith(".html")) continue;
            Matcher m = href.matcher(html(dir, f));
            while (m.find()) {
                if (m.group(2).startsWith("javascript:")) continue;
                File cible = new File(dir, m.group(2));
                assertTrue(cible.exists(), f + " -> " + m.group(2));
                if (m.group(4) != null) {
                    // The anchor must exist in the target page as a name attribute.
                    assertTrue(html(dir, m.group(2)).contains("name=\"" + m.group(4) + "\""), f + " -> " + m.group(0));
                }
            }
        }
    }

    /**
     * Another tree: Lucie, here DURAND, is the Sosa root and hidden; Adam MARTIN, living, comes
     * before Anne in the index; Rose has a father of her own and marries Paul at Lyon, whose acts
     * are split by century.
     */
    @Test
    void autreArbre() throws Exception {
        Parametres p = reglages("variante");
        // Each replace relies on the exact text of the shared GEDCOM: Lucie's surname changes,
        // Marc becomes Adam with no death, one 1882 event loses its place, and Rose gets a father
        // in family F4 and a 1905 marriage at Lyon.
        String ged = Files.readString(new File(p.getGedcom()).toPath()).replace("Lucie /DUPONT/", "Lucie /DURAND/")
            .replace("Marc /MARTIN/\n1 SEX M\n1 BIRT\n2 DATE 1935\n1 DEAT\n2 DATE 1990", "Adam /MARTIN/\n1 SEX M\n1 BIRT\n2 DATE 1935")
            .replace("2 DATE 1882\n2 PLAC Lyon", "2 DATE 1882")
            .replace("1 FAMS @F3@\n0 @F1@", "1 FAMS @F3@\n1 FAMC @F4@\n0 @F1@")
            .replace("1 WIFE @I10@\n", "1 WIFE @I10@\n1 MARR\n2 DATE 10 MAY 1905\n2 PLAC Lyon\n"
                + "0 @F4@ FAM\n1 HUSB @I11@\n1 CHIL @I10@\n0 @I11@ INDI\n1 NAME Louis /BLANC/\n1 FAMS @F4@\n");
        p.setGedcom(ArbreDeTest.ecrire(dossier, "variante.ged", ged).getPath());
        p.booSosa = true;
        p.Sosa_1 = "I4";
        p.affichageSosa = TypeAffichage.RIEN;
        p.lieuxDActes = new String[] {"Lyon\u20ac1"};
        p.booReli = false;
        p.booSexe = true;
        GedatoileOnglets o = generer(p);
        File v = new File(p.dirHtml);
        liensValides(v);
        // Rose's link in the marriage act leads to her own entry, not to Paul's
        int rose = ArbreDeTest.personne(o.laBase, "I10").getdatPage(), n = p.leNbFamilleParData;
        // The first link text starting with Rose's name in the 1900s acts page must point to her
        // own data page.
        Matcher m = Pattern.compile("<a href=\"([^\"]+)\"[^>]*>BLANC, Rose").matcher(html(v, "la0a1.html"));
        assertTrue(m.find());
        assertEquals("pag" + rose / n + ".html#" + rose % n, m.group(1));
        // the 1900s page points to each of its years, the last one too
        assertTrue(html(v, "la0a1.html").contains("href=\"#1910\""));
        for (String f : v.list()) {
            if (!f.startsWith("pag")) continue;
            assertFalse(html(v, f).contains("Religion"), f);
            // a cell holding the sex alone is not padded with a blank
            assertFalse(html(v, f).contains("<BR>&nbsp;</td>"), f);
        }
    }

    @Test
    void reglagesSansValeurNiSosaEtPersonnesMasquees() throws Exception {
        Parametres p = reglages("autre");
        // A Sosa count with no Sosa root must produce no Sosa pages.
        p.nbSosa = 7; // left by an earlier run in param.gat
        p.affichageNonSosa = TypeAffichage.RIEN;
        GedatoileOnglets o = generer(p);
        File autre = new File(p.dirHtml);
        assertTrue(o.resultatGeneration.getText().startsWith(Mess.iformat(237, "")), o.resultatGeneration.getText());
        // With no places given, generation leaves an empty array rather than null.
        assertArrayEquals(new String[0], p.lieuxDActes);
        // No Sosa root means no Sosa lists, and no places means no acts pages, yet the image is
        // still copied.
        assertFalse(new File(autre, "lsnom0.html").exists());
        assertFalse(new File(autre, "la0a0.html").exists());
        assertTrue(new File(autre, "images/portrait.jpg").exists());
        assertFalse(texte(autre, "index.html").contains(Mess.hformat(120)));
        // every person is recent and not Sosa without a Sosa root: the dead and the old stay shown
        assertFalse(texte(autre, "ix44n0.html").contains("Lucie"));
        assertTrue(texte(autre, "ix44n0.html").contains("DUPONT, Jean"));
        assertTrue(texte(autre, "pag0.html").contains("XXXX"));
    }
}
