/*
 * Loads six numbered text tables from files, then serves word lookups, name prefixes and message
 * formatting from them through static methods. The constructor reads each file twice: analyse
 * finds the highest entry number to size the arrays, then charge fills them, both parsing each
 * line with decode and the '#'-field splitter decoupe. All tables are static, so iformat, hformat
 * and xformat need a Mess to have been constructed first, since they dereference their arrays.
 * Slot 0 of every table stays empty because lines numbered 0 or less are skipped.
 */
package talreno;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

class Mess
{ 
	/**
	 * Templates for iformat, indexed by each line's first field; mh and mx hold those of hformat
	 * and xformat.
	 */
	public static String [] mi;
	public static String [] mh;
	/**
	 * mmE, mmS, mmN and mmI are parallel arrays from one file: a word, its replacement, the fourth
	 * field's number and, when that field is not a number, its text.
	 */
	public static String [] mmE; 
	public static String [] mmS; 
	public static int [] mmN; 
	public static String [] mmI; 
	public static String [] mp; 
 	/**
 	 * Tag names and their texts, sized together with msTagFI.
 	 */
 	public static String [] msTag; 
	public static String [] msTagtxt; 
	public static int [] msTagFI;
	public static String [] mx;
	/**
	 * Length of the tag arrays, that is the highest tag number plus one; nbrFicCop is the same for
	 * mx.
	 */
	public static int nbrTagFI;
	public static int nbrFicCop;
  /**
   * Per-line results of decode, read by analyse and charge right after each call.
   */
  private String contenu, contenu2;
 	private int numero;
 	/**
 	 * The fourth field: its integer in nCorr, or, when it is not an integer, its raw text in
 	 * tradInverse with nCorr 0.
 	 */
 	private int nCorr;
 	private String tradInverse; 	
 
  /**
   * Cursor into the line being split; being static it is shared by all instances, and decode
   * resets it before each line.
   */
  private static int idecoupe=0;
  
   /**
    * Each array gets length max+1 from analyse. An unopenable file gives 0, so length 1, and a
    * read error gives -1, so length 0; the length > 1 tests then skip charge.
    */
   public Mess(String fi,String fh,String fm, String fp,String fs,String fx) 
  {
   	int i;
  	i= analyse(fi); mi= new String[i+1];
  	i= analyse(fh); mh= new String[i+1];
  	i= analyse(fm); mmE= new String[i+1]; mmS= new String[i+1]; mmN= new int[i+1]; mmI= new String[i+1];
  	i= analyse(fp); mp= new String[i+1];
  	i= analyse(fs); msTag= new String[i+1]; msTagtxt= new String[i+1]; msTagFI= new int[i+1];
  	nbrTagFI=i+1;
  	i= analyse(fx); mx= new String[i+1];
  	nbrFicCop=i+1;
    if (mi != null && mi.length > 1) charge (mi,null,null,null,fi);
    if (mh != null && mh.length > 1) charge (mh,null,null,null,fh);
    if (mmE != null && mmS != null && mmE.length > 1) charge(mmE,mmS,mmN,mmI,fm);
    if (mp != null && mp.length> 1) charge(mp,null,null,null,fp);
    if (msTag != null && msTagtxt != null && msTag.length > 1)
      charge (msTag,msTagtxt,msTagFI,null,fs);
    if (mx != null && mx.length > 1) charge(mx,null,null,null,fx);
    
      
  }
 /**
  * Returns the highest first-field number in the file, 0 when it cannot be opened or has no
  * positive number, and -1 on a read error.
  */
 private int analyse(String f)
 {
  int iMax=0;
	FileReader in;
	try {
	    in= new FileReader(new File(f));
		}
 	catch (IOException e)
    {
    Log.println("Erreur ouverture " + f);
    return 0;
    }
  BufferedReader fichier = new BufferedReader(in);
  String ligne;
 
  while (true)
     {
		try
		{
  		 ligne= fichier.readLine();
		}
		catch (IOException e)
		{
		   Log.println("Erreur lecture" + f);
		 	 return -1;
		}
		if (ligne == null) 
    		{
    		try { fichier.close(); }
 	   		catch (IOException e)
    			{
    	    	Log.println("Erreur fermeture" + f);
     	  		}	
    return iMax;
    }
		decode(ligne);
	  if (numero > iMax) iMax=numero;  		     	
    }
 }

