/*
 * Holds one event or attribute read from a genealogy file: its raw content, type, date, time,
 * place, ages, notes, source citations, associated individuals (ASSO) and attached objects. The
 * load methods are called while parsing. loadDate parses the date into a FahyCalendar, which may
 * be Gregorian or French republican and may be a single date or a BET…AND or FROM…TO range, and it
 * keeps the text without calendar markers. The display getters convert dates, places and ages
 * through Mess. Several static fields are shared by every event: the base set by setBase, the
 * cursors for ASSO and object chains being built, the cursors behind getSourceCit and getObjet,
 * and the range bounds d1 and d2, so these calls assume one event is handled at a time. After
 * loading, checkExistence links witnesses to inverse associations and reports whether the event
 * holds anything.
 */
package talreno;

import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * Gestion d'un évenement mais aussi des NAME, OCCP ...
 */
class Event extends ObjetGene implements TagDesc, PlageDates {

    /**
     * Cursor for the no-argument getSourceCit, shared by every event. It records the event last
     * asked and the citation last returned. getSourceCit(boolean) also moves the second field.
     */
    static Event memoEvtGetSourceSuite = null;
    static SourceCit memoSourceCitGetSourceCit = null;

    /**
     * Base whose indiHash checkExistence searches. It must be set through setBase before
     * checkExistence runs.
     */
    static Base laBase;

    public int num;
    int utilise = 1;
    /**
     * Link to a following event. checkExistence treats a non-null link as content, so it keeps the
     * event.
     */
    Event nextEvent;

    String contenu;
    String type;
    int tagEvent; // TAG_EVENT = renseignements INDI,FAMI,OCCP,RELI ...
    /**
     * Date text as given, minus calendar markers such as @#DJULIAN@. The parsed form lives in
     * calendar.
     */
    private String date;
    private String time;
    /**
     * Parsed date. It stays null until loadDate runs, and also when the text holds no usable year.
     * For a range it carries the second bound in date2.
     */
    private FahyCalendar calendar;
    private String plac;
    private String age;
    private String ageCalcule;

    private String ageHusb;
    private String ageWife;

    private String reli;
    private String caus;
    private String note;
    private String sour;
    private SourceCit sourceCit;
    private Asso asso;
    private Objet objet;
    private String famc;
    private String adopByWich;
    private Adresse addr;

    private static final String staticDate = null;
    private static int staticJJ;
    private static int staticMM;
    private static int staticAAAA;

    /**
     * Cursors shared by all events. curAsso is the association that loadRela, loadRole, loadGivn
     * and loadSurn fill. curObjet is the append point or read position in an object chain.
     * curEventObjet is the event whose objects getObjet is walking.
     */
    static Asso curAsso = null;
    static Objet curObjet = null;
    static Event curEventObjet;

    /**
     * Range bounds written by chercherPlage and read right after by computeCalendar. Being static,
     * they are overwritten by the next range parsed on any event.
     */
    static String d1 = null;
    static String d2 = null;

    /**
     * On charge le contenu qui se trouve dans le fichier a la suite du tag (qui concerne cet EV_EVENT).
     * @param contenuARetenir le contenu du fichier (a partir du caractere qui suit le tag)
     * @param code le code de cet EV_EVENT
     */
    public Event(String contenuARetenir, int code) {
        // calendar stays null until loadDate parses a date.
        contenu = contenuARetenir;
        tagEvent = code;
        calendar = null;
        nextEvent = null;
    }

    public static void setBase(Base labase)
    {
        laBase = labase;
    }


