/*
 * Keeps one family record: husband and wife ids, child ids, dated events, notes, source citations,
 * associations and attached objects. A loader fills it through the load and new methods, compute()
 * then sorts the children by birth or baptism date and can prune empty events, and readers use the
 * getters. getNote, getSourceCit and getObjet step through their lists with static cursors shared
 * by every family, so only one family can be read at a time, and calling one of them on another
 * family restarts from the head. setBase must run before the one-argument constructor and before
 * any individual lookup through laBase.indiHash.
 */
package talreno;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * Famille enregistre les donn&eacute;es caract&eacute;risant une famille.
 */
class Famille extends ObjetGene {
    /**
     * Shared by all families. It is read for maxChil when a family is built and for indiHash when
     * children or parents are looked up.
     */
    static Base laBase;
    /**
     * Replaced by each makeHashtable call, and that call also returns it.
     */
    static Hashtable famHash;
    /**
     * This field and the next one are the read cursor of getSourceCit: the family being read and
     * the citation last returned.
     */
    static Famille memoFamGetSourceSuite = null;
    static SourceCit memoSourceCitGetSourceCit = null;
    public int num;
    private int createur;
    String identifiant;
    /**
     * mari
     */
    String husb;
    /**
     * femme
     */
    String wife;
    /**
     * Only the first numChil slots are filled, in load order, and the remaining slots stay null.
     * At most laBase.maxChil ids can be loaded.
     */
    String chil[];
    private String refn, rfn;
    int numChil;
    Event marr;
    Event anul;
    Event cens;
    Event div;
    Event divf;
    Event enga;
    Event marb;
    Event marc;
    Event marl;
    Event mars;
    Event ordi;
    Event pacs;
    private Event resi;
    Event even;
    private String[] listeNotes;
    /**
     * This field and the next one are the read cursor of getNote: the family being read and the
     * index of its next note.
     */
    private static Famille staticMemoThisForGetNote = null;
    private static int staticMemoIndexForGetNote = 0;
    private SourceCit sourceCit;
    private Asso asso;
    /**
     * The association last added by newAsso, whichever family added it. loadRela and loadRole
     * write to it.
     */
    static Asso curAsso = null;
    private Objet objet;
    /**
     * Used both as the last object added by newObjet and as the read position of getObjet.
     * curFamObjet is only changed by getObjet.
     */
    static Objet curObjet = null;
    static Famille curFamObjet;
    
    public String marrAgeHusb;
    public String marrAgeWife;

    /**
     * Records creator 1. It needs laBase to be set first, because chil is sized from
     * laBase.maxChil.
     */
    public Famille (String id) {
        identifiant = id;
        createur = 1;
        chil = new String[laBase.maxChil];
    }

    /**
     * chil stays null here, so CHIL tags must not be loaded into a family built this way.
     */
    public Famille (String id, int provenance) {
        identifiant = id;
        createur = 2;
    }

    public static void setBase(Base b) {
        laBase = b;
    }

    public static Hashtable makeHashtable(int n, float f) {
        famHash = new Hashtable(n,f);
        return famHash;
    }