  /**
   * Fills tab and the optional parallel arrays. A line numbered 0 or less is skipped, and for a
   * repeated number only the first line is kept because a filled slot is never overwritten.
   * tabTrad is written only when the fourth field is not a number.
   */
  private void charge(String [] tab,String [] tabContenu2,int [] tabNum, String [] tabTrad,String f)
  {
  	FileReader in;
	try {
	    in= new FileReader(new File(f));
		}
 	catch (IOException e)
    {
    Log.println("Erreur ouverture " + f);
    return ;
    }
  BufferedReader fichier = new BufferedReader(in);
  String ligne;
 
  while (true)
     {
		try
		{
  		 ligne= fichier.readLine();
		}
		catch (IOException e)
		{
		   Log.println("Erreur lecture" + f);
		 	 return ;
		}
		if (ligne == null) 
    		{
    		try { fichier.close(); }
 	   		catch (IOException e)
    			{
    	    	Log.println("Erreur fermeture" + f);
     	  		}
    		return ;
    		}
		decode(ligne);
    if (contenu == null ) Log.println("fichier "+f+ " contenu de " + ligne + " null");

	  if (numero <=0 || numero > tab.length ) continue;
	  if (tab[numero] != null) continue;
	  	
	  tab[numero]=contenu;
	  if (tabContenu2 !=null && contenu2 !=null) tabContenu2[numero]=contenu2;
	  if (tabNum !=null)
	  	{
	  	if (f == "local.fs") msTagFI[numero]=nCorr;
	  	else mmN[numero]=nCorr;
        }
        if (tabTrad !=null && tradInverse != null)
        	tabTrad[numero]= tradInverse;
    }
  }
 

  /**
   * Example: "12#janvier#jan#1" gives numero 12, contenu janvier, contenu2 jan, nCorr 1; with "x"
   * as fourth field, tradInverse is x and nCorr 0. A missing field comes back empty, and a
   * non-numeric first field gives numero 0.
   */
  private void decode(String s)
  {
  String token;
  // Without this reset the first field would be read from where the previous line stopped.
  initdecoupe();
  numero=0;contenu="";tradInverse=null;
  token=decoupe(s);
  try {
  numero=Integer.parseInt(token);
  } 
  catch (NumberFormatException e) 
  	{
  	numero=0;
  	}
 contenu=decoupe(s);
 contenu2=decoupe(s);

 token=decoupe(s);
 try {
  nCorr=Integer.parseInt(token);
  } 
  catch (NumberFormatException e) 
  	{
  	tradInverse=token;
  	nCorr=0;
  	}
 
  }
 
  private void initdecoupe(){idecoupe=0;}


  // Returns the next '#'-separated field; "/#" stands for a literal '#'.
  private String decoupe(String s)
  {
  int l = s.length();
  StringBuffer sb = new StringBuffer(l);
  char c; 
  // Once the cursor is past the end, every further call returns an empty string.
  if (idecoupe >= l ) return sb.toString();
  int origine=idecoupe;
  boolean booSlash=false;
  for (idecoupe=origine;idecoupe < l;idecoupe++)
  	{
  	c=s.charAt(idecoupe);
  	if (c=='#' && ! booSlash)
  		{
  		idecoupe++;
  		return sb.toString();
  		}
  	// The slash already appended is removed and '#' kept as text, so "a/#b#c" yields "a#b" then
  	// "c".
  	if (c=='#' && booSlash)
  	    {
  	    sb.deleteCharAt(sb.length()-1);
  	    }
    sb.append(c);
  	if (c=='/') booSlash=true;else booSlash=false; 
  	}
  return sb.toString();
  }
  /**
   * Returns the mmS entry for the first mmE word equal to s, ignoring case only when double_sens
   * is true; otherwise s itself.
   */
  public static String getMotConverti(String s, boolean double_sens)
  {
  String t;
  if (mmE != null && mmS != null)
		{
			for (int i=0;i < mmE.length;i++)
	     {
	      t=mmE[i];
	      if (t!= null) 
		     {
		     if (double_sens&& s.compareToIgnoreCase(t)==0) return mmS[i];
		     if (!double_sens && s.compareTo(t)==0) return mmS[i];
		     }
	      }
      return s;
		}
	  else return s;
   }
  
   
 /**
  * Spaces are returned as tokens, so concatenating the converted words keeps the original spacing.
  */
 public static String convertPhrase(String s)
  {
    String aRetourner,zt;
    aRetourner="";
    
    if(s== null || s.length()==0 ) return aRetourner;
    StringTokenizer st = new StringTokenizer(s," ",true);
    while(st.hasMoreTokens())
        {
        zt = st.nextToken();
        boolean double_sens=false;
        zt=getMotConverti(zt,double_sens);
        aRetourner=aRetourner.concat(zt);
        } 
        
    return aRetourner;
  }
   
