package talreno;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Individu enregistre les donn&eacute;es caract&eacute;risant une personne de l'arbre :
 * noms, &eacute;v&eacute;nements, familles, notes, sources, associations, objets, ainsi que
 * ses rangs Sosa et la bo&icirc;te de page o&ugrave; elle est &eacute;crite.
 */
class Individu extends ObjetGene implements Comparable {
    /**
     * Shared by every person; set through setBase() before any person is created.
     */
    static Base laBase;
    static Hashtable indiHash;
    /**
     * Page box counter of determinerPages1/2: boxes are numbered densely from 0.
     */
    static int pctr = 0;
    static Asso curAsso = null;
    static Objet curObjet = null;
    private static Individu staticMemoThisForGetNote = null;
    private static int staticMemoIndexForGetNote = 0;

    public int num;
    private int createur;
    String identifiant;

    // Sosa : rang, g&eacute;n&eacute;ration et relation au Sosa 1, remplis par Base.computeSosa
    String numSosa = "0";
    String stringSosa = null;
    char typeRelation = ' ';
    int numGen = 0;
    int numGenMax = 0;
    boolean booSosaExplore = false;
    String sosaAbo = null;

    // noms
    private String name;
    private String prenoms;
    private String nom;
    private String prefixe;
    private String suffixe;
    private String nick;
    private String typeName;
    private SourceCit sourceName;
    private String[] altNames;
    private String[] altTypeNames;
    private SourceCit[] altSourceNames;
    /**
     * The NAME that TYPE and SOUR lines apply to: -1 for the primary name, else an index in
     * altNames.
     */
    private int curName = -1;

    private char sexe = 'U';
    private Adresse addr;
    private String refn, rfn;

    // &eacute;v&eacute;nements uniques
    private Event birt, bapm, adop, conf, reti, deat, buri, crem;
    // &eacute;v&eacute;nements cha&icirc;n&eacute;s par nextEvent
    private Event even, resi, cens, occu, educ, grad, immi, emig, reli, bles, will, titl, dscr;

    private String[] listeNotes;
    private SourceCit sourceCit;
    private Asso asso;
    private Objet objet;
    private AssoInverse assoInverse;

    private String[] famC;
    private String[] famCPedi;
    private String[] famS;

    // cl&eacute;s de tri et pages
    private String patPourTri;
    private String nomPourTri;
    private String cleTri;
    private int indexNbr = 0;
    private int datPage = 0;
    private char format = ' ';
    private boolean computed = false;
    private boolean contemporain = false;

    public Individu(String id) {
        identifiant = id;
        createur = 1;
    }

    public Individu(String id, int provenance) {
        identifiant = id;
        createur = provenance;
    }

    public static void setBase(Base b) {
        laBase = b;
    }

    public static Hashtable makeHashtable(int n, float f) {
        indiHash = new Hashtable(n, f);
        return indiHash;
    }