    /**
     * Most event tags keep a single event, and a repeat replaces the earlier one. EVEN, RESI and
     * CENS chain every occurrence, in load order. CHIL, HUSB and WIFE, and any unknown tag, return
     * null. Unknown tags are also logged.
     */
    public Event loadComponent(String s, int tag) {
        Event e1;
        // Stays null for CHIL, HUSB, WIFE and unknown tags, so callers can tell from the result
        // whether an event was made.
        Event event = null;
        switch (tag) {
	        case TagDesc.ANUL:
		    event = anul = new Event(s, tag);
		    break;
		case TagDesc.CHIL:
		    chil[numChil++] = new String(s);
		    break;
		case TagDesc.DIV:
		    event = div = new Event(s, tag);
		    break;
		case TagDesc.EVEN:
		    event = new Event(s, tag);
		    if (even == null) {
			even = event;
		    } else {
		        // Walks to the last event of the chain (e1 ends on it) and links the new one
		        // there, so occurrences keep their load order.
		        Event e = even;
		        e1 = e;
		        while(e != null) {
		            e1 = e;
		            e = e.nextEvent;
		        }
		        e1.nextEvent = event;
		    }
		    break;
		case TagDesc.HUSB:
		    husb = new String(s);
		    break;
		case TagDesc.MARR:
		    event = marr = new Event(s, tag);
		    break;
		case TagDesc.WIFE:
		    wife = new String(s);
		    break;
		case TagDesc.MARC:
		    event = marc = new Event(s, tag);
		    break;
		case TagDesc.ORDI:
		    event = ordi = new Event(s, tag);
		    break;
		case TagDesc.RESI:
		    event = new Event(s, tag);
		    if (resi == null) {
			resi = event;
		    } else {
		        Event e = resi;
		        e1 = e;
		        while(e != null) {
		            e1 = e;
		            e = e.nextEvent;
		        }
		        e1.nextEvent = event;
		    }
		    break;
		case TagDesc.ENGA:
		    event = enga = new Event(s, tag);
		    break;
		case TagDesc.MARS:
		    event = mars = new Event(s, tag);
		    break;
		case TagDesc.MARB:
		    event = marb = new Event(s, tag);
		    break;
		case TagDesc.MARL:
		    event = marl = new Event(s, tag);
		    break;
		case TagDesc.CENS:
		    event = new Event(s, tag);
		    if (cens == null) {
			cens = event;
		    } else {
		        Event e = cens;
		        e1 = e;
		        while(e != null) {
		            e1 = e;
		            e = e.nextEvent;
		        }
		        e1.nextEvent = event;
		    }
		    break;
		case TagDesc.DIVF:
		    event = divf = new Event(s, tag);
		    break;
		case TagDesc.PACS:
		    event = pacs = new Event(s, tag);
		    break;
                default:
                    // Message 101 receives the family id and the unrecognised tag number. Nothing
                    // is stored.
                    Log.println(Mess.iformat(101, this.identifiant, tag));
            }
        return event;
    }

    public Event getEven() {
	return even;
    }

    /**
     * Each call copies the notes into an array one slot longer, so notes keep their load order.
     * Example: a then b gives {a, b}.
     */
    public void loadNote(String s) {
        if(this.listeNotes == null) {
            this.listeNotes = new String[1];
            this.listeNotes[0] = s;
        } else {
            int i;
            int taille = listeNotes.length;
            String [] newList = new String[taille + 1];
            for(i = 0; i < taille; i++) newList[i] = this.listeNotes[i];
            newList[taille] = s;
            this.listeNotes = newList;
        }
    }

    /**
     * Returns one note per call. Example: with notes {a, b}, successive calls give a, b, null,
     * null. The index restarts at 0 only when a different family was read in between. A family
     * with no notes returns null but still becomes the current one.
     */
    public String getNote() {
	String aRetourner;
	if(Famille.staticMemoThisForGetNote != this) {
	    Famille.staticMemoThisForGetNote = this;
	    Famille.staticMemoIndexForGetNote = 0;
	}
        if(this.listeNotes == null) {
            return null;
        } else if(staticMemoIndexForGetNote >= this.listeNotes.length) {
	    return null;
	} else {
	    aRetourner = listeNotes[staticMemoIndexForGetNote];
	    Famille.staticMemoIndexForGetNote++;
	    return aRetourner;
	}
    }

    /**
     * Appends at the end of the nextSourceCit chain, so citations keep their load order.
     */
    public void loadSourceCit(SourceCit s) {
        if (this.sourceCit == null) {
            this.sourceCit = s;
        } else {
            SourceCit sZT = sourceCit;
            SourceCit sMemo = sourceCit;
            while(sZT != null) {
                sMemo = sZT;
                sZT = sZT.nextSourceCit;
            }
            sMemo.nextSourceCit = s;
        }
    }