 /**
  * Returns the mmN value of the first mmE word equal to s ignoring case, or 0.
  */
 public static int getNumMois(String s)
  {
  String t;
  if (mmE != null && mmS != null)
		{
	      for (int i=0;i < mmE.length;i++)
	      {
	      t=mmE[i];
	      if (t!= null) if(s.compareToIgnoreCase(t)==0) return mmN[i]; 
	      }
	      return 0;
		}
	  else return 0;
   }
   
 /**
  * Strips the first mp prefix, from index 0 on, that nom starts with, but only when nom is longer
  * than it: with prefix "de ", "de Lattre" becomes "Lattre", while "de " alone is returned whole.
  */
 public static String getNomPourTri(String nom)
  {
  int i;
  int lNom,lPref;
  if (mp == null || nom==null) return nom;
  lNom=nom.length(); if(lNom == 0) return nom;
  
  for (i=0;i < mp.length;i++)
 	{
 	if (mp[i] == null) continue;
	lPref=mp[i].length();
	if(lNom >lPref)
		{
	    if (nom.startsWith(mp[i])) return nom.substring(lPref);
		}
    }
  
  return nom;
   }
   
   
 
   
  /**
   * %n with n a digit becomes arg[n], or nothing when that argument is absent or null; % before
   * another character emits that character, and a final % stays. Example: "%0 a %1 ans" with
   * {"Paul","3"} gives "Paul a 3 ans". With null arg the template comes back unexpanded.
   */
  public static String iformat(int nMsg,String[] arg)
 	{
	String m;
	int i,a;
	char c;

	 // An unknown number is logged and the non-null arguments are returned, each followed by a
	 // space.
	 if  (nMsg < 1 || nMsg > mi.length-1 || mi[nMsg] == null)
  		{
  		String aRetourner="";
  		Log.println("appel iformat invalide: nMsg="+Integer.toString(nMsg));
		if (arg != null) for (i=0;i< arg.length;i++) 
	  		if (arg[i] != null)
				{
				aRetourner=aRetourner.concat(arg[i]);
				aRetourner=aRetourner.concat(" ");
				}
     	return aRetourner;
  		}  
  	m=mi[nMsg]; if (arg==null) return m;
  	StringBuffer sb = new StringBuffer(m.length()*2);
   
  	for (i=0;i < m.length();i++)
  		{
  		c = m.charAt(i);
  		if (c != '%' || i == m.length()-1) sb.append(c);
  		else
	 		{
			c=m.charAt(++i);
			if (Character.isDigit(c)) 
					{
					a=Character.digit(c,10);
					if (a >=0 && a< arg.length
						&& arg[a] != null ) sb.append(arg[a]);
					}
			else sb.append(c);
						     				
	 		}
   		}
    
    return sb.toString();
 	}
 
 
  
 /**
  * These overloads only wrap their arguments in an array, ints via Integer.toString.
  */
 public static String iformat(int nMsg)
  {
  return iformat(nMsg,(String[]) null );
  } 
 
 public static String iformat(int nMsg, String p1)
 {
 String [] arg = new String[1];
 arg[0]=p1;
 return iformat(nMsg,arg);
 }
 
 public static String iformat(int nMsg, int p1)
 {
 String [] arg = new String[1];
 arg[0]= Integer.toString(p1);
 return iformat(nMsg,arg);
 }

 public static String iformat(int nMsg, String p1, String p2)
 {
 String [] arg = new String[2];
 arg[0]=p1;
 arg[1]=p2;
 return iformat(nMsg,arg);
 }

 public static String iformat(int nMsg, int p1, int p2)
 {
 String [] arg = new String[2];
 arg[0]= Integer.toString(p1);
 arg[1]= Integer.toString(p2);
 return iformat(nMsg,arg);
 }

 public static String iformat(int nMsg, int p1, String p2)
 {
 String [] arg = new String[2];
 arg[0]= Integer.toString(p1);
 arg[1]=p2;
 return iformat(nMsg,arg);
 }

 public static String iformat(int nMsg, String p1, int p2)
 {
 String [] arg = new String[2];
 arg[0]=p1;
 arg[1]= Integer.toString(p2);
 return iformat(nMsg,arg);
 }

