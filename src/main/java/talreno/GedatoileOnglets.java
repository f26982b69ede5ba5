/*
 * Builds a tabbed Swing panel that loads a GEDCOM file, edits the fields of a Parametres object by
 * reflection and writes the site. The first tab runs an AnalyseTask and, if it succeeds, a
 * ChargeGedcomTask into a new Base. suivre polls each task's progress on a Swing Timer and calls
 * the next step once the task ends. Each settings control writes straight into its named
 * Parametres field, so edits take effect at once. Generation runs on a SwingWorker and reports
 * through volatile fields that the timer reads, while enCours and the button states keep loading
 * and generating from running together.
 */
package talreno;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panneau principal : un onglet pour choisir, analyser et charger le fichier GEDCOM, puis les
 * onglets des param&egrave;tres du site. Les valeurs saisies vont directement dans l'objet
 * Parametres que Talreno enregistre &agrave; la fermeture.
 */
public class GedatoileOnglets extends JPanel {
    JFrame frame;
    Parametres lesParametres;
    Gedcom leGedcom;
    Base laBase;            // la base charg&eacute;e, null tant qu'aucun chargement n'a r&eacute;ussi
    boolean enCours = false; // un seul chargement &agrave; la fois

    JTabbedPane onglets = new JTabbedPane();
    JLabel nomFichier = new JLabel();
    JButton boutonChoisir = new JButton(Mess.iformat(112));
    JButton boutonCharger = new JButton(Mess.iformat(113));
    JProgressBar barreAnalyse = new JProgressBar();
    JProgressBar barreChargement = new JProgressBar();
    JTextArea compteRendu = new JTextArea(12, 60);
    JTextField dossierSite;  // le champ de dirHtml, que le choix du fichier GEDCOM peut remplir
    /**
     * A fresh Parametres that is read only for its initial values: champ uses them to decide
     * whether emptying a text field stores null or the empty string.
     */
    private final Parametres defauts = new Parametres();
    /**
     * Holds the places for the acts pages until relireLieux copies them back into lieuxDActes.
     */
    ListeLieux listeLieux;
    JButton boutonGenerer = new JButton(Mess.iformat(236));
    JProgressBar barreGeneration = new JProgressBar();
    JTextArea resultatGeneration = new JTextArea(6, 60);
    // &eacute;tat de la g&eacute;n&eacute;ration, &eacute;crit par son fil
    volatile LesPages lesPages;
    /**
     * Set by the worker after the pages are written or a RuntimeException is caught, so the timer
     * in generer reaches its end step in both cases.
     */
    volatile boolean generationFinie;
    /**
     * Both messages are reset to null before each run and appended to the result area only when
     * set.
     */
    volatile String erreurGeneration;
    volatile String avertissement;

