/*
 * Holds the in-memory genealogical base built from a parsed Gedcom: arrays of individuals,
 * families, notes, sources and repositories sized from the Gedcom counts, plus hashtables that
 * resolve identifiers to entities. The constructor must run first, since it registers the instance
 * with the entity classes and resets the static fill counters that the create methods advance.
 * compute() runs each entity's own computation, sorts the individuals into listeIndividu and
 * attaches ages to events. computeLieuxNoms, computeListeActes, CalculAgeEvenements,
 * determinerpages and ctrlSosaAbo all walk that sorted list, so they need compute() to have been
 * called. computeSosa numbers the ancestors of a chosen root through repeated passes, then marks
 * cousins and allies with typeRelation codes that later passes read.
 */
package talreno;

import java.time.LocalTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Description de la base généalogique
 */
public class Base implements TypeAffichage {

	/** Les paramètres choisis par l'utilisateur */
	Parametres      lesParametres;

	/** all entities */
	Famille        [] famille;
	/**
	 * Arrays are filled in creation order by the create methods, but compute() later reorders
	 * individu in place through its list view.
	 */
	Individu       [] individu;
	Note           [] note;
	Source         [] source;
	Repository     [] repo;
	
	/**
	 * Capacities copied from the Gedcom counts; the loops use them as bounds and skip null slots
	 * that were never filled.
	 */
	int nbIndividu;
	int nbFamille;
	int nbNote;
	int nbSource;
	int nbObjet;
	int nbRepo;
	/**
	 * Next free slot in each array, also the 1-based number given to the entity just created;
	 * being static, the counters are shared by every Base and reset by each constructor.
	 */
	static int iIndividu;
	static int iFamille;
	static int iNote;
	static int iSource;
	static int iObjet;
	static int iRepo;
	
	/** maximums lus dans le Gedcom */
	int maxChil;
	/**
	 * Largest numbers of spouse and parent families per record, copied from the Gedcom at
	 * construction.
	 */
	int maxFamS;
	int maxFamC;
	
	/** link connectors */
	public Hashtable indiHash;
	/**
	 * Identifier-keyed lookups used throughout, e.g. famHash.get on a getFams value or
	 * indiHash.get on a chil entry; each search code tests the table for null before use.
	 */
	public Hashtable famHash;
	public Hashtable noteHash;
	public Hashtable sourHash;
	public Hashtable sourceCitHash;
	public Hashtable objeHash;
	public Hashtable repoHash;
	
	/**
	 * lesLieuxNoms is rebuilt by computeLieuxNoms and lesActes by computeListeActes; each is
	 * trimmed to the entries really made, or set to null when there are none.
	 */
	LieuxNoms		[] lesLieuxNoms;
	Actes           [] lesActes;
	
	/**
	 * Sorted list views over the arrays above, used for display order.
	 */
	List listeLieuxNoms;
	List listeNomsLieux;
	List listeActes;
	/**
	 * Stays null until compute() runs; printTousIndividus relies on that to choose array order.
	 */
	List listeIndividu = null;
	List listeFamille;
	
	/** pour une base de Sosa */
	Individu sosa1;
	
	
//----------
	public Base(Gedcom leGedcom, Parametres p) {
//----------
		lesParametres = p;

		// Each entity class keeps a static back reference to the base, so the latest Base
		// constructed is the one all entities see.
		Individu.setBase(this);
		Famille.setBase(this);
		Event.setBase(this);
		Note.setBase(this);
		Source.setBase(this);
		SourceCit.setBase(this);

		// Resetting here makes printTousIndividus and getListeIndividu reflect that compute() has
		// not yet run for this base.
		listeIndividu = null;

		// Arrays get exactly the counted size; createIndividu, createFamille, createSource and
		// createRepo store without a bound check, so only the note array can grow.
		individu = new Individu[Gedcom.nbIndi];
		nbIndividu = Gedcom.nbIndi;
		// The static counter restarts at 0 so the first created individual lands in slot 0.
		iIndividu=0;

		famille = new Famille[Gedcom.nbFam];
		nbFamille = Gedcom.nbFam;
		iFamille = 0;

		note = new Note[Gedcom.nbNote];
		nbNote = Gedcom.nbNote;
		iNote = 0;

		source = new Source[Gedcom.nbSour];
		nbSource = Gedcom.nbSour;
		iSource = 0;

		// Objects get a count and counter but no array; only objeHash stores them.
		nbObjet = Gedcom.nbObje;
		iObjet = 0;
		
		repo = new Repository[Gedcom.nbRepo];
		nbRepo = Gedcom.nbRepo;
		iRepo = 0;
		
		// The maximums are recorded for print() only within this class.
		maxChil = leGedcom.maxChil;
		maxFamS = leGedcom.maxFamS;
		maxFamC = leGedcom.maxFamC;

		// Initial capacity is 25% above the entity count, truncated by the cast: 800 individuals
		// give 1000, 3 give 3.
		indiHash = Individu.makeHashtable( (int)(nbIndividu*1.25), 0.75f);
		famHash = Famille.makeHashtable( (int)(nbFamille*1.25), 0.75f);
		noteHash = Note.makeHashtable( (int)(nbNote*1.25), 0.75f);
		sourHash = Source.makeHashtable( (int)(nbSource*1.25), 0.75f);
		objeHash = Objet.makeHashtable( (int)(nbObjet*1.25), 0.75f);
		repoHash = Repository.makeHashtable( (int)(nbRepo*1.25), 0.75f);
	}

//----------
	public Individu createIndividu(String id) {
//----------
		Individu i = new Individu(id);
		// The post-increment stores at the old index and then numbers with the new one, so the
		// entity in slot 0 gets num 1.
		individu[iIndividu++] = i;
		i.num = iIndividu;
		// numIndmax lives in the shared Parametres and only grows, keeping the highest individual
		// number ever created.
		if ( iIndividu > lesParametres.numIndmax ) {
			lesParametres.numIndmax = iIndividu;
		}
		return i;
	}

//----------
	public Individu createIndividu(String id, int provenance) {
//----------
		Individu i = new Individu(id, provenance);
		// Same slotting and 1-based numbering as the one-argument form, with the provenance passed
		// to the Individu constructor.
		individu[iIndividu++] = i;
		i.num = iIndividu;
		if ( iIndividu > lesParametres.numIndmax ) {
			lesParametres.numIndmax = iIndividu;
		}
		return i;
	}

//----------
	public Famille createFamille(String id) {
//----------
		Famille f = new Famille(id);
		// Families are numbered 1-based like individuals: slot 0 gets num 1.
		famille[iFamille++] = f;
		f.num = iFamille;
		return f;
	}

//----------
	public Note createNote(String id) {
//----------	
		if ( iNote >= note.length ) {
			// Agrandissement du tableau des notes d'environ 10 %
			Note[] oldNote = note;
			// Growth is a tenth of the current length plus one, e.g. 25 slots become 28 and an
			// empty array becomes 1, so each overflow adds at least one slot.
			int increment = oldNote.length / 10;
			// Le +1 garantit un agrandissement même pour un petit tableau
			note = new Note[oldNote.length + increment + 1];
			System.arraycopy(oldNote, 0, note, 0, oldNote.length);
			// nbNote follows the new length so printToutesNotes covers the grown array; slots past
			// iNote stay null and are skipped there.
			nbNote = note.length;
		}
		// After any growth the store below always has a free slot, so notes can exceed the Gedcom
		// count.
		Note n = new Note(id);
		note[iNote++] = n;
		n.num = iNote;
		return n;
	}

//----------
	public Source createSource(String id) {
//----------
		Source s = new Source(id);
		// Sources are numbered 1-based from the static counter, with no growth of the array.
		source[iSource++] = s;
		s.num = iSource;
		return s;
	}

//----------
	public Repository createRepo(String id) {
//----------
		Repository r = new Repository(id);
		// Repositories follow the same 1-based numbering from the static counter.
		repo[iRepo++] = r;
		r.num = iRepo;
		return r;
	}		

//----------
	public int compute() {
//----------
		lesParametres.nbrLctInd++; // CalculsIndMax

		// Every individual computes its own data from the parameters before the list is sorted,
		// presumably so the sort sees computed values.
		for(int i=0; i<nbIndividu; i++) {
			if ( individu != null && individu[i] != null ) {   // le cas individu null peut arriver
				individu[i].compute(lesParametres);
			}
		}

		// liste utilisée pour le tri des lieux et noms...
		listeIndividu = Arrays.asList(individu);
		// Arrays.asList writes through to individu, so sorting the list reorders the array too:
		// after this, index i no longer matches creation order.
		Collections.sort(listeIndividu);

		// Families are computed after the individuals, and both before the age calculations that
		// read their events.
		for(int i=0; i<nbFamille; i++) {
			if ( famille != null && famille[i] != null ) {   // le cas famille null peut arriver
				famille[i].compute(lesParametres);
			}
		}

		// Family-event ages come first, then individual ages; CalculAgeEvenements walks
		// listeIndividu, which is why it must follow the sort above.
		CalculAgeEvent();
		CalculAgeEvenements();

		// nbrLctInd counts full passes over the individuals, one per labelled phase.
		lesParametres.nbrLctInd++; // TriDesEvenementsVoulus
		for(int i=0; i<nbIndividu; i++) {
			if ( individu != null && individu[i] != null ) {
				// Last pass: each individual sorts its reverse associations.
				individu[i].trierAssoInverses();
			}
		}

		// Always returns 0.
		return 0;
	}

//----------
	public int computeLieuxNoms() {
//----------
		lesLieuxNoms = new LieuxNoms[3 * nbIndividu];

		// iListe is both the next free slot and, at the end, the number of entries made.
		int iListe = 0;             // index courant du tableau
		String patPourTriCourant = "";
		String patPourTriLu      = "";
		// Carried from one individual to the next while they share a patPourTri, so they must live
		// outside the loop.
		int numPageIndex = 0; // le numéro de la page
		int numIndividu  = 0; // le numéro de l'individu dans la page
	
	// pour maCle
		Calendar date = null;
		String plac = null;
		int jj = 0;
		int mm = 0;
		int aaaa = 0;
	
		int iMarr;

		lesParametres.nbrLctInd++; // LieuxEtNomsEtActes
		// Walks the sorted list built by compute(), so individuals sharing a patPourTri arrive one
		// after another.
		for(Iterator it = listeIndividu.iterator(); it.hasNext();) {
			Individu ind = (Individu) it.next();
			// Requires listeIndividu, which only compute() builds. Only individuals with affichage
			// 1 produce entries, but every one the index shows can head a pattern below.
			if (ind.getAffichage() == RIEN) {
				continue;
			}
			// An empty or null pattern means the name could not be keyed; such individuals neither
			// head a pattern nor make entries.
			patPourTriLu = ind.getPatPourTri();
			if (patPourTriLu == null || patPourTriLu.length() == 0) {
				// C'est une anomalie : les patPourTri sont construits en fonction du nom
				continue;
			}
			// Page and individual number come from the first individual met with a given
			// patPourTri, where the index anchors it. They are reused while the following
			// individuals share that pattern, and a change of pattern takes new values.
			if (patPourTriCourant.compareTo(patPourTriLu) != 0) { // Nouveau pattern
				// The new pattern's first individual sets the page and number: page stays 0 unless
				// an individuals-per-index count is set, e.g. three same-pattern individuals all
				// carry the first one's num.
				patPourTriCourant = ind.getPatPourTri();
				numPageIndex = 0;
				if (lesParametres.leNbIndividuParIndex > 0) {
					numPageIndex = ind.getIndexNbr();
				}
				numIndividu = ind.num;
			}
			// Individuals shown but not COMPLET only anchor the pattern; they add no place
			// entries.
			if (ind.getAffichage() != COMPLET) {
				continue;
			}
			date = null;
			plac = null;
		
			jj = 0;
			mm = 0;
			aaaa = 0;
		
			// Birth date and place, each falling back to baptism on its own, so the date may come
			// from one event and the place from the other.
			date = chargeDate(ind.getBirt(), ind.getBapm());
			plac = chargePlac(ind.getBirt(), ind.getBapm());
		
			if (date != null) {
				jj = date.get(Calendar.DAY_OF_MONTH);
				mm = date.get(Calendar.MONTH);
				aaaa = date.get(Calendar.YEAR);
				// A zero year drops the date, and with it the entry, since both date and place are
				// required below.
				if (aaaa == 0) {
					date = null;  // Obligatoire si date incertaine de type bet + and
				}
			}
			if (date != null && plac != null) { // function ajouterBirt
				plac = arrangeLieu(plac);
				// A day of 0 is cleared rather than left to the lenient calendar, which would read
				// (1850, 2, 0) as the last day of February; a month of -1 is cleared the same way.
				GregorianCalendar cal = new GregorianCalendar(aaaa, mm, jj);
				// Bricolage jj et mm inconnus --> 0
				if (jj == 0) {
					cal.clear(Calendar.DAY_OF_MONTH);
				}// Nécessaire pour les comparaisons
				if (mm == -1) {
					cal.clear(Calendar.MONTH);
				}
				// arrangeLieu can reduce a place to an empty string, e.g. when the schema selects
				// no element, and then no entry is made.
				if ( plac.length() > 0 ) {
					lesLieuxNoms[iListe] = new LieuxNoms(plac, ind.getPatPourTri(), ind.getNom(),
							'B', cal, ind, numPageIndex, numIndividu);
					iListe++;
				}
			}
			// One 'M' entry can be made per spouse family, so an individual may add more than one
			// marriage entry.
			for (iMarr = 0; iMarr < ind.getFamsLength(); iMarr++) {
				String fam = ind.getFams(iMarr);
				if ( fam != null ) {
					Famille famille = null;;
					// Identifiers missing from famHash are skipped.
					if ( famHash != null ) {
						famille = (Famille)famHash.get(fam);
					}
					if ( famille != null ) {
						Individu epoux = famille.trouverPere();
						Individu epouse = famille.trouverMere();
						Individu conjoint;
						// The spouse is whichever of father or mother is not this individual; when
						// the individual is not the father, the father is taken.
						if (epoux != null && epoux == ind) {
							conjoint = epouse;
						} else {
							conjoint = epoux;
						}
						// A marriage is listed only if there is no spouse or the spouse is COMPLET
						// too.
						if (conjoint == null || conjoint.getAffichage() == COMPLET) {
							// Marriage dates and places have no fallback event, unlike birth and
							// death.
							date = chargeDate(famille.marr, null);
							plac = chargePlac(famille.marr, null);

							if (date != null) {
								jj = date.get(Calendar.DAY_OF_MONTH);
								mm = date.get(Calendar.MONTH);
								aaaa = date.get(Calendar.YEAR);
								if (aaaa == 0) {
									date = null;
								}
							}
							if (date != null && plac != null) {
							// debut methode ajouterMarr
								plac = arrangeLieu(plac);
								GregorianCalendar cal = new GregorianCalendar(aaaa, mm, jj);
								// Bricolage
								if (jj == 0) {
									cal.clear(Calendar.DAY_OF_MONTH);
								}
								if (mm == -1) {
									cal.clear(Calendar.MONTH);
								}
								if ( plac.length() > 0 ) {
									lesLieuxNoms[iListe] = new LieuxNoms(plac, ind.getPatPourTri(), ind.getNom(),
											'M', cal, ind, numPageIndex, numIndividu);
									iListe++;
								}
							} // fin ajouterMarr
						}
					}
				}
			}
			// Death date and place, each falling back to burial on its own.
			date = chargeDate(ind.getDeat(), ind.getBuri());
			plac = chargePlac(ind.getDeat(), ind.getBuri());
		
			if (date != null) {
				jj = date.get(Calendar.DAY_OF_MONTH);
				mm = date.get(Calendar.MONTH);
				aaaa = date.get(Calendar.YEAR );
				if (aaaa == 0) {
					date = null;  // Obligatoire si date incertaine de type bet + and
				}
			}
			if (date != null && plac != null) { // function ajouterDeat
				plac = arrangeLieu(plac);
				GregorianCalendar cal = new GregorianCalendar(aaaa, mm, jj);
				// Bricolage jj et mm inconnus --> 0
				if (jj == 0) {
					cal.clear(Calendar.DAY_OF_MONTH); // Nécessaire pour les comparaisons
				}
				if (mm == -1) {
					cal.clear(Calendar.MONTH);
				}
				if ( plac.length() > 0 ) {
					lesLieuxNoms[iListe] = new LieuxNoms(plac, ind.getPatPourTri(), ind.getNom(),
							'S', cal, ind, numPageIndex, numIndividu);
					iListe++;
				}
			}
		} // Fin de boucle sur les Individus
		// Copies the used prefix into an exact-size array so the list and later computeNomsLieux
		// see no trailing nulls.
		if ( iListe > 0 ) {
		// remettre à taille standard
			LieuxNoms [] tempoLieuxNoms = new LieuxNoms[iListe];
			for (int i=0; i<iListe; i++) {
				tempoLieuxNoms[i] = lesLieuxNoms[i];
			}
			lesLieuxNoms = tempoLieuxNoms;
			// The list is a view of the trimmed array, so sorting it reorders lesLieuxNoms as
			// well.
			listeLieuxNoms = Arrays.asList(tempoLieuxNoms);
			Collections.sort(listeLieuxNoms);
		} else {
			// Null rather than empty: computeNomsLieux tests for it and returns 0.
			lesLieuxNoms = null;  // Protéger l'affichage
		}
		// Returns the entry count, 0 when nothing qualified.
		return iListe;
	}
	
//----------
	public int computeNomsLieux() {
//----------
		if ( lesLieuxNoms == null ) {
			// Nothing to do when computeLieuxNoms found no entries or purgeLieuxPatronymes ran.
			return 0;
		}
		// Each NomsLieux wraps the LieuxNoms at the same index, giving a second ordering of the
		// same entries once sorted below.
		NomsLieux [] lesNomsLieux = new NomsLieux[lesLieuxNoms.length];
		for (int i=0; i<lesLieuxNoms.length; i++) {
			if ( lesLieuxNoms[i] != null ) {
				lesNomsLieux[i] = new NomsLieux(lesLieuxNoms[i]);
			} else {
				lesNomsLieux[i] = null;
			}
		}
		// Sorted by NomsLieux's own ordering; lesLieuxNoms and listeLieuxNoms keep theirs.
		listeNomsLieux = Arrays.asList(lesNomsLieux);
		Collections.sort(listeNomsLieux);
		// Returns the array length, which equals the lesLieuxNoms count since both arrays match
		// one to one.
		return lesNomsLieux.length;
	}

//----------
	public void purgeLieuxPatronymes() {
//----------
		// Libère les listes lieux-noms
		lesLieuxNoms = null;
		// After this, computeNomsLieux returns 0 until computeLieuxNoms runs again.
		listeLieuxNoms = null;
		listeNomsLieux = null;
	}

