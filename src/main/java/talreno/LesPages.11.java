package talreno;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Writes the HTML list pages: Sosa ancestors by name (lsnom) and by number (lsnum), then the lists
 * lstcou, lstala and lstald. The position arrays hold, for each initial or generation, the page
 * and anchor used by the index headers.
 */
class LesPages implements TypeAffichage, TypeAsso, TagDesc {

    static Base laBase;
    static Parametres lesParametres;
    String[] posInitNom;
    String[] posInitNomCou;
    String[] posInitNomAlA;
    String[] posInitNomAlD;
    String[] posNumGen;
    Vector    listeSosas;
    String str0max;  // Uniquement pour trier correctement les numéros de Sosa

/**
 * Does nothing when nbSosa is below 2. Otherwise it writes every page three times and leaves
 * listeSosas holding the sorted entries of the last pass.
 */
public void makeListSosas() {
        /*   Liste des Sosas contenus dans le fichier Gedcom
         *   Si le nombre de Sosas = 1, le fichier Gedcom n'en contient pas.
         */
        if ( lesParametres.nbSosa < 2 )    {
        return;
    }
    // These arrays are allocated once, outside the passes. Each pass records the page and anchor
    // of every initial, and the page headers of the next pass use them. On the first pass they are
    // still empty when the headers are written.
    posInitNom = new String[lesParametres.initialeValeur.length];
    posInitNomCou = new String[lesParametres.initialeValeur.length];
    posInitNomAlA = new String[lesParametres.initialeValeur.length];
    posInitNomAlD = new String[lesParametres.initialeValeur.length];
    // Declared outside the loop so that the highest generation shown in one pass is known when the
    // number index of the next pass is written.
    int NbrGenMax = 0;

    //  triple construction (voir le 'while')
    int nbIterations = 3;                 // Permet de gérer la construction + dans
    // The body runs three times over the same data. The number index is written only from the
    // second pass on. On the third pass it is built from posNumGen and NbrGenMax as completed by
    // the second pass, so every page header can link to every generation. Likewise, the name-index
    // arrays filled in one pass serve the page headers of the next.
    while (nbIterations > 0) {            // l'index des numéros de Sosas
    // posNumGen is reallocated before the first and second passes only; the third pass keeps the
    // array the second one filled. It has numGenmax+1 slots, so no generation above numGenmax can
    // be recorded.
    if (nbIterations != 1) {
                    posNumGen = new String[lesParametres.numGenmax+1];
            }
    nbIterations -- ;

            int datPage          = 0;     // localisation
            int noFichier        = 0;     // de
    int position         = 0;     // l'individu
            int numPageSosas     = 0;
            int nbrPageSosas     = 0;
            int NbrSosasPage     = 0;
            int NbrSosasNum      = 0;
            int DatNai           = 0;
            int DatDec           = 0;
            int numGen           = 1;     // Numero de generation 'utilise
            int idxInit          = 0;     // Indice initiale
            int idxAffNumGen     = 0;
            int i1               = 0;
            int SosaNumGen       = 1;
            long nbrSosaAff      = 0;
            long nbrSosaReel     = 0;
            long nbrSosaTot      = 0;
            String nbrSosaTheo   = "0";
            int SosaMtpl         = 0;
            String SosaMultiple  = "";
            String SosaMultipleEgal = "";
            String SosaText      = "";    //
            String SosaTextliste = "";    // Txt listingSOSA
            String SosaGenNbr    = "";
            String DatNaiDec      = "";
            char initialeCourante = '.';
            boolean existePageSuivante     = false;
            boolean existePagePrecedente   = false;
    Html fichierListSosas = null;
    List <String> LstImplxGen  = new ArrayList<String>();

            String str0 = "0";
            String str1 = "1";
            str0max = ""+str0;
            // str0max ends as intLgSosamax zeros. A number is padded by prefixing it and keeping
            // the last intLgSosamax characters, so with a length of 5, "37" becomes "00037" and
            // string order matches numeric order. A number longer than intLgSosamax keeps only its
            // last digits.
            for ( int i =1; i < lesParametres.intLgSosamax ; i++) {
                str0max = str0max.concat("0");
            }
    String titre = Mess.hformat(120);
    String nomFichier = "lsnom0" + lesParametres.leSuffixeDesHtml;
    fichierListSosas = new Html (nomFichier, titre, lesParametres);
    makeSosaNomIndex(lesParametres, fichierListSosas, posInitNom);
    linkToBase(fichierListSosas);
    fichierListSosas.write("</CENTER>");

    // Recreated on every pass so entries never build up across passes; the capacity is only a
    // starting size.
    listeSosas = new Vector(lesParametres.nbSosa+1);

    // An nbrlLS of 0 or less turns paging off. Otherwise, for example, nbSosa 250 and nbrlLS 100
    // give 3 pages, lsnom0 to lsnom2.
    if (lesParametres.nbrlLS > 0)
                    { nbrPageSosas = lesParametres.nbSosa/lesParametres.nbrlLS + 1; }
      else          { nbrPageSosas = 0;}

    // The first page links to page 1 only when the entries do not all fit on it.
    if ((lesParametres.nbSosa+1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                    existePageSuivante = true;
            LstSosPgPrSv(fichierListSosas, "lsnom", 1, 3);
    }

    lesParametres.nbrLctInd++;

         // Construction de la liste par numero de Sosa Gedcom
    for (Iterator it = laBase.listeIndividu.iterator(); it.hasNext();) {
         Individu individu = (Individu)it.next();
                if (individu == null) continue;

                    String SosaNum = individu.getSosa();
                    numGen = individu.numGen;
                    // A numGen of 0 marks an individual outside the Sosa list.
                    if (numGen == 0) continue;       //  individu hors liste des Sosas
                 /*
                    Découpage en pages
                    */
                    if ((NbrSosasPage + 1 > lesParametres.nbrlLS) && (nbrPageSosas != 0))     {
                    NbrSosasPage = 0;
                    if (existePagePrecedente)  {
                    LstSosPgPrSv(fichierListSosas, "lsnom", numPageSosas-1, 2);
                    }
                    if (existePageSuivante) {
                                    LstSosPgPrSv(fichierListSosas, "lsnom", numPageSosas+1, 3);
                    }
                    linkToBase(fichierListSosas);    // met un lien sur base
                    fichierListSosas.close();

                    numPageSosas++;
                    // With 3 pages, page 1 still links forward because 1+2 is not above 3; page 2
                    // does not.
                    if (numPageSosas + 2 > nbrPageSosas)
                                    {  existePageSuivante = false; }
                    nomFichier = "lsnom" + Integer.toString(numPageSosas) + lesParametres.leSuffixeDesHtml;
                    fichierListSosas = new Html (nomFichier, titre, lesParametres);
                    makeSosaNomIndex(lesParametres, fichierListSosas, posInitNom);
                    linkToBase(fichierListSosas);
                    existePagePrecedente = true;
                    if ((numPageSosas * lesParametres.nbrlLS > lesParametres.nbSosa) ||
                                        (nbrPageSosas == 0))
                                   { existePageSuivante = false; }
                     if (existePagePrecedente)  {
                                      LstSosPgPrSv(fichierListSosas, "lsnom", numPageSosas-1, 2);
                      }
                      if (existePageSuivante) {
                                      LstSosPgPrSv(fichierListSosas, "lsnom", numPageSosas+1, 3);
                    }
            }
            /*
                    Dates de Naissance-Décès
                     */
                    DatNai = getAnnee(individu.getBirt()); if (DatNai == 0)
                               {  DatNai = getAnnee(individu.getBapm());}
                    DatDec = getAnnee(individu.getDeat()); if (DatDec == 0)
                               {  DatDec = getAnnee(individu.getBuri());}
                    DatNaiDec   = "";
                    // A year of 0 means no date. Birth falls back to baptism and death to burial.
                    // With both years, for example 1820 and 1890, the birth year follows &deg; and
                    // the death year follows &#134;. With only one year, only that side is
                    // written; with neither, the text stays empty.
                    if ((DatNai == 0) || (DatDec == 0)) {
                                   if (DatNai != 0) { DatNaiDec =
                                "(<font size=-1>&deg;"+ DatNai + " -</font>)"; }
                                   else {if (DatDec != 0) DatNaiDec =
                                "(<font size=-1>- &#134;"+DatDec+"</font>)"; }
                    }
                    else { DatNaiDec =  "(<font size=-1>&deg;"+ DatNai +
                                " - &#134;"+DatDec+"</font>)"; }
                    // Only 'M' gets male.gif; any other value, unknown included, gets female.gif.
                    if (individu.getSexe() == 'M')     /* Affichage de 'H' ou 'F' selon Sexe */
                                 { DatNaiDec = " <img src=\"male.gif\"> " + DatNaiDec;}
            else { DatNaiDec = " <img src=\"female.gif\"> " + DatNaiDec; }
            // An affichage of 4 replaces the dates with Mess.hformat(37). An affichage of 2
            // removes them, and the name is then shown as XXXXX.
            if ((individu.getAffichage()) == 4)   //  NonDef
                                 { DatNaiDec = Mess.hformat(37);}
            if ((individu.getAffichage()) == 2)   //  Aff
                                 { DatNaiDec = "";}

                /*
                    localisation de l'individu dans le fichier Html des individus et de leurs familles
                */
                datPage = individu.getdatPage();
        char initialeLue = individu.getInitiale();
        // Individuals are stored leNbFamilleParData per file. With 50 per file, datPage 123 links
        // to pag2 at anchor #23.
        noFichier = datPage / lesParametres.leNbFamilleParData;
        position = (datPage % lesParametres.leNbFamilleParData);
                /*
                 Lecture avec découpage à la virgule(s)
                */
                SosaMultiple = individu.stringSosa;
                // A null stringSosa, or one with no comma, means a single number. Otherwise
                // SosaMtpl is the end of the first number.
                if (SosaMultiple == null) {SosaMtpl = -1;}    // pas de , ni implexe
                else {SosaMtpl = SosaMultiple.indexOf(",");}
        SosaNumGen = individu.numGen;
                NbrSosasPage = NbrSosasPage + 1;
                SosaText = "<a href=\"" + "pag" + Integer.toString(noFichier) +
                                        lesParametres.leSuffixeDesHtml + '#' +
                                        Integer.toString(position)+'"' + '>';
        if ((individu.getAffichage()) != 2)                   // Aff
                    { SosaText = SosaText + nomToString(individu,0); }
                else { SosaText = SosaText + "XXXXX" ;  }
                SosaText = SosaText + " : G"+ Integer.toString(individu.numGen) +
                                        "-" ;
                // Only the first number of a multiple list is used as link text; the whole list is
                // rendered after the dates.
                if (SosaMtpl < 0)                   // simple n° (pas multiple ,)
                                { SosaText = SosaText + SosaNum + "</a> " + DatNaiDec + "<BR>";}
        else   { SosaText = SosaText + SosaMultiple.substring( 0, SosaMtpl)
                                         + "</a> "+ DatNaiDec + "  " +
                                         AffSosaMtpl(individu.stringSosa) +
                                         "<BR>"; }
                /*
                    Traitement rubrique alphabetique
                */
        if (initialeLue != initialeCourante) {
                // A heading and an anchor are written each time the initial differs from the
                // previous individual's, so grouping relies on the order of laBase.listeIndividu.
                // An initial missing from initialeValeur leaves idxInit at its previous value.
                for (int idx = 0; idx < (laBase.lesParametres.initialeValeur.length); idx++) {
                        if (laBase.lesParametres.initialeValeur[idx] == initialeLue) {
                           idxInit=idx; break;
                                                         }
                   }
                fichierListSosas.write("<a name=\"");
                fichierListSosas.write(Integer.toString(idxInit));
                fichierListSosas.write("\"></a>");
            if (initialeLue == '~')       // Pas de patronymme
              {fichierListSosas.writeText("<B>"+ Mess.hformat(7) +"</B><BR>");}
                  else    {fichierListSosas.writeText("<B>"+initialeLue+"</B><BR>");}
                // The link for this initial points at the page where its heading was last written.
                posInitNom[idxInit] = "<a href=\"" + nomFichier + '#' +
                                                       Integer.toString(idxInit) + '"';
            initialeCourante = initialeLue;
        }
        fichierListSosas.writeText(AffSosaMtpl(SosaText));   // Va gérer le multiple
                /*
                Gestion de la List d'optimisation
                         pour trier sur le n° de SOSA si pas de multiple ,
                         chaque n° d'un multiple , est aussi sauvegardé, suivi de la liste en <I>
                        */
                if(SosaMtpl < 0)  // Simple SOSA
                    {
            nbrSosaTot = nbrSosaTot + 1;
                        SosaTextliste = str0max + SosaNum;
                        SosaTextliste = SosaTextliste.substring(
                                         SosaTextliste.length()-lesParametres.intLgSosamax);
                        // The sort key is 1000 plus the generation, which gives four characters
                        // for generations 1 to 999. It is followed by the padded number, then '|',
                        // then the HTML to show. With a length of 5, generation 3 and number 5
                        // give "100300005|...". The number list reads the generation back from
                        // characters 1 to 3 and the number from character 4 on, so every place
                        // that adds an entry must keep this layout.
                        SosaTextliste = Integer.toString(1000 + SosaNumGen) +
                                            SosaTextliste + "|";   //Gen, n° sosa, en fait Trie uniq sur Gen, n° sosa, trie par num vers nom
            SosaTextliste = SosaTextliste + "<a href=" + '"' + "pag" +
                                      Integer.toString(noFichier) +
                                      lesParametres.leSuffixeDesHtml + '#' +
                                      Integer.toString(position)+'"' + '>'+SosaNum +
                                      " : " + nomToString(individu,0) +
                                      "</a> " + DatNaiDec + "<BR>";
            listeSosas.add(SosaTextliste);
                        NbrSosasNum = NbrSosasNum + 1;
        }
                else  // Multiple SOSA , pas de meme Gen que implexe
                     {
            // This counts the last number; the loop adds one per comma, so nbrSosaTot grows by the
            // count of numbers in the list.
            nbrSosaTot = nbrSosaTot + 1;
                                for (int i=0;
                                  i <= SosaMultiple.length()-1;
                                  i++)          {
                                  if (SosaMultiple.charAt(i) == ',')
                               {
                                   nbrSosaTot = nbrSosaTot + 1;
                                   // i1 is the start of the number being cut out, and it moves
                                   // past each comma.
                                   SosaNum   =  SosaMultiple.substring(i1, i);
                    SosaTextliste = str0max + SosaNum;
                    int idx = SosaTextliste.length();
                    SosaTextliste = SosaTextliste.substring(
                                         idx-lesParametres.intLgSosamax);
                    // Each number of a multiple list gets its own generation, which can differ
                    // from individu.numGen. It is the first j whose puissance2(j,0), padded the
                    // same way, sorts after the number. If no j below 100 matches, SosaNumGen
                    // keeps its previous value.
                    for (int j = 1; j < 100; j++) {              // Gen max = 100
                        String SosaNumlong = str0max + puissance2(j,0);
                        SosaNumlong = SosaNumlong.substring(
                                            SosaNumlong.length()-lesParametres.intLgSosamax);
                        if (SosaNumlong.compareTo(SosaTextliste) > 0) {
                                        SosaNumGen = j;
                                        break;
                                }
                    }
                    // No '|' is added here; it is the first character of the text appended next,
                    // so the key layout matches the single-number case.
                    SosaTextliste = Integer.toString(1000 + SosaNumGen) +
                                SosaTextliste;   //Gen, n° sosa, en fait Trie uniq sur Gen n° sosa
                    // Gen, n° sosa, trié par num vers nom
                    SosaTextliste = SosaTextliste +
                    "|<a href=" + '"' + "pag" +
                                  Integer.toString(noFichier) +
                                  lesParametres.leSuffixeDesHtml + '#' +
                                  Integer.toString(position) +'"' + '>'+SosaNum +
                                  " : " + nomToString(individu,0) +
                                  "</a> " +
                                  DatNaiDec + "<I> - " + individu.stringSosa;
                       listeSosas.add(SosaTextliste);
                    i1 = i + 1;
            NbrSosasNum = NbrSosasNum + 1;
                                            }
            }
                                // The last number comes after the last comma and has no comma
                                // behind it, so it is handled after the loop.
                                SosaNum = SosaMultiple.substring(i1);
                    SosaTextliste = str0max + SosaNum;
                    int idx = SosaTextliste.length();
                    SosaTextliste = SosaTextliste.substring(idx-lesParametres.intLgSosamax);
                    for (int j = 1; j < 100; j++) {              // Gen max = 100
                        String SosaNumlong = str0max + puissance2(j,0);
                        SosaNumlong = SosaNumlong.substring(
                                                      SosaNumlong.length()-lesParametres.intLgSosamax);
                        if (SosaNumlong.compareTo(SosaTextliste) > 0) {
                                        SosaNumGen = j;
                                        break;
                                }
                    }
                                SosaTextliste = Integer.toString(1000 + SosaNumGen) +
                                            SosaTextliste;  //Gen, n° sosa, en fait trie sur Gen, n° sosa
                                SosaTextliste = SosaTextliste +
                     "|<a href=" + '"' + "pag" +
                (Integer.toString(noFichier)) + lesParametres.leSuffixeDesHtml
                                                    + '#' +
            (Integer.toString(position)) + '"'+ '>' + SosaNum + " : " +
                                nomToString(individu,0) + "</a> " +
                                DatNaiDec + "<I> - " + individu.stringSosa;
                                listeSosas.add(SosaTextliste);
              // i1 is shared across individuals and must start at 0 for the next list.
              i1 = 0;
          NbrSosasNum = NbrSosasNum + 1;
        }
    }

   // On the last page, the link back is written only when there was more than one page.
   if ((lesParametres.nbSosa+1 > lesParametres.nbrlLS) &&
                    (existePagePrecedente))  {
                    LstSosPgPrSv(fichierListSosas, "lsnom", numPageSosas-1, 2);
   }
    linkToBase(fichierListSosas);    // met un lien sur base
   fichierListSosas.close();
   fichierListSosas = null;

   //////  Liste Num des  Sosas
   numPageSosas     = 0;
   existePagePrecedente = false;
   numGen = 0;
   long PctSosaA = 0;
   long PctSosaR = 0;
   String NumSosaMin = "";
   String NumSosaMax = "";
   titre = Mess.hformat(121);
   nomFichier = "lsnum0" + lesParametres.leSuffixeDesHtml;
   fichierListSosas = new Html (nomFichier, titre, lesParametres);
   // Met un index Par numero de Sosa sauf pour la 1ere construction
   if (nbIterations < 2)
                  { makeSosaNumIndex(fichierListSosas, NbrGenMax); }
   linkToBase(fichierListSosas);
   fichierListSosas.write("</CENTER>");

                   /*
                    Tri par numero de Sosa
                    */
                 Collections.sort (listeSosas);

         // After the sort, entries are ordered by generation and then by padded number, so the
         // generations come out one after another.
         NbrSosasPage = 0;
         // Pages are counted from the entries stored, one per number, but entries that stay hidden
         // do not add to NbrSosasPage.
         if (lesParametres.nbrlLS > 0)
                 { nbrPageSosas = NbrSosasNum/lesParametres.nbrlLS + 1; }
         else           { nbrPageSosas = 0; }

         if ((NbrSosasNum + 1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                  existePageSuivante = true;
                  LstSosPgPrSv(fichierListSosas, "lsnum", 1, 3);
         }

         // NbrSosasNum equals the number of entries added to listeSosas.
         for (int i=0; i <= NbrSosasNum - 1 ; i++)       {
                            if ((NbrSosasPage + 1 > lesParametres.nbrlLS) &&
                   (nbrPageSosas != 0))         {
                                   NbrSosasPage = 0;

                 if (existePagePrecedente) {
                  LstSosPgPrSv(fichierListSosas, "lsnum", numPageSosas-1, 2);
                                   }
                                   if (existePageSuivante) {
                                      LstSosPgPrSv(fichierListSosas, "lsnum", numPageSosas+1, 3);
                                   }
                                   linkToBase(fichierListSosas);    // lien sur base
                                   fichierListSosas.close();
                                   fichierListSosas = null;

                                   numPageSosas++;
                                   if (numPageSosas + 2 > nbrPageSosas)
                      { existePageSuivante = false; }
                                   nomFichier = "lsnum" + Integer.toString(numPageSosas) +
                                                        lesParametres.leSuffixeDesHtml;
                                   fichierListSosas = new Html (nomFichier, titre, lesParametres);

                                   if (nbIterations < 2)
                                        { makeSosaNumIndex(fichierListSosas, NbrGenMax); }

                                   linkToBase(fichierListSosas);

                                   existePagePrecedente = true;
                                   if ((((numPageSosas-1) * lesParametres.nbrlLS) > NbrSosasNum) ||
                                       (nbrPageSosas == 0))   { existePageSuivante = false; }
                                   if (existePagePrecedente)  {
                         LstSosPgPrSv(fichierListSosas, "lsnum", numPageSosas-1, 2);
                                   }
                                   if (existePageSuivante)    {
                                    LstSosPgPrSv(fichierListSosas, "lsnum", numPageSosas+1, 3);
                                   }
                   }
                SosaText = String.valueOf(listeSosas.get(i));
                // The generation is read back from the key: "1003..." gives 3.
                SosaNumGen = Integer.parseInt(SosaText.substring(1,4));
                // On the first entry of a new generation, the totals of the previous generation
                // are written and the counters restart.
                if (SosaNumGen > numGen)                    {    // Gen suivante
                                   LstImplxGen.clear();         // gere implexes de la nouvelle gen
                                   idxAffNumGen = 0;
                                   if (SosaNumGen == 1)
                                                  {SosaGenNbr = " (1)"; nbrSosaTheo = "1";}
                                   else
                                                  {
                                                  // Calcul Pct de la generation precedente
                                                  PctSosaA = 0; PctSosaR = 0;
                                                  // Percentages need a non-zero theoretical count.
                                                  // nbrSosaTheo is parsed into a long only below
                                                  // generation 60; parseLong throws on any value
                                                  // beyond Long.MAX_VALUE.
                                                  if ((SosaNumGen < 60) &&
                         (Long.parseLong(nbrSosaTheo) != 0))               {
                                        PctSosaA = 100 * nbrSosaAff/Long.parseLong(nbrSosaTheo);
                                        PctSosaR = 100 * nbrSosaReel/Long.parseLong(nbrSosaTheo);
                                                                }

                                 // Nothing is written for a generation that had no entry shown.
                                 if (nbrSosaAff > 0)                    {
                                      CalculPctSosa(fichierListSosas, nbrSosaAff, nbrSosaReel,
                                                                     nbrSosaTheo, PctSosaA, PctSosaR);
                                                                }

                                 // nbrSosaTheo is both the divisor of the next percentages and
                                 // NumSosaMin. The heading shows the range NumSosaMin-NumSosaMax,
                                 // and generation 1 shows " (1)".
                                 nbrSosaTheo = puissance2(SosaNumGen-1,0);
                                 nbrSosaAff = 0;
                                 nbrSosaReel = 0;
                                                   NumSosaMin = nbrSosaTheo;
                                   NumSosaMax = puissance2(SosaNumGen,1);
                                   SosaGenNbr = " (" + NumSosaMin + "-" + NumSosaMax + ")";
                                                   }
                                   // posNumGen is filled from the second pass on. It records the
                                   // page on which each generation heading is written.
                                   if (nbIterations < 2)
                                        { posNumGen[SosaNumGen] = "<a href=\"" + nomFichier +
                                                                       '#' + Integer.toString(SosaNumGen)+
                                                                       '"'; }
                                   numGen = SosaNumGen;
                  }
                // The displayed text starts after '|'. The marker "<I> - " identifies an entry
                // built from a multiple list, and its six characters are skipped to reach the list
                // itself.
                int idxTxtAff = SosaText.indexOf("|") + 1;
                int idxImplx = SosaText.indexOf("<I> - ");

                if (idxImplx < 0)    {    // pas implexe
                                   // The generation heading is written just before its first shown
                                   // entry, so a generation whose entries are all hidden gets no
                                   // heading.
                                   if (idxAffNumGen == 0)          {
                                        AffNumGen(fichierListSosas, numGen, SosaGenNbr);
                                        idxAffNumGen = 1;
                                   }
                                   fichierListSosas.writeText(SosaText.substring(idxTxtAff));
                                   if (Integer.valueOf(SosaText.substring(1,4)) > NbrGenMax)
                                                     { NbrGenMax = Integer.valueOf(SosaText.substring(1,4)); }
                                   // nbrSosaAff counts the entries shown; nbrSosaReel counts the
                                   // ancestors used in the percentages.
                                   nbrSosaAff = nbrSosaAff + 1;
                                   nbrSosaReel = nbrSosaReel + 1;
                                   NbrSosasPage = NbrSosasPage + 1;
                }
                else  {              //  Individu implexe
                        String TxtSosaNum = "";
                                   // intAffSosaImplx decides how entries that share one individual
                                   // are shown. A value of 2 shows every entry. A value of 0 shows
                                   // only the entry carrying the first number of the list. Any
                                   // other value shows the first entry met in each generation.
                                   if (lesParametres.intAffSosaImplx == 2 )           //  On affiche ?
                     {
                     if (idxAffNumGen == 0)          {
                                        AffNumGen(fichierListSosas, numGen, SosaGenNbr);
                                        idxAffNumGen = 1;
                                   }
                                   TxtSosaNum = SosaText.substring(idxTxtAff, idxImplx+6) +
                                                AffSosaMtpl(SosaText.substring(idxImplx+6)) +
                                                "</I><BR>";
                                   fichierListSosas.writeText(TxtSosaNum);
                                   if (Integer.valueOf(SosaText.substring(1,4)) > NbrGenMax)
                                                     { NbrGenMax = Integer.valueOf(SosaText.substring(1,4)); }
                                   nbrSosaAff = nbrSosaAff + 1;
                                   nbrSosaReel = nbrSosaReel + 1;
                                   NbrSosasPage = NbrSosasPage + 1;
                                         }
                                   else   {

                        // This is the padded number of the entry, taken from characters 4 up to
                        // 4+intLgSosamax of the key.
                        String SosaNum = SosaText.substring(4,lesParametres.intLgSosamax + 4);

                        if (lesParametres.intAffSosaImplx == 0)   {   // Affiche et Compte 1er Implexe =SOSA
                        //ON compte si 1er

                                        int IdxSosaMtpl = SosaText.substring(idxImplx).indexOf(",");
                                        // The first number of the list lies between the
                                        // six-character marker and the first comma; it is padded
                                        // like SosaNum so the two compare as equal strings.
                                        String SosaNumlong = str0max+
                                                SosaText.substring(idxImplx+6, idxImplx+IdxSosaMtpl);
                                        SosaNumlong = SosaNumlong.substring(
                                                                               SosaNumlong.length()-lesParametres.intLgSosamax);

                                        // Of all the entries made from one list, only the one
                                        // whose own number is the first in that list is shown and
                                        // counted.
                                        if (SosaNum.equals(SosaNumlong)){   // = Sosa 1er
                                             if (idxAffNumGen == 0)          {
                                                AffNumGen(fichierListSosas, numGen, SosaGenNbr);
                                                idxAffNumGen = 1;
                                           }
                                           if (Integer.valueOf(SosaText.substring(1,4)) > NbrGenMax)
                                                             { NbrGenMax = Integer.valueOf(SosaText.substring(1,4)); }

                                           nbrSosaAff = nbrSosaAff + 1;
                                           nbrSosaReel = nbrSosaReel + 1;
                                           NbrSosasPage = NbrSosasPage + 1;

                                                // Compte 1er Implxe, Positionner 1er n° Sosa
                                                   IdxSosaMtpl = idxImplx;
                         // nbrSosaReel gains one for each further comma, so together with the
                         // increment above it grows by the count of numbers in the list, up to
                         // 1000 commas. indexOf returns -1 when no comma is left, which ends the
                         // loop.
                         for (int idxS0 = 0; idxS0 < 1000; idxS0++)    {
                              IdxSosaMtpl = SosaText.indexOf(",", IdxSosaMtpl+2);
                                                              if (IdxSosaMtpl <= 0) break;
                                                              IdxSosaMtpl++;IdxSosaMtpl++;
                                                              nbrSosaReel = nbrSosaReel + 1;
                                                }
                                           TxtSosaNum = SosaText.substring(idxTxtAff, idxImplx+6) +
                                                        AffSosaMtpl(SosaText.substring(idxImplx+6)) +
                                                        "</I><BR>";
                                           fichierListSosas.writeText(TxtSosaNum);
                                        }
                                   }
                                   else     {          // Affiche  apres  implexe = SOSA
                                                 String Txt = "";
                                                 int idxNumSosa = 0;
                                                 int idxListSosa = 0;
                                                 int idxPosImplx = 0;
                                                 int iS1 = idxImplx+6;
                                                 int iS2 = SosaText.indexOf(",",iS1+2);
                                                 if (idxAffNumGen == 0)          {
                AffNumGen(fichierListSosas, numGen, SosaGenNbr);
                                                idxAffNumGen = 1;
                                                                  LstImplxGen.clear();  // gere implexes de la nlle gen
                                               }
                                   if (Integer.valueOf(SosaText.substring(1,4)) > NbrGenMax)
                                                     { NbrGenMax = Integer.valueOf(SosaText.substring(1,4)); }
                         // or dans liste ?
                                                 idxListSosa = 0;
                                                 for (ListIterator<String> it1 = LstImplxGen.listIterator(); it1.hasNext();)
                                                                                   {
                                                            String SosaNumlong = it1.next();
                               // A number already recorded for this generation means the
                               // individual has been shown; the entry is then neither written nor
                               // counted.
                               if (SosaNum.equals(SosaNumlong))
                                                         {  idxListSosa = 1;     }
                    }
                     if (idxListSosa == 0)               {  // non => Affiche

                        TxtSosaNum = SosaText.substring(idxTxtAff, idxImplx+6) +
                     AffSosaMtpl(SosaText.substring(idxImplx+6)) + "</I><BR>";
                        fichierListSosas.writeText(TxtSosaNum);
                        nbrSosaAff = nbrSosaAff + 1;
                        NbrSosasPage = NbrSosasPage + 1;
                        // et complete liste ori
                        idxPosImplx = 0;
                        // Walks the list one number at a time. An iS2 of -1 marks the last number,
                        // which ends the loop once it is handled.
                        while (idxPosImplx == 0)          {
                                if (iS2 > 0)         {
                                        Txt = SosaText.substring(iS1,iS2);
                        }
                        else { idxPosImplx = 1;
                   Txt = SosaText.substring(iS1,SosaText.length());
                           }

                                           // Calcul num Sosa, valide si entre NumMin, et NumMax
                        idxNumSosa = intCprNumSosa(Txt,NumSosaMin, NumSosaMax);
                            // Only numbers for which intCprNumSosa returns 0 against this
                            // generation's NumSosaMin and NumSosaMax are recorded and counted.
                            // Later entries of the same individual in this generation are then
                            // found in LstImplxGen and skipped.
                            if (idxNumSosa == 0)                               {  // ajoute Implexe
                                                Txt = str0max + Txt;
                                                Txt = Txt.substring(Txt.length()-lesParametres.intLgSosamax);
                                                LstImplxGen.add(Txt);
                                    nbrSosaReel = nbrSosaReel + 1;
                                                    }
                                    iS1 = iS2 + 1; iS2 = SosaText.indexOf(",",iS1+2);
                                   }      // fin while  compte Implexe
                                }

                                                 }

                                   } // fin pour affiche Implx

                          } // fin implexe

                 }   // fin  liste initiale des SOSA

    // These are the percentages of the last generation, which no following generation flushes.
    if (SosaNumGen < 60)          {                    // Calcul Pct derniere iteration
      PctSosaA = 100 * nbrSosaAff/Long.parseLong(nbrSosaTheo);
                  PctSosaR = 100 * nbrSosaReel/Long.parseLong(nbrSosaTheo);
                  }
   if (nbrSosaAff > 0)                   {
      CalculPctSosa(fichierListSosas, nbrSosaAff, nbrSosaReel,
                    nbrSosaTheo, PctSosaA, PctSosaR);
                  }

                 // The list is sorted by generation, so the last entry read holds the highest
                 // generation.
                 SosaNumGen = Integer.parseInt(SosaText.substring(1,4));
     // nbrSosaTot counts every number, including each number of a multiple list.
     SosaText = Mess.hformat(104)+ " " + Mess.hformat(131) + " " +
                Long.toString(nbrSosaTot);
     if (lesParametres.intAffSosaImplx == 0 )
       { SosaText = SosaText + " " + Mess.hformat(119) + Integer.toString(SosaNumGen); }
                fichierListSosas.writeText(SosaText+"<BR>");


                 if ((lesParametres.nbSosa + 1 > lesParametres.nbrlLS)
                    && (numPageSosas > 0)) {     // a la derniere page
                    LstSosPgPrSv(fichierListSosas, "lsnum", numPageSosas-1, 2);
                 }
     linkToBase(fichierListSosas);    // met un lien sur base
                 fichierListSosas.close();
     fichierListSosas = null;

     /*
    Creation dans html/ fichier des cousins du probant
    */
   titre = Mess.hformat(151);
   nomFichier = "lstcou0" + lesParametres.leSuffixeDesHtml;
   fichierListSosas = new Html (nomFichier, titre, lesParametres);
   makeSosaNomIndex(lesParametres, fichierListSosas, posInitNomCou);
   linkToBase(fichierListSosas);
   fichierListSosas.write("</CENTER>");
   if (lesParametres.nbrlLS > 0)
                    { nbrPageSosas = lesParametres.nbCousins/lesParametres.nbrlLS + 1; }
      else          { nbrPageSosas = 0;}

   if ((lesParametres.nbCousins+1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                    existePageSuivante = true;
                    LstSosPgPrSv(fichierListSosas, "lstcou", 1, 3);
   }
   // Counters and the current initial restart for each list, so the first individual of a list
   // always gets a heading.
   numPageSosas = 0;
   NbrSosasPage = 0;
   existePagePrecedente = false;
   initialeCourante = '.';

   lesParametres.nbrLctInd++;
                     // Construction de la liste des cousins
   for (Iterator it1 = laBase.listeIndividu.iterator(); it1.hasNext();) {
         Individu individu = (Individu)it1.next();
         // 'S' selects the individuals of the cousins list.
         if (individu.typeRelation == 'S') {
                    if ((NbrSosasPage + 1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                                   NbrSosasPage = 0;
                    if (existePagePrecedente)  {
                    LstSosPgPrSv(fichierListSosas, "lstcou", numPageSosas-1, 2);
                    }
                    if (existePageSuivante)    {
                    LstSosPgPrSv(fichierListSosas, "lstcou", numPageSosas+1, 3);
                    }
                    linkToBase(fichierListSosas);    // lien sur base
                    fichierListSosas.close();

                    numPageSosas++;
                    if (numPageSosas + 2 > nbrPageSosas)
                                       { existePageSuivante = false; }
                    nomFichier = "lstcou" + Integer.toString(numPageSosas) +
                                        lesParametres.leSuffixeDesHtml;
                    fichierListSosas = new Html (nomFichier, titre, lesParametres);
                    makeSosaNomIndex(lesParametres, fichierListSosas, posInitNomCou);
                    linkToBase(fichierListSosas);
                    existePagePrecedente = true;
                    if ((numPageSosas * lesParametres.nbrlLS > lesParametres.nbCousins) || (nbrPageSosas == 0))
                                    { existePageSuivante = false; }
        if (existePagePrecedente)  {
                    LstSosPgPrSv(fichierListSosas, "lstcou", numPageSosas-1, 2);
        }
                    if (existePageSuivante)    {
                    LstSosPgPrSv(fichierListSosas, "lstcou", numPageSosas+1, 3);
                    }
                    }
         /*
    Dates de Naissance-Décès
     */
                    DatNai = getAnnee(individu.getBirt()); if (DatNai == 0)
              {  DatNai = getAnnee(individu.getBapm());}
                    DatDec = getAnnee(individu.getDeat()); if (DatDec == 0)
             {  DatDec = getAnnee(individu.getBuri());}
         DatNaiDec   = "";
                    if ((DatNai == 0) || (DatDec == 0)) {
                                   if (DatNai != 0) { DatNaiDec =
                                                           "(<font size=-1>&deg;"+ DatNai + " -</font>)"; }
                                   else {if (DatDec != 0) DatNaiDec =
                                             "(<font size=-1>- &#134;"+DatDec+"</font>)"; }
                            }
                    else { DatNaiDec =  "(<font size=-1>&deg;"+ DatNai +
                           " - &#134;"+DatDec+"</font>)"; }
                    if (individu.getSexe() == 'M')     /* Affichage de 'H' ou 'F' selon Sexe */
                                 { DatNaiDec = " <img src=\"male.gif\"> " + DatNaiDec;}
                    else { DatNaiDec = " <img src=\"female.gif\"> " + DatNaiDec;}
                        if ((individu.getAffichage()) == 4)   //  NonDef
                                  { DatNaiDec = Mess.hformat(37);}
                        if ((individu.getAffichage()) == 2)   //  Aff
                                  { DatNaiDec = "";}

         /*
    localisation de l'individu dans le fichier Html des individus et de leurs familles
    */
                    datPage = individu.getdatPage();
                    char initialeLue = individu.getInitiale();
                    noFichier = datPage / lesParametres.leNbFamilleParData;
                    position = (datPage % lesParametres.leNbFamilleParData);
                    SosaText = "<a href=\"" + "pag" + Integer.toString(noFichier) +
                         lesParametres.leSuffixeDesHtml + '#' +
                         Integer.toString(position)+'"' + '>';
                     if ((individu.getAffichage()) != 2)     // Aff
                                { SosaText = SosaText + nomToString(individu, 0); }
                     else { SosaText = SosaText + "XXXXX" ;  }
         // Unlike in the Sosa lists, no number follows the name.
         SosaText = SosaText + " : </a> " + DatNaiDec + "<BR>";

    initialeLue = individu.getInitiale();
    if (initialeLue != initialeCourante) {
                for (int idx = 0; idx < (laBase.lesParametres.initialeValeur.length); idx++) {
                        if (laBase.lesParametres.initialeValeur[idx] == initialeLue) {
                     idxInit=idx; break;
             }
                }
                fichierListSosas.write("<a name=\"");
                fichierListSosas.write(Integer.toString(idxInit));
                fichierListSosas.write("\"></a>");
                if (initialeLue == '~')       // Pas de patronymme
                     {fichierListSosas.writeText("<B>"+Mess.hformat(7)+"</B><BR>");}
                else     {fichierListSosas.writeText("<B>"+initialeLue+"</B><BR>");}
                posInitNomCou[idxInit] = "<a href=\"" + nomFichier + '#' +
                                                        Integer.toString(idxInit) + '"';
                initialeCourante = initialeLue;
    }

                     fichierListSosas.writeText(SosaText);   // texte existant
                     NbrSosasPage = NbrSosasPage +1;
        }     // fin cousins
        }

    if ((lesParametres.nbCousins + 1 > lesParametres.nbrlLS) && (numPageSosas > 0))   // a la derniere page
              {
        LstSosPgPrSv(fichierListSosas, "lstcou", numPageSosas-1, 2);
    }
    linkToBase(fichierListSosas);    // met un lien sur base
    fichierListSosas.close();
             fichierListSosas = null;

    /*
    Creation dans html/ fichier des allies anterieurs du probant
    */
   titre = Mess.hformat(151);
   nomFichier = "lstala0" + lesParametres.leSuffixeDesHtml;
   fichierListSosas = new Html (nomFichier, titre, lesParametres);
   makeSosaNomIndex(lesParametres, fichierListSosas, posInitNomAlA);
   linkToBase(fichierListSosas);
   fichierListSosas.write("</CENTER>");
   if (lesParametres.nbrlLS > 0)
                    { nbrPageSosas = lesParametres.nbCousins/lesParametres.nbrlLS + 1; }
      else          { nbrPageSosas = 0;}

   if ((lesParametres.nbCousins+1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                    existePageSuivante = true;
                    LstSosPgPrSv(fichierListSosas, "lstala", 1, 3);
   }
   numPageSosas = 0;
   NbrSosasPage = 0;
   existePagePrecedente = false;
   initialeCourante = '.';

   lesParametres.nbrLctInd++;
                     // Construction de la liste des allies anterieurs
   for (Iterator it2 = laBase.listeIndividu.iterator(); it2.hasNext();) {
         Individu individu = (Individu)it2.next();
         // 'L' selects the individuals of the earlier allies list.
         if (individu.typeRelation == 'L') {
                    if ((NbrSosasPage + 1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                                   NbrSosasPage = 0;
                    if (existePagePrecedente)  {
                    LstSosPgPrSv(fichierListSosas, "lstala", numPageSosas-1, 2);
                    }
                    if (existePageSuivante)    {
                    LstSosPgPrSv(fichierListSosas, "lstala", numPageSosas+1, 3);
                    }
                    linkToBase(fichierListSosas);    // lien sur base
                    fichierListSosas.close();

                    numPageSosas++;
                    if (numPageSosas + 2 > nbrPageSosas)
                                       { existePageSuivante = false; }
                    nomFichier = "lstala" + Integer.toString(numPageSosas) +
                                             lesParametres.leSuffixeDesHtml;
                    fichierListSosas = new Html (nomFichier, titre, lesParametres);
                    makeSosaNomIndex(lesParametres, fichierListSosas, posInitNomAlA);
                    linkToBase(fichierListSosas);
                    existePagePrecedente = true;
                    if ((numPageSosas * lesParametres.nbrlLS > lesParametres.nbCousins) || (nbrPageSosas == 0))
                                 { existePageSuivante = false; }
        if (existePagePrecedente)  {
          LstSosPgPrSv(fichierListSosas, "lstala", numPageSosas-1, 2);
        }
                    if (existePageSuivante)    {
          LstSosPgPrSv(fichierListSosas, "lstala", numPageSosas+1, 3);
        }
        }
         /*
    Dates de Naissance-Décès
     */
                    DatNai = getAnnee(individu.getBirt()); if (DatNai == 0)
              {  DatNai = getAnnee(individu.getBapm());}
                    DatDec = getAnnee(individu.getDeat()); if (DatDec == 0)
             {  DatDec = getAnnee(individu.getBuri());}
         DatNaiDec   = "";
                    if ((DatNai == 0) || (DatDec == 0)) {
                                   if (DatNai != 0) { DatNaiDec =
                                                           "(<font size=-1>&deg;"+ DatNai + " -</font>)"; }
                                   else {if (DatDec != 0) DatNaiDec =
                                             "(<font size=-1>- &#134;"+DatDec+"</font>)"; }
                            }
                    else { DatNaiDec =  "(<font size=-1>&deg;"+ DatNai +
                              " - &#134;"+DatDec+"</font>)"; }
                    if (individu.getSexe() == 'M')     /* Affichage de 'H' ou 'F' selon Sexe */
                                 { DatNaiDec = " <img src=\"male.gif\"> " + DatNaiDec;}
                    else { DatNaiDec = " <img src=\"female.gif\"> " + DatNaiDec;}
                        if ((individu.getAffichage()) == 4)   //  NonDef
                                  { DatNaiDec = Mess.hformat(37);}
                        if ((individu.getAffichage()) == 2)   //  Aff
                                  { DatNaiDec = "";}

         /*
    localisation de l'individu dans le fichier Html des individus et de leurs familles
    */
                    datPage = individu.getdatPage();
                    char initialeLue = individu.getInitiale();
                    noFichier = datPage / lesParametres.leNbFamilleParData;
                    position = (datPage % lesParametres.leNbFamilleParData);
                    SosaText = "<a href=\"" + "pag" + Integer.toString(noFichier) +
                         lesParametres.leSuffixeDesHtml + '#' +
                         Integer.toString(position)+'"' + '>';
                     if ((individu.getAffichage()) != 2)     // Aff
                                { SosaText = SosaText + nomToString(individu, 0); }
                     else { SosaText = SosaText + "XXXXX" ;  }
         SosaText = SosaText + " : </a> " + DatNaiDec + "<BR>";

    initialeLue = individu.getInitiale();
    if (initialeLue != initialeCourante) {
                for (int idx = 0; idx < (laBase.lesParametres.initialeValeur.length); idx++) {
                        if (laBase.lesParametres.initialeValeur[idx] == initialeLue) {
                     idxInit=idx; break;
             }
                }
                fichierListSosas.write("<a name=\"");
                fichierListSosas.write(Integer.toString(idxInit));
                fichierListSosas.write("\"></a>");
                if (initialeLue == '~')       // Pas de patronymme
                     {fichierListSosas.writeText("<B>"+Mess.hformat(7)+"</B><BR>");}
                else     {fichierListSosas.writeText("<B>"+initialeLue+"</B><BR>");}
                posInitNomAlA[idxInit] = "<a href=\"" + nomFichier + '#' +
                                                        Integer.toString(idxInit) + '"';
                initialeCourante = initialeLue;
    }

                     fichierListSosas.writeText(SosaText);   // texte existant
                     NbrSosasPage = NbrSosasPage +1;
        }     // fin allies anterieurs
        }

    if ((lesParametres.nbCousins + 1 > lesParametres.nbrlLS) && (numPageSosas > 0))    // a la derniere page
              {
        LstSosPgPrSv(fichierListSosas, "lstala", numPageSosas-1, 2);
    }
    linkToBase(fichierListSosas);    // met un lien sur base
    fichierListSosas.close();
             fichierListSosas = null;

    /*
    Creation dans html/ fichier des allies posterieurs du probant
    */
   titre = Mess.hformat(151);
   nomFichier = "lstald0" + lesParametres.leSuffixeDesHtml;
   fichierListSosas = new Html (nomFichier, titre, lesParametres);
   makeSosaNomIndex(lesParametres, fichierListSosas, posInitNomAlD);
   linkToBase(fichierListSosas);
   fichierListSosas.write("</CENTER>");
   if (lesParametres.nbrlLS > 0)
                    { nbrPageSosas = lesParametres.nbCousins/lesParametres.nbrlLS + 1; }
      else          { nbrPageSosas = 0;}

   if ((lesParametres.nbCousins+1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                    existePageSuivante = true;
                    LstSosPgPrSv(fichierListSosas, "lstald", 1, 3);
   }
   numPageSosas = 0;
   NbrSosasPage = 0;
   existePagePrecedente = false;
   initialeCourante = '.';

   lesParametres.nbrLctInd++;
                     // Construction de la liste des allies posterieurs
   for (Iterator it3 = laBase.listeIndividu.iterator(); it3.hasNext();) {
         Individu individu = (Individu)it3.next();
         // 'l' selects the individuals of the later allies list.
         if (individu.typeRelation == 'l') {
                    if ((NbrSosasPage + 1 > lesParametres.nbrlLS) && (nbrPageSosas != 0)) {
                                   NbrSosasPage = 0;
                    if (existePagePrecedente)  {
                    LstSosPgPrSv(fichierListSosas, "lstald", numPageSosas-1, 2);
                    }
                    if (existePageSuivante)    {
                    LstSosPgPrSv(fichierListSosas, "lstald", numPageSosas+1, 3);
                    }
                    linkToBase(fichierListSosas);    // met un lien sur base
                    fichierListSosas.close();

                    numPageSosas++;
                    if (numPageSosas + 2 > nbrPageSosas)
                                       { existePageSuivante = false; }
                    nomFichier = "lstald" + Integer.toString(numPageSosas) +
                                              lesParametres.leSuffixeDesHtml;
                    fichierListSosas = new Html (nomFichier, titre, lesParametres);
                    makeSosaNomIndex(lesParametres, fichierListSosas, posInitNomAlD);
                    linkToBase(fichierListSosas);
                    existePagePrecedente = true;
                    if ((numPageSosas * lesParametres.nbrlLS > lesParametres.nbCousins) || (nbrPageSosas == 0))
                                 { existePageSuivante = false; }
        if (existePagePrecedente)  {
            LstSosPgPrSv(fichierListSosas, "lstald", numPageSosas-1, 2);
        }
                    if (existePageSuivante)    {
            LstSosPgPrSv(fichierListSosas, "lstald", numPageSosas+1, 3);
        }
        }
         /*
    Dates de Naissance-Décès
     */
                    DatNai = getAnnee(individu.getBirt()); if (DatNai == 0)
              {  DatNai = getAnnee(individu.getBapm());}
                    DatDec = getAnnee(individu.getDeat()); if (DatDec == 0)
             {  DatDec = getAnnee(individu.getBuri());}
         DatNaiDec   = "";
                    if ((DatNai == 0) || (DatDec == 0)) {
                                   if (DatNai != 0) { DatNaiDec =
                                                           "(<font size=-1>&deg;"+ DatNai + " -</font>)"; }
                                   else {if (DatDec != 0) DatNaiDec =
                                                   "(<font size=-1>- &#134;"+DatDec+"</font>)"; }
                            }
                    else { DatNaiDec =  "(<font size=-1>&deg;"+ DatNai +
                    " - &#134;"+DatDec+"</font>)"; }
                    if (individu.getSexe() == 'M')     /* Affichage de 'H' ou 'F' selon Sexe */
                                 { DatNaiDec = " <img src=\"male.gif\"> " + DatNaiDec;}
                    else { DatNaiDec = " <img src=\"female.gif\"> " + DatNaiDec;}
                        if ((individu.getAffichage()) == 4)   //  NonDef
                                  { DatNaiDec = Mess.hformat(37);}
                        if ((individu.getAffichage()) == 2)   //  Aff
                                  { DatNaiDec = "";}

         /*
    localisation de l'individu dans le fichier Html des individus et de leurs familles
    */
                    datPage = individu.getdatPage();
                    char initialeLue = individu.getInitiale();
                    noFichier = datPage / lesParametres.leNbFamilleParData;
                    position = (datPage % lesParametres.leNbFamilleParData);
                    SosaText = "<a href=\"" + "pag" + Integer.toString(noFichier) +
                         lesParametres.leSuffixeDesHtml + '#' +
                         Integer.toString(position)+'"' + '>';
                     if ((individu.getAffichage()) != 2)     // Aff
                                { SosaText = SosaText + nomToString(individu, 0); }
                     else { SosaText = SosaText + "XXXXX" ;  }
         SosaText = SosaText + " : </a> " + DatNaiDec + "<BR>";

    initialeLue = individu.getInitiale();
    if (initialeLue != initialeCourante) {
                for (int idx = 0; idx < (laBase.lesParametres.initialeValeur.length); idx++) {
                        if (laBase.lesParametres.initialeValeur[idx] == initialeLue) {
                     idxInit=idx; break;
             }
                }
                fichierListSosas.write("<a name=\"");
                fichierListSosas.write(Integer.toString(idxInit));
                fichierListSosas.write("\"></a>");
                if (initialeLue == '~')       // Pas de patronymme
                     {fichierListSosas.writeText("<B>"+Mess.hformat(7)+"</B><BR>");}
                else     {fichierListSosas.writeText("<B>"+initialeLue+"</B><BR>");}
                posInitNomAlD[idxInit] = "<a href=\"" + nomFichier + '#' +
                                                                Integer.toString(idxInit) + '"';
                initialeCourante = initialeLue;
    }

                     fichierListSosas.writeText(SosaText);   // texte existant
                     NbrSosasPage = NbrSosasPage +1;
        }     // fin allies posterieurs
        }

    if ((lesParametres.nbCousins + 1 > lesParametres.nbrlLS) && (numPageSosas > 0))     // a la derniere page
              {
        LstSosPgPrSv(fichierListSosas, "lstald", numPageSosas-1, 2);
    }
    linkToBase(fichierListSosas);    // met un lien sur base
    fichierListSosas.close();
             fichierListSosas = null;

    } // Fin de la triple construction
  }


}
