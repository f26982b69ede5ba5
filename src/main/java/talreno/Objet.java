package talreno;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * One Gedcom media object. Objects of a source are chained through nextObjet.
 */
class Objet {
    private String file;

    static Hashtable objeHash;
	String identifiant;

	private String format;
	private String title;
	private String note;
	private String date;
	private FahyCalendar calendar; // Calendrier associé à la date

	private	boolean booPrim;

	private	Objet nextObjet;

	int numFic;		// Valeur numérique pour les fichiers
	int nbDansPage;

	/**
	 * Supprime les marqueurs de calendrier Gedcom
	 */
	private String dateTrim(String texte) {
		String tag;
		int pos = 0;


		// After each removal the scan restarts from the first tag, so repeated or mixed markers
		// are all removed. The loop ends only when none of the six remains. Surrounding spaces are
		// kept, e.g. "@#DJULIAN@ 1 MAR 1700" gives " 1 MAR 1700".
		while (true) {
			tag = "@#DGREGORIAN@";
			pos = texte.indexOf(tag);
			if (pos >= 0) {
				texte = texte.substring(0, pos) + texte.substring(pos + tag.length());
				continue;
			}
			tag = "@#DJULIAN@";
			pos = texte.indexOf(tag);
			if (pos >= 0) {
				texte = texte.substring(0, pos) + texte.substring(pos + tag.length());
				continue;
			}
			tag = "@#DHEBREW@";
			pos = texte.indexOf(tag);
			if (pos >= 0) {
				texte = texte.substring(0, pos) + texte.substring(pos + tag.length());
				continue;
			}
			
			tag = "@#DFRENCH R@";
			pos = texte.indexOf(tag);
			if (pos >= 0) {
				texte = texte.substring(0, pos) + texte.substring(pos + tag.length());
				continue;
			}
			tag = "@#DROMAN@";
			pos = texte.indexOf(tag);
			if (pos >= 0) {
				texte = texte.substring(0, pos) + texte.substring(pos + tag.length());
				continue;
			}
			tag = "@#DUNKNOWN@";
			pos = texte.indexOf(tag);
			if (pos >= 0) {
				texte = texte.substring(0, pos) + texte.substring(pos + tag.length());
				continue;
			}
			break;
		}
		return texte;
	}

	/**
	 * Chargement du format
	 */
	void loadFormat(String texte) {
		format = texte;
	}
	/**
	 * Chargement du title
	 */
	void loadTitle(String texte) {
		title = texte;
	}
	/**
	 * Chargement du file
	 */
	void loadFile(String texte) {
		file = texte;
	}
	/**
	 * Chargement de la note
	 */
	void loadNote(String texte) {
		// Continuation text is appended with no separator.
		if (note == null)
			note = texte;
		else
			this.note = note.concat(texte);
	}
	/**
	 * Chargement de la date
	 */
	void loadDate(String texte) {
		// date gets every marker stripped. computeCalendar still receives the raw text, and it
		// overwrites date when it finds the republican or Julian marker.
		date = this.dateTrim(texte);
		computeCalendar(texte);
	}