	// Liste des actes (naissance, baptême, mariage etc...) des individus pour un lieu donné
//----------
    public int computeListeActes(String lieu, boolean exact) {
//----------

		lesActes = new Actes[6 * nbIndividu];

		// The array above holds six slots per individual; iListe is the next free slot and the
		// final count.
		int iListe = 0;             // index courant du tableau
		String patPourTriCourant = "";
		String patPourTriLu      = "";
		int numPageIndex = 0; // le numéro de la page
		int numIndividu  = 0; // le numéro de l'individu dans la page

		// pour maCle
		Calendar date = null;
		String plac = null;
		int jj = 0;
		int mm = 0;
		int aaaa = 0;

		// Each act below records the searched place lieu rather than the event's own place text.
		lesParametres.nbrLctInd++; // LieuxEtNomsEtActes
		for(Iterator it = listeIndividu.iterator(); it.hasNext();) {
			Individu ind = (Individu) it.next();
			// Only COMPLET individuals contribute acts, and their unions only when both spouses
			// are COMPLET too.
			if (ind.getAffichage() != COMPLET) {
				continue;
			}
			patPourTriLu = ind.getPatPourTri();
			if (patPourTriLu == null || patPourTriLu.length() == 0) {
				// C'est une anomalie : les patPourTri sont construits en fonction du nom
				continue;
			}

			// Birt
			jj = 0;
			mm = 0;
			aaaa = 0;
			// Each event type is read alone here, with no fallback to another event.
			date = chargeDate(ind.getBirt(), null);
			plac = chargePlac(ind.getBirt(), null);
				
			// A place that does not match lieu is nulled, which drops the act at the
			// date-and-place test.
			if ( plac != null && compareLieu(plac,lieu,exact) != 0) {
				plac = null;
			}

			if (date != null) {
				aaaa = date.get(Calendar.YEAR);
				jj = date.get(Calendar.DAY_OF_MONTH);
				mm = date.get(Calendar.MONTH);
				// Acts need a full date: day and month set, year and day nonzero and month not -1,
				// stricter than computeLieuxNoms, which accepts a missing day or month.
				if ( ! (date.isSet(Calendar.DATE) && date.isSet(Calendar.MONTH)) ) {
					date = null;
				}
				if (aaaa == 0 || jj == 0 || mm == -1) {
					date = null;
				}
			}
			if (date != null && plac != null) {
				// Construction et greffe d'un acte individuel
				// debut methode ajouterActeBirt
				GregorianCalendar cal = new GregorianCalendar(aaaa, mm, jj);
				// Acts from this method always carry 0 as page and individual number, since
				// nothing here changes those two values.
				lesActes[iListe] = new Actes(lieu, 'B', cal, ind, null, ind.getBirt(), numPageIndex, numIndividu);
				iListe++;
				// fin methode ajouterActeBirt
			}

			// Bapm
			jj = 0;
			mm = 0;
			aaaa = 0;
			date = chargeDate(ind.getBapm(), null);
			plac = chargePlac(ind.getBapm() , null);
			if ( plac != null && compareLieu(plac,lieu,exact) != 0) {
				plac = null;
			}
			if (date != null) {
				aaaa = date.get(Calendar.YEAR);
				jj = date.get(Calendar.DAY_OF_MONTH);
				mm = date.get(Calendar.MONTH);
				if ( ! (date.isSet(Calendar.DATE) && date.isSet(Calendar.MONTH)) ) {
					date = null;
				}
				if (aaaa == 0 || jj == 0 || mm == -1) {
					date = null;
				}
			}
			if (date != null && plac != null) {
				// Construction et greffe d'un acte individuel
				// debut methode ajouterActeBapm
				GregorianCalendar cal = new GregorianCalendar(aaaa, mm, jj);
				// Event codes used in acts: 'B' birth, 'b' baptism, 'M' marriage, 'v' divorce, 'e'
				// other events, 'D' death, 'i' burial, 'c' cremation.
				lesActes[iListe] = new Actes(lieu, 'b', cal, ind, null, ind.getBapm(), numPageIndex, numIndividu);
				iListe++;
				// fin methode ajouterActeBapm
			}
			jj = 0;
			mm = 0;
			aaaa = 0;

			//-------------------------------
			// Lecture des familles
			//-------------------------------
			int nbUnions = ind.getFamsLength();
			// Unions are read from the spouse-family identifiers of the individual.
			for (int u=0; u<nbUnions; u++) {
				// Only men process unions, so a couple's acts come once through the husband; break
				// is enough since the sex does not change within the loop.
				if ( ind.getSexe() != 'M' ) {
					break; // on ne traite les unions que par le mari, pour ne les compter qu'une fois
				}
				// A null spouse-family slot is logged and skipped.
				if ( ind.getFams(u) == null ) {
					Log.println("individu=" + ind + " u=" + u + "getFams=null");
					continue;
				}
				Famille laUnion = null;
				if ( famHash != null ) {
					laUnion = (Famille)famHash.get( ind.getFams(u) );
				}
				if ( laUnion == null ) {
					continue;
				}
				// Both spouses must be present and COMPLET for any of the union's acts.
				Individu epoux = laUnion.trouverPere();
				Individu epouse= laUnion.trouverMere();
				if ((epoux == null | epouse == null) || epoux.getAffichage() != COMPLET || epouse.getAffichage() != COMPLET) {
					continue;
				}
				// Divorce and the family event chain are read inside this branch, so a union with
				// no marriage event contributes no acts at all.
				Event mariage = laUnion.marr;
				if (mariage != null) {
					date = chargeDate(mariage, null);
					plac = chargePlac(mariage, null);
					if ( plac != null && compareLieu(plac,lieu,exact) != 0) {
						plac = null;
					}
					if (date != null) {
						aaaa = date.get(Calendar.YEAR);
						jj = date.get(Calendar.DAY_OF_MONTH);
						mm = date.get(Calendar.MONTH);
						if ( ! (date.isSet(Calendar.DATE) && date.isSet(Calendar.MONTH)) ) {
							date = null;
						}
						if (aaaa == 0 || jj == 0 || mm == -1) {
							date = null;
						}
					}
					if (date != null && plac != null) {

						// Construction et greffe d'un acte individuel

						// debut methode ajouterActeMarr
						GregorianCalendar cal = new GregorianCalendar(aaaa, mm, jj);
						// Union acts carry both spouses and the event; individual acts pass null
						// as the second person.
						lesActes[iListe] = new Actes(lieu, 'M', cal, epoux, epouse, mariage, numPageIndex, numIndividu);
						iListe++;
						// fin methode ajouterActeMarr
					}

					// The divorce goes through the same place match and full-date test as the
					// marriage.
					Event divorce = laUnion.div;
					if (divorce != null) {
						date = chargeDate(divorce, null);
						plac = chargePlac(divorce, null);

						if ( plac != null && compareLieu(plac,lieu,exact) != 0) {
							plac = null;
						}
						if (date != null) {
							aaaa = date.get(Calendar.YEAR);
							jj = date.get(Calendar.DAY_OF_MONTH);
							mm = date.get(Calendar.MONTH);
							if ( ! (date.isSet(Calendar.DATE) && date.isSet(Calendar.MONTH)) ) {
								date = null;
							}
							if (aaaa == 0 || jj == 0 || mm == -1) {
								date = null;
							}
						}
						if (date != null && plac != null) {
							// Construction et greffe d'un acte individuel
							// debut methode ajouterActeDiv
							GregorianCalendar cal = new GregorianCalendar(aaaa, mm, jj);
							lesActes[iListe] = new Actes(lieu, 'v', cal, epoux, epouse, divorce, numPageIndex, numIndividu);
							iListe++;
							// fin methode ajouterActeDiv
						}
					}
					// Family events form a chain through nextEvent; each matching event adds one
					// 'e' act.
					Event event = laUnion.getEven();
					// debut methode ajouterActeEven
					while (event != null) {
						date = chargeDate(event, null);
						plac = chargePlac(event, null);

						if ( plac != null && compareLieu(plac,lieu,exact) != 0) {
							plac = null;
						}
						if (date != null) {
							aaaa = date.get(Calendar.YEAR);
							jj = date.get(Calendar.DAY_OF_MONTH);
							mm = date.get(Calendar.MONTH);
							if ( ! (date.isSet(Calendar.DATE) && date.isSet(Calendar.MONTH)) ) {
								date = null;
							}
							if (aaaa == 0 || jj == 0 || mm == -1) {
								date = null;
							}
						}
						if (date != null && plac != null) {
							// Construction et greffe d'un acte individuel
							// debut methode ajouterActeEven
							GregorianCalendar cal = new GregorianCalendar(aaaa, mm, jj);
							lesActes[iListe] = new Actes(lieu, 'e', cal, epoux, epouse, event, numPageIndex, numIndividu);
							iListe++;
							// fin methode ajouterActeEven
						}
						event = event.nextEvent;
					}
					// fin methode ajouterActeEven
				}
			}
			//***********************************
			// Fin des unions
			//***********************************
			// Deat
			// ========
	 
			jj = 0;
			mm = 0;
			aaaa = 0;

			// Death, burial and cremation are each tried separately, so one individual can add all
			// three.
			date = chargeDate(ind.getDeat(), null);
			plac = chargePlac(ind.getDeat(), null);

			if ( plac != null && compareLieu(plac,lieu,exact) != 0) {
				plac = null;
			}
			if (date != null) {
				aaaa = date.get(Calendar.YEAR);
				jj = date.get(Calendar.DAY_OF_MONTH);
				mm = date.get(Calendar.MONTH);
				if ( ! (date.isSet(Calendar.DATE) && date.isSet(Calendar.MONTH)) ) {
					date = null;
				}
				if (aaaa == 0 || jj == 0 || mm == -1) {
					date = null;
				}
			}
			if (date != null && plac != null) {

				// Construction et greffe d'un acte individuel
				// debut methode ajouterActeDeat
				GregorianCalendar cal = new GregorianCalendar(aaaa, mm, jj);
				// Death act, built like the birth act with the individual as sole person.
				lesActes[iListe] = new Actes(lieu, 'D', cal, ind, null, ind.getDeat(), numPageIndex, numIndividu);
				iListe++;
				// fin methode ajouterActeDeat
			}

			// Buri
			jj = 0;
			mm = 0;
			aaaa = 0;

			date = chargeDate(ind.getBuri(),null);
			plac = chargePlac(ind.getBuri(),null);

			if ( plac != null && compareLieu(plac,lieu,exact) != 0) {
				plac = null;
			}
			if (date != null) {
				aaaa = date.get(Calendar.YEAR);
				jj = date.get(Calendar.DAY_OF_MONTH);
				mm = date.get(Calendar.MONTH);
				if ( ! (date.isSet(Calendar.DATE) && date.isSet(Calendar.MONTH)) ) {
					date = null;
				}
				if (aaaa == 0 || jj == 0 || mm == -1) {
					date = null;
				}
			}
			if (date != null && plac != null) {
				// debut méthode ajouterActeBuri
				GregorianCalendar cal = new GregorianCalendar(aaaa, mm, jj);
				// Burial act, coded 'i'.
				lesActes[iListe] = new Actes(lieu, 'i', cal, ind, null, ind.getBuri(), numPageIndex, numIndividu);
				iListe++;
				// fin méthode ajouterActeBuri
			}

			// Crem
			// ========
			date = chargeDate(ind.getCrem(),null);
			plac = chargePlac(ind.getCrem(),null);

			if ( plac != null && compareLieu(plac,lieu,exact) != 0) {
				plac = null;
			}

			if (date != null) {
				aaaa = date.get(Calendar.YEAR);
				jj = date.get(Calendar.DAY_OF_MONTH);
				mm = date.get(Calendar.MONTH);
				if ( ! (date.isSet(Calendar.DATE) && date.isSet(Calendar.MONTH)) ) {
					date = null;
				}
				if (aaaa == 0 || jj == 0 || mm == -1) {
					date = null;
				}
			}
			if (date != null && plac != null) {   
				// Construction et greffe d'un acte individuel
				// debut methode ajouterActeCrem
				GregorianCalendar cal = new GregorianCalendar(aaaa, mm, jj);
				// Cremation act, coded 'c'.
				lesActes[iListe] = new Actes(lieu, 'c', cal, ind, null, ind.getCrem(), numPageIndex, numIndividu);
				iListe++;
				// fin methode ajouterActeCrem
			}

			// even
			Event event = ind.getEven();
			// The individual's own event chain is walked to the end, one 'e' act per matching
			// event.
			while (event != null) {
				date = chargeDate(event, null);
				plac = chargePlac(event, null);
				if ( plac != null && compareLieu(plac,lieu,exact) != 0) {
					plac = null;
				}

				if (date != null) {
					aaaa = date.get(Calendar.YEAR);
					jj = date.get(Calendar.DAY_OF_MONTH);
					mm = date.get(Calendar.MONTH);
					if ( ! (date.isSet(Calendar.DATE) && date.isSet(Calendar.MONTH)) ) {
						date = null;
					}
					if (aaaa == 0 || jj == 0 || mm == -1) {
						date = null;
					}
				}
				if (date != null && plac != null) {
					// Construction et greffe d'un acte individuel
					// debut methode ajouterActeEven
					GregorianCalendar cal = new GregorianCalendar(aaaa, mm, jj);
					// Individual events pass null as the second person, unlike union events.
					lesActes[iListe] = new Actes(lieu, 'e', cal, ind, null, event, numPageIndex, numIndividu);
					iListe++;
					// fin methode ajouterActeEven
				}
				event = event.nextEvent;
			}
		} // Fin de boucle sur les Individus

		// Same trimming as computeLieuxNoms: an exact-size copy, then sorted through its list
		// view.
		if ( iListe > 0 ) {
			Actes[] tempoActes = new Actes[iListe];
			for (int i=0; i<iListe; i++) {
				tempoActes[i] = lesActes[i];
			}
			lesActes = tempoActes;
			listeActes = Arrays.asList(tempoActes);
			Collections.sort(listeActes);
		} else {
			// Null when nothing matched, so display code can test for it.
			lesActes = null;  // Protéger l'affichage
		}
		return iListe;
	}