    public GedatoileOnglets(JFrame frame, Parametres p) {
        super(new BorderLayout());
        this.frame = frame;
        lesParametres = p;
        add(onglets, BorderLayout.CENTER);
        onglets.addTab(Mess.iformat(111), ongletGedcom());

        JPanel site = grille();
        // The cast holds because champ returns a JTextField for any field that is neither boolean
        // nor named "affichage…"; the reference lets choisirFichier refresh this field.
        dossierSite = (JTextField) champ(site, 130, "dirHtml");
        champ(site, 131, "leSuffixeDesHtml");
        champ(site, 132, "indexNom");
        champ(site, 133, "titrePagePrincipale");
        champ(site, 134, "userName");
        champ(site, 135, "userAddress1");
        champ(site, 136, "userAddress2");
        champ(site, 137, "userAddress3");
        champ(site, 138, "userAddress4");
        champ(site, 139, "userAddress5");
        champ(site, 140, "userPhone");
        champ(site, 141, "userEMail");
        champ(site, 142, "userPages");
        champ(site, 143, "backGroundImage");
        champ(site, 144, "homePageImage");
        champ(site, 145, "dirImages");
        champ(site, 146, "URLimages");
        champ(site, 147, "booTopTextHP");
        champ(site, 148, "booBottomTextHP");
        champ(site, 149, "booTopText");
        champ(site, 150, "booBottomText");
        champ(site, 151, "booBlockquote");
        champ(site, 152, "booPda");
        champ(site, 153, "infoBulle");
        champ(site, 154, "booCustomColor");
        champ(site, 155, "booCouleurIndividu");
        champ(site, 156, "couleurMale");
        champ(site, 157, "couleurFemelle");
        champ(site, 158, "couleurSansSexe");
        champ(site, 159, "couleurParent");
        champ(site, 160, "couleurEnfants");
        champ(site, 161, "couleurMariage");
        champ(site, 162, "couleurTableLieu1");
        champ(site, 163, "couleurTableLieu2");
        ajouterOnglet(122, site);

        JPanel pages = grille();
        champ(pages, 165, "leNbFamilleParData");
        champ(pages, 166, "leNbIndividuParIndex");
        champ(pages, 167, "leNbLieuxParPage");
        champ(pages, 168, "noteNbElt");
        champ(pages, 169, "noteNbLig");
        champ(pages, 170, "noteNbCar");
        champ(pages, 171, "sourceNbElt");
        champ(pages, 172, "sourceCitNbElt");
        champ(pages, 173, "sourceCitNbLig");
        champ(pages, 174, "sourceCitNbCar");
        champ(pages, 175, "objNbElt");
        champ(pages, 176, "repoNbElt");
        champ(pages, 177, "nbrlLS");
        ajouterOnglet(123, pages);

        JPanel contenu = grille();
        champ(contenu, 180, "booNote");
        champ(contenu, 181, "booSource");
        champ(contenu, 182, "booSourceQuay");
        champ(contenu, 183, "booRepo");
        champ(contenu, 184, "booAsso");
        champ(contenu, 185, "booObjet");
        champ(contenu, 186, "booObjetPrim");
        champ(contenu, 187, "booEvenType");
        champ(contenu, 188, "booOccu");
        champ(contenu, 189, "booResi");
        champ(contenu, 190, "booReli");
        champ(contenu, 191, "booEmiImmi");
        champ(contenu, 192, "booDivorce");
        champ(contenu, 193, "booRefn");
        champ(contenu, 194, "booSexe");
        champ(contenu, 195, "booDatesSurIndex");
        champ(contenu, 196, "leSeparateurDesNoms");
        champ(contenu, 197, "booNamePrioritaire");
        champ(contenu, 198, "espaceConc");
        champ(contenu, 199, "deleteEmptyEvent");
        champ(contenu, 200, "intAgeDeces");
        champ(contenu, 201, "intAgeMariage");
        ajouterOnglet(124, contenu);

        JPanel lieux = grille();
        champ(lieux, 203, "numPlaceGeneration");
        champ(lieux, 204, "semaLP");
        champ(lieux, 205, "lrgtLP");
        champ(lieux, 206, "nbrcLP");
        champ(lieux, 207, "lieuxExacts");
        champ(lieux, 208, "decoupeActes");
        // The places tab does not use ajouterOnglet: its grid sits at the top and the list fills
        // the centre, so the list can grow with the window.
        JPanel actes = new JPanel(new BorderLayout());
        actes.add(lieux, BorderLayout.NORTH);
        JPanel places = new JPanel(new BorderLayout());
        places.add(new JLabel(Mess.iformat(209)), BorderLayout.NORTH);
        listeLieux = new ListeLieux(lesParametres.lieuxDActes);
        places.add(listeLieux, BorderLayout.CENTER);
        actes.add(places, BorderLayout.CENTER);
        onglets.addTab(Mess.iformat(125), new JScrollPane(actes));

        JPanel sosa = grille();
        champ(sosa, 211, "booSosa");
        champ(sosa, 212, "Sosa_1");
        champ(sosa, 213, "booSosaAvecImplexe");
        champ(sosa, 214, "intAffSosaImplx");
        champ(sosa, 215, "nbrImplxAff");
        champ(sosa, 216, "nbrImplxMax");
        champ(sosa, 220, "booSosaAbo");
        champ(sosa, 221, "booAlliesAsc");
        champ(sosa, 222, "booAlliesDes");
        ajouterOnglet(126, sosa);

        JPanel vie = grille();
        champ(vie, 224, "anneePivot");
        champ(vie, 225, "booDcd");
        champ(vie, 226, "booConjointVivant");
        champ(vie, 227, "affichageSosa");
        champ(vie, 228, "affichageNonSosa");
        ajouterOnglet(127, vie);

        JPanel generation = new JPanel(new BorderLayout());
        JPanel hautGeneration = new JPanel(new GridLayout(0, 1));
        JPanel boutonsGeneration = new JPanel(new FlowLayout(FlowLayout.LEFT));
        boutonsGeneration.add(boutonGenerer);
        hautGeneration.add(boutonsGeneration);
        hautGeneration.add(barreGeneration);
        generation.add(hautGeneration, BorderLayout.NORTH);
        resultatGeneration.setEditable(false);
        generation.add(new JScrollPane(resultatGeneration), BorderLayout.CENTER);
        boutonGenerer.addActionListener(e -> generer());
        // Stays disabled until a load succeeds; finir enables it only when laBase is set.
        boutonGenerer.setEnabled(false);
        onglets.addTab(Mess.iformat(235), generation);

        // The places are read back from their list before Talreno saves the settings.
        if (frame != null) {
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    relireLieux();
                }
            });
        }
    }

    private JPanel ongletGedcom() {
        JPanel haut = new JPanel(new GridLayout(0, 1));
        JPanel boutons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        boutons.add(boutonChoisir);
        boutons.add(boutonCharger);
        haut.add(boutons);
        haut.add(nomFichier);
        haut.add(new JLabel(Mess.iformat(116)));
        haut.add(barreAnalyse);
        haut.add(new JLabel(Mess.iformat(117)));
        haut.add(barreChargement);
        // Also sets whether the load button is enabled, so it must run after the buttons exist.
        afficherNomFichier();
        compteRendu.setEditable(false);
        boutonChoisir.addActionListener(e -> choisirFichier());
        boutonCharger.addActionListener(e -> analyserEtCharger());
        JPanel onglet = new JPanel(new BorderLayout());
        onglet.add(haut, BorderLayout.NORTH);
        onglet.add(new JScrollPane(compteRendu), BorderLayout.CENTER);
        return onglet;
    }

    private void afficherNomFichier() {
        String f = lesParametres.getGedcom();
        nomFichier.setText(f == null ? Mess.iformat(115) : Mess.iformat(114, f));
        // Loading needs a chosen file and no task in progress; finir calls this again to re-enable
        // the button.
        boutonCharger.setEnabled(f != null && !enCours);
    }

    void choisirFichier() {
        File f = new ChoixFichier(frame, lesParametres.getGedcom()).getFichier();
        // A null result means the choice was cancelled, and the settings are left untouched.
        if (f == null) return;
        lesParametres.setGedcom(f.getPath());
        lesParametres.setGedcomNom(f.getName());
        // setText fires a removeUpdate with the empty text and then an insertUpdate, so the
        // listener ends up writing the same dirHtml value back.
        dossierSite.setText(lesParametres.dirHtml);
        afficherNomFichier();
    }

    private void afficher(String s) {
        compteRendu.append(s + "\n");
    }

    /**
     * Analyse, then load once the analysis is well done; each step is followed by its bar.
     */
    void analyserEtCharger() {
        // A second click while a task runs, or a click with no file, is ignored.
        if (enCours || lesParametres.getGedcom() == null) return;
        enCours = true;
        // Cleared first so generation stays disabled if this load fails.
        laBase = null;
        boutonChoisir.setEnabled(false);
        boutonCharger.setEnabled(false);
        boutonGenerer.setEnabled(false);
        compteRendu.setText("");
        barreChargement.setValue(0);
        leGedcom = new Gedcom(lesParametres.getGedcom());
        final AnalyseTask a = new AnalyseTask(leGedcom);
        // The end test is also true once the task has a message, so a task that stops without
        // being done still ends the timer, and finAnalyse reports the failure.
        suivre(barreAnalyse, a::getLengthOfTask, a::getCurrent,
               () -> a.done() || a.getMessage() != null, () -> finAnalyse(a));
        // The task is started after the timer, whose first tick comes 100 ms later, so no end can
        // be missed.
        a.go();
    }

    private void finAnalyse(AnalyseTask a) {
        // A task that stopped with a message, or that finished but was not well done, ends the
        // whole load here without loading.
        if (!a.done() || !a.wellDone) {
            afficher(Mess.iformat(90));
            if (a.getMessage() != null) afficher(Mess.iformat(119, a.getMessage()));
            finir();
            return;
        }
        // The character set and the main counts are read from static fields of Gedcom, while the
        // maxima come from this instance.
        afficher(Mess.iformat(29, Gedcom.orgChar));
        afficher(Mess.iformat(11, Gedcom.nbIndi));
        afficher(Mess.iformat(12, Gedcom.nbFam));
        afficher(Mess.iformat(91, Gedcom.nbSour));
        afficher(Mess.iformat(92, Gedcom.nbNote));
        afficher(Mess.iformat(93, leGedcom.maxChil));
        afficher(Mess.iformat(94, leGedcom.maxFamC));
        afficher(Mess.iformat(95, leGedcom.maxFamS));
        afficher(Mess.iformat(96));
        // The bar is forced to full because the last tick may have read a value below the maximum.
        barreAnalyse.setValue(barreAnalyse.getMaximum());
        // The Base is built before the load and is kept in laBase only if finChargement sees a
        // well-done task.
        final Base b = new Base(leGedcom, lesParametres);
        final ChargeGedcomTask c = new ChargeGedcomTask(leGedcom);
        suivre(barreChargement, c::getLengthOfTask, c::getCurrent,
               () -> c.done() || c.getMessage() != null, () -> finChargement(c, b));
        c.go(b);
    }

    private void finChargement(ChargeGedcomTask c, Base b) {
        if (c.done() && c.wellDone) {
            laBase = b;
            afficher(Mess.iformat(97, "0"));
            afficher(Mess.iformat(118, b.nbIndividu, b.nbFamille));
        } else {
            // An empty string stands in when the task left no message, so the format never
            // receives null.
            afficher(Mess.iformat(120, c.getMessage() == null ? "" : c.getMessage()));
        }
        finir();
    }

    /**
     * This is the common end of a failed analysis, a finished load and a finished generation, and
     * it restores the buttons from enCours and laBase.
     */
    private void finir() {
        enCours = false;
        boutonChoisir.setEnabled(true);
        boutonGenerer.setEnabled(laBase != null);
        afficherNomFichier();
    }

    /**
     * Writes the site from the loaded base, in the order that the pages need: the Sosa lists
     * first (the other pages name the cousins from them), the index before the surnames and
     * places, the data pages before the acts, the main page last with the counts of all.
     */
    void generer() {
        // Generation needs a loaded base and no running task.
        if (enCours || laBase == null) return;
        enCours = true;
        boutonChoisir.setEnabled(false);
        boutonCharger.setEnabled(false);
        boutonGenerer.setEnabled(false);
        resultatGeneration.setText("");
        final Parametres p = lesParametres;
        final Base b = laBase;
        // settings with no usable default, taken from the tabs
        relireLieux();
        // Null settings get working values here, because the worker and the final message build
        // paths from them.
        if (p.dirHtml == null) p.dirHtml = "html";
        if (p.dirImages == null) p.dirImages = "images";
        if (p.URLimages == null) p.URLimages = "";
        p.initInitiales();
        // counts of an earlier run, kept in param.gat
        p.nbSosa = p.nbCousins = p.nbAlliesAscendants = p.nbAlliesDescendants = 0;
        // Cleared so the timer shows an empty bar (length 1, position 0) until the worker creates
        // the new LesPages.
        lesPages = null;
        generationFinie = false;
        erreurGeneration = null;
        avertissement = null;
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                try {
                    String sosa1 = (p.Sosa_1 == null) ? "" : p.Sosa_1.trim();
                    // Sosa pages are made only when booSosa is set and Sosa_1 is not blank; for
                    // example " I12 " becomes "I12".
                    boolean sosa = p.booSosa && sosa1.length() > 0;
                    // If computeSosa fails for the given root, the Sosa list is skipped and the
                    // warning is shown at the end, but the other pages are still written.
                    if (sosa && !b.computeSosa(sosa1)) {
                        sosa = false;
                        avertissement = Mess.iformat(239, sosa1);
                    }
                    LesPages lp = new LesPages(b, p);
                    // Published before the make… calls so the timer can follow the progress of
                    // this object.
                    lesPages = lp;
                    if (sosa) lp.makeListSosas();
                    lp.makeIndex();
                    lp.makeSurnames();
                    lp.makeLieuxPatronymes();
                    lp.makePatronymesLieux();
                    lp.purgeLieuxPatronymes();
                    lp.makeSource();
                    lp.makeRepo();
                    lp.makePagesDeDonnees();
                    lp.makePagesActes();
                    lp.fermerTousFichiers();
                    lp.makePagePrincipale();
                } catch (RuntimeException e) {
                    Log.println("generation : " + e);
                    erreurGeneration = Mess.iformat(238, e.toString());
                }
                generationFinie = true;
                return null;
            }
        };
        // While lesPages is still null the suppliers give a maximum of 1 and a value of 0, which
        // keeps the bar's range valid.
        suivre(barreGeneration, () -> lesPages == null ? 1 : lesPages.getLengthOfTask(),
               () -> lesPages == null ? 0 : lesPages.getCurrent(), () -> generationFinie,
               () -> {
                   if (avertissement != null) resultatGeneration.append(avertissement + "\n");
                   // On success the full path of the home page is shown; for example dirHtml
                   // "html", indexNom "index" and suffix ".htm" give the working directory
                   // followed by html/index.htm.
                   if (erreurGeneration != null) resultatGeneration.append(erreurGeneration + "\n");
                   else resultatGeneration.append(Mess.iformat(237,
                       new File(p.dirHtml, p.indexNom + p.leSuffixeDesHtml).getAbsolutePath()) + "\n");
                   finir();
               });
        // The worker is started after the timer, so even a run that ends at once is seen on the
        // next tick.
        worker.start();
    }

    /**
     * A Swing timer moves the bar from the task's progress until the task ends, then goes on.
     */
    void suivre(JProgressBar barre, IntSupplier longueur, IntSupplier courant, BooleanSupplier fini,
                Runnable ensuite) {
        barre.setMinimum(0);
        barre.setValue(0);
        // A Swing Timer repeats by default and fires on the event thread, so the bar and the end
        // step run there, never on the task's thread.
        Timer t = new Timer(100, null);
        t.addActionListener(e -> {
            // The maximum is re-read on every tick, because a task may know its length only after
            // it starts.
            barre.setMaximum(longueur.getAsInt());
            barre.setValue(courant.getAsInt());
            // The end is tested after the update, so the bar shows the last progress before the
            // end step runs.
            if (fini.getAsBoolean()) {
                t.stop();
                ensuite.run();
            }
        });
        t.start();
    }

    /**
     * The places for the acts pages; an empty list is stored as an empty array, which LesPages
     * reads.
     */
    void relireLieux() {
        String[] t = listeLieux.getStringTable();
        // A null table from the list is stored as an empty array, so lieuxDActes is never null
        // after this call.
        lesParametres.lieuxDActes = (t == null) ? new String[0] : t;
    }

    /** A settings tab: its grid at the top, scrolled when it is longer than the window. */
    private void ajouterOnglet(int titre, JPanel grille) {
        JPanel haut = new JPanel(new BorderLayout());
        haut.add(grille, BorderLayout.NORTH);
        onglets.addTab(Mess.iformat(titre), new JScrollPane(haut));
    }

    private static JPanel grille() {
        // Two columns, label then control, with as many rows as the pairs added and gaps of 6
        // pixels across and 2 down.
        return new JPanel(new GridLayout(0, 2, 6, 2));
    }

    /**
     * A label and the plain control of one Parametres field, by its type: a check box for a
     * boolean, a choice among the TypeAffichage values for the display settings, a text field
     * otherwise. Every change goes straight into the field; an empty text is null where the
     * field's default is null, the empty string where it is a string. Returns the control.
     */
    private Component champ(JPanel onglet, int libelle, String nom) {
        final Field f;
        try {
            // The name must be a field declared in Parametres itself; otherwise the exception is
            // logged, no label is added and null is returned.
            f = Parametres.class.getDeclaredField(nom);
            onglet.add(new JLabel(Mess.iformat(libelle)));
            if (f.getType() == boolean.class) {
                final JCheckBox c = new JCheckBox("", f.getBoolean(lesParametres));
                c.addItemListener(e -> ecrire(f, Boolean.valueOf(c.isSelected())));
                return onglet.add(c);
            } else if (nom.startsWith("affichage")) {
                // Five choices, taken from messages 230 to 234; the selected index is the int
                // stored in the field.
                String[] choix = new String[5];
                for (int i = 0; i < choix.length; i++) choix[i] = Mess.iformat(230 + i);
                final JComboBox c = new JComboBox(choix);
                // An out-of-range stored value is clamped for display, so 7 shows choice 4 and -1
                // shows choice 0, and the field itself is only changed by a selection.
                c.setSelectedIndex(Math.max(0, Math.min(4, f.getInt(lesParametres))));
                c.addActionListener(e -> ecrire(f, Integer.valueOf(c.getSelectedIndex())));
                return onglet.add(c);
            } else {
                Object v = f.get(lesParametres);
                // Decided once per field: a default of null gives null for an empty text, and any
                // other default gives "".
                final String vide = (f.get(defauts) == null) ? null : "";
                final JTextField c = new JTextField(v == null ? "" : v.toString(), 20);
                c.getDocument().addDocumentListener(new DocumentListener() {
                    // Each of the three events writes the whole current text, so the field follows
                    // every keystroke.
                    public void insertUpdate(DocumentEvent e) { lire(f, c.getText(), vide); }
                    public void removeUpdate(DocumentEvent e) { lire(f, c.getText(), vide); }
                    public void changedUpdate(DocumentEvent e) { lire(f, c.getText(), vide); }
                });
                return onglet.add(c);
            }
        } catch (ReflectiveOperationException e) {
            Log.println("GedatoileOnglets: " + e);
        }
        return null;
    }

    /** A number that does not parse leaves the field as it was. */
    private void lire(Field f, String texte, String vide) {
        if (f.getType() == String.class) {
            // For a String field the text is stored untrimmed; only a fully empty text becomes the
            // field's empty value.
            ecrire(f, texte.length() == 0 ? vide : texte);
        } else {
            try {
                // Any other field is given an Integer: "12 " stores 12, while "", "-" or "1a"
                // throw and leave the previous value, even for a moment while the user is typing.
                ecrire(f, Integer.valueOf(texte.trim()));
            } catch (NumberFormatException e) {
                // garder la valeur pr&eacute;c&eacute;dente
            }
        }
    }

    private void ecrire(Field f, Object v) {
        try {
            // Field.set unboxes the Boolean or Integer into the primitive field; a type that does
            // not match throws an IllegalArgumentException, which this catch does not handle.
            f.set(lesParametres, v);
        } catch (IllegalAccessException e) {
            Log.println("GedatoileOnglets: " + e);
        }
    }
}