	/**
	 * Détermine une date exploitable pour la
	 * connectivité à partir d'une chaine Gedcom
	 * Cette chaine est sous la forme <JJ>MMMM AAAA
	 * où :
	 * le jour est optionel
	 * le mois est une chaine de caractère
	 * l'année est un nombre signé
	 */
	private void computeCalendar(String dateTexte) {
		boolean booRepublicain = false;

		int positionDansChaine = 0; // Recherche dans la chaîne

		/* Trime la chaîne */
		dateTexte = dateTexte.trim();

		// Détecte la marque de calendrier républicain
		positionDansChaine = dateTexte.indexOf("@#DFRENCH R@");
		if (positionDansChaine >= 0) {
			booRepublicain = true;
			dateTexte = dateTexte.substring(0, positionDansChaine) + dateTexte.substring(positionDansChaine + 12);
			date = dateTexte;
		}

		// Gestion du calendrier julien
		positionDansChaine = dateTexte.indexOf("@#DJULIAN@");
		if (positionDansChaine >= 0) {
			dateTexte = dateTexte.substring(0, positionDansChaine) + dateTexte.substring(positionDansChaine + 10);
			date = dateTexte;
		}

		/**
		 * Inversion de la chaine pour exploitation
		 */
		StringBuffer sb = new StringBuffer(dateTexte);

		// Reversing the whole text lets the tokenizer read words from the end. "12 MAR 1750"
		// becomes "0571 RAM 21", which yields the year, then the month, then the day. Each token
		// is reversed back before use.
		sb = sb.reverse();
		String item = sb.toString();

		StringTokenizer st = new StringTokenizer(item, " ");
		int jj = 0;
		int mm = -1;
		int aaaa = 0;
		boolean booBefore = false;
		boolean booAfter = false;

		/**
		 * Recherche de l'année
		 */
		while (aaaa == 0) {
			// Trailing tokens that are not integers are skipped. A year of 0 counts as not found,
			// and with no year the method returns with calendar unchanged.
			if (!st.hasMoreTokens())
				return;

			item = st.nextToken();
			// Retournement du mot
			StringBuffer sbItem = new StringBuffer(item);
			sbItem = sbItem.reverse();

			item = sbItem.toString();

			try {
				aaaa = Integer.parseInt(item);
			} catch (NumberFormatException e) {
				aaaa = 0;
			}
		}

		/**
		 * Recherche du mois
		 */
		while (mm == -1) {
			if (!st.hasMoreTokens())
				break;

			item = st.nextToken();
			// Retournement du mot
			StringBuffer sbItem = new StringBuffer(item);
			sbItem = sbItem.reverse();

			item = sbItem.toString();

			// Any result up to 25 is taken as the month index: below 12 is Gregorian, 12 to 24 is
			// republican. 101 and 102 only set the before or after flag, and the search goes on.
			int r = Mess.getNumMois(item) - 1;
			if (r <= 25)
				mm = r;
			if (r == 101)
				booBefore = true;
			if (r == 102)
				booAfter = true;
		}

		/**
		 * Recherche du jour
		 */
		while (jj == 0) {
			// Only an integer token becomes the day. Before and after keywords met here still set
			// their flags.
			if (!st.hasMoreTokens())
				break;

			item = st.nextToken();
			// Retournement du mot
			StringBuffer sbItem = new StringBuffer(item);
			sbItem = sbItem.reverse();

			item = sbItem.toString();

			try {
				jj = Integer.parseInt(item);
			} catch (NumberFormatException e) {
				jj = 0;
			}
			int r = Mess.getNumMois(item) - 1;
			if (r == 101)
				booBefore = true;
			if (r == 102)
				booAfter = true;
		}

		// Words left before the day matter only as before or after keywords.
		while (st.hasMoreTokens()) {
			item = st.nextToken();
			// Retournement du mot
			StringBuffer sbItem = new StringBuffer(item);
			sbItem = sbItem.reverse();

			item = sbItem.toString();
			int r = Mess.getNumMois(item) - 1;
			if (r == 101)
				booBefore = true;
			if (r == 102)
				booAfter = true;
		}

		if (aaaa == 0)
			return;

		/**
		 * Création du calendrier
		 */
		if (mm < 12 && !booRepublicain) // Date grégorienne
			calendar = new FahyCalendar(aaaa, mm, jj);
		else if (mm < 25 || booRepublicain) { // Date républicaine
			// A republican marker forces this branch whatever the month index. A missing month
			// (-1) without a marker goes to the Gregorian branch instead.
			booRepublicain = true;
			// Days added to the base date (1792, 8, 21), the eve of 1 Vendemiaire I, are 365 per
			// elapsed year, plus aaaa / 4 leap days of the elapsed years, plus 30 per month past
			// index 12, plus the day. Year 3, month index 14, day 5 gives 730 + 0 + 60 + 5 = 795.
			int jours = (aaaa - 1) * 365;

			int biss = aaaa / 4;
			jours += biss; // Ajustement sur les bissextiles
			if (mm >= 12 && mm < 25)
				jours += 30 * (mm - 12);
			jours += jj; // Ajout des jours

			calendar = new FahyCalendar(1792, Calendar.SEPTEMBER, 21);

			calendar.add(Calendar.DAY_OF_MONTH, jours);
			calendar.setRepublicain(true);
		}

		/**
		 * La date ne contient pas le jour
		 */
		if (jj == 0) {
			// The day and month are built with the placeholders 0 and -1 and then cleared. When
			// both before and after keywords appear, only before is set.
			calendar.clear(Calendar.DAY_OF_MONTH);
		}
		/**
		 * La date ne contient pas le mois
		 */
		if (mm == -1) {
			calendar.clear(Calendar.MONTH);
		}
		/**
		 * La date est "before"
		 */
		if (booBefore)
			calendar.setBefore(true);
		/**
		 * La date est "after"
		 */
		else if (booAfter)
			calendar.setAfter(true);
	}