    /**
     * Run once loading is over. Each ASSO pointer is looked up among the base's individuals, and a
     * found witness gets an inverse association from newAssoInverse. The created flag limits this
     * to once per Asso, so a second call adds nothing. Unknown pointers are only logged. Returns
     * this when any field holds something and null when the event is empty. A content reduced to
     * "Y" after trimming counts as empty.
     */
    public Event checkExistence() {
        if(this == null) return null;
        // On fait le lien entre les individus et d'autres individus si les asso ont été définies dans cet évenement
        Asso assoZT = getAsso(null);
        AssoInverse assoInverse = null;
        while (assoZT != null) {
            String pointeur = assoZT.getPointeur().trim();
            if (pointeur == null) {
                assoZT = getAsso(assoZT);
                continue;
            }
            Individu temoin = (Individu) laBase.indiHash.get(pointeur);
            if (temoin == null) {
                Log.println("computeAssoInverse : absent de la base " + pointeur + " s="+assoZT.getSurn()+" g="+ assoZT.getGivn()+" ed="+ assoZT.getEvent().getDate() );
                assoZT = getAsso(assoZT);
                continue;
            }
            if (!assoZT.getAssoInverseCree()) {
                assoInverse = temoin.newAssoInverse(1, assoZT, this, assoZT.getIndividu(), assoZT.getFamille());
            }
            // Marked even when the flag was already set, so later passes skip this Asso.
            assoZT.setAssoInverseCree(); // pour ne pas créer deux fois
            assoZT = getAsso(assoZT);
        }

        // From here the answer depends only on loaded fields. Any single non-null one keeps the
        // event.
        if (getAsso(null) != null) return this;
        if (this.contenu != null) {
            if (this.contenu.trim().length() > 0) {
                if (this.contenu.trim().compareTo("Y") != 0) {
                    return this;
                }
            }
        }
        if (this.type != null) return this;
        if (this.date != null) return this;
        if (this.plac != null) return this;
        if (this.note != null) return this;
        if (this.sour != null) return this;
        if (this.sourceCit != null) return this;
        if (this.asso != null) return this;
        if (this.objet != null) return this;
        if (this.famc != null) return this;
        if (this.adopByWich != null) return this;
        if (this.nextEvent != null) return this;

        return null;
    }

    /**
     * Pieces are joined in call order with no separator. Starting from null, the first piece
     * becomes the content.
     */
    public String addContenu(String apajouter) {
        if (contenu == null) {
            contenu = apajouter;
        } else {
            contenu += apajouter;
        }
        return contenu;
    }

    public String getContenu() {
        return this.contenu;
    }