 public static String iformat(int nMsg, String p1,String p2,String p3)
 {
 String [] arg = new String[3];
 arg[0]=p1;
 arg[1]=p2;
 arg[2]=p3;
 return iformat(nMsg,arg);
 }
 
   
  /**
   * Same expansion as iformat, on the templates in mh.
   */
  public static String hformat(int nMsg,String[] arg)
 	{
	String m;
	int i,a;
	char c;

	 if  (nMsg < 1 || nMsg > mh.length-1 || mh[nMsg] == null)
  		{
  		String aRetourner="";
  		Log.println("appel hformat invalide: nMsg="+Integer.toString(nMsg));
		if (arg != null) for (i=0;i< arg.length;i++)
  		   if (arg[i] != null)
				{
				aRetourner=aRetourner.concat(arg[i]);
				aRetourner=aRetourner.concat(" ");
				}
     	return aRetourner;
  		}  
  	m=mh[nMsg]; if (arg==null) return m;
  	StringBuffer sb = new StringBuffer(m.length()*2);
   
  	for (i=0;i < m.length();i++)
  		{
  		c = m.charAt(i);
  		if (c != '%' || i == m.length()-1) sb.append(c);
  		else
	 		{
			c=m.charAt(++i);
			if (Character.isDigit(c)) 
					{
					a=Character.digit(c,10);
					if (a >=0 && a< arg.length
						&& arg[a] != null ) sb.append(arg[a]);
					}
			else sb.append(c);
						     				
	 		}
   		}
    
    return sb.toString();
 	}
 
 
  
 public static String hformat(int nMsg)
  {
  return hformat(nMsg,(String[]) null );
  } 
 
 public static String hformat(int nMsg, String p1)
 {
 String [] arg = new String[1];
 arg[0]=p1;
 return hformat(nMsg,arg);
 }

 public static String hformat(int nMsg, char p1)
 {
 String [] arg = new String[1];
 arg[0]=String.valueOf(p1);
 return hformat(nMsg,arg);
 }


 public static String hformat(int nMsg, int p1)
 {
 String [] arg = new String[1];
 arg[0]= Integer.toString(p1);
 return hformat(nMsg,arg);
 }

 public static String hformat(int nMsg, String p1, String p2)
 {
 String [] arg = new String[2];
 arg[0]=p1;
 arg[1]=p2;
 return hformat(nMsg,arg);
 }

 public static String hformat(int nMsg, String p1,String p2,String p3)
 {
 String [] arg = new String[3];
 arg[0]=p1;
 arg[1]=p2;
 arg[2]=p3;
 return hformat(nMsg,arg);
 }

 public static String hformat(int nMsg, int p1,String p2,String p3)
 {
 String [] arg = new String[3];
 arg[0]= Integer.toString(p1);
 arg[1]=p2;
 arg[2]=p3;
 return hformat(nMsg,arg);
 }

 public static String hformat(int nMsg, int p1,int p2,int p3)
 {
 String [] arg = new String[3];
 arg[0]= Integer.toString(p1);
 arg[1]=Integer.toString(p2);
 arg[2]=Integer.toString(p3);
 return hformat(nMsg,arg);
 }
 
/**
 * Logs each filled mmE row with its replacement and number, then each prefix.
 */
public void print()
 {
   if (mmE != null)
    {
    Log.println("mmE:"+Integer.toString(mmE.length));
    for (int i=0;i<mmE.length;i++)
    	if (mmE[i] != null)
    		Log.println(Integer.toString(i)+"-"+mmE[i]+"-"+mmS[i]+"-"+Integer.toString(mmN[i]));
    }
   if (mp != null)
    {
    Log.println("mp:"+Integer.toString(mp.length));
    for (int i=0;i<mp.length;i++)
    	if (mp[i] != null)
    		Log.println(Integer.toString(i)+"-"+mp[i]+"-");
    }
  }
 
  
   /**
    * Same expansion as iformat, on the templates in mx.
    */
   public static String xformat(int nMsg,String[] arg)
 	{
	String m;
	int i,a;
	char c;

	 if  (nMsg < 1 || nMsg > mx.length-1 || mx[nMsg] == null)
  		{
  		String aRetourner="";
  		Log.println("appel xformat invalide: nMsg="+Integer.toString(nMsg));
		if (arg != null) for (i=0;i< arg.length;i++)
  		   if (arg[i] != null)
				{
				aRetourner=aRetourner.concat(arg[i]);
				aRetourner=aRetourner.concat(" ");
				}
     	return aRetourner;
  		}  
  	m=mx[nMsg]; if (arg==null) return m;
  	StringBuffer sb = new StringBuffer(m.length()*2);
   
  	for (i=0;i < m.length();i++)
  		{
  		c = m.charAt(i);
  		if (c != '%' || i == m.length()-1) sb.append(c);
  		else
	 		{
			c=m.charAt(++i);
			if (Character.isDigit(c)) 
					{
					a=Character.digit(c,10);
					if (a >=0 && a< arg.length
						&& arg[a] != null ) sb.append(arg[a]);
					}
			else sb.append(c);
						     				
	 		}
   		}
    
    return sb.toString();
 	}
   
  
  public static String xformat(int nMsg)
   {
   return xformat(nMsg,(String[]) null );
   } 
   

}