    // Comparer 2 lieux : 0 si le lieu correspond, -1 sinon
//----------
	private int compareLieu(String plac, String lieu, boolean exact) {
//----------
	
		if (exact) {
			// Exact mode compares the rearranged place, trimmed and ignoring case; any nonzero
			// result is a mismatch for the callers.
			plac = arrangeLieu(plac);
			return (plac.trim().compareToIgnoreCase(lieu));
		}
	
		// Only the non-exact branch tests for null; all callers here pass a non-null place.
		if (plac == null) {
			return -1;
		}
	
		// A place shorter than the searched name cannot contain it.
		int longPlac = plac.length();
		int longLieu = lieu.length();
		if (longPlac < longLieu) {
			return -1;
		}
		// Recherche du lieu n'importe où dans la chaîne, sans tenir compte de la casse
		String lieuPetit = lieu.toLowerCase();
		// Case-insensitive search at every start position, e.g. "Saint-Malo" contains "malo" at
		// index 6; an empty lieu matches any place.
		String placPetit = plac.toLowerCase();
		for (int i=0; i < longPlac - longLieu + 1; i++) {
			if (placPetit.startsWith(lieuPetit, i)) {
				return 0;
			}
		}
		// -1 after no position matched.
		return -1;
	}

	/** Extrait le lieu s'il existe sinon null
	@param e1
	@param e2
	@return plac
 	*/
//----------
	private String chargePlac(Event e1, Event e2) {
//----------
		String plac = null;
		
		// Returns the first non-empty place, trying e1 then e2; an empty string counts as absent,
		// so the result is never "".
		if ( e1!=null ) {
			plac = e1.getPlac();
			if ( plac != null && plac.length() == 0 ) {
				plac = null;
			}
		}
		
		// e2 is consulted only when e1 gave nothing usable.
		if ( plac==null && e2!=null ) {
			plac = e2.getPlac();
			if ( plac != null && plac.length() == 0 ) {
				plac = null;
			}
		}
		
		return plac;
	}