    public void loadType(String unType) {
        this.type = unType;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Requires a non-null string, since computeCalendar trims it first. Parsing runs before the
     * assignment because computeUneDateString can itself write date when it meets the French or
     * Julian marker. The trimmed text assigned afterwards is what stays.
     */
    public void loadDate(String uneDate) {
        if(this==null ) {
            Log.println("Event loadDate/null:"+uneDate);
            return ;
        }

        computeCalendar(uneDate);
        this.date = dateTrim(uneDate);
    }

    // on retire un marqueur de calendrier puis on recommence la recherche depuis le premier
    private String dateTrim(String s) {
        // Only when none of the six tags is left is the string returned. Removing a tag leaves its
        // neighbours in place. For example, "@#DJULIAN@ 12 MAR 1700" becomes " 12 MAR 1700",
        // keeping the leading space.
        while (true)
        {
            int    pos = 0;
            String tag = "@#DGREGORIAN@";
            pos = s.indexOf(tag);
            if (pos >= 0)
            {
                s   = s.substring(0, pos) + s.substring(tag.length() + pos);
                continue;
            }
            tag = "@#DJULIAN@";
            pos = s.indexOf(tag);
            if (pos >= 0)
            {
                s   = s.substring(0, pos) + s.substring(tag.length() + pos);
                continue;
            }
            tag = "@#DHEBREW@";
            pos = s.indexOf(tag);
            if (pos >= 0)
            {
                s   = s.substring(0, pos) + s.substring(tag.length() + pos);
                continue;
            }
            tag = "@#DFRENCH R@";
            pos = s.indexOf(tag);
            if (pos >= 0)
            {
                s   = s.substring(0, pos) + s.substring(tag.length() + pos);
                continue;
            }
            tag = "@#DROMAN@";
            pos = s.indexOf(tag);
            if (pos >= 0)
            {
                s   = s.substring(0, pos) + s.substring(tag.length() + pos);
                continue;
            }
            tag = "@#DUNKNOWN@";
            pos = s.indexOf(tag);
            if (pos < 0)
            {
                return s;
            }
            s   = s.substring(0, pos) + s.substring(tag.length() + pos);
        }
    }

    public void loadTime(String uneheure) {
        if(this==null ) {
            Log.println("Event loadDate/null:"+uneheure);
            return ;
        }

        this.time = uneheure;
    }

    public String getDate() {
        return this.date;
    }

    /**
     * With complet false, only the parsed year is returned, or null when no calendar was parsed.
     * Otherwise digits and spaces are copied, and each run of other characters is passed to
     * Mess.getMotConverti as one word; a word with no conversion is dropped. For example, "12 MAR
     * 1700" gives "12 ", then the conversion of "MAR", then " 1700". A non-empty time is appended
     * after a space.
     */
    public String getDateConvertie(boolean complet) {
        StringBuffer st = new StringBuffer();

        if (this.date == null) return null;
        if (complet == false)
        {
            if (this.calendar == null) return null;
            return Integer.toString(this.calendar.get(Calendar.YEAR));
        }

        char c;

        for (int i = 0; i < this.date.length(); i++)
        {
            c = this.date.charAt(i);
            if (Character.isDigit(c) || (c == ' '))
            {
                st.append(c);
            } else
            {
                StringBuffer mot = new StringBuffer();

                do
                {
                    mot.append(c);
                    i++;
                    if (i >= this.date.length()) break;
                    c = this.date.charAt(i);
                } while (!Character.isDigit(c) && (c != ' '));

                boolean ignoreCase = true;

                String mois = Mess.getMotConverti(mot.toString(), ignoreCase);
                if (mois != null) st.append(mois);
                // The character that ended the word, a digit or a space, was read but not yet
                // copied. Without this step it would be lost.
                if (i < this.date.length()) st.append(c);
            }
        }
        if (this.time != null)
        {
            if (this.time.length() > 0)
            {
                st.append(" " + this.time);
            }
        }
        if (this.calendar != null)
        {
            // For a republican date, the brackets show the Gregorian fields computed by
            // computeUneDateString. An unknown day prints "~" and an unknown month is left out. So
            // a date known only by year shows as "(~1793)", and a full date as "(21/9/1793)".
            if (this.calendar.getRepublicain() || (this.calendar.date2 != null && this.calendar.date2.getRepublicain()))
            {
                st.append(" (");
                if (this.calendar.jjSet())
                {
                    st.append(Integer.toString(this.calendar.get(Calendar.DAY_OF_MONTH)));
                    st.append("/");
                } else
                {
                    st.append("~");
                }
                if (this.calendar.mmSet())
                {
                    st.append(Integer.toString(this.calendar.get(Calendar.MONTH) + 1));
                    st.append("/");
                }
                st.append(Integer.toString(this.calendar.get(Calendar.YEAR)));

                if ((this.calendar.getBetween_and() || this.calendar.getFrom_to()) && this.calendar.date2 != null)
                {
                    st.append(" - ");
                    if (this.calendar.date2.jjSet())
                    {
                        st.append(Integer.toString(this.calendar.date2.get(Calendar.DAY_OF_MONTH)));
                        st.append("/");
                    } else
                    {
                        st.append("~");
                    }
                    if (this.calendar.date2.mmSet())
                    {
                        st.append(Integer.toString(this.calendar.date2.get(Calendar.MONTH) + 1));
                        st.append("/");
                    }
                    st.append(Integer.toString(this.calendar.date2.get(Calendar.YEAR)));
                }

                st.append(")");
            }
        }
        return st.toString();
    }

    public void loadPlac(String s) {
        if(this==null ) {
            Log.println("Event loadPlac/null:"+s);
            return ;
        }
        this.plac = s;
    }

    public String getPlac() {
        return this.plac;
    }

    /**
     * Leading and trailing commas are stripped. Then, inside each run of commas, every comma after
     * the first becomes a space, so empty place levels show as blanks. For example,
     * ",,Paris,,,France," gives "Paris,  France". A place made only of commas, or an empty place,
     * returns "".
     */
    public String getPlacConvertie() {
        if (this.plac == null) return null;

        int l = this.plac.length();

        int indexDeb = 0;
        int indexFin = l;

        for (int i = 0; i < l; i++)
        {
            if (this.plac.charAt(i) != ',') break;
            indexDeb++;
        }
        for (int i = l - 1; i >= 0; i--)
        {
            if (this.plac.charAt(i) != ',') break;
            indexFin--;
        }

        // il peut arriver indexDeb > indexFin (lieu fait uniquement de virgules)
        if (indexDeb >= 0 && indexFin <= l && indexDeb <= indexFin)
        {
            StringBuffer t = new StringBuffer(this.plac.substring(indexDeb, indexFin));

            l = t.length();
            // The loop walks backwards and reads t[i-1] before that character is changed. This is
            // why every comma after the first in a run is replaced.
            for (int i = l - 1; i > 0; i--)
            {
                if (t.charAt(i) == ',' && t.charAt(i - 1) == ',') t.setCharAt(i, ' ');
            }
            return new String(t);
        }

        return "";
    }

    public void loadNote(String s) {
        this.note = s;
    }

    public String getNote() {
        return this.note;
    }

    public void loadAgeSaisi(String s) {
        this.age = s;
    }

    public String getAgeSaisi() {
        return this.age;
    }

    public void loadAgeCalcule(String s) {
        this.ageCalcule = s;
    }

    public String getAgeCalcule() {
        return this.ageCalcule;
    }

    /**
     * choix 0 formats the entered age and 3 converts the computed one. 1 prefers the entered age
     * and falls back on the computed one; 2 does the reverse. Any other value returns the raw
     * computed string unconverted. Each path gives null when the age it ends on is null.
     */
    public String getAgeSaisiOuCalcule(int choix) {
        switch (choix)
        {
            case 0:
                return txtAge(this.age);
            case 3:
                return getUneSorteDAgeConverti(this.ageCalcule);
            default:
            {
                if (choix == 1)
                {
                    if (this.age != null) return txtAge(this.age);
                    else return getUneSorteDAgeConverti(this.ageCalcule);
                }
                if (choix == 2)
                {
                    if (this.ageCalcule != null) return getUneSorteDAgeConverti(this.ageCalcule);
                    else return txtAge(this.age);
                }

                return this.ageCalcule;
            }
        }
    }

    public String getAgeCalculeConverti() {
        return getUneSorteDAgeConverti(this.ageCalcule);
    }

    /**
     * Same scan as getDateConvertie, except that each converted word is preceded by a space. For
     * example, "3y" gives "3", then a space and the conversion of "y". A null input gives null.
     */
    private String getUneSorteDAgeConverti(String unAge) {
        StringBuffer st = new StringBuffer();

        if (unAge == null) return null;

        char c;

        for (int i = 0; i < unAge.length(); i++)
        {
            c = unAge.charAt(i);
            if (Character.isDigit(c) || (c == ' '))
            {
                st.append(c);
            } else
            {
                StringBuffer mot = new StringBuffer();

                do
                {
                    mot.append(c);
                    i++;
                    if (i >= unAge.length()) break;
                    c = unAge.charAt(i);
                } while (!Character.isDigit(c) && (c != ' '));

                boolean ignoreCase = true;

                String unite = Mess.getMotConverti(mot.toString(), ignoreCase);
                if (unite != null) st.append(" " + unite);
                if (i < unAge.length()) st.append(c);
            }
        }
        return st.toString();
    }

    public void loadHusbAge(String s) {
        this.ageHusb = s;
    }

    public String getHusbAge() {
        return this.ageHusb;
    }

    public String getHusbAgeConverti() {
        return getUneSorteDAgeConverti(this.ageHusb);
    }

    public void loadWifeAge(String s) {
        this.ageWife = s;
    }

    public String getWifeAge() {
        return this.ageWife;
    }

    public String getWifeAgeConverti() {
        return getUneSorteDAgeConverti(this.ageWife);
    }

    public void loadReli(String s) {
        this.reli = s;
    }

    public String getReli() {
        return this.reli;
    }

    public void loadCaus(String s) {
        this.caus = s;
    }

    public String getCaus() {
        return this.caus;
    }

    public void loadSour(String s) {
        this.sour = s;
    }

    /**
     * Appends s at the tail of the citation chain after walking it. s must not be null. Any chain
     * already hanging from s is cut, because its next link is set to null.
     */
    public void loadSourceCit(SourceCit s) {
        if (sourceCit == null)
        {
            sourceCit = s;
            sourceCit.nextSourceCit = null;
        } else
        {
            SourceCit sZT   = sourceCit;
            SourceCit sMemo = sourceCit;

            while (sZT != null)
            {
                sMemo = sZT;
                sZT   = sMemo.nextSourceCit;
            }
            sMemo.nextSourceCit = s;
            sMemo.nextSourceCit.nextSourceCit = null;
        }
    }

    /**
     * Cursor over the citations. The first call for an event returns its head, each following call
     * on the same event returns the next one, and null comes once the chain ends. Asking any other
     * event moves the cursor there, so switching back and forth restarts each event at its head.
     */
    public SourceCit getSourceCit() {
        if (memoEvtGetSourceSuite != this)
        {
            memoEvtGetSourceSuite    = this;
            memoSourceCitGetSourceCit = sourceCit;
            return memoSourceCitGetSourceCit;
        } else
        {
            if (memoSourceCitGetSourceCit != null)
            {
                memoSourceCitGetSourceCit = memoSourceCitGetSourceCit.nextSourceCit;
                return memoSourceCitGetSourceCit;
            }
        }
        return null;
    }

    /**
     * true resets the shared cursor to the head and returns it. false returns the next citation
     * and advances only when one exists, so at the end it keeps returning null. A false call needs
     * a non-null cursor, that is, a prior true call that returned a citation.
     */
    public SourceCit getSourceCit(boolean premiereFois) {
        if (premiereFois == true)
        {
            memoSourceCitGetSourceCit = sourceCit;
            return sourceCit;
        } else
        {
            SourceCit s = memoSourceCitGetSourceCit.nextSourceCit;

            if (s != null)
            {
                memoSourceCitGetSourceCit = memoSourceCitGetSourceCit.nextSourceCit;
            }
            return s;
        }
    }

    /**
     * Adds objetIN, or a new Objet when objetIN is null, and returns the added object. The first
     * object becomes the head. Later ones are linked after the static curObjet, which is taken to
     * be this event's tail. So one event's objects must be added without newObjet or getObjet on
     * another event in between.
     */
    public Objet newObjet(Objet objetIN) {
        if (objetIN != null)
        {
            if (objet == null)
            {
                objet    = objetIN;
                curObjet = objet;
            } else
            {
                curObjet.setNextObjet(objetIN);
                curObjet = objetIN;
            }
            return objetIN;
        }

        if (objet == null)
        {
            objet    = new Objet();
            curObjet = objet;
        } else
        {
            Objet o = new Objet();

            curObjet.setNextObjet(o);
            curObjet = o;
        }

        return curObjet;
    }

    /**
     * Same cursor scheme as getSourceCit. The first call for an event returns its first object,
     * later calls advance, and null comes at the end. It shares curObjet with newObjet, so reading
     * objects moves the append point.
     */
    public Objet getObjet() {
        if (this != curEventObjet)
        {
            curEventObjet = this;
            curObjet      = objet;
            return objet;
        } else
        {
            if (curObjet == null)
            {
                return null;
            }
            curObjet = curObjet.getNextObjet();
            return curObjet;
        }
    }

    public void loadFamc(String pointeurFamc) {
        this.famc = pointeurFamc;
    }

    public String getFamc() {
        return this.famc;
    }

    public void loadAdopByWich(String pointeurAdopByWich) {
        this.adopByWich = pointeurAdopByWich;
    }

    public String getAdopByWich() {
        return this.adopByWich;
    }

/**
 * A null pointer resets curAsso, so the following loadRela, loadRole, loadGivn and loadSurn are
 * ignored until the next ASSO. A new Asso is chained after curAsso, which is the last one created
 * by any event, or after this event's last one when curAsso was reset.
 */
public Asso newAsso(String pointeurIndividu, Event curAttribut, Famille curFamille, Individu curIndividu)
{
if(pointeurIndividu ==null) {
    curAsso=null;
    return null;
}
if(asso==null) {
    asso=new Asso(pointeurIndividu, curAttribut,curFamille,curIndividu);
    curAsso=asso;
    }
else
    {
    if(curAsso==null) for(curAsso=asso; curAsso.nextAsso!=null; curAsso=curAsso.nextAsso);
    curAsso.nextAsso=new Asso(pointeurIndividu, curAttribut,curFamille,curIndividu);
    curAsso=curAsso.nextAsso;
    }
return curAsso;
}

/**
 * These four setters work only when called right after the newAsso that created the target Asso,
 * since they write to the static curAsso.
 */
public void loadRela(String rela)
{
if(curAsso != null) curAsso.loadRela(rela);
}

public void loadRole(String role)
{
if(curAsso != null)curAsso.loadRole(role);
}

public void loadGivn(String prenom)
{
if(curAsso != null) curAsso.loadGivn(prenom);
}

public void loadSurn(String nom)
{
if(curAsso != null) curAsso.loadSurn(nom);
}

public void loadAddr(Adresse a)
{
    this.addr = a;
}

public Adresse getAddr()
{
    return this.addr;
}

    @Override
    public Asso getAsso(Asso a) {
        if (a == null) {
            return asso;
        } else {
            return a.nextAsso;
        }
    }

    /**
     * A date opening with BET or FROM is split into d1 and d2 by chercherPlage. Each bound is then
     * parsed, and the second is stored in calendar.date2. The range flags are set only when both
     * bounds parse. If the first bound fails, calendar is null; if the second fails, calendar
     * holds the first alone. Other dates are parsed whole.
     */
    private void computeCalendar(String d) {
        d = d.trim();
        boolean booBetween_and = chercherPlage(d, BETWEEN_AND);
        boolean booFrom_to = chercherPlage(d, FROM_TO);
        // When both tests match, only the BET…AND reading is kept.
        if (booBetween_and && booFrom_to)
            booFrom_to = false;
        if (!booBetween_and && !booFrom_to)
            calendar = computeUneDateString(d);
        if (booBetween_and || booFrom_to) {
            calendar = computeUneDateString(this.d1); // date1
            if (calendar == null) {
                Log.println("date invalide1 = " + d + " d1 = " + d1);
                return;
            }
            calendar.date2 = computeUneDateString(this.d2); // date2
            if (calendar.date2 != null) {
                calendar.setBetween_and(booBetween_and);
                calendar.setFrom_to(booFrom_to);
            } else {
                Log.println("date invalide2 = " + d + " d2 = " + d2);
            }
        }
    }

    // typePlage : BETWEEN_AND = BET ... AND, FROM_TO = FROM ... TO ; remplit d1 et d2
    private boolean chercherPlage(String d, int typePlage) {
        // The keywords are matched on an upper-case copy, but the bounds are cut from the original
        // text. The opening keyword must start the string. The closing word is searched after it,
        // and the character just before the closing word is dropped. For example, with "FROM 1700
        // TO 1710", debut1 is 5 and "TO" is found at 10, so d1 is "1700" and d2 is " 1710".
        // Returns false, leaving d1 and d2 unchanged, when the closing word is missing.
        if (d == null || d.length() == 0) {
            return false;
        }
        if (typePlage != BETWEEN_AND &&
                typePlage != FROM_TO) {
            return false;
        }
        String dBis = d.toUpperCase();

        String aChercher = "bidon";
        if (dBis == null || dBis.length() == 0) {
            return false;
        }
        if (typePlage == BETWEEN_AND) {
            aChercher = "BET";
        }
        if (typePlage == FROM_TO) {
            aChercher = "FROM";
        }
        if (!dBis.regionMatches(true, 0, aChercher, 0, aChercher.length())) {
            return false;
        }
        int debut1 = aChercher.length() + 1;
        if (typePlage == BETWEEN_AND) {
            aChercher = "AND";
        }
        if (typePlage == FROM_TO) {
            aChercher = "TO";
        }
        int fin1 = dBis.indexOf(aChercher, debut1);
        if (fin1 < 0) {
            return false;
        }
        d1 = d.substring(debut1, fin1 - 1);
        d2 = d.substring(fin1 + aChercher.length());
        return true;
    }

    /**
     * The French marker marks the date as republican. Both the French and the Julian marker are
     * cut, and the result is written to date, which loadDate replaces afterwards. Tokens are read
     * from the end of the text: the last number is the year, then a word whose month code is at
     * most 25 gives the month, then a number gives the day. Returns null when no non-zero year is
     * found.
     */
    private FahyCalendar computeUneDateString(String d) {
        final String tagFrench = "@#DFRENCH R@";
        final String dateJuliene = "@#DJULIAN@";

        FahyCalendar cal = null;
        boolean booRepublicain = false;
        int positionDansChaine = d.indexOf(tagFrench);

        if (positionDansChaine >= 0) {
            booRepublicain = true;
            d = d.substring(0, positionDansChaine) + d.substring(12 + positionDansChaine);
            date = d;
        }

        positionDansChaine = d.indexOf(dateJuliene);
        if (positionDansChaine >= 0) {
            d = d.substring(0, positionDansChaine) + d.substring(10 + positionDansChaine);
            date = d;
        }

        // on lit la date à l'envers : année, puis mois, puis jour
        StringBuffer sb = new StringBuffer(d);
        // Reversing the whole string, then each token back, lets StringTokenizer yield the words
        // from last to first. For example, "20 NOV 1724" yields "1724", then "NOV", then "20".
        sb = sb.reverse();

        String item = sb.toString();
        StringTokenizer st = new StringTokenizer(item, " ");
        int jj = 0;
        int mm = -1;  // -1 car 0 = janvier
        int aaaa = 0;
        boolean booBefore = false;
        boolean booAfter = false;
        boolean booAbout = false;
        boolean booEstimated = false;
        boolean booCalculated = false;

        // 20 novembre 1724
        while (aaaa == 0) {
            if (!st.hasMoreTokens()) {
                return null;
            }
            item = st.nextToken(); // on prend la prochaine chaine se trouvant entre 2 espaces
            sb = new StringBuffer(item);
            sb = sb.reverse();
            item = sb.toString();
            try {
                aaaa = Integer.parseInt(item); // ici on récupère l'image de l'année.
            } catch (NumberFormatException e) {
                aaaa = 0;
            }
        }
        // il y a la possibilité d'un AN derrière l'année
        while (mm == -1) {
            if (!st.hasMoreTokens()) {
                break;
            }
            item = st.nextToken(); // on prend la prochaine chaine se trouvant entre 2 espaces
            sb = new StringBuffer(item);
            sb = sb.reverse();
            item = sb.toString();
            if (item.compareToIgnoreCase("an") == 0) {
                booRepublicain = true;
                continue;
            }
            int r = Mess.getNumMois(item);
            // Codes 1 to 12 give months 0 to 11, as Calendar expects. Codes 13 to 25 give 12 to
            // 24, which are read below as republican months.
            if (r <= 25) {
                mm = r - 1;// -1 car 0 = janvier
            }
            // 101 à 105 : before, after, about, estimated, calculated
            if (r == 101) {
                booBefore = true;
            }
            if (r == 102) {
                booAfter = true;
            }
            if (r == 103) {
                booAbout = true;
            }
            if (r == 104) {
                booEstimated = true;
            }
            if (r == 105) {
                booCalculated = true;
            }
        }
        // Stops at the first non-zero number. Qualifier words met before it still set their flags.
        while (jj == 0) {
            if (!st.hasMoreTokens()) {
                break;
            }
            item = st.nextToken(); // on prend la prochaine chaine se trouvant entre 2 espaces
            sb = new StringBuffer(item);
            sb = sb.reverse();
            item = sb.toString();
            try {
                jj = Integer.parseInt(item); // ici on récupère l'image du jour.
            } catch (NumberFormatException e) {
                jj = 0;
            }
            int r = Mess.getNumMois(item);
            if (r == 101) {
                booBefore = true;
            }
            if (r == 102) {
                booAfter = true;
            }
            if (r == 103) {
                booAbout = true;
            }
            if (r == 104) {
                booEstimated = true;
            }
            if (r == 105) {
                booCalculated = true;
            }
        }
        // Any remaining words only set qualifier flags.
        while (st.hasMoreTokens()) {
            item = st.nextToken();
            sb = new StringBuffer(item);
            sb = sb.reverse();
            item = sb.toString();
            int r = Mess.getNumMois(item);
            if (r == 101) {
                booBefore = true;
            }
            if (r == 102) {
                booAfter = true;
            }
            if (r == 103) {
                booAbout = true;
            }
            if (r == 104) {
                booEstimated = true;
            }
            if (r == 105) {
                booCalculated = true;
            }
        }
        if (aaaa == 0) {
            return null; // si pas d'année problème
        }

        //donc là on a trouvé aaaa et mm éventuellement et jj
        if (mm < 12 && booRepublicain == false) {
            cal = new FahyCalendar(aaaa, mm, jj); // date grégorienne (mm de 0 à 11)
        } else if (mm < 25 || booRepublicain == true) { // date républicaine
            booRepublicain = true;
            // Counts the days since 21 September 1792: 365 per elapsed year, plus aaaa/4 leap
            // days, plus 30 per month from index 12, plus the day. For year 2, month index 12 and
            // day 1, that is 365 + 0 + 0 + 1 = 366 days added.
            int jours = (aaaa - 1) * 365;
            int biss = aaaa / 4;

            jours += biss;

            // on décompte le nombre de mois en jours
            if (mm >= 12 && mm < 25) {
                jours += (mm - 12) * 30;
            }
            // on décompte le nombre de jours en plus
            jours += jj;
            // on part du 21 sept 1792
            cal = new FahyCalendar(1792, Calendar.SEPTEMBER, 21);
            cal.add(Calendar.DAY_OF_MONTH, jours);
            if (jj == 0) {
                cal.jjReset();
            }
            if (mm == -1) {
                cal.mmReset();
            }
            if (aaaa == 0) {
                cal.aaaaReset();
            }
            cal.setRepublicain(true);
        }
        if (cal == null) {
            return null;
        }
        if (jj == 0) {
            cal.clear(Calendar.DAY_OF_MONTH);
        }
        if (mm == -1) {
            cal.clear(Calendar.MONTH);
        }
        // When several qualifiers were read, only the first in this order is stored: before,
        // after, about, estimated, calculated.
        if (booBefore) {
            cal.setBefore(true);
        } else if (booAfter) {
            cal.setAfter(true);
        } else if (booAbout) {
            cal.setAbout(true);
        } else if (booEstimated) {
            cal.setEstimated(true);
        } else if (booCalculated) {
            cal.setCalculated(true);
        }
        return cal;
    }

    public FahyCalendar getCalendar() {
        return this.calendar;
    }

    /**
     * Scans from the end, so a unit letter y, m or d is met before its digits and decides where
     * the following number goes. The decimal factor builds the number right to left. A space, or
     * the first character, closes the number; a number with no letter counts as years. For
     * example, "12y 3m" sets mm to 3, then aaaa to 12. Message 134, 136 or 138 follows a count of
     * one, and 133, 135 or 137 a larger count. An age with no non-zero part gives "".
     */
    public String txtAge(String s) {
        if (s == null) {
            return null;
        }

        int jj = 0,
                mm = 0,
                aaaa = 0,
                nb1 = 0,
                nb2 = 0,
                nb3 = 0,
                i,
                decimal = 1;
        char c;
        boolean year = false,
                month = false,
                day = false;
        String aRetourner = "";

        for (i = s.length() - 1; i >= 0; i--)
        {
            c = s.charAt(i);
            if (c == 'y')
            {
                year = true;
                month = false;
                day = false;
                decimal = 1;
                nb1 = 0;
            } else if (c == 'm')
            {
                year = false;
                month = true;
                day = false;
                decimal = 1;
                nb1 = 0;
            } else if (c == 'd')
            {
                year = false;
                month = false;
                day = true;
                decimal = 1;
                nb1 = 0;
            } else
            {
                if (Character.isDigit(c))
                {
                    nb1 += (Character.getNumericValue(c)) * decimal;
                    decimal *= 10;
                }
                if (c == ' ' || i == 0)
                {
                    if (nb1 > 0)
                    {
                        if (day)
                        {
                            jj = nb1;
                        } else if (month)
                        {
                            mm = nb1;
                        } else
                        {
                            aaaa = nb1;
                        }
                    }
                    year = false;
                    month = false;
                    day = false;
                    decimal = 1;
                    nb1 = 0;
                }
            }
        }
        if (aaaa == 1)
        {
            aRetourner = Integer.toString(aaaa) + " " + Mess.hformat(134);
        }
        if (aaaa > 1)
        {
            aRetourner = Integer.toString(aaaa) + " " + Mess.hformat(133);
        }

        if (mm > 0 && aRetourner != null)
        {
            aRetourner = aRetourner.concat(" ");
        }
        if (mm == 1)
        {
            aRetourner = aRetourner.concat(Integer.toString(mm) + " " + Mess.hformat(136));
        }
        if (mm > 1)
        {
            aRetourner = aRetourner.concat(Integer.toString(mm) + " " + Mess.hformat(135));
        }

        if (jj > 0 && aRetourner != null)
        {
            aRetourner = aRetourner.concat(" ");
        }
        if (jj == 1)
        {
            aRetourner = aRetourner.concat(Integer.toString(jj) + " " + Mess.hformat(138));
        }
        if (jj > 1)
        {
            aRetourner = aRetourner.concat(Integer.toString(jj) + " " + Mess.hformat(137));
        }

        return aRetourner;
    }

    /**
     * Logs the non-null fields on one line, then each attached object. It follows the object chain
     * directly, leaving the getObjet cursor untouched.
     */
    public void print() {
        Objet o;

        Log.print("tagEvent=" + Integer.toString(this.tagEvent));
        if (this.type != null)
        {
            Log.print(" t:" + this.type);
        }
        if (this.contenu != null)
        {
            Log.print(" c:" + this.contenu);
        }
        if (this.date != null)
        {
            Log.print(" d:" + this.date);
        }
        if (this.plac != null)
        {
            Log.print(" p:" + this.plac);
        }
        if (this.note != null)
        {
            Log.print(" n:" + this.note);
        }
        if (this.sour != null)
        {
            Log.print(" s:" + this.sour);
        }
        if (this.sourceCit != null)
        {
            Log.print(" sc:" + this.sourceCit.print());
        }

        o = this.objet;
        while (o != null)
        {
            o.print();
            o = o.getNextObjet();
        }

        Log.println(" ");
    }

}