    public static void resetPctr() {
        pctr = 0;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    @Override
    public String toString() {
        return identifiant;
    }

    /***************************************************************************/
    /*                          Evenements                                     */
    /***************************************************************************/

    /**
     * Single events replace an earlier one of the same tag; chained events are appended in load
     * order. CHR arrives here as BAPM. An unknown tag is logged and gives null.
     */
    public Event createEvent(String s, int tag) {
        Event event = new Event(s, tag);
        switch (tag) {
            case TagDesc.BAPM: bapm = event; break;
            case TagDesc.BIRT: birt = event; break;
            case TagDesc.BURI: buri = event; break;
            case TagDesc.CONF: conf = event; break;
            case TagDesc.DEAT: deat = event; break;
            case TagDesc.CREM: crem = event; break;
            case TagDesc.ADOP: adop = event; break;
            case TagDesc.RETI: reti = event; break;
            case TagDesc.EVEN: even = chainer(even, event); break;
            case TagDesc.OCCU: occu = chainer(occu, event); break;
            case TagDesc.TITL: titl = chainer(titl, event); break;
            case TagDesc.EMIG: emig = chainer(emig, event); break;
            case TagDesc.IMMI: immi = chainer(immi, event); break;
            case TagDesc.RELI: reli = chainer(reli, event); break;
            case TagDesc.RESI: resi = chainer(resi, event); break;
            case TagDesc.WILL: will = chainer(will, event); break;
            case TagDesc.CENS: cens = chainer(cens, event); break;
            case TagDesc.GRAD: grad = chainer(grad, event); break;
            case TagDesc.DSCR: dscr = chainer(dscr, event); break;
            case TagDesc.EDUC: educ = chainer(educ, event); break;
            case TagDesc.BLES: bles = chainer(bles, event); break;
            default:
                Log.println(Mess.iformat(101, this.identifiant, tag));
                return null;
        }
        return event;
    }

    private static Event chainer(Event tete, Event event) {
        if (tete == null) return event;
        Event e = tete;
        while (e.nextEvent != null) e = e.nextEvent;
        e.nextEvent = event;
        return tete;
    }

    public Event getBirt() { return birt; }
    public Event getBapm() { return bapm; }
    public Event getAdop() { return adop; }
    public Event getConf() { return conf; }
    public Event getReti() { return reti; }
    public Event getDeat() { return deat; }
    public Event getBuri() { return buri; }
    public Event getCrem() { return crem; }
    public Event getEven() { return even; }
    public Event getResi() { return resi; }
    public Event getCens() { return cens; }
    public Event getOccu() { return occu; }
    public Event getEduc() { return educ; }
    public Event getGrad() { return grad; }
    public Event getImmi() { return immi; }
    public Event getEmig() { return emig; }
    public Event getReli() { return reli; }
    public Event getBles() { return bles; }
    public Event getWill() { return will; }
    public Event getTitl() { return titl; }
    public Event getDscr() { return dscr; }

    /***************************************************************************/
    /*                          Noms                                           */
    /***************************************************************************/

    /**
     * The first NAME is the primary name, split as "given /surname/ suffix"; each later one is an
     * alternate name. The NAME just loaded is the one that TYPE and SOUR apply to.
     */
    public void loadName(String s) {
        if (name != null) {
            int n = (altNames == null) ? 0 : altNames.length;
            String[] a = new String[n + 1];
            String[] t = new String[n + 1];
            SourceCit[] sc = new SourceCit[n + 1];
            for (int i = 0; i < n; i++) {
                a[i] = altNames[i];
                t[i] = altTypeNames[i];
                sc[i] = altSourceNames[i];
            }
            a[n] = s;
            altNames = a;
            altTypeNames = t;
            altSourceNames = sc;
            curName = n;
            return;
        }
        name = (s == null) ? "" : s.trim();
        curName = -1;
        StringBuffer sbPrenoms = new StringBuffer(120);
        StringBuffer sbNom = new StringBuffer(120);
        StringBuffer sbSuffixe = new StringBuffer(120);
        boolean booPrenoms = true;
        boolean booNom = false;
        boolean booSuffixe = false;
        for (int i = 0; i < name.length(); i++) {
            char leChar = name.charAt(i);
            if (leChar == '/') {
                if (booNom) {
                    booNom = false;
                    booSuffixe = true;
                }
                if (booPrenoms) {
                    booPrenoms = false;
                    booNom = true;
                }
            } else {
                if (booPrenoms) sbPrenoms.append(leChar);
                if (booNom) sbNom.append(leChar);
                if (booSuffixe) sbSuffixe.append(leChar);
            }
        }
        String p = sbPrenoms.toString().trim();
        String n = sbNom.toString().trim();
        String x = sbSuffixe.toString().trim();
        if (p.length() > 0 && prenoms == null) prenoms = p;
        if (n.length() > 0 && nom == null) nom = n;
        if (x.length() > 0 && p.length() > 0 && suffixe == null) suffixe = x;
        if (x.length() > 0 && p.length() == 0
                && (suffixe == null || laBase.lesParametres.booNamePrioritaire)) {
            prenoms = x;
            suffixe = null;
        }
    }

    /**
     * A name part from GIVN, SURN, NPFX or NSFX: only for the primary name, and the NAME line
     * wins when booNamePrioritaire is set.
     */
    private String partieDeNom(String actuel, String s) {
        if (curName != -1 || s == null || s.trim().length() == 0) return actuel;
        if (actuel == null || !laBase.lesParametres.booNamePrioritaire) return s.trim();
        return actuel;
    }

    public void loadPrenoms(String s) { prenoms = partieDeNom(prenoms, s); }
    public void loadNom(String s) { nom = partieDeNom(nom, s); }
    public void loadPrefixe(String s) { prefixe = partieDeNom(prefixe, s); }
    public void loadSuffixe(String s) { suffixe = partieDeNom(suffixe, s); }

    public void loadNick(String s) {
        if (s != null && s.trim().length() > 0) nick = s.trim();
    }

    public void loadNameType(String s) {
        if (curName == -1) typeName = s;
        else altTypeNames[curName] = s;
    }

    public void loadNameSource(SourceCit sc) {
        if (curName == -1) {
            if (sourceName == null) sourceName = sc;
            else {
                SourceCit s = sourceName;
                while (s.nextSourceCit != null) s = s.nextSourceCit;
                s.nextSourceCit = sc;
            }
        } else if (altSourceNames[curName] == null) {
            altSourceNames[curName] = sc;
        } else {
            SourceCit s = altSourceNames[curName];
            while (s.nextSourceCit != null) s = s.nextSourceCit;
            s.nextSourceCit = sc;
        }
    }

    public String getName() { return name; }
    public String getNom() { return nom; }
    public String getPrenoms() { return prenoms; }
    public String getPrefixe() { return prefixe; }
    public String getSuffixe() { return suffixe; }
    public String getNick() { return nick; }
    public SourceCit getSourceName() { return sourceName; }
    public String[] getAltNames() { return altNames; }
    public String[] getAltTypeNames() { return altTypeNames; }
    public SourceCit[] getAltSourceNames() { return altSourceNames; }

    public String getPremierPrenom() {
        if (prenoms == null) return null;
        StringTokenizer st = new StringTokenizer(prenoms, " ,");
        return st.hasMoreTokens() ? st.nextToken() : null;
    }

    /***************************************************************************/
    /*                          Autres chargements                             */
    /***************************************************************************/

    public void loadSex(String s) {
        if (s == null) return;
        s = s.trim();
        if (s.length() > 0) sexe = Character.toUpperCase(s.charAt(0));
    }

    public char getSexe() { return sexe; }

    public void loadAddr(Adresse a) { addr = a; }
    public Adresse getAddr() { return addr; }

    public void loadRefn(String s) { refn = s; }
    public String getRefn() { return refn; }
    public void loadRfn(String s) { rfn = s; }

    /**
     * The array grows by one slot per note, which keeps the notes in load order.
     */
    public void loadNote(String s) {
        int taille = (listeNotes == null) ? 0 : listeNotes.length;
        String[] newList = new String[taille + 1];
        for (int i = 0; i < taille; i++) newList[i] = listeNotes[i];
        newList[taille] = s;
        listeNotes = newList;
    }

    /**
     * Each call returns the next note, then null once all have been returned. Asking another
     * person restarts it, and so does the null at the end, so the same person can be read twice.
     */
    public String getNote() {
        if (staticMemoThisForGetNote != this) {
            staticMemoThisForGetNote = this;
            staticMemoIndexForGetNote = 0;
        }
        if (listeNotes == null || staticMemoIndexForGetNote >= listeNotes.length) {
            staticMemoThisForGetNote = null;
            return null;
        }
        return listeNotes[staticMemoIndexForGetNote++];
    }

    public void loadSourceCit(SourceCit s) {
        if (sourceCit == null) {
            sourceCit = s;
        } else {
            SourceCit sZT = sourceCit;
            while (sZT.nextSourceCit != null) sZT = sZT.nextSourceCit;
            sZT.nextSourceCit = s;
        }
    }

    /**
     * The head of the chain; the caller walks nextSourceCit.
     */
    public SourceCit getSourceCit() { return sourceCit; }

    /**
     * A null s clears curAsso, so loadRela() and loadRole() are then ignored. Otherwise the new
     * association is appended to this person's chain and made current.
     */
    public Asso newAsso(String s, Event e, Famille f, Individu i) {
        if (s == null) {
            curAsso = null;
            return null;
        }
        Asso a = new Asso(s, e, f, i);
        if (asso == null) {
            asso = a;
        } else {
            Asso z = asso;
            while (z.nextAsso != null) z = z.nextAsso;
            z.nextAsso = a;
        }
        curAsso = a;
        return a;
    }

    public void loadRela(String s) {
        if (curAsso != null) curAsso.loadRela(s);
    }

    public void loadRole(String s) {
        if (curAsso != null) curAsso.loadRole(s);
    }

    @Override
    public Asso getAsso(Asso a) {
        return (a == null) ? asso : a.nextAsso;
    }

    /**
     * A known object is appended as it is (once: a shared object would otherwise close a loop);
     * without one, a new empty Objet is appended. The appended object becomes current.
     */
    public Objet newObjet(Objet objetIN) {
        Objet o = (objetIN != null) ? objetIN : new Objet();
        if (objet == null) {
            objet = o;
        } else {
            Objet z = objet;
            while (true) {
                if (z == o) return o;
                if (z.getNextObjet() == null) break;
                z = z.getNextObjet();
            }
            z.setNextObjet(o);
        }
        curObjet = o;
        return o;
    }

    /**
     * The head of the chain; the caller walks getNextObjet().
     */
    public Objet getObjet() { return objet; }

    /**
     * Called on the target of an ASSO: the link back to its owner, appended to this person's chain.
     */
    public AssoInverse newAssoInverse(int type, Asso a, Event e, Individu owner, Famille f) {
        AssoInverse ai = new AssoInverse(type, a, e, owner, f, null, null);
        if (assoInverse == null) {
            assoInverse = ai;
        } else {
            AssoInverse z = assoInverse;
            while (z.nextAssoInverse != null) z = z.nextAssoInverse;
            z.nextAssoInverse = ai;
        }
        return ai;
    }

    public AssoInverse getAssoInverse() { return assoInverse; }

    /***************************************************************************/
    /*                          Familles                                       */
    /***************************************************************************/

    /**
     * Gedcom reuses its arrays for every person: the first n entries are copied and appended.
     */
    public void loadFamC(String[] t, int n) { famC = ajouter(famC, t, n); }

    /**
     * Stays parallel to famC. Gedcom never clears its PEDI array, so the used slots are cleared
     * here, or a PEDI would leak to the next person.
     */
    public void loadFamCPedi(String[] t, int n) {
        int dejaLa = (famC == null ? 0 : famC.length) - n;
        String[] p = new String[dejaLa + n];
        for (int i = 0; i < dejaLa && famCPedi != null && i < famCPedi.length; i++) p[i] = famCPedi[i];
        for (int i = 0; i < n; i++) {
            p[dejaLa + i] = t[i];
            t[i] = null;
        }
        famCPedi = p;
    }

    public void loadFamS(String[] t, int n) { famS = ajouter(famS, t, n); }

    private static String[] ajouter(String[] avant, String[] t, int n) {
        int taille = (avant == null) ? 0 : avant.length;
        String[] r = new String[taille + n];
        for (int i = 0; i < taille; i++) r[i] = avant[i];
        for (int i = 0; i < n; i++) r[taille + i] = t[i];
        return r;
    }

    public int getFamsLength() { return (famS == null) ? 0 : famS.length; }

    public String getFams(int i) {
        if (famS == null || i < 0 || i >= famS.length) return null;
        return famS[i];
    }

    public int getFamcLength() { return (famC == null) ? 0 : famC.length; }

    public Famille getFamilleC(int i) {
        if (famC == null || i < 0 || i >= famC.length || laBase.famHash == null) return null;
        return (Famille) laBase.famHash.get(famC[i]);
    }

    public String getFamCPedi(int i) {
        if (famCPedi == null || i < 0 || i >= famCPedi.length) return null;
        return famCPedi[i];
    }

    /**
     * The natural parents: the first FAMC with no PEDI or PEDI birth that is not the adopting
     * family, else the first FAMC that exists.
     */
    public Famille trouverParents() {
        if (famC == null || laBase.famHash == null) return null;
        String famAdop = (adop != null) ? adop.getFamc() : null;
        Famille premiere = null;
        for (int i = 0; i < famC.length; i++) {
            Famille f = (Famille) laBase.famHash.get(famC[i]);
            if (f == null) continue;
            if (premiere == null) premiere = f;
            String pedi = getFamCPedi(i);
            if ((pedi == null || pedi.trim().equalsIgnoreCase("birth")) && !famC[i].equals(famAdop)) {
                return f;
            }
        }
        return premiere;
    }

    public Individu trouverPere() {
        Famille f = trouverParents();
        return (f == null) ? null : f.trouverPere();
    }

    public Individu trouverMere() {
        Famille f = trouverParents();
        return (f == null) ? null : f.trouverMere();
    }

    /***************************************************************************/
    /*                          Tri                                            */
    /***************************************************************************/

    /**
     * Upper case without accents, but for the letters that have an initial of their own.
     */
    private static String plier(String s) {
        char[] propres = laBase.lesParametres.initialeValeur;
        StringBuffer sb = new StringBuffer();
        String u = s.toUpperCase();
        for (int i = 0; i < u.length(); i++) {
            char c = u.charAt(i);
            boolean garde = false;
            for (int k = 26; k <= 30 && k < propres.length; k++) if (propres[k] == c) garde = true;
            if (garde || c < 128) sb.append(c);
            else if (c == 'Œ') sb.append("OE");
            else sb.append(Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD)
                    .replaceAll("\\p{M}", ""));
        }
        return sb.toString();
    }

