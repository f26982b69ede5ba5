/*
 * Keeps one repository record: its name, appended content, an address and a growing list of notes.
 * A static counter, reset by setBase, gives each new instance the next number, starting at 1, for
 * its HTML file name.
 */
package talreno;

import java.util.Hashtable;

public class Repository {
	/**
	 * Table de hashage des dépôts
	 */
	static Base laBase;
	static Hashtable sourHash;
	public int num;	// Numéro pour le nom des fichiers html
	static int numeroteur = 0;
	String nom; // Nom du dépot
	String listeNotes[]; // Liste des notes
	String contenu;
	private Adresse addr;

	public static void setBase(Base base) {
		laBase = base;
		numeroteur = 0;
	}

	public static Hashtable makeHashtable(int capacite, float facteur) {
		sourHash = new Hashtable<Repository, Repository>(capacite, facteur);
		return sourHash;
	}

	public Repository(String id) {
		nom = id;
		listeNotes = null;
		// The counter is incremented before it is copied, so the first repository created after
		// setBase gets 1.
		numeroteur++;
		num = numeroteur;
	}

	/**
	 * Charge le contenu dans le dépôt
	 */

public void charge(String valeur) {
    if (valeur == null || valeur.length() == 0)
        return;

    if (contenu == null)
		contenu = valeur;
	else
		contenu = contenu.concat(valeur);
	}

	public void loadName(String valeur) {
		nom = valeur;
	}

	public void loadAddr(Adresse adresse) {
		addr = adresse;
	}

	public Adresse getAddr() {
		return addr;
	}

	public String getName() {
		return nom;
	}

	/**
	 * Associe une note au dépôt
	 */
	public void loadNote(String valeur) {
		if (valeur == null || valeur.length() == 0)
			return;
		// Grows the array by exactly one slot per note, copying the old entries over; null or
		// empty values are skipped and add no slot.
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
}
