/*
 * Holds one source citation, built up piece by piece and rendered as HTML fragments. The charge,
 * chargePage, chargeTexte and loadNote methods add to fields on each call, while chargeQuay keeps
 * only its first value. toTexte and sourceVersTexte read the static Base set by setBase to look up
 * the cited Source and its notes, and to build links into paged source files, so setBase must run
 * before any rendering. Attached Objet records form a singly linked list: newObjet builds it and
 * getObjet walks it, both through static cursors shared by every instance.
 */
package talreno;

import java.util.Hashtable;

class SourceCit {
	static Base laBase;
	static Hashtable sourCitHash;
	
	/**
	 * Static counter shared by all instances: each constructor stores its current value in num and
	 * then increments it, so the first citation gets 0.
	 */
	static int numeroteur = 0;
	int num;
	
	String identifiant;
	String sour;
	String contenu;
	String event;
	String role;
	String texte;
	String page;
	String quay;
	
	/**
	 * Note identifiers that toTexte looks up in laBase.noteHash; each loadNote call adds one slot,
	 * in call order.
	 */
	String listeNotes[];
	
	private Objet objet;
	/**
	 * Static cursors shared by all instances: curObjet is the last Objet appended by newObjet or
	 * returned by getObjet, and curSourceCitObjet is the citation that getObjet last walked.
	 */
	static Objet curObjet = null;
	static SourceCit curSourceCitObjet;
	
	SourceCit nextSourceCit;
	
	SourceCit(String id) {
		num=numeroteur++;
		
		identifiant = id;
		texte=null;
		role = null;
		event = null;
		contenu = null;
		sour = null;
		
		nextSourceCit=null;
	}

	public static void setBase(Base b) {laBase = b;}
	
	/**
	 * True when any descriptive field holds text; a non-null sour counts even when empty, while
	 * quay or notes alone never make it true.
	 */
	boolean aDuTexte() {
		if (identifiant!=null && identifiant.length()>0) return true;
		if (sour!=null) return true;
		if (contenu != null && contenu.length()>0) return true;
		if (event != null && event.length()>0) return true;
		if (role != null && role.length()>0) return true;
		if (page!=null && page.length()>0) return true;
		if (texte!=null && texte.length()>0) return true;
		
		return false;			// s'il n'y a rien
	}



	public String toTexte() {
		String aRetourner = "";
		
		if (event!=null && event.length()>0) {
			aRetourner = aRetourner.concat("<i>" + Mess.hformat(70) + "</i> " + Mess.convertPhrase(event) + "\n");
		}
		if (role!=null && role.length()>0) {
			String s = Mess.convertPhrase(role);
			// Strips one pair of enclosing parentheses, so "(witness)" prints as "witness"; a lone
			// "(" is left as is.
			if (s.length()>1 && s.charAt(0)=='(' && s.charAt(s.length()-1)==')') s = s.substring(1, s.length()-1);
			aRetourner = aRetourner.concat("<i>" + Mess.hformat(71) + "</i> " + s + " ");
		}
		if (texte!=null && texte.length()>0) {
			aRetourner = aRetourner.concat(texte + "\n");
		}
		
 		if (contenu!=null && contenu.length()>0) aRetourner = aRetourner.concat(contenu + "\n");
 		if (page!=null && page.length()>0) aRetourner = aRetourner.concat("<i>" + Mess.hformat(72) + "</i> " + page + "\n");
 		if (laBase.lesParametres.booSourceQuay && quay!=null && quay.length()>0) aRetourner = aRetourner.concat("<i>crédibilité de la source:</i> " + quay + "\n");

 		if (identifiant != null && laBase.sourHash!=null) {
			Source laSource = (Source) laBase.sourHash.get(identifiant);
			if (laSource!=null) {
					int numeroFichier=0;
					int positionFichier=laSource.num;
					// Sources are split over HTML pages of sourceNbElt entries each: with
					// sourceNbElt 100 and num 257 the link targets page sour2 at anchor 57. At 0
					// or below, every link points into sour0 at anchor num.
					if (laBase.lesParametres.sourceNbElt>0) {
						numeroFichier = laSource.num/laBase.lesParametres.sourceNbElt;
						positionFichier = laSource.num % laBase.lesParametres.sourceNbElt;
					}
					String st="<a href=\"sour" + Integer.toString(numeroFichier) + laBase.lesParametres.leSuffixeDesHtml + '#' + positionFichier + '"' + '>' +
								Mess.hformat(63, Integer.toString(laSource.num))+"</a><BR>";
					aRetourner = aRetourner.concat(st);
			}
		}
		
		
		
		if (listeNotes!=null && laBase.noteHash!=null) {
			for (int j=0; j<listeNotes.length; j++) {
				String s = listeNotes[j];
				if (s != null && s.length()>0) {
					Note note = (Note)laBase.noteHash.get(s);
					if (note!=null && note.aDuTexte()) aRetourner = aRetourner.concat(note.toTexte());
				}
			}
		}
	
		
 		if (aRetourner.length()>0) return aRetourner;
 		return "";
	}