    private void calculerCles() {
        String p = (prenoms == null) ? "" : plier(prenoms.trim());
        String n = (nom == null) ? null : plier(Mess.getNomPourTri(nom.trim()).trim());
        boolean valable = false;
        for (int i = 0; n != null && i < n.length(); i++) {
            if (Character.isLetterOrDigit(n.charAt(i))) valable = true;
        }
        if (valable) {
            patPourTri = n;
            nomPourTri = (p.length() > 0) ? n + " " + p : n;
        } else {
            patPourTri = "~" + p;
            nomPourTri = patPourTri;
        }
        cleTri = nomPourTri;
    }

    public String getPatPourTri() {
        if (patPourTri == null) calculerCles();
        return patPourTri;
    }

    public String getNomPourTri() {
        if (nomPourTri == null) calculerCles();
        return nomPourTri;
    }

    public void remakeNompourTri(String key) {
        cleTri = key;
    }

    /**
     * Always one of Parametres.initialeValeur: a letter, one of the five letters of their own,
     * '~' for no surname, else '#'.
     */
    public char getInitiale() {
        char c = getPatPourTri().length() > 0 ? patPourTri.charAt(0) : '~';
        char[] v = laBase.lesParametres.initialeValeur;
        if (c >= 'A' && c <= 'Z') return c;
        for (int k = 26; k <= 30 && k < v.length; k++) if (v[k] == c) return c;
        if (c == '~') return '~';
        return '#';
    }