	/**
	 * 
	 * @param complet si true, retourne la date complète avec les mois
	 *                si false, retourne seulement l'année
	 * @return la date normalisée
	 */
	public String getDateConvertie(boolean complet) {
		StringBuffer resultat = new StringBuffer();

		// Returns null when there is no date. For the year alone, it also returns null when no
		// calendar could be built.
		if (date == null)
			return null;
		if (!complet) {
			if (calendar == null)
				return null;
			return Integer.toString(calendar.get(Calendar.YEAR));
		}

		/**
		 * Conversion des mois
		 */
		for (int i = 0; i < date.length(); i++) {
			char c = date.charAt(i);
			if (Character.isDigit(c) || c == ' ') {
				resultat.append(c);
				continue;
			}

			// The inner loop stops on the digit or space after the word and leaves i on it. That
			// character is appended below, because the outer i++ would skip it. Words with no
			// translation are dropped.
			StringBuffer mot = new StringBuffer();
			boolean ignoreCase = false;
			/**
			 * Détermine le prochain mot
			 */
			do {
				mot.append(c);
				i++;
				if (i >= date.length())
					break;
				c = date.charAt(i); // Prochain caractère
			} while (!Character.isDigit(c) && c != ' ');

			/**
			 * Donne une éventuelle traduction pour le mot
			 */
			String mois = Mess.getMotConverti(mot.toString(), ignoreCase);
			if (mois != null) {
				resultat.append(mois); // Ajout du mot
			}
			if (i < date.length())
				resultat.append(c);	// Ajout du dernier caractère
		}
		return (resultat.toString());
	}

	void setNextObjet(Objet suivant) {
		this.nextObjet = suivant;
	}

	void setPrim(String valeur) {
		// valeur must not be null. Only "Y", ignoring case and surrounding spaces, sets the flag.
		if (valeur.trim().compareToIgnoreCase("Y") == 0)
			booPrim = true;
		else
			booPrim = false;
	}

	Objet() {
		note = null;
		title = null;
		format = null;
		date = null;
		nextObjet = null;
		nbDansPage = -1;
		numFic = -1;
		booPrim = false;
	}
	
	String getFormat() {
		return this.format;
	}
	String getTitle() {
		return this.title;
	}
	String getFile() {
		return this.file;
	}
	String getNote() {
		return this.note;
	}
	String getDate() {
		return this.date;
	}
	boolean getPrim() {
		return this.booPrim;
	}
	Objet getNextObjet() {
		return this.nextObjet;
	}
	
	 /**
	 * Crée la table de hashage des objets
	 */
	public static Hashtable makeHashtable(int capacite, float facteur) {
		// Replaces the shared table that every caller reaches through objeHash.
		objeHash = new Hashtable<Objet, Objet>(capacite, facteur);
		return objeHash;
	}

	/**
	 * Affichage dans le Log d'un objet
	 */
	public void print() {
		Log.print(" o=");
		
		if (format != null)
			Log.print(" f:" + format);
		
		if (title != null)
			Log.print(" t:" + title);
		
		if (note != null)
			Log.print(" n:" + note);
		
		if (file != null)
			Log.print(" fi:" + file);

		Log.println(" ");
	}
}