    /**
     * The first call on a family returns the head of its chain, and each later call advances one
     * link. Example: with s1 linked to s2, calls give s1, s2, null, and null again after that.
     */
    public SourceCit getSourceCit() {
	if(Famille.memoFamGetSourceSuite != this) {
	    Famille.memoFamGetSourceSuite = this;
	    Famille.memoSourceCitGetSourceCit = sourceCit;
	    return Famille.memoSourceCitGetSourceCit;
	} else {
	    if(Famille.memoSourceCitGetSourceCit != null) {
		Famille.memoSourceCitGetSourceCit = Famille.memoSourceCitGetSourceCit.nextSourceCit;
		return Famille.memoSourceCitGetSourceCit;
	    } else return null;
	}
    }

    public void loadRefn(String s) {
        refn = s;
    }

    public String getRefn() {
        return refn;
    }

    public void loadRfn(String s) {
        rfn = s;
    }

    public String getRfn() {
        return rfn;
    }

    public Event getResi() {
        return resi;
    }

    public Event getCens() {
        return cens;
    }

    /**
     * The new association is chained after curAsso, not after this family's last one. All
     * associations of a family must therefore be added before another family's. A null s clears
     * curAsso, so loadRela() and loadRole() are then ignored, and the next one goes after this
     * family's last association.
     */
    public Asso newAsso(String s, Event e, Famille f, Individu i) {
        if (s == null) {
            Famille.curAsso = null;
            return null;
        } else if (this.asso == null) {
            this.asso = new Asso(s, e, f, i);
            curAsso = asso;
        } else {
            // With curAsso cleared, walks to this family's last association so the new one is
            // linked after it.
            if (curAsso == null) for (curAsso = asso; curAsso.nextAsso != null; curAsso = curAsso.nextAsso);
            Famille.curAsso.nextAsso = new Asso(s, e, f, i);
            curAsso = Famille.curAsso.nextAsso;
        }
        return Famille.curAsso;
    }

    public void loadRela(String s) {
        if (curAsso != null) curAsso.loadRela(s);
    }