    private int rangInitiale() {
        char c = getInitiale();
        char[] v = laBase.lesParametres.initialeValeur;
        for (int k = 0; k < v.length; k++) if (v[k] == c) return k;
        return v.length;
    }

    /**
     * By initial, then surname key, then the full key, then creation rank.
     */
    public int compareTo(Object o) {
        if (o == null) return 1;
        Individu autre = (Individu) o;
        int r = rangInitiale() - autre.rangInitiale();
        if (r != 0) return r;
        r = getPatPourTri().compareTo(autre.getPatPourTri());
        if (r != 0) return r;
        if (cleTri == null) getNomPourTri();
        if (autre.cleTri == null) autre.getNomPourTri();
        r = cleTri.compareTo(autre.cleTri);
        if (r != 0) return r;
        return num - autre.num;
    }

    /***************************************************************************/
    /*                          Calculs                                        */
    /***************************************************************************/

    /**
     * Name keys, existence of the events (pruned when deleteEmptyEvent), links back from the
     * persons named in ASSO, then the display status.
     */
    public void compute(Parametres p) {
        calculerCles();
        boolean purger = p.deleteEmptyEvent;
        birt = verifier(birt, purger);
        bapm = verifier(bapm, purger);
        adop = verifier(adop, purger);
        conf = verifier(conf, purger);
        reti = verifier(reti, purger);
        deat = verifier(deat, purger);
        buri = verifier(buri, purger);
        crem = verifier(crem, purger);
        even = verifierChaine(even, purger);
        resi = verifierChaine(resi, purger);
        cens = verifierChaine(cens, purger);
        occu = verifierChaine(occu, purger);
        educ = verifierChaine(educ, purger);
        grad = verifierChaine(grad, purger);
        immi = verifierChaine(immi, purger);
        emig = verifierChaine(emig, purger);
        reli = verifierChaine(reli, purger);
        bles = verifierChaine(bles, purger);
        will = verifierChaine(will, purger);
        titl = verifierChaine(titl, purger);
        dscr = verifierChaine(dscr, purger);

        for (Asso a = asso; a != null; a = a.nextAsso) {
            String pointeur = a.getPointeur().trim();
            Individu cible = (Individu) laBase.indiHash.get(pointeur);
            if (cible == null) {
                Log.println("computeAssoInverse : absent de la base " + pointeur);
                continue;
            }
            if (!a.getAssoInverseCree()) {
                cible.newAssoInverse(TypeAsso.INDI, a, null, this, null);
                a.setAssoInverseCree();
            }
        }

        contemporain = recent(this, p);
        for (int i = 0; !contemporain && p.booConjointVivant && i < getFamsLength(); i++) {
            Famille f = (laBase.famHash == null) ? null : (Famille) laBase.famHash.get(famS[i]);
            if (f == null) continue;
            Individu conjoint = (f.trouverPere() == this) ? f.trouverMere() : f.trouverPere();
            if (conjoint != null && conjoint != this && recent(conjoint, p)) contemporain = true;
        }
        computed = true;
    }