	/** Extrait le date au format Calendar s'il en existe une valide sinon null
	@param e1
	@param e2
	@return calendar
 	*/
//----------
	private Calendar chargeDate(Event e1, Event e2) {
//----------
		String date = null;
		// The calendar comes from the event, not from parsing the date text here.
		Calendar calendar = null;
		
		if ( e1 != null ) {
			date = e1.getDate();
			calendar = e1.getCalendar();
			// A calendar is dropped only when the date text is empty; a null date text keeps
			// whatever calendar the event holds.
			if ( date != null && date.length() == 0 ) {
				calendar = null;
			}
		}
		
		// Falls back to e2 only when e1 yields no calendar.
		if ( calendar==null && e2!=null ) {
			date = e2.getDate();
			calendar = e2.getCalendar();
			if ( date != null && date.length()==0 ) {
				calendar = null;
			}
		}
		// Null when neither event supplies a calendar.
		return calendar;
	}
	
	/** Construction du numéro de Sosa pour chaque individu par rapport à l'Ego
	@param ident l'identifiant du Sosa 1
	@return SosaTrouve vrai si le Sosa1 existe
 	*/
//----------
	public boolean computeSosa(String ident) {
//----------

		boolean sosaTrouve = false;

		// The four counters are restarted so each call counts from scratch.
		lesParametres.nbSosa             = 0;
		lesParametres.nbCousins          = 0;
		lesParametres.nbAlliesAscendants = 0;
		lesParametres.nbAlliesDescendants= 0;
		
		// Initialisation des individus
		lesParametres.nbrLctInd++; // InitIndividusAvantSosa1
		// Every individual is reset first, so a second call with another root leaves no trace of
		// the first.
		for(int i=0; i<nbIndividu; i++) {
			Individu ind = individu[i];
			if (ind != null) {
				// Sosa numbers are decimal strings, "0" meaning not an ancestor, so they can grow
				// past any integer range through strMtply2.
				ind.numSosa = "0";
				ind.stringSosa = null;  // Pour les liens implexes
				ind.typeRelation = ' ';
				ind.numGen = 0;
				ind.numGenMax = 0;
				ind.booSosaExplore = false;  // Sert à la recherche
				ind.sosaAbo = null;
			}
		}
		
		// If the identifier is unknown, get returns null and no numbering happens.
		if (indiHash != null ) {
			sosa1 = (Individu)indiHash.get(ident);
		}
		// The root is marked ancestor 'A', number "1", generation 1, and flagged for exploration
		// so the first pass starts from it.
		if ( sosa1 != null ) {
			sosaTrouve = true;
			// typeRelation codes used below: 'A' ancestor, 'S' cousin, 'L' ally, 'l' ally
			// descendant, ' ' unclassified.
			sosa1.typeRelation = 'A';  // Sosa1
			sosa1.numSosa = "1";
			sosa1.stringSosa = "1";
			sosa1.numGen = 1;
			sosa1.numGenMax = 1;
			sosa1.booSosaExplore = true;
			lesParametres.numGenmax = 1;
		}

		if (sosaTrouve) { // SosaTrouve

			Log.println("Calcul Sosas-Cousins-Ascendants : " + LocalTime.now().toString());
			// With implexes, every path to an ancestor is kept in stringSosa; without, only one
			// number per person.
			if (lesParametres.booSosaAvecImplexe) {
				Log.println("Entrée dans while calsulSosaAvec()" + LocalTime.now().toString());
				boolean calculSosaRestant = true;
				// Each pass returns as soon as it reaches a new ancestor, so the loop reruns from
				// the first individual until a whole pass finds nothing.
				while (calculSosaRestant) {
					calculSosaRestant = calculSosaAvecImplexe();
				}
				Log.println("Sortie de while calsulSosaAvec()" + LocalTime.now().toString());
			} else { // Pas de remontée des implexes
				boolean calculSosaRestant = true;
				Log.println("Entrée dans while calsulSosaSans()" + LocalTime.now().toString());
				while (calculSosaRestant) {
					calculSosaRestant = calculSosaSansImplexe();
				}
				Log.println("Sortie de while calsulSosaSans()" + LocalTime.now().toString());
			}
			// Cousins need every ancestor marked 'A' first, since calculCousin starts from 'A' and
			// 'S' individuals.
			Log.println("Entrée dans while calculCousin()" + LocalTime.now().toString());
			boolean cousinTrouve = true;
			// Repeated so cousins found in one pass become starting points for their own children
			// in the next.
			while (cousinTrouve) {
				cousinTrouve = calculCousin();
			}
			Log.println("Sortie de while calculCousin()" + LocalTime.now().toString());

			// Allies build on the 'A' and 'S' marks, and ally descendants on the 'L' marks, so
			// this order of phases matters.
			if (lesParametres.booAlliesAsc) {
				Log.println("Entrée dans while calculAllieAscendant()" + LocalTime.now().toString());
				boolean alliesAscendantTrouve = true;
				while (alliesAscendantTrouve) {
					alliesAscendantTrouve = calculAllieAscendant();
				}
				Log.println("Sortie de while calculAllieAscendant()" + LocalTime.now().toString());
			}
			// Descendants of allies are only sought when the parameter asks for them.
			if (lesParametres.booAlliesDes) {
				Log.println("Entrée dans while calculAllieDescendant()" + LocalTime.now().toString());
				boolean alliesDescendantTrouve = true;
				while (alliesDescendantTrouve) {
					alliesDescendantTrouve = calculAllieDescendant();
				}
				Log.println("Sortie de while calculAllieDescendant()" + LocalTime.now().toString());
			}

		} // Fin du SosaTrouve

		// True when the root was found, whether or not any ancestor was.
		return sosaTrouve;
	}

//----------
	private boolean calculSosaSansImplexe() {
//----------
		boolean calculSosa = false;
		// numSosa holds the number of the child whose parents are being handled.
		String numSosa = "0"; 

		lesParametres.nbrLctInd++; // CalculsSosa
		// Individuals are scanned in array order, which after compute() is the sorted order.
		for (int i=0; i<nbIndividu; i++) {
			Individu ind = individu[i];
			if (ind == null) {
				continue;
			}
			// The explore flag marks individuals whose parents still have to be numbered; it is
			// cleared below once they are.
			if (ind.booSosaExplore) { // Sosa valide au sens large
				// Individuals without a parent family are skipped, but still count toward the
				// longest-number check at the end.
				Famille fam = ind.trouverParents();
				if (fam != null) {
					numSosa = ind.numSosa;
					Individu pere  = fam.trouverPere();
					Individu mere  = fam.trouverMere();
					if (pere != null) {
						pere.typeRelation = 'A';
						// Parents sit one generation above the child: a child of generation 3
						// gives generation 4.
						int numGen = (ind.numGen + 1);
						// The generation maximum is raised from either the child's numGenMax plus
						// one or from numGen, whichever comparison triggers.
						if( numGen > lesParametres.numGenmax ) {
							lesParametres.numGenmax = (ind.numGenMax + 1);
						}
						if (numGen > lesParametres.numGenmax) {
							lesParametres.numGenmax = numGen;
						}
						// numGen 0 means the parent is reached for the first time; only then is it
						// counted and the pass reported as productive.
						if (pere.numGen == 0) {
							lesParametres.nbSosa++;
							calculSosa = true;
						}
						// The father gets twice the child's number, replacing his current one when
						// it is "0" or smaller: with "4" held and "12" offered,
						// intCprStr("4","12") is 1, so "12" is kept.
						if (pere.numSosa.compareTo("0") == 0 || intCprStr(pere.numSosa, strMtply2(numSosa, 0)).intValue() > 0) {
							pere.numGen = numGen;
							pere.numSosa = strMtply2(numSosa, 0);
							pere.stringSosa = pere.numSosa;
						}
						// Flagged so a later pass will number this father's own parents.
						pere.booSosaExplore = true;
					}
					if (mere != null) {
						mere.typeRelation = 'A';
						int numGen = (ind.numGen + 1);
						if( numGen > lesParametres.numGenmax ) {
							lesParametres.numGenmax = (ind.numGenMax + 1);
						}
						if (numGen > lesParametres.numGenmax) {
							lesParametres.numGenmax = numGen;
						}
						if (mere.numGen == 0) {
							lesParametres.nbSosa++;
							calculSosa = true;
						}
						// The mother gets twice the child's number plus one, e.g. child "6" gives
						// "13", replacing under the same rule as the father.
						if (mere.numSosa.compareTo("0") == 0 || intCprStr(mere.numSosa, strMtply2(numSosa, 1)).intValue() > 0) {
							mere.numGen = numGen ;
							if (mere.numGenMax < numGen) {
								mere.numGenMax = numGen ;
							}
							mere.numSosa = strMtply2(numSosa, 1);
							mere.stringSosa = mere.numSosa;
						}
						mere.booSosaExplore = true;
					}

					// Cleared so the same child is not processed again.
					ind.booSosaExplore = false;  // Normalement ind est un ascendant
					// Returning early restarts the scan from the first individual in the next pass
					// of the loop in computeSosa.
					if (calculSosa) {
						return true;
					}
				}// fin fam = null
			}// Fin de sosaexplorée
			// intLgSosamax keeps the length of the longest number seen, e.g. "1024" gives 4.
			if (ind.numSosa.length() > lesParametres.intLgSosamax) {
				lesParametres.intLgSosamax = ind.numSosa.length();
			}
		}
		// False only after a full pass reaching no new ancestor, which ends the loop in
		// computeSosa.
		return calculSosa;
	}

	
//----------
	private boolean calculSosaAvecImplexe() {
//----------
		boolean calculSosa = false;
		// Holds the candidate number computed for each parent below.
		String numSosa = "0"; 

		lesParametres.nbrLctInd++; // CalculsSosa
		
		for (int i=0; i<nbIndividu; i++) {
			Individu ind = individu[i];
			if (ind == null) {
				continue;
			}
			// Only numbered individuals still flagged for exploration have their parents handled.
			if (ind.numSosa != "0" && ind.booSosaExplore) { // Sosa valide au sens large
				Famille fam = ind.trouverParents();
				if (fam != null) {
					numSosa = ind.numSosa;
					Individu pere  = fam.trouverPere();
					Individu mere  = fam.trouverMere();
					if (pere!=null) {
						pere.typeRelation = 'A';
						int numGen = (ind.numGen + 1); 
						// numGen and numGenMax here are computed but the fields are updated from
						// the child's values directly below.
						int numGenMax = (ind.numGenMax + 1);
						if ( ind.numSosa != "0" ) {
							numSosa = strMtply2(ind.numSosa, 0);
							// Same replacement rule as without implexes: the candidate wins when
							// the held number is "0" or smaller.
							if( pere.numSosa.equals("0") || intCprStr(pere.numSosa, numSosa).intValue() > 0) {
								pere.numSosa = numSosa;
							}
							// numGenMax keeps the longest path to the father, numGen the shortest.
							if(pere.numGenMax < ind.numGenMax +1) {
								pere.numGenMax = (ind.numGenMax + 1);
							}
							// numGen is lowered when a shorter path is found, e.g. a father at
							// generation 6 reached from a generation-3 child becomes 4.
							if(pere.numGen == 0 || (pere.numGen > (ind.numGen + 1)) ) {
								pere.numGen = (ind.numGen + 1);
							}
							// stringSosa lists every number through which the ancestor is reached,
							// e.g. a child with "6,10" gives the father "12,20".
							if (pere.stringSosa == null) {
								calculSosa = true;  // Premier passage sur ce père
								lesParametres.nbSosa++;
								pere.stringSosa = doublerChaineStr(ind.stringSosa, 0);
							} else { // On y était déjà (problème d'implexes) ou pas !
								// A different path is appended and the list is sorted and
								// deduplicated; the sort result sets whether the pass reports
								// progress.
								if ( ! pere.stringSosa.equals(doublerChaineStr(ind.stringSosa, 0))) {
									pere.stringSosa = pere.stringSosa.concat(",".concat(doublerChaineStr(ind.stringSosa, 0)));
									// For the father this assignment replaces any earlier progress
									// value; the mother's line below keeps it with an or.
									calculSosa = trierChaineStr(pere);
								}
							}
						}
						// A new depth record also makes the pass productive.
						if ( ind.numGenMax + 1 > lesParametres.numGenmax ) {
							lesParametres.numGenmax = ind.numGenMax + 1;
							calculSosa = true;
						}
						pere.booSosaExplore = true;
					}

					if (mere!=null) {
						mere.typeRelation = 'A';
						
						int numGen = (ind.numGen + 1);
						int numGenMax = (ind.numGenMax + 1);
						if ( ind.numSosa != "0" ) {
							numSosa = strMtply2(ind.numSosa, 1);
							// Mother's candidate is the doubled number plus one, e.g. "6" gives
							// "13".
							if( mere.numSosa == "0" || intCprStr(mere.numSosa, numSosa).intValue() > 0) {
								mere.numSosa = numSosa;
							}

							if ( mere.numGenMax < ind.numGenMax + 1) {
								mere.numGenMax = ind.numGenMax + 1;
							}
							// The mother's numGen is set to the child's plus one when unset or
							// greater than the child's own generation.
							if(mere.numGen == 0 || mere.numGen > ind.numGen ) {
								mere.numGen = (ind.numGen + 1);
							}
							if (mere.stringSosa == null) {
								calculSosa = true;
								lesParametres.nbSosa++;
								mere.stringSosa = doublerChaineStr(ind.stringSosa, 1);
							} else { // On y était déjà (problème d'implexes) ou pas !
								if ( ! mere.stringSosa.equals(doublerChaineStr(ind.stringSosa, 1))) {
									mere.stringSosa = mere.stringSosa.concat(",".concat(doublerChaineStr(ind.stringSosa, 1)));
									// Same list merge for the mother: a child with "6,10" gives
									// her "13,21".
									calculSosa = trierChaineStr(mere) || calculSosa;
								}
							}
						}
						if ( ind.numGenMax + 1 > lesParametres.numGenmax ) {
							lesParametres.numGenmax = ind.numGenMax + 1;
							calculSosa = true;
						}
						mere.booSosaExplore = true;
					}

					// The child is done; an early return lets the next pass start again from the
					// first individual.
					ind.booSosaExplore = false;  // Normalement ind est un ascendant
					if (calculSosa) {
						return true;
					}
				}// fin de fam = null
			}// Fin de sosaexplorée
			// Tracks the longest single number string, as in the version without implexes.
			if ( ind.numSosa.length() > lesParametres.intLgSosamax ) {
				lesParametres.intLgSosamax = ind.numSosa.length();
			}
		}
		return calculSosa;
	}

//----------
	private String doublerChaineStr(String chaine, int i) {
//----------
		StringTokenizer st = new StringTokenizer(chaine, ",");
		// Doubles each comma-separated number with the same carry, e.g. "3,5" with 1 gives "7,11";
		// an empty input gives "".
		String aRetourner = "";
		// Comma separators are rebuilt between items only, never leading or trailing.
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			item = strMtply2(item, i);
			if (aRetourner.length() > 0) {
				aRetourner = aRetourner + "," + item;
			} else {
				aRetourner = item;
			}
		}
		// The order of the input numbers is kept.
		return aRetourner;
	}