    public void loadRole(String s) {
        if (curAsso != null) curAsso.loadRole(s);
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
     * A non-null objetIN is linked in as given. A null one makes a new empty Objet. Either way it
     * goes after curObjet, so this relies on curObjet being this family's last object. That holds
     * while a family's objects are added in a row, with no getObjet call in between.
     */
    public Objet newObjet(Objet objetIN) {
        Objet o;
        if (objetIN != null) {
            if (objet == null) {
                this.objet = objetIN;
                Famille.curObjet = objet;
            } else {
                Famille.curObjet.setNextObjet(objetIN);
                Famille.curObjet = objetIN;
            }
            return objetIN;
        } else if (objet == null) {
            objet = new Objet();
            Famille.curObjet = objet;
        } else {
            o = new Objet();
            Famille.curObjet.setNextObjet(o);
            Famille.curObjet = o;
        }
        return Famille.curObjet;
    }

    /**
     * Steps through the objects as getSourceCit does with citations. The first call on a family
     * returns its first object, and later calls follow getNextObjet until null.
     */
    public Objet getObjet() {
	if (this != Famille.curFamObjet) {
	    Famille.curFamObjet = this;
	    Famille.curObjet = objet;
	    return objet;
	} else {
	    if (Famille.curObjet == null) return null;
	    Famille.curObjet = Famille.curObjet.getNextObjet();
	    return Famille.curObjet;
	}
    }

    /**
     * Children are sorted only when chil exists and has more than one slot. Events are pruned only
     * when the deleteEmptyEvent parameter is set.
     */
    public void compute(Parametres lesParametres) {
        if (this.chil != null) {
            if (this.chil.length > 1) this.trierEnfants();
        }
        if(lesParametres.deleteEmptyEvent) checkEventExistence();
    }

    /**
     * Each slot i is compared with every later slot j and swapped whenever compareEnfants says
     * slot i is later. Null slots and children without a usable date never compare as later, so
     * they never move, and the filled slots stay in front.
     */
    private void trierEnfants() {
        int i, j;
        for(i = 0; i < this.chil.length - 1; i++) {
            for(j = i + 1; j < this.chil.length; j++) {
                if(compareEnfants(this.chil[i], this.chil[j])) {
                    String ztChil = this.chil[i];
                    this.chil[i] = this.chil[j];
                    this.chil[j] = ztChil;
                }
            }
        }
    }

    /**
     * Returns true only when e1's date is known to be later than e2's, and a tie returns false. It
     * returns false for null ids, ids missing from indiHash or children with no date. Example:
     * 1850-05 against 1850-03 compares the years, finds them equal, then compares months 4 and 2
     * (0-based) and returns true. A date without a month that is flagged after counts as later
     * than a same-year date with a month.
     */
    private boolean compareEnfants(String e1, String e2) {
        Individu i1, i2;
        FahyCalendar d1, d2;
        if((e1 != null) && (e2 != null) && (laBase.indiHash != null)) {
            i1 = (Individu) laBase.indiHash.get(e1);
            i2 = (Individu) laBase.indiHash.get(e2);
            if((i1 == null)||(i2 == null)) return false;
            else {
                d1 = null;
                d2 = null;
                d1 = computeCalendar(i1);
                d2 = computeCalendar(i2);
                if((d1 == null) ||(d2 == null)) {
                    return false;
                } else {
                    if(d1.get(Calendar.YEAR) < d2.get(Calendar.YEAR)) {
                        return false;
                    } else if(d1.get(Calendar.YEAR) > d2.get(Calendar.YEAR)) {
                        return true;
                    } else if(d1.isSet(Calendar.MONTH) == false && d2.isSet(
                                   Calendar.MONTH) == true && d1.getAfter() == true) {
                        return true;
                    } else if(d1.isSet(Calendar.MONTH) == true && d2.isSet(
                                   Calendar.MONTH) == false && d2.getBefore() == true) {
                        return true;
                    } else if(d1.isSet(Calendar.MONTH) == true &&
                                d2.isSet(Calendar.MONTH) == true) {
                        if(d1.get(Calendar.MONTH) < d2.get(Calendar.MONTH)) {
                            return false;
                        } else if(d1.get(Calendar.MONTH) > d2.get(Calendar.MONTH)) {
                            return true;
                        } else if(d1.isSet(Calendar.DAY_OF_MONTH) == false &&
                                   d2.isSet(Calendar.DAY_OF_MONTH) == true &&
                                   d1.getAfter() == true) {
                            return true;
                        } else if(d1.isSet(Calendar.DAY_OF_MONTH) == true &&
                                   d2.isSet(Calendar.DAY_OF_MONTH) == false &&
                                   d2.getBefore() == true) {
                            return true;
                        } else if(d1.isSet(Calendar.DAY_OF_MONTH) == true &&
                                   d2.isSet(Calendar.DAY_OF_MONTH) == true) {
                            if(d1.get(Calendar.DAY_OF_MONTH) <
                              d2.get(Calendar.DAY_OF_MONTH)) {
                                return false;
                            } else if(d1.get(Calendar.DAY_OF_MONTH) >
                                       d2.get(Calendar.DAY_OF_MONTH)) {
                                return true;
                            } else return false;
                        } else return false;
                    } else return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Each event field is replaced by what checkExistence returns. For the chained events CENS,
     * EVEN and RESI, only the head is passed.
     */
    private void checkEventExistence() {
        if(marr != null) {
            marr = marr.checkExistence();
        }
        if(anul != null) {
            anul = anul.checkExistence();
        }
        if(cens != null) {
            cens = cens.checkExistence();
        }
        if(div != null) {
            div = div.checkExistence();
        }
        if(divf != null) {
            divf = divf.checkExistence();
        }
        if(enga != null) {
            enga = enga.checkExistence();
        }
        if(even != null) {
            even = even.checkExistence();
        }
        if(marb != null) {
            marb = marb.checkExistence();
        }
        if(marc != null) {
            marc = marc.checkExistence();
        }
        if(marl != null) {
            marl = marl.checkExistence();
        }
        if(mars != null) {
            mars = mars.checkExistence();
        }
        if(ordi != null) {
            ordi = ordi.checkExistence();
        }
        if(pacs != null) {
            pacs = pacs.checkExistence();
        }
        if(resi != null) {
            resi = resi.checkExistence();
        }
    }

    /**
     * Uses the birth date, falls back to the baptism date, and returns null when neither event has
     * a calendar.
     */
    private FahyCalendar computeCalendar(Individu i) {
        if (i.getBirt() != null) {
            if (i.getBirt().getCalendar() != null) {
                return i.getBirt().getCalendar();
            }
        }
        if (i.getBapm() != null) {
            if (i.getBapm().getCalendar() != null) {
                return i.getBapm().getCalendar();
            }
        }
        return null;
    }

    /**
     * Returns null when there is no husband id or no individual table. Otherwise it returns
     * whatever indiHash holds for that id, which may also be null.
     */
    public Individu trouverPere() {
        if (this == null) return null;
        else if (husb == null) return null;
        else if (laBase.indiHash == null) return null;
        else return (Individu) laBase.indiHash.get(husb);
    }

    public Individu trouverMere() {
        if (this == null) return null;
        else if (wife == null) return null;
        else if (laBase.indiHash == null) return null;
        else return (Individu) laBase.indiHash.get(wife);
    }

    /**
     * Counts the loaded children, which can be fewer than chil.length. The valid indices for
     * getEnfant are 0 to this value minus 1.
     */
    public int getEnfantsLength() {
        return numChil;
    }

    public Individu getEnfant(int i) {
        if (i<0 || i>=chil.length) return null;
        else return (Individu) laBase.indiHash.get(chil[i]); 
    }

    /**
     * Takes the first present event in this order: marriage, MARC, MARB, MARL, MARS, then
     * annulment. It reads Calendar.YEAR rather than FahyCalendar.getAnnee(). It returns null when
     * there is no event, the event has no calendar, or the year is 0.
     */
    public String getAnnee() {
        Event e = null;
        if (marr != null) e = marr;
        else if (marc != null) e = marc;
        else if (marb != null) e = marb;
        else if (marl != null) e = marl;
        else if (mars != null) e = mars;
        else if (anul != null) e = anul;
        if (e == null) return null;
        if (e.getCalendar() == null) return null;
        int annee = e.getCalendar().get(Calendar.YEAR);
        if (annee != 0) return Integer.toString(annee);
        else return null;
    }
    
    /**
     * Writes one line to Log with the id, m= husband, f= wife, the marriage and divorce, each
     * loaded child as e=, the associations as pointer and relation pairs, then each object.
     */
    public void print() {
        if(this != null) {
            if(this.identifiant != null) Log.print(identifiant + " ");
            if(this.husb != null) Log.print("m=" + husb + " ");
            if(this.wife != null) Log.print("f=" + wife + " ");
            if(this.marr != null) { 
                Log.print("mariage ");
                marr.print();
            }
            if(this.div != null) { 
                Log.print("divorce ");
                div.print();
            }
            for(int i = 0; i < numChil; i++) if(this.chil[i] != null) Log.print("e=" + chil[i] + " ");
            if(asso != null) {
                Log.print("asso:");
                for(Asso as = this.asso; as != null; as = as.nextAsso) Log.print(as.getPointeur() + " " + as.getRela() + ",");
            }
            Objet o = this.objet;
            while(o != null) {
                o.print();
                o = o.getNextObjet();
            }
            Log.println();
        }
    }
}
