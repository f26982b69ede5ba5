package talreno;

import java.util.StringTokenizer;

/**
* Decodage d'une ligne GEDCOM
*/
public class LigneDec implements TagDesc,TypeChar
{
/**
* niveau de la ligne
*/
int level;
/**
* Tag de la ligne
*/
int tag;
/**
* Contenu de la ligne
* Si la ligne debute par @xxx@, elle ne contient que
* cet identifiant.
*/
String contenu;
/**
* Si la ligne debute par @xxx@, contient la partie
* qui suit le tag.
* Sinon, null.
*/
String contenu2;

public LigneDec(String ligne, int numRec)
{
    StringTokenizer st = new StringTokenizer(ligne, " \n");
    level =-1;
    tag = BAD;
    contenu = "";
    contenu2 = null;

    if(st.hasMoreTokens())
    {
        // If the level is not a number, the error is logged with the record number and level stays
        // -1, but the tag and value are still decoded.
        Integer itg = new Integer(-1);
        try
        {
            itg = new Integer(st.nextToken());
        } /* Niveau contenant des caracteres invalides */
        catch(NumberFormatException e)
        {
            Log.println(Mess.iformat (89,numRec,ligne));
        }
        level = itg.intValue();
        if (st.hasMoreTokens())
        {
            String token=st.nextToken();
            /* On supprime un eventuel blanc en debut de ligne. */
            if ( token.length()>0 && token.charAt(0) == ' ' )
                token= token.substring(1);
            if ( token.charAt(0) == '@' )
            {
                /*ligne 0 <identifiant> <valeur>*/
                contenu = token;
                if ( st.hasMoreTokens() )
                {
                    tag = computeTag(st.nextToken());
                    if ( st.hasMoreTokens() )
                        contenu2 =st.nextToken("\n").trim();
                }
            }
            else
            {
		/* Ligne ordinaire level <tag> <valeur> */
                tag = computeTag(token);
                if (st.hasMoreTokens())
                {
                    // Same delimiter switch as above. The separating space is now part of the
                    // token, which is why the next step removes one leading blank.
                    contenu =st.nextToken("\n");
                    /* On supprime un eventuel blanc en debut de ligne. */
                    if ( contenu.length()>0 && contenu.charAt(0) == ' ' )
                        contenu= contenu.substring(1);
                }
            }
        }
    }
}

/**
 * Only the first space-separated word counts, and the match is case-sensitive. Returns BAD for an
 * empty or unknown name.
 */
int computeTag(String s)
{
    StringTokenizer st = new StringTokenizer (s, " ");
    if (st.countTokens()==0)	return BAD;
    int idx;
    String s1 = st.nextToken();
    if (s1.compareTo("ABBR") == 0)  return ABBR;
    if (s1.compareTo("ADOP") == 0)  return ADOP;
    if (s1.compareTo("ADDR") == 0)  return ADDR;
    if (s1.compareTo("ADR1") == 0)  return ADR1;
    if (s1.compareTo("ADR2") == 0)  return ADR2;
    if (s1.compareTo("ADR3") == 0)  return ADR3;
    if (s1.compareTo("AGE") == 0)   return AGE;
    if (s1.compareTo("ALIA") == 0)  return ALIA;
    if (s1.compareTo("ANUL") == 0)  return ANUL;
    if (s1.compareTo("ASSO") == 0)  return ASSO;
    if (s1.compareTo("AUTH") == 0)  return AUTH;
    if (s1.compareTo("BAPM") == 0)  return BAPM;
    if (s1.compareTo("BARM") == 0)  return BARM;
    if (s1.compareTo("BASM") == 0)  return BASM;
    if (s1.compareTo("BIRT") == 0)  return BIRT;
    if (s1.compareTo("BLES") == 0)  return BLES;
    if (s1.compareTo("BURI") == 0)  return BURI;
    if (s1.compareTo("CAUS") == 0)  return CAUS;
    if (s1.compareTo("CENS") == 0)  return CENS;
    if (s1.compareTo("CHAN") == 0)  return CHAN;
    if (s1.compareTo("CHAR") == 0)  return CHAR;
    if (s1.compareTo("CHIL") == 0)  return CHIL;
    if (s1.compareTo("CHR") == 0)   return CHR;
    if (s1.compareTo("CHRA") == 0)  return CHRA;
    if (s1.compareTo("CITY") == 0)  return CITY;
    if (s1.compareTo("CONC") == 0)  return CONC;
    if (s1.compareTo("CONF") == 0)  return CONF;
    if (s1.compareTo("CONT") == 0)  return CONT;
    if (s1.compareTo("CORP") == 0)  return CORP;
    if (s1.compareTo("CREM") == 0)  return CREM;
    if (s1.compareTo("CTRY") == 0)  return CTRY;
    if (s1.compareTo("DATA") == 0)  return DATA;
    if (s1.compareTo("DATE") == 0)  return DATE;
    if (s1.compareTo("_DATE") == 0) return _DATE;
    if (s1.compareTo("DEAT") == 0)  return DEAT;
    if (s1.compareTo("DEST") == 0)  return DEST;
    if (s1.compareTo("DSCR") == 0)  return DSCR;
    if (s1.compareTo("DIV") == 0)   return DIV;
    if (s1.compareTo("DIVF") == 0)  return DIVF;
    if (s1.compareTo("EDUC") == 0)  return EDUC;
    if (s1.compareTo("EMAIL") == 0)  return EMAIL;
    if (s1.compareTo("EMIG") == 0)  return EMIG;
    if (s1.compareTo("ENGA") == 0)  return ENGA;
    if (s1.compareTo("EVEN") == 0)  return EVEN;
    if (s1.compareTo("FAM") == 0)   return FAM;
    if (s1.compareTo("FAMC") == 0)  return FAMC;
    if (s1.compareTo("FAMS") == 0)  return FAMS;
    if (s1.compareTo("FCOM") == 0)  return FCOM;
    if (s1.compareTo("FILE") == 0)  return FILE;
    if (s1.compareTo("FORM") == 0)  return FORM;
    if (s1.compareTo("FAX") == 0)   return FAX;
    if (s1.compareTo("GEDC") == 0)  return GEDC;
    if (s1.compareTo("GIVN") == 0)  return GIVN;
    if (s1.compareTo("GRAD") == 0)  return GRAD;
    if (s1.compareTo("HEAD") == 0)  return HEAD;
    if (s1.compareTo("HUSB") == 0)  return HUSB;
    if (s1.compareTo("IMMI") == 0)  return IMMI;
    if (s1.compareTo("INDI") == 0)  return INDI;
    if (s1.compareTo("LANG") == 0)  return LANG;
    if (s1.compareTo("MARB") == 0)  return MARB;
    if (s1.compareTo("MARC") == 0)  return MARC;
    if (s1.compareTo("MARL") == 0)  return MARL;
    if (s1.compareTo("MARR") == 0)  return MARR;
    if (s1.compareTo("MARS") == 0)  return MARS;
    if (s1.compareTo("NAME") == 0)  return NAME;
    if (s1.compareTo("NATU") == 0)  return NATU;
    if (s1.compareTo("NICK") == 0)  return NICK;
    if (s1.compareTo("NOTE") == 0)  return NOTE;
    if (s1.compareTo("NPFX") == 0)  return NPFX;
    if (s1.compareTo("NSFX") == 0)  return NSFX;
    if (s1.compareTo("OBJE") == 0)  return OBJE;
    if (s1.compareTo("OCCU") == 0)  return OCCU;
    if (s1.compareTo("ORDI") == 0)  return ORDI;
    if (s1.compareTo("ORDN") == 0)  return ORDN;
    if (s1.compareTo("PACS") == 0)  return PACS;
    if (s1.compareTo("PAGE") == 0)  return PAGE;
    if (s1.compareTo("PEDI") == 0)  return PEDI;
    if (s1.compareTo("PHON") == 0)  return PHON;
    if (s1.compareTo("PLAC") == 0)  return PLAC;
    if (s1.compareTo("POST") == 0)  return POST;
    if (s1.compareTo("_PRIM") == 0) return _PRIM;
    if (s1.compareTo("PROB") == 0)  return PROB;
    if (s1.compareTo("PUBL") == 0)  return PUBL;
    if (s1.compareTo("QUAY") == 0)  return QUAY;
    if (s1.compareTo("REFN") == 0)  return REFN;
    if (s1.compareTo("RELA") == 0)  return RELA;
    if (s1.compareTo("RELI") == 0)  return RELI;
    if (s1.compareTo("REPO") == 0)  return REPO;
    if (s1.compareTo("RESI") == 0)  return RESI;
    if (s1.compareTo("RETI") == 0)  return RETI;
    if (s1.compareTo("RFN") == 0)   return RFN;
    if (s1.compareTo("ROLE") == 0)  return ROLE;
    if (s1.compareTo("SEX") == 0)   return SEX;
    if (s1.compareTo("SOUR") == 0)  return SOUR;
    if (s1.compareTo("_SHAR") == 0) return _SHAR;
     if (s1.compareTo("STAE") == 0)  return STAE;
    if (s1.compareTo("SUBM") == 0)  return SUBM;
    if (s1.compareTo("SURN") == 0)  return SURN;
    if (s1.compareTo("TEXT") == 0)  return TEXT;
    if (s1.compareTo("TIME") == 0)  return TIME;
    if (s1.compareTo("TITL") == 0)  return TITL;
    if (s1.compareTo("TRLR") == 0)  return TRLR;
    if (s1.compareTo("TYPE") == 0)  return TYPE;
    if (s1.compareTo("VERS") == 0)  return VERS;
    if (s1.compareTo("WIFE") == 0)  return WIFE;
    if (s1.compareTo("WILL") == 0)  return WILL;
    if (s1.compareTo("WWW") == 0)   return WWW;

    // Tried only after the fixed list, so a name in both gets its fixed code. Every match found
    // here, in entries 1 and up, maps to ZTAG. Null entries are skipped.
    for (idx = 1 ; idx < Mess.nbrTagFI ; idx++)
    {
        String s2 = Mess.msTag[idx];
        if (s2 == null)  continue;
        if (s1.compareTo(s2) == 0) return ZTAG;
    }

    /* Une balise commencant par _ est une balise personnelle */
    if (s1.charAt(0) == '_')   return NONSTD;

    return BAD;
}

/**
* Renvoie l'encodage de caractere.
* Si rien n'est precise, par defaut, on met ASCII.
*/
public int getChar()
{
    // The whole value must match exactly, case included. An empty or unknown value also returns 0,
    // so it cannot be told apart from an explicit ASCII.
    if (contenu.compareTo("ASCII")==0)  return ASCII;
    if (contenu.compareTo("IBMPC")==0)  return IBMPC;
    if (contenu.compareTo("ANSEL")==0)  return ANSEL;
    if (contenu.compareTo("UNICODE")==0)  return UNICODE;
    if (contenu.compareTo("UTF-8")==0)  return UTF_8;
    return ASCII; /* par defaut ASCII */
}


/**
* Recupere l'identifiant, le cas echeant.
* Supprime les arobas.
* Si la ligne commence par @@, renvoie null.
*/
public String getId()
{
    // "@I1@" gives "I1". A value starting "@@", or with no closing '@', gives null. The loop
    // starts at 2, so the identifier has at least one character.
    String s = contenu.trim();
    int l = s.length();
    if (l >= 2 && s.charAt(0)=='@') {
	if (s.charAt(1)=='@') return null;
        for (int i=2 ; i < l ; i++) {
            if (s.charAt(i) == '@') {
                return s.substring(1, i);
            }
        }
    }
    return null;
}


/**
* Recupere la partie non id de la ligne.
* Si la ligne ne commence pas par un identifiant
* (ou commence par @@), renvoie la ligne complete.
*/
public String getNonId()
{
    // "@I1@ INDI" gives " INDI", with its leading space kept, and "@F1@" gives "". The other cases
    // return contenu untrimmed.
    String ztContenu= contenu.trim();
    int l = ztContenu.length();
    if ( l >= 2 && ztContenu.charAt(0)=='@')
    {
        if (ztContenu.charAt(1)=='@') return contenu;
        for (int i=2 ; i < l ; i++)
            if (ztContenu.charAt(i) == '@')
            {
                String s;
                if ( i < l - 1)
                    s= ztContenu.substring(i+1);
                else
                    s="";
                return s;
            }
        return contenu; /* La ligne est malformee. Tant pis. */
    }
    else
        return contenu;
}

}  // fin LigneDec