//----------
	private boolean trierChaineStr(Individu ind) {
//----------
		boolean retour = true;
		// idxTri becomes 1 once the list is found not to be strictly ascending.
		int idxTri = 0;

		StringTokenizer st = new StringTokenizer(ind.stringSosa, ",");
		
		// Counts the comma-separated numbers held by the individual.
		int nb = st.countTokens();

		// A single number needs neither sorting nor merging, and the pass is not made productive
		// by it.
		if (nb <= 1) { // Rien à trier
			return false;
		}
		
		// Tokens are copied in order while checking each against the previous one.
		String[] strTriCh = new String[nb];
		int i = 0;
		int j = 0;
		do {
			strTriCh[i] = st.nextToken();
			i++;
			// intCprStr(cur, prev) is 0 or positive when cur is not larger than prev, e.g. "12"
			// after "20".
			if (i != 1 && intCprStr(strTriCh[i-1], strTriCh[i-2]).intValue() >= 0) { // On s'aperçoit que dans la table des sosas ce n'est pas ordonné
				idxTri = 1;
			}
		} while (st.hasMoreTokens());

		// Already strictly ascending: nothing changes and no progress is reported.
		if (idxTri == 0) {
			return false;
		}
		
		// Exchange sort with the smallest number moving first, since a positive intCprStr(a, b)
		// means a is smaller.
		for (i=0; i<(nb-1); i++) {  // Boucle de tri
			for (j=i+1; j<nb; j++) {
				// Numeric comparison through intCprStr, not string order, so "9" sorts before
				// "12".
				if ( intCprStr(strTriCh[j], strTriCh[i]).intValue() > 0) {
					String zt = strTriCh[i];
					strTriCh[i] = strTriCh[j];
					strTriCh[j] = zt;
				}
			}
		}
		
		// str2 receives the sorted numbers with adjacent duplicates removed.
		String[] str2 = new String[nb];
		str2[0] = strTriCh[0];
		String strRef = str2[0];
		// nbSosa ends as the index of the last distinct number; it stays 0 when every token equals
		// the first.
		Integer nbSosa = 0;
		i = 1;
		j = 1;
		// Example: "12,8,12" sorts to "8,12,12" and merges to "8,12", with retour false because of
		// the duplicate.
		while (i < nb) {
			// A repeat means the same number was reached twice; the method then reports no
			// progress.
			if (strTriCh[i].equals(strRef) ) {
				// cas d'un ascendant par 2 chemins différents
				i++;
				retour = false;
			} else {
				str2[j] = strTriCh[i];
				strRef = str2[j];
				j++;
				i++;
				// nbSosa follows j so the rebuild below knows how many distinct numbers exist.
				nbSosa = j - 1;
			}
		}
		
		// The smallest number is always kept, whatever the implex limit.
		String s = str2[0];
		for (i=1; i<=nbSosa; i++) {
			// Only indexes below nbrImplxMax are appended: a limit of 3 keeps at most three
			// numbers in total.
			if (i < lesParametres.nbrImplxMax) { // Ajout d'un filtre sur le nombre d'implexes maximum demandé par utilisateur
				s = s.concat(",");
				s = s.concat(str2[i]);
			}
		}
		// The sorted, deduplicated and limited list replaces the old one.
		ind.stringSosa = s;
		return retour;
	}

	/** Construction d'un numéro ascendant en relation étroite avec le Sosa1
			mais qui ne permet pas de simples multiplications pour construire le numéro
	@return vrai si un nouveau cousin a été trouvé
 	*/

