package talreno;

import java.util.Hashtable;

class Source {
	/**
	 * Table de hashage des sources
	 */
	static Base laBase;
	static Hashtable sourHash;

	String identifiant;
	String contenu;
	Event event; // Evènement
	String listeNotes[]; // Eventuelles notes
	String auth;	// Auteur
	String abbr;	// Abréviation
	String publ;	// Editeur
	String titl;	// Titre
	String refn;	// Code utilisateur
	String type;	// Type
	String texte;	// Texte de la source
	String repo; 	//	Dépot

	public int num;	// Numéro pour le nom des fichiers html
	static int numeroteur = 0;
	private Objet objet;	// Objet associé à la source
	static Objet curObjet = null;
	static Source curSourceObjet;

	/**
	 * Constructeur
	 * 
	 * @param id Id de la source
	 */
	public Source(String id) {
		identifiant = id;
		// Shared counter reset by setBase, so num counts from 1 within each base.
		numeroteur++;
		num = numeroteur;
		publ = null;
		abbr = null;
		texte = null;
		auth = null;
		contenu = null;
		titl = null;
		listeNotes = null;
	}
	
	/**
	 * Associe la base et remet le numéroteur à zéro
	 */
	public static void setBase(Base base) {
		laBase = base;
		numeroteur = 0;
	}
	
	 /**
	 * Crée la table de hashage des sources
	 */
	public static Hashtable makeHashtable(int capacite, float facteur) {
		sourHash = new Hashtable<Source, Source>(capacite, facteur);
		return sourHash;
	}

	/**
	 * Charge le contenu dans la source
	 */

	public void charge(String valeur) {
	    if (valeur == null || valeur.length() == 0)
	        return;

	    if (contenu == null)
			contenu = valeur;
		else
			contenu = contenu.concat(valeur);
	}

	/**
	 * Charge le texte dans la source
	 */
	public void chargeTexte(String valeur) {
	    if (valeur == null || valeur.length() == 0)
	        return;

	    if (texte == null)
			texte = valeur;
		else
			texte = texte.concat(valeur);
	}

	/**
	 * Charge le titre dans la source
	 */
	public void chargeTitre(String valeur) {
	    if (valeur == null || valeur.length() == 0)
	        return;

	    if (titl == null)
			titl = valeur;
		else
			titl = titl.concat(valeur);
	}

	/**
	 * Charge le code dans la source
	 */
	public void chargeRefn(String valeur) {
		if (valeur == null || valeur.length() == 0)
			return;

		if (refn == null)
			refn = valeur;
		else
			refn = refn.concat(valeur);
	}

	/**
	 * Charge le type dans la source
	 */
	public void chargeType(String valeur) {
		if (valeur == null || valeur.length() == 0)
			return;

		if (type == null)
			type = valeur;
		else
			type = type.concat(valeur);
	}
	
	/**
	 * Charge auth dans la source
	 */
	public void chargeAuth(String valeur) {
	    if (valeur == null || valeur.length() == 0)
	        return;

	    if (auth == null)
			auth = valeur;
		else
			auth = auth.concat(valeur);
	}

	/**
	 * Charge abbr dans la source
	 */
	public void chargeAbbr(String valeur) {
	    if (valeur == null || valeur.length() == 0)
	        return;

	    // Only the first non-empty abbreviation is kept, whereas the other fields append later
	    // pieces.
	    if (abbr == null)
			abbr = valeur;
	}

	/**
	 * Charge publ dans la source
	 */
	public void chargePubl(String valeur) {
	    if (valeur == null || valeur.length() == 0)
	        return;

	    if (publ == null)
			publ = valeur;
		else
			publ = publ.concat(valeur);
	}

	/**
	 * Associe une note à la source
	 */
	public void loadNote(String valeur) {
	    if (valeur == null || valeur.length() == 0)
	        return;

	    if (listeNotes == null) {
			listeNotes = new String[1];
			listeNotes[0] = valeur;
		} else {
			int taille = listeNotes.length;
			String newList[] = new String[taille + 1];
			for (int i = 0; i < taille; i++) {
				newList[i] = listeNotes[i];
			}
			newList[taille] = valeur;
			listeNotes = newList;
		}
	}

	public void loadRepo(String id) {
		repo = id;
	}

	/**
	 * Crée un nouvel objet
	 */
	public Objet newObjet(Objet objetIN) {
		// A non-null objetIN is appended as it is and becomes the tail (see below).
		if (objetIN != null) {
			if (objet == null) objet = objetIN; else curObjet.setNextObjet(objetIN);
			curObjet = objetIN;
			return objetIN;
		}

		// curObjet is static and shared by all sources, and appending assumes it is this source's
		// tail. Building one source's list must not be interleaved with another source's or with
		// getObjet.
		if (objet == null) {
			objet = new Objet();
			curObjet = objet;
		} else {
			Objet suivant = new Objet();
			curObjet.setNextObjet(suivant);
			curObjet = suivant;
		}
		return curObjet;
	}

	public Objet getObjet() {
		// Iterates across calls: the first call for a source returns the head, and each next call
		// returns the following object, then null. curSourceObjet is set only here, so if this
		// source is still current, a call after newObjet advances from the new tail and returns
		// null.
		if (this != curSourceObjet) {
			curSourceObjet = this;
			curObjet = objet;
			return objet;
		}
		if (curObjet == null)
			return null;
		curObjet = curObjet.getNextObjet();
		return curObjet;
	}
	
	public void print() {
		if (this != null) {
			if (identifiant != null)
				Log.print(identifiant + " ");
			if (contenu != null)
				Log.print(" c:" + contenu + " ");
			if (abbr != null)
				Log.print(" ab." + abbr);
			if (auth != null)
				Log.print(" au." + auth);
			if (publ != null)
				Log.print(" pu." + publ);
			// Events are followed through nextEvent. Date and place are logged only when present.
			for (Event e = event; e != null; e = e.nextEvent) {
				Log.print(" e:" + e.getContenu());
				if (e.getDate() != null)
					Log.print(" d." + e.getDate());
				if (e.getPlac() != null)
					Log.print(" pl." + e.getPlac());
			}
			if (listeNotes != null) {
				for (int i = 0; i < listeNotes.length; i++) {
					if (listeNotes[i] != null)
						Log.print(" n." + listeNotes[i]);
				}
			}
			for (Objet o = objet; o != null; o = o.getNextObjet())
				o.print();
			Log.println();
		}
	}
}