    private static Event verifier(Event e, boolean purger) {
        if (e == null) return null;
        Event garde = e.checkExistence();
        return purger ? garde : e;
    }

    /**
     * checkExistence() keeps an event that has a successor, so each link is checked and, when
     * pruning, the empty ones are taken out of the chain.
     */
    private static Event verifierChaine(Event tete, boolean purger) {
        Event nouvelleTete = null, queue = null;
        Event e = tete;
        while (e != null) {
            Event suivant = e.nextEvent;
            e.nextEvent = null;
            Event garde = e.checkExistence();
            if (garde == null && !purger) garde = e;
            if (garde != null) {
                if (queue == null) nouvelleTete = garde;
                else queue.nextEvent = garde;
                queue = garde;
            }
            e = suivant;
        }
        return nouvelleTete;
    }

    private static int annee(Event e) {
        if (e == null || e.getCalendar() == null) return 0;
        return e.getCalendar().getAnnee();
    }

    /**
     * A person is recent unless known dead (when booDcd): born, or else baptised, in or after the
     * pivot year; with no such year, any own event or marriage in or after it.
     */
    private static boolean recent(Individu x, Parametres p) {
        if (p.booDcd && (x.deat != null || x.buri != null || x.crem != null)) return false;
        int y = annee(x.birt);
        if (y == 0) y = annee(x.bapm);
        if (y != 0) return y >= p.anneePivot;
        Event[] tetes = { x.adop, x.conf, x.reti, x.deat, x.buri, x.crem, x.even, x.resi, x.cens,
            x.occu, x.educ, x.grad, x.immi, x.emig, x.reli, x.bles, x.will, x.titl, x.dscr };
        for (int i = 0; i < tetes.length; i++) {
            for (Event e = tetes[i]; e != null; e = e.nextEvent) {
                if (annee(e) != 0 && annee(e) >= p.anneePivot) return true;
            }
        }
        for (int i = 0; i < x.getFamsLength(); i++) {
            Famille f = (laBase.famHash == null) ? null : (Famille) laBase.famHash.get(x.famS[i]);
            if (f != null && annee(f.marr) != 0 && annee(f.marr) >= p.anneePivot) return true;
        }
        return false;
    }

