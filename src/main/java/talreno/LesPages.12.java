package talreno;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class LesPages
   implements TypeAffichage, TypeAsso, TagDesc  {

	static Base laBase ;
	static Parametres lesParametres;
	String[] posInitNomLieu ;
	String[] posNumGen ;
	String str0max ; 
	Vector listeSosas ;


 /**
 * Ecrit l'ancre nommée de la génération puis son titre
 * **/
   public void AffNumGen(Html ficLst,int numGen,String strNbrSosa )
   {
    ficLst.write("<a name=\"");
    ficLst.write(Integer.toString(numGen));
    ficLst.write("\"></a>");
     ficLst.writeText("<B>"+Mess.hformat(126)+" : "+numGen+"</B>"+strNbrSosa+"<BR>");
   } 


/**
 * Lien centré vers la page ficNom+ficNum, libellé par le message ficPag
 */	public void LstSosPgPrSv(Html ficLst,String ficNom,int ficNum,int ficPag)
   {
	   // The target is ficNom, then ficNum, then leSuffixeDesHtml.
	   ficNom = ficNom+Integer.toString(ficNum)+lesParametres.leSuffixeDesHtml;
        ficLst.write( "<CENTER>");
		ficLst.write( "<a href=\""+ficNom+"\">");
		ficLst.writeText( Mess.hformat(ficPag));
		ficLst.write( "</a></CENTER> ");
    }

    public void makeSosaNomIndex(Parametres p, Html f,String[] l )
	{
		f.write(
			"<div  style='position:fixed; top:10px; right:5px'>");
		f.write("<table border=1><TR>");
	    for (int i = 0; i < lesParametres.initialeValeur.length-1; i++)
		{
			if (i % 5 == 0 && i != 0)
			{
				f.write("</TR>\n<TR>");
			}
			Character cc = new Character(lesParametres.initialeValeur[i]);
			if (l[i] != null)
			{
				// Entries of l are opening anchor tags without their closing '>'. That is why '>'
				// is added here, unlike the posInitNomLieu entries below.
				f.write("<TD>" + l[i] + ">&nbsp;" +  cc + "&nbsp;</a> </TD>");
			}	
	     }
		f.write("</TR></table>");
		 // The last initial is shown on its own, labelled by message 7, and only when it is marked
		 // useful.
		 if (lesParametres.initialeUtile[lesParametres.initialeValeur.length-1]) 
		 {
			 if   (l[lesParametres.initialeValeur.length-1] != null )
		 	{
                f.write("<table border=1><TR><TD>" +  l[lesParametres.initialeValeur.length-1] + ">&nbsp;");
                f.writeText(Mess.hformat(7));
				f.write("</a></TD></TR></table>");
		 	}
		 }
		f.write("<table border=1>");
		f.write("</TR></table>");		 
		f.write("</div>");
	}
		/**Table de l'index par génération, 5 cellules par ligne
		  **/ 
	public void makeSosaNumIndex( Html f,Integer idxGen )
	{
		f.write("<div  style='position:fixed; top:10px; right:5px'>");
        f.write("<table border=1>");
		f.write("<CAPTION>"+Mess.hformat(126)+"</CAPTION><TR>");
  	    // posNumGen is read from 1 to idxGen inclusive, so its length must exceed idxGen.
  	    for (int i = 1; i < idxGen+1; i++) 
		{
	    	if ((i-1)% 5 == 0 ) 
			{
			    f.write("</TR>\n<TR>");
		    }
   	 		if (posNumGen[i] != null)
    		{
 				String s="<TD>" + posNumGen[i] + ">&nbsp;" + Integer.toString(i) + "&nbsp;</a> </TD>";
 				f.write(s);
    		}
    	}
		f.write("</TR></table>");
		f.write("<table border=1>");
		f.write("</TR></table>");
		f.write("</div>");
	}

	public void makeNomLieuIndex(  Parametres p,Html f )
	{
		f.write(
			"<div  style='position:fixed; top:10px; right:5px'>");
		f.write("<table border=1><TR>");
	    for (int i = 0; i < lesParametres.initialeValeur.length-1; i++)
		{
			if ( i % 5 == 0 && i != 0)
			{
				f.write("</TR><TR>");
			}
			Character cc = new Character(lesParametres.initialeValeur[i]);
			if (posInitNomLieu[i] != null)
			{
				f.write("<TD>" + posInitNomLieu[i] + "&nbsp;"+cc +"&nbsp;</a> </TD>");
			}
	     }
		f.write("</TR></table>");
		 if ( lesParametres.initialeUtile[lesParametres.initialeValeur.length-1] )
		 {
           f.write("<table border=1><TR><TD>" + posInitNomLieu[lesParametres.initialeValeur.length-1]  + "&nbsp;");
           f.writeText(Mess.hformat(7));
		   f.write( " </a></TD></TR></table>");
		 }
		 f.write("<table border=1>");
		 f.write("</TR></table>");		 
		f.write("</div>");
	}

	
/******** TRI DE LA LISTE DES INDIVIDUS ***********/
/**
 * Calcule la clef de tri de chaque individu :
 * <br> nom, prénom et nom du conjoint de la première famille (si le conjoint est connu)
 * <br> ou bien nom, prénom et année de naissance (si la personne n'a pas de famille)
 * <br> puis trie le tableau des individus.
**/
public void CalculNompourTri() 
{		lesParametres.nbrLctInd++;
	
 		Iterator it = laBase.listeIndividu.iterator();
  		while (it.hasNext())
 		{
 			Individu individuNpT = (Individu) it.next();
			String NomInd ;
			if (individuNpT == null) continue;
 			if (individuNpT.getAffichage() == 2) continue;
			// "###" separates the name parts of the sort key.
			NomInd =  individuNpT.getNomPourTri() + "###";
			String NomComp ;
			if (individuNpT.getFamsLength() != 0)
			{
				Famille laUnion = null;
				if (laBase.famHash == null) continue;
				laUnion = (Famille) laBase.famHash.get(individuNpT.getFams(0));
				if (laUnion == null) continue ;
				Individu epoux = laUnion.trouverPere() ;
				Individu epouse = laUnion.trouverMere();
				Individu conjoint = null ;
				if (epoux != null  )
				{
					if ( epoux == individuNpT) conjoint = epouse;
					else conjoint = epoux; 
				}
				else conjoint = epoux;
				// When no spouse is found, the key is left as it was. If the father is absent,
				// conjoint stays null and the person is skipped.
				if (conjoint == null) continue ;
				String NomConj = conjoint.getNomPourTri() +"###";
				NomComp = NomInd + NomConj ;
			}
			else
			{
				// pas de famille : on prend l'année de naissance
				String DateNMD = datesToString(individuNpT);
				if (DateNMD != null) 
				{
					Event  Naiss = individuNpT.getBirt();
					Integer AnnNais = getAnnee(Naiss) ;
					NomComp = NomInd + Integer.toString(AnnNais)  ;
				}
				else 
				{
					// "0000" fills the year so people without a birth year sort before dated ones
					// of the same name.
					NomComp = NomInd + "0000"  ;
				}
			}
	 		individuNpT.remakeNompourTri(NomComp) ;          
 		} 
// 	tri du tableau des individus (Arrays.asList en est une vue)
		List listeIndividu = null ;
		// Arrays.asList is backed by laBase.individu, so sorting it reorders the array in place
		// using Individu's natural order.
		listeIndividu = Arrays.asList(laBase.individu);
		Collections.sort(listeIndividu) ;             
		
	}     
    
	
public void CalculAgeDeces()
{		String TxtAge = "" ;
        String idxDeces = "" ; 
		lesParametres.nbrLctInd++;
  		Iterator it = laBase.listeIndividu.iterator();
   		while (it.hasNext())
 		{
 			Individu indCalAge = (Individu) it.next();
 			if (indCalAge == null) continue;
 			if (indCalAge.getAffichage() == 2) continue;
			Integer AnnNais = 0 ;
			Integer MoiNais = -1 ;
			Integer JouNais = 0 ;
			Integer AnnDeces = 0 ;
			Integer MoiDeces = -1 ;
			Integer JouDeces = 0;
			Event  Naiss = null ;
			Naiss = indCalAge.getBirt();
			AnnNais = getAnnee(Naiss) ;
			if (AnnNais != 0)
			{
				MoiNais = getMois(Naiss) ;
				JouNais = getJour(Naiss) ;
			}
			else
			{  
				// Baptism stands in for a missing birth year. Likewise, burial stands in for death
				// below.
				Naiss = indCalAge.getBapm();
				AnnNais = getAnnee(Naiss) ;
			    if (AnnNais != 0)
				{
				    MoiNais = getMois(Naiss) ;
				    JouNais = getJour(Naiss) ;
			    }
			};
			if (AnnNais != 0)
			{
				Event  Deces = indCalAge.getDeat();
				AnnDeces = getAnnee(Deces) ;
				if (AnnDeces != 0)
				{
				    MoiDeces = getMois(Deces) ;
				    JouDeces = getJour(Deces) ;
				    idxDeces = "D" ;
				    
				}
				else
				{  
					Event  Inhum = indCalAge.getBuri();
				    AnnDeces = getAnnee(Inhum) ;
				    if (AnnDeces != 0 )
 					{
					    MoiDeces = getMois(Inhum) ;
					    JouDeces = getJour(Inhum) ;
					    idxDeces = "I" ;
					   
				    }
				}
				if (AnnDeces != 0)
				{
					TxtAge = "" ;
					// âge en jours : 365 jours par an, 30 par mois
					int AgeDecesJ = AnnDeces*365+MoiDeces*30+JouDeces-(AnnNais*365+MoiNais*30+JouNais);
					TxtAge = ageToText(AgeDecesJ) ;
					// idxDeces records which event supplied the year, so the age is stored on the
					// death or on the burial.
					if (idxDeces == "D") 
					{
						Deces.loadAgeCalcule(TxtAge);
					}
					else
					{
						Event  Inhum = indCalAge.getBuri();
						Inhum.loadAgeCalcule(TxtAge);
					}
				}
			}
 		}
   }
   
public String ageToText(int age )
{	
	String txtAge = "" ;
	// Each later test overrides the earlier one, so the largest unit reached wins: 45 gives 1 with
	// message 136, 800 gives 2 with message 133.
	if (age <= 1) 
	    txtAge = Integer.toString(age)+" "+Mess.hformat(138) ;
	if (age >= 2) 
	txtAge = Integer.toString(age)+" "+Mess.hformat(137) ;
	if (age >= 30 )
    txtAge =  Integer.toString(age/30)+" "+Mess.hformat(136) ;
	if (age >= 60 )
    txtAge =  Integer.toString(age/30)+" "+Mess.hformat(135) ;
	if (age >= 365 )
    txtAge =  Integer.toString(age/365)+" "+Mess.hformat(134) ;
	if (age >= 2*365 )
    txtAge =  Integer.toString(age/365)+" "+Mess.hformat(133) ;
 	return  txtAge ;
}

public static  String puissance2(int p, int s) 
{
	BigInteger bi1 = new BigInteger("1");
	BigInteger bi2 = new BigInteger("2");
	BigInteger result = new BigInteger("2");
	// Returns 2^p in decimal, minus 1 when s is 1. BigInteger keeps high generations exact. With p
	// <= 1 the result is always "2", and s is ignored.
	if (p > 1)
	{
		for ( int i = 1 ; i<p; i++)
		{
	        result = result.multiply(bi2) ;
		}
		if (s == 1) result = result.subtract(bi1);
    }
	return result.toString();
} 

public void CalculPctSosa(Html f,long lAff,long lReel,String lTheo,long PctSosaA,long PctSosaR)
{
  
  // The real count and its percentage are printed only when they exceed the displayed count. A
  // percentage appears only above 1.
  if (lReel > lAff)	
  {  if (PctSosaA > 1)
     {
	    f.writeText(Mess.hformat(132)+" "+Long.toString(lAff)+"/"+lTheo
	                      +" ==> "+ Long.toString(PctSosaA)+" %"+" - ");
     }
	  else
	 {  f.writeText(Mess.hformat(132)+" "+Long.toString(lAff)+"/"+lTheo+" - ");
	
	
	 }
	if (PctSosaR> 1)
	 {
        f.writeText(Mess.hformat(131)+" "+Long.toString(lReel)+"/"+lTheo
                            +" ==> "+ Long.toString(PctSosaR)+" %"+"<BR><BR>");
     }
	 else
	 {  f.writeText(Mess.hformat(131)+" "+Long.toString(lReel)+"/"+lTheo+"<BR><BR>");
	
	
	 }
	}
	else
  { if (PctSosaA > 1)
    f.writeText(Mess.hformat(132)+" "+Long.toString(lAff)+"/"+lTheo+" ==> "+Long.toString(PctSosaA) +" %"+"<BR><BR>");
	else 
	f.writeText(Mess.hformat(132)+" "+Long.toString(lAff)+"/"+lTheo+"<BR><BR>");
	
  }

}

public String txtAffichageAges(String txtEven,String txtAgeEven, int idxMsg, int idxBul )
{
//           avec bulle : <a title="âge">message événement</a>
   String aRetourner = "" ;
   // With idxBul equal to 2, the age becomes a tooltip over the event message.
   if (idxBul == 2) 
   {
	   aRetourner = aRetourner.concat("<a title=\"");
	   aRetourner = aRetourner.concat(txtAgeEven);
	   aRetourner = aRetourner.concat("\">") ;
	   aRetourner = aRetourner.concat(Mess.hformat(idxMsg));
	   aRetourner = aRetourner.concat(txtEven) ;
	   aRetourner = aRetourner.concat("</a>");
	}
   else 
   {
	   aRetourner = aRetourner.concat(Mess.hformat(idxMsg));
	   aRetourner = aRetourner.concat(txtEven) ;
    }
  	return aRetourner;
   }

/**
 * limite l'affichage à nbrImplxAff sosas (le reste en bulle)
 * et remplace les virgules par " = "
 */
public String AffSosaMtpl(String txtSosa )
{
	String aRetourner = txtSosa;
	int nbrSosa = 1 ;
	int posSosaMax = 0 ; 
	int idx2pt = txtSosa.indexOf(':');
	int posSepar = txtSosa.indexOf(',',idx2pt) ;
	int i = 0 ; 
	// déterminer la position de sosaMax
	if (lesParametres.nbrImplxAff < 1)  lesParametres.nbrImplxAff = 1 ;
	if (posSepar > 0)
	{
		while (true)  
		{
		    // posSosaMax ends up at the nbrImplxAff-th comma after the colon. With nbrImplxAff=2
		    // and "x:1,2,3,4", nbrSosa reaches 4 and the text is cut at the comma before 3.
		    if (nbrSosa == lesParametres.nbrImplxAff ) posSosaMax = posSepar ;	
		    nbrSosa += 1 ;
 		    posSepar = txtSosa.indexOf(',',posSepar+1) ;
		    if ( posSepar == -1) break ;
  		    i++ ; 
		    // Caps the scan at 100 further commas.
		    if (i==100) break ; 
		}
	}
 	if (nbrSosa > lesParametres.nbrImplxAff) 
    {
	posSepar = txtSosa.indexOf('-') ;
	aRetourner = txtSosa.substring(0, posSosaMax) +  " + " ;
    aRetourner = aRetourner + "<a title=\"" +txtSosa.substring(posSepar+1) +"\">" ; 
 	// The bold figure counts the hidden sosas, here 4-2=2.
 	aRetourner = aRetourner + "<B>"+Integer.toString(nbrSosa-lesParametres.nbrImplxAff)+"</B></a>" ;
    };
	// Only commas after the colon become " = ". The tooltip text follows the colon, so its commas
	// are replaced too.
	if (idx2pt > 0)
	{
		txtSosa = aRetourner.substring(idx2pt);
		aRetourner = aRetourner.substring(0,idx2pt) + txtSosa.replace(","," = ");
	}
    else 	aRetourner = aRetourner.replace(","," = ");
  	return aRetourner;
   }

/**
 * limite l'affichage à nbrImplxAff sosas (séparés par des points),
 * avec un lien vers le sosa trouvé dans listeSosas
 */
public String AffSosaAboMtpl(String txtSosa )
{
   	String aRetourner = txtSosa;
      	
 	
	int nbrSosa = 1 ;
	int posSosaMax = 0 ; 
	int posSepar2 ;
	int i = 0 ; 
	int posSepar1 = txtSosa.indexOf('.') ;
  	// déterminer la position de sosaMax
	if (lesParametres.nbrImplxAff < 1)  lesParametres.nbrImplxAff = 1 ;
	if (posSepar1 > 0)
	{for (i = 0 ; i < lesParametres.numGenmax; i++)  
		{
  		    if (nbrSosa == lesParametres.nbrImplxAff ) posSosaMax = posSepar1 ;	
		    nbrSosa += 1 ;
		    posSepar1 = txtSosa.indexOf('.',posSepar1+1) ;
	        if ( posSepar1 == -1) break ;
		}
	}
 	if (nbrSosa > lesParametres.nbrImplxAff) 
    {
   	 // txtSosa must contain '-'; the number before it is the one looked up.
   	 posSepar2 = txtSosa.indexOf('-');
	 String NumSosaAbo = str0max + txtSosa.substring(0, posSepar2) ;
     // Pads with str0max, then keeps the last intLgSosamax characters, giving the fixed-width
     // number found at offsets 4 to 4+intLgSosamax of each listeSosas entry.
     NumSosaAbo = NumSosaAbo.substring(NumSosaAbo.length()-lesParametres.intLgSosamax) ;
	 String NumSosaList = ""; 

	 for (i = 0 ; i < listeSosas.size(); i++)
	 {
		 String txtListSosas =  String.valueOf(listeSosas.get(i)) ;
		 NumSosaList = txtListSosas.substring(4, lesParametres.intLgSosamax+4) ;
		 if (NumSosaList.compareTo(NumSosaAbo) == 0 )
		 {
  		     int posSepar3 = txtListSosas.indexOf('|');
  		     int posSepar4 = txtListSosas.indexOf('>');
			 // The link is the text from just after '|' up to and including '>'. If no entry
			 // matches, the input is returned unchanged.
			 aRetourner = txtListSosas.substring(posSepar3+1,posSepar4+1) + txtSosa.substring(0,posSepar2) + "</a>" ;
    		 aRetourner = aRetourner +"-"+txtSosa.substring(posSepar2+1, posSosaMax) + " + " ;
        	 aRetourner = aRetourner + "<a title=\"" + txtSosa.substring(posSepar1 + 1) + "\">";
		     aRetourner = aRetourner + "<B>" + Integer.toString(nbrSosa-lesParametres.nbrImplxAff) + "</B></a>";
		     break ; 
		 } 		 
	 }
    };

  	return aRetourner;
   }

/**
 * compare NumSosa à l'intervalle [SosaMin, SosaMax] : -1 avant, 1 après, 0 dedans
 */
Integer intCprNumSosa(String NumSosa,String SosaMin,String SosaMax )
{
 
	// **** cohérence des longueurs *****
	int idx = 0 ;  
	int idx0 = NumSosa.length() ;
	int idx1 = SosaMin.length();
	int idx2 = SosaMax.length() ;
	// A number longer than SosaMax is after the interval whatever its digits, so it returns 1
	// before any padding.
	if (idx0 > idx2)
	{ idx = 1 ;
	  return idx ; 
	}
 	// Left-pads with zeros to SosaMax's length so string order matches numeric order, e.g. "7"
 	// against "120" becomes "007". SosaMax itself is never padded.
 	if (idx1 < idx2)
	{
		for (int i = idx1; i < idx2 ; i++)
		{
	       SosaMin = "0".concat(SosaMin);	
		}
	}
 	if (idx0 < idx2)
	{
		for (int i = idx0; i < idx2 ; i++)
		{
	       NumSosa = "0".concat(NumSosa);	
		}
	} 
 	// ****
    if (NumSosa.compareTo(SosaMin) < 0) idx =  -1  ;
    if (NumSosa.compareTo(SosaMax) > 0) idx =  1  ; 
 	return idx;
} 

/**
 * remplace les guillemets par des espaces
 */
public String nettoyageString(String input) 
{
    StringBuffer output = new StringBuffer (input);
    for (int i = 0; i < input.length(); i++) 
	{
        if (Character.isLetterOrDigit(output.charAt(i))) continue ;
    	// Each quote becomes a space, so the length is unchanged.
    	if (output.charAt(i) == '"') output.setCharAt(i, ' ');
 	}
    return output.toString();
}

}
