/*
 * Holds one note, built from successive text pieces, and renders it as HTML with an optional link
 * to its source page. toTexte reads the source table and page settings from the static Base set by
 * setBase.
 */
package talreno;

import java.util.Hashtable;

class Note {
	String identifiant;
	String contenu;
	String sour;
	 String type;
	String refn;
	public int num;
	/**
	 * Must be set before toTexte runs on a note with a source key, which dereferences it.
	 */
	static Base laBase;
	static Hashtable noteHash;

	public Note(String id) {
		identifiant=id;
		type=null;
		refn=null;
		sour=null;
		contenu=null;
	}

	 public static void setBase(Base b)
	{
	    laBase=b;
	}
	/**
	 * Each call replaces the shared table with a new empty one.
	 */
	public static Hashtable makeHashtable(int size,float loadFactor)
	{
	  	noteHash=new Hashtable<String,Note>(size,loadFactor);
	    return noteHash;
	}
	/**
	 * Appends s, so text spread over several pieces accumulates; null or empty pieces are ignored,
	 * as in the two methods below.
	 */
	public void charge(String s) {
	if(s == null || s.length()==0) return;
		if (contenu == null)contenu=s; else contenu = contenu.concat(s);
	}

	public void chargeRefn(String s) {
	if(s == null || s.length()==0) return;
		if (refn == null)refn=s; else refn = refn.concat(s);
	}
	
	public void chargeType(String s) {
	if(s == null || s.length()==0) return;
		if (type == null)type=s; else type = type.concat(s);
	}

	boolean aDuTexte(){
	if (contenu != null && contenu.length() >0) return true;
	if (sour != null && sour.length() >0) return true;
	if (refn != null && refn.length() >0) return true;
	if (type != null && type.length() >0) return true;

	return false;
	}

	/**
	 * Parts come in the order reference, type, text, source link; empty ones are left out.
	 */
	public String toTexte()
	{
	String aRetourner="";
	String st;
	if (refn != null &&refn.length() >0) {
	    aRetourner=aRetourner.concat("<u>"+Mess.hformat(66)+" "+refn+"</u>\n");
		}
	if (type != null &&type.length() >0) {
	    aRetourner=aRetourner.concat("<i>"+type+"</i>\n");
		}
	if (contenu != null &&contenu.length() >0) {
	    aRetourner=aRetourner.concat(contenu+"\n");
		}
	if(sour !=null && laBase.sourHash != null)
		{
		Source laSource=(Source) laBase.sourHash.get(sour);
		if (laSource != null)
			{
			int numeroFichier   =0;
			int positionFichier =laSource.num;
			// Sources are paged by sourceNbElt: number 57 with 20 per page links to sour2, anchor
			// 17; with 0 or less, page 0 at the number itself.
			if(laBase.lesParametres.sourceNbElt > 0)
			    {
			    numeroFichier   =laSource.num/laBase.lesParametres.sourceNbElt;
				positionFichier =laSource.num%laBase.lesParametres.sourceNbElt;
				}

			st="<a href=\"sour"
			 +Integer.toString(numeroFichier)
			 +laBase.lesParametres.leSuffixeDesHtml+'#'+positionFichier+'"'+'>'
			 +Mess.hformat(63,Integer.toString(laSource.num))
			 +"</a><BR>";
			aRetourner=aRetourner.concat(st);
			}
		}
	if (aRetourner.length() >0) return aRetourner;
	return "";
	}

 	public void print(){
 		if (this==null) {
 			return;
 			}
         if (identifiant != null) Log.print(identifiant + " ");
         if (contenu != null) Log.print(contenu + " ");
         Log.println();
	}
}