    /**
     * A TypeAffichage value: COMPLET for a person of the past, else the setting for Sosa
     * ascendants or for the others, read at call time so that it follows computeSosa.
     */
    public int getAffichage() {
        if (!computed) return TypeAffichage.INDETERMINE;
        if (!contemporain) return TypeAffichage.COMPLET;
        return (typeRelation == 'A') ? laBase.lesParametres.affichageSosa
                : laBase.lesParametres.affichageNonSosa;
    }

    /**
     * Stable reorder of the links back by the date of their event; undated ones go last.
     */
    public void trierAssoInverses() {
        if (assoInverse == null || assoInverse.nextAssoInverse == null) return;
        ArrayList liste = new ArrayList();
        for (AssoInverse a = assoInverse; a != null; a = a.nextAssoInverse) liste.add(a);
        Collections.sort(liste, new Comparator() {
            public int compare(Object o1, Object o2) {
                FahyCalendar c1 = date((AssoInverse) o1), c2 = date((AssoInverse) o2);
                if (c1 == null) return (c2 == null) ? 0 : 1;
                if (c2 == null) return -1;
                return c1.compareTo(c2);
            }
        });
        for (int i = 0; i < liste.size(); i++) {
            ((AssoInverse) liste.get(i)).nextAssoInverse =
                (i + 1 < liste.size()) ? (AssoInverse) liste.get(i + 1) : null;
        }
        assoInverse = (AssoInverse) liste.get(0);
    }