//----------
	private boolean calculCousin() {
//----------

		String sosaAboInd = "0";
		// Both prefixes start at "0" and keep their last value when a code has no "-" in it.
		String sosaAboChil = "0"; 
		boolean calculCousin = false;

		lesParametres.nbrLctInd++; // CousinsOuAscendants

		// Each pass scans every individual; the caller repeats passes while new cousins appear.
		for (int i=0; i<nbIndividu; i++) {
			Individu ind = individu[i];
			if ( ind == null ) continue;
			// Only ancestors and cousins with spouse families are starting points.
			if (ind.typeRelation != 'A' && ind.typeRelation != 'S' || ind.getFamsLength() <= 0) {
				continue;
			}
			// Each spouse family is resolved through famHash; missing or childless families are
			// skipped.
			for (int j=0; j<ind.getFamsLength(); j++) {        // Recherche des familles spouses
				String sFam = ind.getFams(j);
				if ( sFam == null ) continue;
				Famille fam = null;
				if ( famHash != null ) {
					fam = (Famille)famHash.get(sFam);
				}

				// Children are resolved through indiHash one by one; null or unknown identifiers
				// are skipped.
				if ( ! (fam == null || fam.chil == null) )  {
					for (int k=0; k<fam.chil.length; k++) {     // Boucle sur les enfants
						String sChil = fam.chil[k];
						Individu chil = null;
						if (sChil == null) continue;
						if (indiHash != null) {
							chil = (Individu)indiHash.get(sChil);
						}
						if ( chil == null ) continue;
						// Children already marked 'A' or 'S', such as the next ancestor on a line,
						// are not counted again but still receive a sosaAbo below.
						if ( chil.typeRelation != 'A' && chil.typeRelation != 'S' ) { // Nouveau cousin
							chil.typeRelation = 'S';
							calculCousin = true;
							lesParametres.nbCousins++;
						}
						
						// The family letter is added only for individuals with more than one
						// spouse family, taken from initialeValeur at the family's index.
						String strFam = "";
						if (ind.getFamsLength() > 1) {
							strFam = String.valueOf(lesParametres.initialeValeur[j]);
						}
						// Child rank is 1-based, e.g. the third child gives "3".
						String strChil = Integer.toString(k+1);
						Individu pere = fam.trouverPere();
						Individu mere = fam.trouverMere();
						// The father is used unless he is absent or unnumbered, in which case the
						// mother is taken.
						Individu parent = pere;
						// A family with neither parent is logged and the rest of its children are
						// left out.
						if (pere == null && mere == null) {
							Log.println(Mess.hformat(122) + " " + fam.identifiant + " : "+ Mess.hformat(123));
							break;
						}
						// Only the father's presence and number are tested before falling back to
						// the mother.
						if (parent == null || parent.numSosa == "0" ) {
							parent = mere;
						}
						// Utilisation de l'index du père ou de la mère (qui a un numéro de sosa)
						if (ind.typeRelation == 'A') {
							// Children of an ancestor get the parent's number, a dash and the
							// rank, e.g. "6-3" for the third child of number 6 in a single family.
							chil.sosaAbo = new String(parent.numSosa + "-" + strFam + strChil);
						} else {
							if (chil.sosaAbo == null) {
								// Children of a cousin extend the cousin's code, e.g. "6-3" gives
								// "6-3.2" for a second child.
								chil.sosaAbo = new String(ind.sosaAbo + "." + strFam + strChil);
							} else {
								if (ind.sosaAbo == null || chil.sosaAbo == null) {
									continue;
								}
								int ind1;
								// When the child already has a code, the prefixes before "-" are
								// compared as strings with compareTo, so "12" orders before "6".
								if (ind.sosaAbo.indexOf("-") > 0) {
									sosaAboInd = ind.sosaAbo.substring(0, ind.sosaAbo.indexOf("-"));
								}
								if (chil.sosaAbo.indexOf("-") > 0) {
									sosaAboChil = chil.sosaAbo.substring(0, chil.sosaAbo.indexOf("-"));
								}
								// ind1 is positive when the individual's prefix sorts after the
								// child's.
								ind1 = sosaAboInd.compareTo(sosaAboChil);
								// Only then, and only through a male parent, is the child's code
								// replaced.
								if (ind1 > 0) {
									if (ind.getSexe() == 'M') {
										chil.sosaAbo = new String(ind.sosaAbo + "." + strFam + strChil);
									}
								}
							}
						}
					} // Fin de boucle sur les enfants
				} // Fin si spouses n'est pas nul
			}
		}
		// True when at least one new cousin was marked in this pass.
		return calculCousin;
	}

	/** Marque comme alliés les conjoints des ascendants et cousins, et les parents des alliés
	@return vrai si un nouvel allié a été trouvé
 	*/
//----------
	private boolean calculAllieAscendant() {
//----------
		boolean ascendantTrouve = false;

		lesParametres.nbrLctInd++; // DescendantsOuAscendants

		// Each pass scans every individual; the caller repeats while a pass marks anyone new.
		for (int i=0; i<nbIndividu; i++) {
			Individu ind = individu[i];
			if ( ind == null ) continue;

			// Spouses of ancestors and cousins become allies 'L'.
			if ((ind.typeRelation == 'S' || ind.typeRelation == 'A')
				&& ind.getFamsLength() > 0) {

			// Recherche des familles spouses

				for (int j=0; j<ind.getFamsLength(); j++) {
					String sFam = ind.getFams(j);
					if ( sFam == null ) continue;
					Famille fam = null;
					if ( famHash != null ) {
						fam = (Famille)famHash.get(sFam);
					}
					if ( fam == null ) continue;
					Individu husb = fam.trouverPere();
					Individu wife = fam.trouverMere();
					// Both spouses must be present for either to be examined.
					if ( husb == null || wife == null) continue;

					Individu conjoint;
					if ( ind == husb ) {
						conjoint = wife;
					} else {
						conjoint = husb;
					}
					// Only unclassified individuals are marked, so ancestors, cousins and existing
					// allies keep their code.
					if (conjoint.typeRelation != ' ') { // Déjà classé
						continue;
					}
					// Each newly marked ally is counted once, and the pass reports progress.
					conjoint.typeRelation = 'L';
					lesParametres.nbAlliesAscendants++;
					ascendantTrouve = true;
				}
			}
			// Allies, including those just marked above in the same pass, lead up to their own
			// parents.
			if (ind.typeRelation == 'L'
				&& ind.getFamcLength() > 0) {  // On peut remonter chez les parents d'un allié
				Famille fam = ind.trouverParents();
				if ( fam == null ) {
					continue;
				}
				Individu pere = fam.trouverPere();
				Individu mere = fam.trouverMere();
				if (pere == null && mere == null) {
					continue;
				}
				// Each unclassified parent becomes an ally, letting later passes climb further up
				// the ally's ancestry.
				if (pere != null && pere.typeRelation == ' ') {
					pere.typeRelation = 'L';
					lesParametres.nbAlliesAscendants++;
					ascendantTrouve = true;
				}
				if (mere != null && mere.typeRelation == ' ') {
					mere.typeRelation = 'L';
					lesParametres.nbAlliesAscendants++;
					ascendantTrouve = true;
				}
			}
		}
		return ascendantTrouve;
	}

/** Marque comme descendants d'alliés les enfants des alliés
@return vrai si un nouveau descendant a été trouvé
 	*/
//----------
	private boolean calculAllieDescendant() {
//----------
		boolean descendantTrouve = false;

		lesParametres.nbrLctInd++; // CousinsOuDescendants

		for (int i=0; i<nbIndividu; i++) {
			Individu ind = individu[i];
			if ( ind == null ) continue;
			// Only allies 'L' and their descendants 'l' lead down to children, so repeated passes
			// reach later generations.
			if ((ind.typeRelation != 'L' && ind.typeRelation != 'l') || ind.getFamsLength() <= 0) {
				continue ;
			}
			// Recherche des familles spouses
			for (int j=0; j<ind.getFamsLength(); j++) {
				String sFam = ind.getFams(j);
				if ( sFam == null ) continue;
				Famille fam = null;
				if ( famHash != null ) {
					fam = (Famille)famHash.get(sFam);
				}
				if ( fam == null || fam.chil == null) {
					continue;
				}
				// Boucle sur les enfants
				for (int k=0; k<fam.chil.length; k++) {
					String sChil = fam.chil[k];
					if ( sChil == null ) continue;
					Individu chil = null;
					if (indiHash != null) {
						chil = (Individu) indiHash.get(sChil);
					}
					if ( chil == null ) continue;
					// Anyone already classified keeps their code and is not counted.
					if (chil.typeRelation != ' ') {  // Déjà classé
						continue ;
					}
					// Marked 'l', which makes the child a starting point for the next pass.
					chil.typeRelation = 'l';
					descendantTrouve = true;
					lesParametres.nbAlliesDescendants++;
				}
			}
		}
		// True when this pass marked at least one new descendant; the caller repeats until false.
		return descendantTrouve;
	}


//----------
	public int determinerpages() {
//----------
	/* Détermine les pages du résultat produit en deux passes sur la liste triée des individus */

		int i = 0;

		// Page counters are reset before the two passes.
		Individu.resetPctr();      
		// LesPages is told the number of individuals before any page is assigned.
		LesPages.setLocation(nbIndividu);

		// Première passe
		Iterator it = listeIndividu.iterator();
		// Each individual gets its 0-based position in the sorted list built by compute().
		while (it.hasNext()) {
			Individu ind = (Individu) it.next();
			ind.determinerPages1(i);
			i++;
		}

		// Seconde passe
		i = 0;
		// The second pass starts only after every individual has gone through the first, with the
		// same positions.
		Iterator it1 = listeIndividu.iterator();
		while (it1.hasNext()) {
			Individu ind = (Individu) it1.next();
			ind.determinerPages2(i);
			i++;
		}
		// Always returns 0.
		return 0; // Par défaut
	}

	/** Réordonne les éléments du lieu selon le schéma semaLP des paramètres */
//----------
	private String arrangeLieu(String lieu) {
//----------
	
		StringBuffer[] tokens = new StringBuffer[10];

		// checkSema set means the next schema element, a slot digit then a separator, must be read
		// before the next character.
		boolean checkSema = true;
		// In semaLP a digit picks the slot for the following text and the next character is the
		// separator that ends it.
		String sema = lesParametres.semaLP;
		char cSema = ' ';
		// An empty schema returns the place unchanged.
		int lSema     = sema.length();  
		int lLieu     = lieu.length();  
	  
		int iSema = 0;
		int iTokens = 0;

		// Ten slots are prepared; slot 0 collects nothing and slots 1 to 9 are reachable with a
		// single digit.
		if ((lSema == 0)){  
			return lieu;  
		} else {
			for (int i=0; i<tokens.length; i++) {  
				tokens[i] = new StringBuffer(lLieu);
			}
		}

		// Trace with schema "2,1" and "Paris, France": "Paris" goes to slot 2, the comma is
		// consumed, the leading space is skipped and "France" goes to slot 1, giving
		// "France\tParis".
		for (int iLieu=0; iLieu<lLieu; iLieu++) {
			char cLieu = lieu.charAt(iLieu);

			// Lecture du prochain élément du schéma : numéro de token puis séparateur
			if (checkSema){  
				// Once the schema is exhausted the remaining characters are dropped, e.g. schema
				// "1," keeps only the text before the first comma.
				if (iSema < lSema) {  
					cSema = sema.charAt(iSema);
					// A digit selects the slot, and the character after it becomes the separator
					// to wait for.
					if (Character.isDigit(cSema)) {  
						iTokens = Character.getNumericValue(cSema);  
						// When the digit is the schema's last character it also serves as the
						// separator, so the rest of the place goes into that slot.
						if (++iSema < lSema) { 
							cSema = sema.charAt(iSema);
						}
					} else {
						// A schema element not starting with a digit sends its text to slot 0,
						// which is discarded.
						iTokens = 0;
					}
				} else {     
					// Leaves the character loop, dropping the rest of the place.
					break;  
				}
				checkSema = false;  
			}  
			// Matching the separator consumes it and asks for the next schema element.
			if (cLieu == cSema && iSema <= lSema) {  
				iSema++;  
				checkSema = true;  
			} else { 
				// Leading spaces are not stored, so text after ", " starts with a letter.
				if (iTokens > 0 && iTokens < tokens.length) {    
					if ( (cLieu != ' ') || (tokens[iTokens].length() > 0) ) {  
						tokens[iTokens].append(cLieu);  
					}  
				} // Rien pour les caractères parasites
			}  
		}  

		// Slots are joined in number order with tabs, empty slots included, so an unused middle
		// slot leaves two adjacent tabs.
		StringBuffer sbLieu = new StringBuffer(lLieu);  
		// Les tokens sont assemblés dans l'ordre de leur numéro, séparés par une tabulation
		for (iTokens=1; iTokens<tokens.length; iTokens++){  
			if (sbLieu.length() > 0) {
				sbLieu.append('\t');  
			}
			sbLieu.append(tokens[iTokens]);  
		}
		// The trim removes the tabs left by empty trailing slots.
		return(sbLieu.toString().trim());  
	}

	/** Imprime approximativement tout le contenu de la base pour vérifications */