	/**
	 * Returns only the short link S(num) to the cited Source, using the same page and anchor
	 * arithmetic as toTexte, or an empty string when there is no identifier or no matching source.
	 */
	public String sourceVersTexte() {
		String aRetourner = "";
		
		if (identifiant != null && laBase.sourHash!=null) {
			Source laSource = (Source) laBase.sourHash.get(identifiant);
			if (laSource!=null) {
					int numeroFichier=0;
					int positionFichier=laSource.num;
					if (laBase.lesParametres.sourceNbElt>0) {
						numeroFichier = laSource.num/laBase.lesParametres.sourceNbElt;
						positionFichier = laSource.num % laBase.lesParametres.sourceNbElt;
					}
					
					String st ="<a href=\"sour" + Integer.toString(numeroFichier) + laBase.lesParametres.leSuffixeDesHtml + '#' + positionFichier + '"' + '>' +
							"S(" + Integer.toString(laSource.num) + ")</a>";
					aRetourner = aRetourner.concat(st);
			}
		}

 		return aRetourner;
	}

	

	public void charge(String s) {
		if (s==null || s.length()==0) return;
		// Repeated calls append without a separator, so content split over several inputs is
		// rebuilt in order.
		if (contenu==null)  {contenu = s;} else contenu = contenu.concat(s);
	}
	public void chargePage(String s) {
		if (s==null || s.length()==0) return;
		if (page==null)  {page = s;} else page = page.concat(s);
	}
	
	public void loadNote(String s) {
		if (s==null || s.length()==0) return;
		if (listeNotes==null) {
			listeNotes = new String[1];
			listeNotes[0]=s;
		} else {
			int taille = listeNotes.length;
			String[] newList = new String[taille+1];
			for (int i=0; i<taille; i++) newList[i]=listeNotes[i];
			newList[taille]=s;
			listeNotes=newList;
		}
	}
	
	public void chargeQuay(String s) {
		if (s==null || s.length()==0) return;
		// Only the first non-empty value is kept; later ones are ignored.
		if (quay==null)  {quay = s;}
	}
	
	public void chargeTexte(String s) {
		if (s==null || s.length()==0) return;
		if (texte==null)  {texte = s;} else texte = texte.concat(s);
	}
	
	private String getId(String st) {
		int l = st.length();
		if (l<2 || st.charAt(0)!='@') return null;
		if (st.charAt(1)=='@') return null;
		for (int i=2; i<l; i++)	if (st.charAt(i)=='@') {
			return st.substring(1, i);
		}
		return null;		// cas ou il n'y a pas de id
	}

	/**
	 * Appends objetIN, or a new Objet when it is null, to this citation's list and returns the
	 * appended one. Appends after the first link to the static curObjet, so it must still be this
	 * citation's tail: no other citation's newObjet or getObjet call may come in between.
	 */
	public Objet newObjet(Objet objetIN) {
		if (objetIN!=null) {
			if (objet == null) {			// si c'est le premier objet
				objet = objetIN;
				curObjet = objet;
			}
			else {
				curObjet.setNextObjet(objetIN);
				curObjet = objetIN;
			}
			return objetIN;
		}
		if (objet==null) {			// s'il n'y a pas encore d'objet
			objet = new Objet();
			curObjet = objet;
		}
		else {
			Objet o = new Objet();
			curObjet.setNextObjet(o);
			curObjet = o;
		}
		return curObjet;
	}
	
	public Objet getObjet() {
		// Walks the Objet list: the first call on a citation, or the first call after another
		// citation was walked, returns the head. Each later call advances curObjet and returns
		// null once the list is exhausted.
		if (this!=curSourceCitObjet) {
			curSourceCitObjet=this;
			curObjet = objet;
			return objet;
		}
		if (curObjet==null) return null;
		curObjet = curObjet.getNextObjet();
		return curObjet;
	}
	
	/**
	 * Debug summary: num and identifiant always, then event, role, page, texte and contenu, each
	 * only when non-empty, behind short prefixes.
	 */
	public String print() {
		String aRetourner = Integer.toString(num) + " i:" + identifiant + ",";
		if (event!=null && event.length()>0) aRetourner = aRetourner.concat(" e:" + event + ",");
		if (role!=null && role.length()>0) aRetourner = aRetourner.concat(" r:" + role + ",");
		if (page!=null && page.length()>0) aRetourner = aRetourner.concat(" p:" + page + ",");
		if (texte!=null && texte.length()>0) aRetourner = aRetourner.concat(" t" + texte + ",");
		if (contenu!=null && contenu.length()>0) aRetourner = aRetourner.concat(" c:" + contenu);
		return aRetourner;
	}

}
