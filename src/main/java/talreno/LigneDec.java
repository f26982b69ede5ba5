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
    tag = -1;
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
 * Only the first space-separated word counts, and the match is case-sensitive. Returns -1 for an
 * empty or unknown name.
 */
int computeTag(String s)
{
    StringTokenizer st = new StringTokenizer (s, " ");
    if (st.countTokens()==0)	return -1;
    int idx;
    String s1 = st.nextToken();
    if (s1.compareTo("ABBR") == 0)  return 4;
    if (s1.compareTo("ADOP") == 0)  return 67;
    if (s1.compareTo("ADDR") == 0)  return 5;
    if (s1.compareTo("ADR1") == 0)  return 87;
    if (s1.compareTo("ADR2") == 0)  return 88;
    if (s1.compareTo("ADR3") == 0)  return 89;
    if (s1.compareTo("AGE") == 0)   return 6;
    if (s1.compareTo("ALIA") == 0)  return 7;
    if (s1.compareTo("ANUL") == 0)  return 8;
    if (s1.compareTo("ASSO") == 0)  return 9;
    if (s1.compareTo("AUTH") == 0)  return 60;
    if (s1.compareTo("BAPM") == 0)  return 10;
    if (s1.compareTo("BARM") == 0)  return 103;
    if (s1.compareTo("BASM") == 0)  return 104;
    if (s1.compareTo("BIRT") == 0)  return 11;
    if (s1.compareTo("BLES") == 0)  return 105;
    if (s1.compareTo("BURI") == 0)  return 12;
    if (s1.compareTo("CAUS") == 0)  return 81;
    if (s1.compareTo("CENS") == 0)  return 80;
    if (s1.compareTo("CHAN") == 0)  return 42;
    if (s1.compareTo("CHAR") == 0)  return 13;
    if (s1.compareTo("CHIL") == 0)  return 14;
    if (s1.compareTo("CHR") == 0)   return 15;
    if (s1.compareTo("CHRA") == 0)  return 106;
    if (s1.compareTo("CITY") == 0)  return 90;
    if (s1.compareTo("CONC") == 0)  return 16;
    if (s1.compareTo("CONF") == 0)  return 17;
    if (s1.compareTo("CONT") == 0)  return 18;
    if (s1.compareTo("CORP") == 0)  return 45;
    if (s1.compareTo("CREM") == 0)  return 64;
    if (s1.compareTo("CTRY") == 0)  return 93;
    if (s1.compareTo("DATA") == 0)  return 56;
    if (s1.compareTo("DATE") == 0)  return 19;
    if (s1.compareTo("_DATE") == 0) return 86;
    if (s1.compareTo("DEAT") == 0)  return 20;
    if (s1.compareTo("DEST") == 0)  return 46;
    if (s1.compareTo("DSCR") == 0)  return 85;
    if (s1.compareTo("DIV") == 0)   return 21;
    if (s1.compareTo("DIVF") == 0)  return 82;
    if (s1.compareTo("EDUC") == 0)  return 97;
    if (s1.compareTo("EMAIL") == 0)  return 94;
    if (s1.compareTo("EMIG") == 0)  return 70;
    if (s1.compareTo("ENGA") == 0)  return 74;
    if (s1.compareTo("EVEN") == 0)  return 22;
    if (s1.compareTo("FAM") == 0)   return 3;
    if (s1.compareTo("FAMC") == 0)  return 24;
    if (s1.compareTo("FAMS") == 0)  return 25;
    if (s1.compareTo("FCOM") == 0)  return 107;
    if (s1.compareTo("FILE") == 0)  return 50;
    if (s1.compareTo("FORM") == 0)  return 51;
    if (s1.compareTo("FAX") == 0)   return 95;
    if (s1.compareTo("GEDC") == 0)  return 52;
    if (s1.compareTo("GIVN") == 0)  return 41;
    if (s1.compareTo("GRAD") == 0)  return 83;
    if (s1.compareTo("HEAD") == 0)  return 0;
    if (s1.compareTo("HUSB") == 0)  return 26;
    if (s1.compareTo("IMMI") == 0)  return 71;
    if (s1.compareTo("INDI") == 0)  return 2;
    if (s1.compareTo("LANG") == 0)  return 28;
    if (s1.compareTo("MARB") == 0)  return 77;
    if (s1.compareTo("MARC") == 0)  return 57;
    if (s1.compareTo("MARL") == 0)  return 78;
    if (s1.compareTo("MARR") == 0)  return 29;
    if (s1.compareTo("MARS") == 0)  return 75;
    if (s1.compareTo("NAME") == 0)  return 30;
    if (s1.compareTo("NATU") == 0)  return 108;
    if (s1.compareTo("NICK") == 0)  return 65;
    if (s1.compareTo("NOTE") == 0)  return 31;
    if (s1.compareTo("NPFX") == 0)  return 47;
    if (s1.compareTo("NSFX") == 0)  return 48;
    if (s1.compareTo("OBJE") == 0)  return 58;
    if (s1.compareTo("OCCU") == 0)  return 32;
    if (s1.compareTo("ORDI") == 0)  return 69;
    if (s1.compareTo("ORDN") == 0)  return 109;
    if (s1.compareTo("PACS") == 0)  return 100;
    if (s1.compareTo("PAGE") == 0)  return 61;
    if (s1.compareTo("PEDI") == 0)  return 68;
    if (s1.compareTo("PHON") == 0)  return 63;
    if (s1.compareTo("PLAC") == 0)  return 33;
    if (s1.compareTo("POST") == 0)  return 92;
    if (s1.compareTo("_PRIM") == 0) return 79;
    if (s1.compareTo("PROB") == 0)  return 110;
    if (s1.compareTo("PUBL") == 0)  return 59;
    if (s1.compareTo("QUAY") == 0)  return 62;
    if (s1.compareTo("REFN") == 0)  return 34;
    if (s1.compareTo("RELA") == 0)  return 54;
    if (s1.compareTo("RELI") == 0)  return 72;
    if (s1.compareTo("REPO") == 0)  return 99;
    if (s1.compareTo("RESI") == 0)  return 73;
    if (s1.compareTo("RETI") == 0)  return 102;
    if (s1.compareTo("RFN") == 0)   return 66;
    if (s1.compareTo("ROLE") == 0)  return 35;
    if (s1.compareTo("SEX") == 0)   return 36;
    if (s1.compareTo("SOUR") == 0)  return 37;
    if (s1.compareTo("_SHAR") == 0) return 84;
     if (s1.compareTo("STAE") == 0)  return 91;
    if (s1.compareTo("SUBM") == 0)  return 1;
    if (s1.compareTo("SURN") == 0)  return 40;
    if (s1.compareTo("TEXT") == 0)  return 55;
    if (s1.compareTo("TIME") == 0)  return 43;
    if (s1.compareTo("TITL") == 0)  return 49;
    if (s1.compareTo("TRLR") == 0)  return 38;
    if (s1.compareTo("TYPE") == 0)  return 53;
    if (s1.compareTo("VERS") == 0)  return 44;
    if (s1.compareTo("WIFE") == 0)  return 39;
    if (s1.compareTo("WILL") == 0)  return 76;
    if (s1.compareTo("WWW") == 0)   return 96;

    // Tried only after the fixed list, so a name in both gets its fixed code. Every match found
    // here, in entries 1 and up, maps to 98. Null entries are skipped.
    for (idx = 1 ; idx < Mess.nbrTagFI ; idx++)
    {
        String s2 = Mess.msTag[idx];
        if (s2 == null)  continue;
        if (s1.compareTo(s2) == 0) return 98;
    }

    /* Une balise commencant par _ est une balise personnelle */
    if (s1.charAt(0) == '_')   return -2;

    return -1;
}

/**
* Renvoie l'encodage de caractere.
* Si rien n'est precise, par defaut, on met ASCII.
*/
public int getChar()
{
    // The whole value must match exactly, case included. An empty or unknown value also returns 0,
    // so it cannot be told apart from an explicit ASCII.
    if (contenu.compareTo("ASCII")==0)  return 0;
    if (contenu.compareTo("IBMPC")==0)  return 1;
    if (contenu.compareTo("ANSEL")==0)  return 2;
    if (contenu.compareTo("UNICODE")==0)  return 3;
    if (contenu.compareTo("UTF-8")==0)  return 4;
    return 0; /* par defaut ASCII */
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
                String r = s.substring(1, i);
                return r;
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