//----------
	public void print() {
//----------
		Log.println("Contenu de la base:");
		// Counts are printed before every entity dump.
		Log.println("Nb individus=" + nbIndividu);
		Log.println("Nb familles =" + nbFamille);
		Log.println("Nb notes    =" + nbNote);
		Log.println("Nb sources  =" + nbSource);
		Log.println("Max enfants =" + maxChil);
		Log.println("Max FamS    =" + maxFamS);
		Log.println("Max FamC    =" + maxFamC);
		Log.println("-----");
		printTousIndividus();
		Log.println("-----");
		printToutesFamilles();
		Log.println("-----");
		printToutesNotes();
		Log.println("-----");
		printToutesSources();
		Log.println("-----");
	}

//----------
	public void printTousIndividus() {
//----------
		if ( listeIndividu == null) { // vrai au début
			// Before compute() the array order is used; afterwards the sorted list, which by then
			// shares the same order as the array.
			lesParametres.nbrLctInd++; // ListingToutLesIndividus
			for(int i=0; i<nbIndividu; i++) {
				if ( individu[i] != null ) {
					individu[i].print();
				}
			}
		} else {
			// The test here is always true in this branch; it only logs which order is being
			// printed.
			if ( listeIndividu != null) Log.println("listeIndividu pas nul");
			Iterator it = listeIndividu.iterator();
			while (it.hasNext()) {
				Individu ind = (Individu) it.next();
				ind.print();
			}
		}
	}

//----------
	public void printToutesFamilles() {
//----------
		for(int i=0; i<nbFamille; i++) {
			// Null slots are skipped, as in the other dumps.
			if ( famille[i] != null ) {
				famille[i].print();
			}
		}
	}

//----------
	public void printToutesNotes() {
//----------
		for (int i=0; i<nbNote; i++) {
			// Covers grown slots as well, since nbNote follows the array length.
			if ( note[i] != null ) {
				note[i].print();
			}
		}
	}

//----------
	public void printToutesSources() {
//----------
	for (int i=0; i<nbSource; i++) {
			// Same null-skipping loop for sources.
			if ( source[i] != null ) {
				source[i].print();
			}
		}
	}

//----------
	public List getListeIndividu() {
//----------
		return listeIndividu;
	}

//----------
	public void ctrlSosaAbo() {
//----------
	
		String IndSosaAbo = "";
		// Parent codes are declared but only the individual's own code is logged.
		String PerSosaAbo = "";
		String MerSosaAbo = "";
	
		// Requires listeIndividu, so compute() must have run.
		lesParametres.nbrLctInd++; // CtrlParents
		// Logs, in sorted order, each individual that received a sosaAbo from calculCousin.
		for(Iterator it = listeIndividu.iterator(); it.hasNext();) {
			Individu ind = (Individu) it.next();
			IndSosaAbo = ind.sosaAbo;
			// Individuals without a code are not logged.
			if(IndSosaAbo != "" && IndSosaAbo != null) {
				Log.println("Sosa = " + IndSosaAbo + " - " + ind.getNom());
			}
		}
	}

//----------
	public void CalculAgeEvent() {
//----------

		for (int i=0; i<nbFamille; i++) {

			// Every family's dated events get the spouses' ages: its even, marriage, pacs and
			// divorce, then each child's birth and baptism.
			Famille Family = famille[i];

			if (Family != null) {
				// Only the single event in the even field is read, not a chain.
				Event Evnt = Family.even;
				if ( Evnt != null && Evnt.getDate() != null) {
					loadAgesEvent(Evnt, Family);
				}

				// An event without a date text is skipped.
				Evnt = Family.marr;
				if ( Evnt != null && Evnt.getDate() != null) {
					loadAgesEvent(Evnt, Family);
				}

				Evnt = Family.pacs;
				if ( Evnt != null && Evnt.getDate() != null) {
					loadAgesEvent(Evnt, Family);
				}

				Evnt = Family.div;
				if ( Evnt != null && Evnt.getDate() != null) {
					loadAgesEvent(Evnt, Family);
				}

				// A child's birth or baptism receives the parents' ages at that moment.
				if (Family.numChil > 0) { // Naissances et baptêmes des enfants
					for (int j=0; j<Family.numChil; j++) {
						// numChil may exceed the chil array, so each index is checked against its
						// length.
						if (Family.chil == null || j >= Family.chil.length) {
							continue;
						}

						Individu enfant = null;
						if(indiHash != null) {
							// Children are resolved by identifier; unknown ones are skipped.
							enfant = (Individu) indiHash.get(Family.chil[j]);
						}
						if(enfant != null) {
							// Birth and baptism are handled separately, so a child with both gives
							// ages on both events.
							Evnt = enfant.getBirt();
							if ( Evnt != null && Evnt.getDate() != null) {
								loadAgesEvent(Evnt, Family);
							}
							Evnt = enfant.getBapm();
							if ( Evnt != null && Evnt.getDate() != null) {
								loadAgesEvent(Evnt, Family);
							}
						}
					}
				}
			}
		}
	}
	
/** Calcule l'âge des époux à la date de l'évènement */
//----------
	private  void loadAgesEvent(Event evt, Famille f) {
//----------
		FahyCalendar calEvt = evt.getCalendar();
		// The calendar gives the year, the date text decides eligibility.
		String dateEvent = evt.getDate();
		
		// Only events with a calendar and a date text free of '-' get ages.
		if ( calEvt != null && dateEvent != null && dateEvent.indexOf("-") == -1) { //Date valide
				// Ages are year differences only: an event in 1880 and a birth in 1852 give 28.
				int aaaaEvt = calEvt.get(Calendar.YEAR);

				// Husband first, then wife, each with birth falling back to baptism.
				Individu epoux = f.trouverPere();
				if(epoux != null) {
					// Without any birth or baptism, no age is stored for that spouse.
					Event Naiss = epoux.getBirt();
					if( Naiss == null) {
						Naiss = epoux.getBapm();
					}
					if ( Naiss != null) {
						FahyCalendar calNaiss = Naiss.getCalendar();
						if(calNaiss != null) {
							int aaaaNai = calNaiss.get(Calendar.YEAR);
							// A year of 0 or below gives no age.
							if(aaaaNai > 0) {
								String prefixe = "";
								// Later tests override earlier ones, so an estimated or calculated
								// date gives "~" even when it is also approximate or bounded.
								if(calEvt.getAbout() || calNaiss.getAbout() ) {
									prefixe ="±";
								}
								if(calEvt.getBefore() || calNaiss.getAfter() ) {
									prefixe =">";
								}
								if(calEvt.getAfter() || calNaiss.getBefore() ) {
									prefixe ="<";
								}
								// Calculated and estimated both yield the same "~" prefix.
								if(calEvt.getCalculated() || calNaiss.getCalculated() ) {
									prefixe ="~";
								}
								if(calEvt.getEstimated() || calNaiss.getEstimated() ) {
									prefixe ="~";
								}
								// The age text is the prefix, the number and the message 133 word,
								// e.g. "~28" followed by it.
								String ageHusb = Integer.toString(aaaaEvt - aaaaNai);
								evt.loadHusbAge(prefixe + ageHusb + " " + Mess.hformat(133));
							}
						}
					}
				}
				// The wife's prefix comes from prefixeDate, which applies the same order of tests
				// as the husband's code above.
				Individu epouse = f.trouverMere();
				if(epouse != null) {
					Event Naiss = epouse.getBirt();
					if( Naiss == null) {
						Naiss = epouse.getBapm();
					}
					if ( Naiss != null) {
						FahyCalendar calNaiss = Naiss.getCalendar();
						if(calNaiss != null) {
							int aaaaNai = calNaiss.get(Calendar.YEAR);
							if(aaaaNai > 0) {
								// Same prefix rules: an estimated birth year gives "~" whatever
								// the event's qualifiers.
								String prefixe = prefixeDate(calEvt, calNaiss);
								String ageWife = Integer.toString(aaaaEvt - aaaaNai);
								
								evt.loadWifeAge(prefixe + ageWife + " " + Mess.hformat(133));
							}
						}
					}
				}
		}
	}

/* Calcul de l'âge de l'individu lors de ses évènements individuels */
//-------------------------
	public void CalculAgeEvenements() {
//-------------------------
		
		lesParametres.nbrLctInd++; // CalculsIndMax
		// Requires listeIndividu, so this runs only after compute() has sorted it.
		Iterator it = listeIndividu.iterator();
		while (it.hasNext()) {
			Individu indCalAge = (Individu) it.next();
			if ( indCalAge == null ) continue;
			// Individuals with affichage RIEN get no ages. The reference is birth, else baptism, and
			// it must carry a calendar.
			if (indCalAge.getAffichage() == RIEN) {
				continue;
			}
			//-----------------------
			// Naissance/Bapteme
			//-----------------------
			Event naiss = indCalAge.getBirt(); // Naissance
			// Birth falls back to baptism; without either, the individual gets no ages at all.
			if(naiss == null) {
				naiss = indCalAge.getBapm();
			}
			if(naiss == null) {
				continue;
			}
				
			// The reference date also needs a calendar, otherwise the individual is skipped.
			FahyCalendar calInd = naiss.getCalendar();
			if(calInd == null) {
				continue;
			}

			//-----------------------
			// Mort/Enterrement/Crémation
			//-----------------------
			Event deces = indCalAge.getDeat();
			// Death falls back to burial, then cremation; the age goes on whichever event is
			// found.
			if(deces == null) {
				deces = indCalAge.getBuri();
			}
			if(deces == null) {
				deces = indCalAge.getCrem();
			}
			
			// The death age is stored only when that event has its own calendar.
			if (deces != null) {
				FahyCalendar calDeces = deces.getCalendar();
				if(calDeces != null) {
					// txtAge measures from the birth calendar to the death calendar.
					deces.loadAgeCalcule(txtAge(calInd,calDeces));
				}

				// Parents' birth and death events are looked up here, but no age is stored from
				// them.
				Individu pere = indCalAge.trouverPere();
				if (pere != null) {
					Event naissPere = pere.getBirt();
					if(naissPere == null) {
						naissPere = pere.getBapm();
					}
					Event decesPere = pere.getDeat();
					if(decesPere == null) {
						decesPere = pere.getBuri();
					}
				}
				Individu mere = indCalAge.trouverMere();
				if (mere != null) {
					Event naissMere = mere.getBirt();
					if(naissMere == null) {
						naissMere = mere.getBapm();
					}
					Event decesMere = mere.getDeat();
					if(decesMere == null) {
						decesMere = mere.getBuri();
					}
				}
			}
			
			
			//-----------
			// Activité
			//----------
			Event event = indCalAge.getOccu();
			// Occupation, residence, education, immigration, emigration and graduation chains are
			// each walked to the end, storing an age on every event with a calendar.
			while (event != null) {
				FahyCalendar calEvent = event.getCalendar();
				if(calEvent != null) {
					event.loadAgeCalcule(txtAge(calInd,calEvent));
				}
				event = event.nextEvent;
			}
			
			//-----------
			// Résidence
			//----------
			event = indCalAge.getResi();
			while (event != null) {
				FahyCalendar calEvent = event.getCalendar();
				if(calEvent != null) {
					event.loadAgeCalcule(txtAge(calInd,calEvent));
				}
				event = event.nextEvent;
			}
			
			//----------
			// 	Éducation
			//----------
			event = indCalAge.getEduc();
			while (event != null) {
				FahyCalendar calEvent = event.getCalendar();
				if(calEvent != null) {
					event.loadAgeCalcule(txtAge(calInd,calEvent));
				}
				event = event.nextEvent;
			}
			
			// ---------------
			//  Immigration
			//----------------
			event = indCalAge.getImmi();
			while (event != null) {
				FahyCalendar calEvent = event.getCalendar();
				if(calEvent != null) {
					event.loadAgeCalcule(txtAge(calInd,calEvent));
				}
				event = event.nextEvent;
			}

			// ---------------
			//  Émigration
			//----------------
			event = indCalAge.getEmig();
			while (event != null) {
				FahyCalendar calEvent = event.getCalendar();
				if(calEvent != null) {
					event.loadAgeCalcule(txtAge(calInd,calEvent));
				}
				event = event.nextEvent;
			}
			
				
			//----------
			// 	Graduation
			//----------
			event = indCalAge.getGrad();
			while (event != null) {
				FahyCalendar calEvent = event.getCalendar();
				if(calEvent != null) {
					event.loadAgeCalcule(txtAge(calInd,calEvent));
				}
				event = event.nextEvent;
			}
		}
	}
	
	
