/*
 * Tests the program's window in two ways. One way starts LancementTalreno in a separate JVM inside
 * a temporary folder and reads back what it logged. The other builds a GedatoileOnglets panel on
 * the Swing event thread and drives its buttons and fields directly. surEdt runs code on the event
 * thread and hands its result back, while controle and trouver search the component tree for a
 * control. The three tests that start the program or open the file chooser are skipped when no
 * display is available.
 */
package talreno;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FenetreTest {
    /**
     * JUnit gives each test a fresh empty folder; both lancer calls of one test share it, so the
     * param.gat written by the first run is read by the second.
     */
    @TempDir
    File dossier;

    /**
     * invokeAndWait blocks the test thread until the supplier has run on the event thread, and the
     * AtomicReference carries its result back; it must not be called from the event thread itself,
     * where invokeAndWait throws.
     */
    static <T> T surEdt(Supplier<T> s) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> r.set(s.get()));
        return r.get();
    }

    /** The control that follows the label of that text in the panel. */
    static Component controle(Container c, String libelle) {
        // Depth-first over the children in order; the match is the sibling added right after the
        // label, so the panel must add each label just before its control and never as its
        // container's last child; null when no label has that text.
        Component[] t = c.getComponents();
        for (int i = 0; i < t.length; i++) {
            if (t[i] instanceof JLabel && libelle.equals(((JLabel) t[i]).getText())) return t[i + 1];
            if (t[i] instanceof Container) {
                Component r = controle((Container) t[i], libelle);
                if (r != null) return r;
            }
        }
        return null;
    }

    static <T> T trouver(Container c, Class<T> type) {
        // Depth-first, returning the first component of that type in child order; the container
        // passed in is not itself checked, and null comes back when nothing matches.
        for (Component x : c.getComponents()) {
            if (type.isInstance(x)) return type.cast(x);
            if (x instanceof Container) {
                T r = trouver((Container) x, type);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The log of a start in the test folder, or what the program wrote when it had no log file. */
    private String lancer(String... args) throws Exception {
        // The child runs with this folder as its working directory and reads these files by
        // relative name, so they are copied from the test's working directory first, overwriting
        // on a second call.
        for (String f : new String[] {"local.fi", "local.fh", "local.fm", "local.fp", "local.fs", "local.fx", "talreno.gif"}) {
            Files.copy(new File(f).toPath(), new File(dossier, f).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Five fixed entries then the arguments, e.g. one argument gives a length of 6 with the
        // argument at index 5.
        String[] cmd = new String[5 + args.length];
        // The running JVM's own java and class path let the child see the same compiled program
        // and test classes, LancementTalreno included.
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        // The child's default charset is forced to the one used below to decode its output and its
        // log.
        cmd[1] = "-Dfile.encoding=ISO-8859-1";
        cmd[2] = "-cp";
        cmd[3] = System.getProperty("java.class.path");
        cmd[4] = LancementTalreno.class.getName();
        System.arraycopy(args, 0, cmd, 5, args.length);
        // Merging stderr into stdout lets a single read drain both, and reading before waitFor
        // keeps the child from blocking on a full pipe.
        Process pr = new ProcessBuilder(cmd).directory(dossier).redirectErrorStream(true).start();
        String sortie = new String(pr.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        // A non-zero exit fails with the child's whole output as the message.
        assertEquals(0, pr.waitFor(), sortie);
        File log = new File(dossier, "log.txt");
        // Falls back to the console output when log.txt is not a regular file, as when a folder
        // stands at that path.
        return log.isFile() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1) : sortie;
    }

    @Test
    void demarrageOuvreLaFenetreEtFermetureGardeLesReglages() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // With an argument the child moves the window and sets the author before closing; the
        // second run, without one, only logs, so its bounds and author must come from the saved
        // param.gat.
        String log = lancer("Marie Curie");
        assertTrue(log.contains("titre=G\u00e9n\u00e0Toile 0.42 beta 9-7-2023"), log);
        assertTrue(log.contains("onglet=" + Mess.iformat(122)));
        assertTrue(new File(dossier, "param.gat").exists());
        log = lancer();
        assertTrue(log.contains("bornes=java.awt.Rectangle[x=30,y=40,width=640,height=480]"), log);
        assertTrue(log.contains("auteur=Marie Curie"), log);
    }

    @Test
    void demarrageSansFichierDeJournal() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // a folder stands where log.txt would be written: the window opens all the same
        assertTrue(new File(dossier, "log.txt").mkdir());
        String sortie = lancer();
        assertTrue(sortie.contains("onglet=" + Mess.iformat(122)), sortie);
    }

    @Test
    void choisirLeFichierGedcom() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        File ged = ArbreDeTest.ecrire(dossier, "famille.ged", ArbreDeTest.GEDCOM);
        Parametres p = new Parametres();
        GedatoileOnglets o = surEdt(() -> new GedatoileOnglets(null, p));
        // The chooser is opened twice: first cancelled, which must leave the GEDCOM path null,
        // then approved.
        for (boolean valider : new boolean[] {false, true}) {
            // invokeLater rather than invokeAndWait: the modal dialog keeps doClick from returning
            // until it closes, which would block this thread forever.
            SwingUtilities.invokeLater(o.boutonChoisir::doClick);
            JFileChooser ch = null;
            // Polls every 10 ms, up to 500 times, the showing windows for one holding a
            // JFileChooser.
            for (int i = 0; i < 500 && ch == null; i++) {
                Thread.sleep(10);
                for (Window w : Window.getWindows()) if (w.isShowing()) ch = trouver(w, JFileChooser.class);
            }
            final JFileChooser choix = ch;
            SwingUtilities.invokeAndWait(() -> {
                choix.setSelectedFile(ged);
                if (valider) choix.approveSelection(); else choix.cancelSelection();
            });
            ArbreDeTest.attendre(() -> !choix.isShowing());
            // An empty task on the event thread runs only after the events queued before it, so
            // the code that follows the dialog has finished before p is checked.
            surEdt(() -> null);
            if (!valider) assertNull(p.getGedcom());
        }
        assertEquals(ged.getPath(), p.getGedcom());
        // The site folder name is the file name without its extension: famille.ged gives famille,
        // both in the settings and in the field.
        assertEquals("famille", p.dirHtml);
        assertEquals("famille", surEdt(o.dossierSite::getText));
        assertTrue(surEdt(o.boutonCharger::isEnabled));
    }

    @Test
    void analyserPuisChargerDepuisLePanneau() throws Exception {
        File ged = ArbreDeTest.ecrire(dossier, "famille.ged", ArbreDeTest.GEDCOM);
        // A file with no GEDCOM structure, to drive the loading's failure path.
        File faux = ArbreDeTest.ecrire(dossier, "faux.ged", "rien de tout cela\n");
        Parametres p = new Parametres();
        p.setGedcom(ged.getPath());
        GedatoileOnglets o = surEdt(() -> new GedatoileOnglets(null, p));
        SwingUtilities.invokeAndWait(o.boutonCharger::doClick);
        // Loading goes on off the event thread, so enCours is read on the event thread until it
        // turns false; an exception counts as finished so the wait ends.
        ArbreDeTest.attendre(() -> { try { return !surEdt(() -> o.enCours); } catch (Exception e) { return true; } });
        assertNotNull(o.laBase);
        assertEquals(9, o.laBase.listeIndividu.size());
        assertTrue(o.boutonGenerer.isEnabled());
        String texte = surEdt(o.compteRendu::getText);
        assertTrue(texte.contains(Mess.iformat(11, 9)), texte);
        assertTrue(texte.contains(Mess.iformat(118, 9, 3)), texte);
        assertEquals(o.barreChargement.getMaximum(), o.barreChargement.getValue());

        // The same panel loads again: a failed load must drop the earlier base and disable
        // generation.
        p.setGedcom(faux.getPath());
        SwingUtilities.invokeAndWait(o.boutonCharger::doClick);
        ArbreDeTest.attendre(() -> { try { return !surEdt(() -> o.enCours); } catch (Exception e) { return true; } });
        assertNull(o.laBase);
        assertFalse(o.boutonGenerer.isEnabled());
        texte = surEdt(o.compteRendu::getText);
        assertTrue(texte.contains(Mess.iformat(90)), texte);
        assertFalse(texte.contains(Mess.iformat(97, "0")), texte);
    }

    @Test
    void unReglageModifieEstEnregistreEtRelu() throws Exception {
        Parametres p = new Parametres();
        // Stamping the current version is what lets isVersionOK accept the object read back below.
        p.version = Talreno.version;
        GedatoileOnglets o = surEdt(() -> new GedatoileOnglets(null, p));
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) controle(o, Mess.iformat(134))).setText("Marie Curie");
            ((JTextField) controle(o, Mess.iformat(224))).setText("1950");
            ((JCheckBox) controle(o, Mess.iformat(180))).doClick();
            ((JComboBox) controle(o, Mess.iformat(228))).setSelectedIndex(TypeAffichage.RIEN);
            trouver(o.listeLieux, JTextArea.class).setText("Paris\nLyon");
            for (int libelle : new int[] {204, 135}) { // the places' order, an address line
                JTextField t = (JTextField) controle(o, Mess.iformat(libelle));
                // Setting a value and then clearing it makes the field report a change to empty,
                // whose stored default is checked after the reread.
                t.setText("1");
                t.setText("");
            }
            // Called by hand so the text area's lines reach lieuxDActes before the settings are
            // written.
            o.relireLieux();
        });
        File f = new File(dossier, "param.gat");
        // Written and read back with Java serialization, so every edited field must survive the
        // round trip.
        try (ObjectOutputStream s = new ObjectOutputStream(new FileOutputStream(f))) {
            s.writeObject(p);
        }
        Parametres lu;
        try (ObjectInputStream s = new ObjectInputStream(new FileInputStream(f))) {
            lu = (Parametres) s.readObject();
        }
        assertTrue(lu.isVersionOK(Talreno.version));
        assertEquals("Marie Curie", lu.userName);
        assertEquals(1950, lu.anneePivot);
        assertFalse(lu.booNote);
        assertEquals(TypeAffichage.RIEN, lu.affichageNonSosa);
        assertArrayEquals(new String[] {"Paris", "Lyon"}, lu.lieuxDActes);
        // an emptied field takes the kind of its default: "" or null
        assertEquals("", lu.semaLP);
        assertNull(lu.userAddress1);
        // The reread settings then drive a whole generation, which must end on the success
        // message.
        lu.setGedcom(ArbreDeTest.ecrire(dossier, "famille.ged", ArbreDeTest.GEDCOM).getPath());
        lu.dirHtml = new File(dossier, "site").getPath();
        String fin = GenerationTest.generer(lu).resultatGeneration.getText();
        assertTrue(fin.startsWith(Mess.iformat(237, "")), fin);
    }
}