    private static FahyCalendar date(AssoInverse a) {
        return (a.event == null) ? null : a.event.getCalendar();
    }

    /***************************************************************************/
    /*                          Pages                                          */
    /***************************************************************************/

    private void prendreBoite() {
        format = 'N';
        datPage = pctr++;
        LesPages.loadLocation(datPage, this);
    }

    private boolean aDesParents() {
        return trouverParents() != null;
    }

    /**
     * First pass: a box for who has no union and no parents, and for who has a union that no
     * partner anchors (a partner anchors it when he has parents, or has none and this is the
     * wife) or who has unions and parents.
     */
    public void determinerPages1(int i) {
        format = ' ';
        if (getFamsLength() == 0) {
            if (!aDesParents()) prendreBoite();
            return;
        }
        if (aDesParents()) {
            prendreBoite();
            return;
        }
        for (int k = 0; k < getFamsLength(); k++) {
            Famille f = (laBase.famHash == null) ? null : (Famille) laBase.famHash.get(famS[k]);
            Individu partenaire = null;
            boolean femme = false;
            if (f != null) {
                femme = (f.trouverMere() == this);
                partenaire = femme ? f.trouverPere() : f.trouverMere();
            }
            boolean ancre = partenaire != null && partenaire != this
                && (partenaire.aDesParents() || femme);
            if (!ancre) {
                prendreBoite();
                return;
            }
        }
    }

    /**
     * Second pass: shown in a partner's box ('S') or in a parent's box ('E'); a box of its own
     * when no host is found.
     */
    public void determinerPages2(int i) {
        if (format == 'N') return;
        if (getFamsLength() > 0) {
            for (int k = 0; k < getFamsLength(); k++) {
                Famille f = (laBase.famHash == null) ? null : (Famille) laBase.famHash.get(famS[k]);
                if (f == null) continue;
                Individu partenaire = (f.trouverMere() == this) ? f.trouverPere() : f.trouverMere();
                if (partenaire != null && partenaire.format == 'N') {
                    format = 'S';
                    datPage = partenaire.datPage;
                    return;
                }
            }
        } else {
            Famille f = trouverParents();
            if (f != null) {
                Individu[] parents = { f.trouverPere(), f.trouverMere() };
                for (int k = 0; k < parents.length; k++) {
                    if (parents[k] != null && parents[k].format == 'N' && estEnfantDe(f)) {
                        format = 'E';
                        datPage = parents[k].datPage;
                        return;
                    }
                }
            }
        }
        prendreBoite();
    }

    private boolean estEnfantDe(Famille f) {
        for (int k = 0; f.chil != null && k < f.chil.length; k++) {
            if (identifiant.equals(f.chil[k])) return true;
        }
        return false;
    }

    public int getdatPage() { return datPage; }
    public char getFormat() { return format; }
    public int getIndexNbr() { return indexNbr; }
    public void setIndexNbr(int n) { indexNbr = n; }
    public String getSosa() { return numSosa; }

    public void print() {
        Log.print(identifiant + " ");
        if (name != null) Log.print(name + " ");
        Log.print("sexe=" + sexe + " ");
        if (birt != null) {
            Log.print("naissance ");
            birt.print();
        }
        if (deat != null) {
            Log.print("deces ");
            deat.print();
        }
        for (int i = 0; i < getFamcLength(); i++) Log.print("famc=" + famC[i] + " ");
        for (int i = 0; i < getFamsLength(); i++) Log.print("fams=" + famS[i] + " ");
        for (Asso as = asso; as != null; as = as.nextAsso) Log.print("asso:" + as.getPointeur() + " ");
        for (Objet o = objet; o != null; o = o.getNextObjet()) o.print();
        Log.println();
    }
}