/** Texte de l'écart entre deux dates, y compris pour les dates incertaines (bet/and, from/to)
@param calendar1 la date de départ
@param calendar2 la date d'arrivée
@return le texte de l'âge, vide si non calculable
 	*/
//----------
	String txtAge(FahyCalendar calendar1, FahyCalendar calendar2) {
//----------
		int comparaison;
		// booIntervalle is set when either date is a between-and or from-to range.
		boolean booIntervalle = false;
		String txtAge = "";
		String prefixe = "";


		// A range on either side switches to the two-bound calculation.
		if (   (calendar1.getBetween_and()) || (calendar2.getBetween_and())) { booIntervalle = true; }
		if (   (calendar1.getFrom_to())     || (calendar2.getFrom_to())    ) { booIntervalle = true; }
		// Plain dates: the difference from calendar1 to calendar2 picks the unit.
		if ( ! booIntervalle) {
			// The value comes from FahyCalendar.difference; the thresholds below divide it by 30
			// and 365 for the larger units.
			comparaison = calendar2.difference(calendar1);
			// A negative difference matches no branch here and gives "".
			if(comparaison > 0) {
				prefixe = prefixeDate(calendar1, calendar2);
				// Later tests override earlier ones: 1 uses message 138, 2 to 29 use 137, 30 to 59
				// divide by 30 with 136, 60 to 364 with 135, 365 to 729 divide by 365 with 134,
				// and 730 or more with 133, e.g. 800 gives "2".
				if (comparaison <= 1)  { txtAge = Integer.toString(comparaison) + " " + Mess.hformat(138); }
				if (comparaison >= 2)  { txtAge = Integer.toString(comparaison) + " " + Mess.hformat(137); }
				if (comparaison >= 30) { txtAge = Integer.toString(comparaison/30) + " " + Mess.hformat(136); }
				if (comparaison >= 60) { txtAge = Integer.toString(comparaison/30) + " " + Mess.hformat(135); }
				if (comparaison >= 365){ txtAge = Integer.toString(comparaison/365) + " " + Mess.hformat(134); }
				if (comparaison >= 730){ txtAge = Integer.toString(comparaison/365) + " " + Mess.hformat(133); }
				return(prefixe + txtAge);
			}
			// At zero the prefix is still empty, so the result is "0".
			if(comparaison == 0) {
				return (prefixe + "0");
			}
		} else {
			
			// Gérer le cas des between + and ou from +to
			FahyCalendar dateMin = calendar1;
			// Without a range, a side's earliest and latest bounds are both the date itself.
			FahyCalendar dateMinPlus = calendar1;
			FahyCalendar dateMax = calendar2;
			FahyCalendar dateMaxMoins = calendar2;

			// For a range start, dateMin is its earlier bound and dateMinPlus its later one.
			if( (calendar1 != null) & (calendar1.date2 != null) ) {
				if ( calendar1.getBetween_and() || calendar1.getFrom_to()) {
					if (calendar1.compareTo(calendar1.date2) < 0) {
						dateMin = calendar1;
						dateMinPlus  = calendar1.date2;
					}
					else {
						dateMin = calendar1.date2;
						dateMinPlus  = calendar1;
					}
				}
			}
			
			// For a range end, dateMax is its later bound and dateMaxMoins its earlier one.
			if( (calendar2 != null) & (calendar2.date2 != null) ) {
				if (calendar2.getBetween_and() || calendar2.getFrom_to()) {
					if (calendar2.compareTo(calendar2.date2) < 0) {
						dateMax = calendar2.date2;
						dateMaxMoins = calendar2;
					}
					else {
						dateMax = calendar2;
						dateMaxMoins = calendar2.date2;
					 }
				}
			}
			// comparaison1 is the widest possible span and comparaison2 the narrowest.
			int comparaison1 = dateMax.difference(dateMin);
			int comparaison2 = dateMaxMoins.difference(dateMinPlus);
			
			// Both spans positive give a range text, narrowest first.
			if (comparaison1 > 0 && comparaison2 > 0) {
				prefixe = prefixeDate(dateMin, dateMax);
				// Example: spans of 1200 and 800 give "2-3" with message 133.
				txtAge = Integer.toString(comparaison2) + "-" + Integer.toString(comparaison1) + " " + Mess.hformat(137);
				if (comparaison1 >= 30 || comparaison2 >= 30) { txtAge = Integer.toString(comparaison2/30) + "-" + Integer.toString(comparaison1/30) + " " + Mess.hformat(135); }
				if(  comparaison1 >= 365 || comparaison2 >= 365) { txtAge =  Integer.toString(comparaison2/365) + "-" + Integer.toString(comparaison1/365) + " " + Mess.hformat(133); }
				return(prefixe + txtAge) ;
			}
			// Exactly one positive span gives a single value from that span, with a shorter unit
			// scale than the plain case.
			if (comparaison1 > 0 && comparaison2 <= 0 || comparaison2 > 0 && comparaison1 <= 0) {
				prefixe = prefixeDate(dateMin, dateMax);
				if (comparaison1 > 0) {
					comparaison = comparaison1;
				} else {
					comparaison =  comparaison2;
				}
				if(comparaison == 0) {
					return (prefixe + "0");
				}
				if (comparaison <= 1)  { txtAge = Integer.toString(comparaison) + " " + Mess.hformat(138); }
				if (comparaison >= 2)  { txtAge = Integer.toString(comparaison) + " " + Mess.hformat(137); }
				if (comparaison >= 60) { txtAge = Integer.toString(comparaison/30) + " " + Mess.hformat(135); }
				if (comparaison >= 730){ txtAge = Integer.toString(comparaison/365) + " " + Mess.hformat(133); }
				return(prefixe + txtAge) ;
			}
		}
		// Reached when nothing is positive, returning "".
		return txtAge;
	}
	
//----------
	String prefixeDate(FahyCalendar calendar1, FahyCalendar calendar2) {
//----------
		String prefixe = "";
		
		// Tests run in order and the last match wins: "~" beats "<", which beats ">", which beats
		// "±".
		if(calendar1.getAbout() || calendar2.getAbout() ) {
			prefixe ="±";
		}
		
		if(calendar1.getBefore() || calendar2.getAfter() ) {
			prefixe =">";
		}
		
		if(calendar1.getAfter() || calendar2.getBefore() ) {
			prefixe ="<";
		}
		
		if(calendar1.getCalculated() || calendar2.getCalculated() ) {
			prefixe ="~";
		}
		
		if(calendar1.getEstimated() || calendar2.getEstimated() ) {
			prefixe ="~";
		}
		
		// Empty when neither date carries a qualifier.
		return prefixe;
	}

	/** Multiplication par 2 d'un numéro sosa écrit en chiffres décimaux
@param str le numéro sosa
@param retenue retenue initiale : 0 pour le père (2n), 1 pour la mère (2n+1)
@return String aRetourner le sosa x2 par rapport à la chaîne
 	*/
//----------
	String strMtply2(String str, Integer retenue) {
//----------
		Integer lgStr = 0;
		// Doubles a decimal string digit by digit from the right, starting with the given carry,
		// so 0 gives 2n and 1 gives 2n+1.
		Integer val = 0;
		String aRetourner = "";
		// Example: "57" with 1: 7 gives 15, digit 5 carry 1; 5 gives 11, digit 1 carry 1; the
		// final carry gives "115".
		lgStr = str.length();
		// Each character is parsed as a single digit, so the string must contain digits only.
		for (int i=lgStr; i>0; i--){
			val = Integer.parseInt(str.substring(i-1, i));
			val = 2 * val + retenue;
			// A doubled digit plus carry is at most 19, so the carry is always 0 or 1.
			if (val > 9){
				aRetourner = Integer.toString(val - 10).concat(aRetourner);
				retenue = 1;
			} else{
				aRetourner = Integer.toString(val).concat(aRetourner);
				retenue = 0;
			}
		}
		// A leftover carry adds a leading "1"; an empty input with carry 1 yields "1".
		if (retenue== 1){
			aRetourner = "1".concat(aRetourner);
		}
		return(aRetourner);
	}

/**
* Comparaison numérique de 2 chaînes de caractères qui représentent des numéros sosa
* @param str1 première chaîne
* @param str2 seconde chaîne
* @return 0 si str1 = str2, négatif si str1 > str2, positif si str1 < str2
 	*/
//----------
	Integer intCprStr  (String str1, String str2) {
//----------
		int idx = 0;
		
		// Equal strings give 0 at once.
		if (str1.equals(str2)){
			return(idx);
		}
		
		// With no leading zeros, the longer string is the larger number, e.g. ("12","9") gives -1.
		int idx1 = str1.length();
		int idx2 = str2.length();
		
		// Only the sign is meaningful: lengths give exactly -1 or 1, equal lengths give whatever
		// compareTo returns.
		if (idx1 != idx2){
			if (idx1 > idx2){
				return(-1);
			} else{
				return(1);
			}
		} else{
			// Equal lengths compare digit by digit in reverse order, e.g. ("13","12") is negative
			// since 13 is larger.
			idx = str2.compareTo(str1);
			return(idx);
		}
	}
}
