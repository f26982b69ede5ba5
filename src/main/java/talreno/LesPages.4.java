package talreno;
import java.util.Iterator;

/**
 * Writes the act pages for each place listed in lesParametres.lieuxDActes. The static laBase and
 * lesParametres must be set before makePagesActes runs.
 */
class LesPages implements TypeAffichage, TypeAsso, TagDesc {
static Base laBase;
static Parametres lesParametres;

/**
 * This field is not reset by makePagesActes, so a second call continues the numbering.
 */
int numFicLA = 0; //compte les lieux d'actes traités
int[] tabNbActes; //pour chaque lieu d'actes, le nombre d'actes correspondant

  //fabrique les pages "actes"
  public int makePagesActes () {
    // There are three sets of counters. Per-year counters (no suffix) are reset at each year
    // change. Per-page counters (suffix p) are reset when a file opens and after each page
    // summary. Per-place counters (suffix t) are reset after the place totals.
    int nbb = 0; //nombre d'actes de chaque type (b, B, etc.)...
    int nbB = 0;
    int nbM = 0;
    int nbD = 0;
    int nbi = 0;
    int nbc = 0;
    int nbv = 0;
    int nbe = 0;
    int nbbp = 0; //... de chaque type dans la page courante
    int nbBp = 0;
    int nbMp = 0;
    int nbDp = 0;
    int nbip = 0;
    int nbcp = 0;
    int nbvp = 0;
    int nbep = 0;
    int nbbt = 0; //... du nombre de chaque type dans tous les actes concernant le lieu
    int nbBt = 0;
    int nbMt = 0;
    int nbDt = 0;
    int nbit = 0;
    int nbct = 0;
    int nbvt = 0;
    int nbet = 0;
    String sType = ""; //type d'acte
    int nbActes = 0; //nombre d'actes pour un lieu donné
    String nomFichier;
    int aaaa, aaaaPrevious = 0;
    int aaaap = 0; //année du premier acte de la page courante

    FahyCalendar fcal;
    int DatNai = 0;
    int DatDec = 0;
    String DatNaiDec = "";

    //on ne fait pas les pages d'actes si lesParametres.lieuxDActes est vide ou null
    if (lesParametres.lieuxDActes == null) return 0;
    if (lesParametres.lieuxDActes.length == 0) return 0;

    //on fait une page pour chaque item de lesParametres.lieuxDActes :
    for(int iLieu = 0; iLieu < lesParametres.lieuxDActes.length; iLieu++) { // on considère chaque lieu de la liste
      String lieuDActesBrut = lesParametres.lieuxDActes[iLieu];
      String lieuDActes = isolerLieu(lieuDActesBrut);
      if (lieuDActes == null) continue; //si <lesParametres.lieuxDActes[iLieu]> est mal formé, on passe au lieu suivant
      boolean booLieuxExacts = calculBooLieuxExacts(lieuDActesBrut, lesParametres.lieuxExacts);
      int paramDecoupeActes = calculDecoupeActes(lieuDActesBrut, lesParametres.decoupeActes);

      //on construit le tableau des actes :
      nbActes = laBase.computeListeActes(lieuDActes, booLieuxExacts);
      if (nbActes == 0) {
        // numFicLA still advances, so the following places keep their la<n> file numbers and their
        // tabNbActes slot.
        numFicLA++; //on incrémente cependant pour garder la numérotation des fichiers
        continue;
      }

      int repere = 0, iPages = 0, iNum = 0, iFichier = 0, repereNum = 0;
      boolean tableauOuvert = false;
      boolean fichierOuvert = false;
      Html fA = null;
      String[] tabPages = null;
      // tabPages exists only when pages are split. Otherwise it is passed to makeTableauActes as
      // null.
      if (paramDecoupeActes != 0) tabPages = new String[nbActes];
      // Each kept act adds at most one entry to tabPagesNum and one to tabPages. Both arrays fit
      // as long as listeActes holds no more than nbActes acts.
      Integer[] tabPagesNum = new Integer[nbActes];
      // Both passes must apply exactly the same filters. The pointers gathered in pass 0 then
      // match the pages and year blocks written in pass 1. A filter added to only one pass would
      // produce pointers to pages or years that are never written.
      for (int iPassage = 0; iPassage < 2; iPassage++) {
        //premier passage : on relève les repères (siècles, décennies, années) qui servent aux pointeurs ;
        //deuxième passage : on écrit les pages.
        Iterator it = laBase.listeActes.iterator();
        Actes acte;
        // These start values are reset at each pass. The first kept act therefore always starts a
        // new year block and, in pass 1, a new file.
        aaaaPrevious = 99999;
        int courant = 99999;
        int repereNumCourant = 9999;
        while(it.hasNext()) {
          acte = (Actes)it.next();
          if (acte == null) continue;
          Individu ind = acte.getIndividu();
          Individu epouse = acte.getEpouse();
          acte.getType();
          Event event  = acte.getEvent();
          if (ind == null) continue;
          if (event == null) {
            continue;
          }
          fcal = event.getCalendar();
          if (fcal == null) continue;
          // Acts dated before or after a date, or lacking a full day, month and year, are left out
          // of both passes.
          if (fcal.getBefore() || fcal.getAfter()) continue;
          if (!fcal.jjSet()) continue;
          if (!fcal.mmSet()) continue;
          if (!fcal.aaaaSet()) continue;
          aaaa = fcal.get(1); //année
          //au-delà de l'année pivot, on élimine selon si l'individu est SOSA ou non :
          if (aaaa >= lesParametres.anneePivot
              && (ind.typeRelation == 'A' && lesParametres.affichageSosa != 1
                  || ind.typeRelation != 'A' && lesParametres.affichageNonSosa != 1)) continue;
          if (paramDecoupeActes != 0) {
            repere = fcal.get(1);
            repereNum = repere;
            // repere is the page key. Case 1 gives the century, case 2 the decade, and any other
            // nonzero value keeps the year itself. Example: year 1787 gives 17, 178 or 1787.
            switch(paramDecoupeActes) {
              case 1:
                repere = repere / 100;
                break;
              case 2:
                repere = repere / 10;
                break;
            }
          }
          if (iPassage == 0) { //on stocke les repères pour fabriquer les pointeurs de recherche par décennie ou siècle dans le deuxième passage.
            // When paramDecoupeActes is 0, pass 0 stops at the first act that passes the filters
            // and stores nothing. In pass 1, repere then stays 0, so the only change from
            // courant's starting value opens a single file that holds every year of the place.
            if (paramDecoupeActes == 0) break;
            //on ne stocke une année que lorsqu'elle change :
            if (repereNum != repereNumCourant) {
              repereNumCourant = repereNum;
              tabPagesNum[iNum] = repereNum;
              iNum++;
            }
            if (repere != courant) {
              courant = repere;
              tabPages[iPages] = Integer.toString(courant);
              iPages++;
            }
          }

          if (iPassage == 1) {
            // A change of repere closes the current page in this order: its last year block with
            // the per-year summary, then the page summary, then the navigation from
            // makeTableauActes, and only then the file. The year block must be closed here,
            // because the year-change step below then finds tableauOuvert false and skips its own
            // summary.
            if (repere != courant) {
              courant = repere;
              if (fichierOuvert) {
                if (tableauOuvert) {
                  tableauOuvert = false;
                  //on récapitule les effectifs de l'année précédente :
                  if (nbb+nbB+nbM+nbD+nbi+nbc+nbv+nbe > 0) fA.write("<tr><td></td><td></td><td>");
                  if (nbb == 1) fA.write(Mess.hformat(85) + " : " + Integer.toString(nbb) + "  ");
                  if (nbb > 1) fA.write(Mess.hformat(94) + " : " + Integer.toString(nbb) + "  ");
                  if (nbB == 1) fA.write(Mess.hformat(86) + " : " + Integer.toString(nbB) + "  ");
                  if (nbB > 1) fA.write(Mess.hformat(95) + " : " + Integer.toString(nbB) + "  ");
                  if (nbM == 1) fA.write(Mess.hformat(87) + " : " + Integer.toString(nbM) + "  ");
                  if (nbM > 1) fA.write(Mess.hformat(96) + " : " + Integer.toString(nbM) + "  ");
                  if (nbD == 1) fA.write(Mess.hformat(88) + " : " + Integer.toString(nbD) + "  ");
                  if (nbD > 1) fA.write(Mess.hformat(97) + " : " + Integer.toString(nbD) + "  ");
                  if (nbi == 1) fA.write(Mess.hformat(89) + " : " + Integer.toString(nbi) + "  ");
                  if (nbi > 1) fA.write(Mess.hformat(98) + " : " + Integer.toString(nbi) + "  ");
                  if (nbc == 1) fA.write(Mess.hformat(93) + " : " + Integer.toString(nbc) + "  ");
                  if (nbc > 1) fA.write(Mess.hformat(99) + " : " + Integer.toString(nbc) + "  ");
                  if (nbv == 1) fA.write(Mess.hformat(122) + " : " + Integer.toString(nbv) + "  ");
                  if (nbv > 1) fA.write(Mess.hformat(123) + " : " + Integer.toString(nbv) + "  ");
                  if (nbe == 1) fA.write(Mess.hformat(124) + " : " + Integer.toString(nbe) + "  ");
                  if (nbe > 1) fA.write(Mess.hformat(125) + " : " + Integer.toString(nbe) + "  ");
                  if (nbb+nbB+nbM+nbD+nbi+nbc+nbv+nbe > 0) fA.write("</td></tr>");
                  fA.write("</table>");
                }
                if (paramDecoupeActes != 0) {
                  if (nbbp+nbBp+nbMp+nbDp+nbip+nbcp+nbvp+nbep > 0) {
                    fA.write("<BR><table border=1 width=" + '"' + "100%" + '"' + "><tr><td width=" + '"' + "20%" + '"' + "><h2>" + Mess.hformat(118));
                    fA.write("</td><td>");
                  }
                  // Page counters cover every act since the file was opened. They are cleared once
                  // written.
                  if (nbbp == 1) fA.write(Mess.hformat(85) + " : " + Integer.toString(nbbp) + "  ");
                  if (nbbp > 1) fA.write(Mess.hformat(94) + " : " + Integer.toString(nbbp) + "  ");
                  if (nbBp == 1) fA.write(Mess.hformat(86) + " : " + Integer.toString(nbBp) + "  ");
                  if (nbBp > 1) fA.write(Mess.hformat(95) + " : " + Integer.toString(nbBp) + "  ");
                  if (nbMp == 1) fA.write(Mess.hformat(87) + " : " + Integer.toString(nbMp) + "  ");
                  if (nbMp > 1) fA.write(Mess.hformat(96) + " : " + Integer.toString(nbMp) + "  ");
                  if (nbDp == 1) fA.write(Mess.hformat(88) + " : " + Integer.toString(nbDp) + "  ");
                  if (nbDp > 1) fA.write(Mess.hformat(97) + " : " + Integer.toString(nbDp) + "  ");
                  if (nbip == 1) fA.write(Mess.hformat(89) + " : " + Integer.toString(nbip) + "  ");
                  if (nbip > 1) fA.write(Mess.hformat(98) + " : " + Integer.toString(nbip) + "  ");
                  if (nbcp == 1) fA.write(Mess.hformat(93) + " : " + Integer.toString(nbcp) + "  ");
                  if (nbcp > 1) fA.write(Mess.hformat(99) + " : " + Integer.toString(nbcp) + "  ");
                  if (nbvp == 1) fA.write(Mess.hformat(122) + " : " + Integer.toString(nbvp) + "  ");
                  if (nbvp > 1) fA.write(Mess.hformat(123) + " : " + Integer.toString(nbvp) + "  ");
                  if (nbep == 1) fA.write(Mess.hformat(124) + " : " + Integer.toString(nbep) + "  ");
                  if (nbep > 1) fA.write(Mess.hformat(125) + " : " + Integer.toString(nbep) + "  ");
                  if (nbbp+nbBp+nbMp+nbDp+nbip+nbcp+nbvp+nbep > 0) fA.write("</td></tr>");
                  fA.write("</td></tr></table>");
                  nbbp = nbBp = nbMp = nbDp = nbip = nbcp = nbvp = nbep = 0;
                }
                makeTableauActes(fA, tabPages, numFicLA, paramDecoupeActes);
                fA.close();
                fichierOuvert = false;
              }
            }
            if (!fichierOuvert) {
              //on crée un nouveau fichier :
              nomFichier = "la" + Integer.toString(numFicLA) + "a" + Integer.toString(iFichier) + lesParametres.leSuffixeDesHtml;
              String titre = lieuDActes + " - " + Mess.hformat(81);
              fA = new Html(nomFichier, titre, lesParametres);
              fichierOuvert = true;
              fA.htmlbreak();
              linkToBase(fA);
              iFichier++;
              // makeTableauActes is written at the top of each page and again just before the file
              // is closed.
              makeTableauActes(fA, tabPages, numFicLA, paramDecoupeActes);
              nbbp = nbBp = nbMp = nbDp = nbip = nbcp = nbvp = nbep = 0;
              // aaaap holds the year of the page's first act. It is passed to
              // pointeursTableauActes for every year heading on that page.
              aaaap = aaaa;
            }
          }
          if (aaaaPrevious != aaaa) {
            aaaaPrevious = aaaa;
            if (iPassage == 1) {
              if (tableauOuvert) {
                tableauOuvert = false;
                //on récapitule les effectifs de l'année :
                if (nbb+nbB+nbM+nbD+nbi+nbc+nbv+nbe > 0) fA.write("<tr><td></td><td></td><td>");
                if (nbb == 1) fA.write(Mess.hformat(85) + " : " + Integer.toString(nbb) + "  ");
                if (nbb > 1) fA.write(Mess.hformat(94) + " : " + Integer.toString(nbb) + "  ");
                if (nbB == 1) fA.write(Mess.hformat(86) + " : " + Integer.toString(nbB) + "  ");
                if (nbB > 1) fA.write(Mess.hformat(95) + " : " + Integer.toString(nbB) + "  ");
                if (nbM == 1) fA.write(Mess.hformat(87) + " : " + Integer.toString(nbM) + "  ");
                if (nbM > 1) fA.write(Mess.hformat(96) + " : " + Integer.toString(nbM) + "  ");
                if (nbD == 1) fA.write(Mess.hformat(88) + " : " + Integer.toString(nbD) + "  ");
                if (nbD > 1) fA.write(Mess.hformat(97) + " : " + Integer.toString(nbD) + "  ");
                if (nbi == 1) fA.write(Mess.hformat(89) + " : " + Integer.toString(nbi) + "  ");
                if (nbi > 1) fA.write(Mess.hformat(98) + " : " + Integer.toString(nbi) + "  ");
                if (nbc == 1) fA.write(Mess.hformat(93) + " : " + Integer.toString(nbc) + "  ");
                if (nbc > 1) fA.write(Mess.hformat(99) + " : " + Integer.toString(nbc) + "  ");
                if (nbv == 1) fA.write(Mess.hformat(122) + " : " + Integer.toString(nbv) + "  ");
                if (nbv > 1) fA.write(Mess.hformat(123) + " : " + Integer.toString(nbv) + "  ");
                if (nbe == 1) fA.write(Mess.hformat(124) + " : " + Integer.toString(nbe) + "  ");
                if (nbe > 1) fA.write(Mess.hformat(125) + " : " + Integer.toString(nbe) + "  ");
                if (nbb+nbB+nbM+nbD+nbi+nbc+nbv+nbe > 0) fA.write("</td></tr>");
                fA.write("</table><BR>");
              }
              if (!tableauOuvert) {
                //on ouvre l'année suivante :
                tableauOuvert = true;
                pointeursTableauActes(fA, tabPagesNum, numFicLA, paramDecoupeActes, aaaap);
                fA.write("<a name=\"" + Integer.toString(aaaa) + "\"></a>");
                fA.write("<h2>" + Integer.toString(aaaa) + "</h2>");
                fA.write("<table border=1 width=\"100%\">");
              }
              //on réinitialise les effectifs par année :
              nbb = nbB = nbM = nbD = nbi = nbc = nbv = nbe = 0;
            }
          }
          if (iPassage == 1) {
            fA.write("<tr><td width=\"15%\">");
            fA.writeText(event.getDateConvertie(true));
            fA.write("</td><td width=\"10%\">");
            // An act type other than b, B, M, D, i, c, v or e gets an empty label and is counted
            // in no summary, but its row is still written.
            sType = "";
            //création du libellé de l'acte :
            if (acte.type == 'b') {
              sType = Mess.hformat(85);
              nbb++;
              nbbp++;
              nbbt++;
            }
            if (acte.type == 'B') {
              sType = Mess.hformat(86);
              nbB++;
              nbBp++;
              nbBt++;

            }
            if (acte.type == 'M') {
              sType = Mess.hformat(87);
              nbM++;
              nbMp++;
              nbMt++;
            }
            if (acte.type == 'D') {
              sType = Mess.hformat(88);
              nbD++;
              nbDp++;
              nbDt++;
            }
            if (acte.type == 'i') {
              sType = Mess.hformat(89);
              nbi++;
              nbip++;
              nbit++;
            }
            if (acte.type == 'c') {
              sType = Mess.hformat(93);
              nbc++;
              nbcp++;
              nbct++;
            }
            if (acte.type == 'v') {
              sType = Mess.hformat(122);
              nbv++;
              nbvp++;
              nbvt++;
            }
            // For 'e' the label is the event's own type instead of a message.
            if (acte.type == 'e') {
              sType = event.getType();
              nbe++;
              nbep++;
              nbet++;
            }
            //création du lien sur le libellé de l'acte, si l'événement a un objet :
            Objet objet = event.getObjet();
            //le lien est fait si l'objet est <prim>, ou si le paramétrage
            //ne restreint pas les liens aux objets <prim>
            if (objet != null && objet.numFic != -1) {
              // An object whose numFic is -1 gets no link, only the plain label.
              if (objet.getPrim() || ! lesParametres.booObjetPrim)
                fA.write(" <a href=\"obj" + Integer.toString(objet.numFic) + lesParametres.leSuffixeDesHtml + '#' + Integer.toString(objet.nbDansPage) + "\">" + sType + "</a><BR>");
              else fA.write(sType);
            }
            else fA.write(sType);
            fA.write("</td><td>");
            int datPage = ind.getdatPage();
            // The individual's anchor is split by leNbFamilleParData, which must not be 0. For
            // example, datPage 123 with 50 per file gives pag2 and #23.
            int noFichier = datPage / lesParametres.leNbFamilleParData;
            int position = datPage % lesParametres.leNbFamilleParData;
            fA.writeText("<a href=\"pag"
            + noFichier + lesParametres.leSuffixeDesHtml
            + '#' + position + '"'
            + onmouseoverbegin2(ind, event.getCalendar()) + '>');
            fA.writeText(nomToString(ind, 0));
            // The birth year falls back to baptism and the death year to burial. A year of 0
            // counts as unknown, and the parentheses are omitted when both years are unknown.
            DatNai = getAnnee(ind.getBirt());
            if (DatNai == 0) DatNai = getAnnee(ind.getBapm());
            DatDec = getAnnee(ind.getDeat());
            if (DatDec == 0) DatDec = getAnnee(ind.getBuri());
            DatNaiDec = "";

            if (DatNai != 0 && DatDec != 0) DatNaiDec = " (<font size=-1>&deg;" + DatNai + " - &#134;" + DatDec + "</font>) ";
            else if (DatNai != 0) DatNaiDec = " (<font size=-1>&deg;" + DatNai + " -</font>) ";
            else if (DatDec != 0) DatNaiDec = " (<font size=-1>- &#134;" + DatDec + "</font>) ";
            fA.writeText(DatNaiDec);

            fA.write("</a>");
            icone(fA, ind);
            fA.write(parente(ind));
            if (!(epouse == null)) {
              fA.write(" <b>&times;</b> ");
              fA.writeText("<a href=\""
              + "pag" + noFichier + lesParametres.leSuffixeDesHtml
              + '#' + position + '"'
              + onmouseoverbegin2(epouse, event.getCalendar()) + '>');
              fA.writeText(nomToString(epouse, 0));
              DatNai = getAnnee(epouse.getBirt());
              DatDec = getAnnee(epouse.getDeat());
              DatNaiDec = "";

              if (DatNai != 0 && DatDec != 0) DatNaiDec = " (<font size=-1>&deg;" + DatNai + " - &#134;" + DatDec + "</font>) ";
              else if (DatNai != 0) DatNaiDec = " (<font size=-1>&deg;" + DatNai + " -</font>) ";
              else if (DatDec != 0) DatNaiDec = " (<font size=-1>- &#134;" + DatDec + "</font>) ";
              fA.writeText(DatNaiDec);

              fA.write("</a>");
              icone(fA, epouse);
              fA.write(parente(epouse));
            }
            // Citations are read with getSourceCit(true) and then getSourceCit(false) until null.
            // Each citation with content or a page opens its own cell.
            SourceCit sourceCit = event.getSourceCit(true);
            int nbSourceCit = 0;
            while(sourceCit != null) {
              if ((sourceCit.contenu != null && sourceCit.contenu.length() > 0) || (sourceCit.page != null && sourceCit.page.length() > 0)) fA.write("</td><td>");
              if (sourceCit.contenu != null && sourceCit.contenu.length() > 0) fA.writeText(" " + sourceCit.contenu);
              if (sourceCit.page != null && sourceCit.page.length() > 0) fA.writeText(" " + sourceCit.page);
              //s'il y a un lien sur la source, on le fait :
              if (sourceCit.identifiant != null && laBase.sourHash != null) {
                Source laSource = (Source) laBase.sourHash.get(sourceCit.identifiant);
                if (laSource != null) {
                  int numeroFichier = 0;
                  int positionFichier = laSource.num;
                  // When sourceNbElt is above 0, the source number is split into file and
                  // position. For example, num 45 with 20 per file gives sour2#5. Otherwise every
                  // link points into sour0 at num.
                  if (laBase.lesParametres.sourceNbElt > 0) {
                    numeroFichier = laSource.num / laBase.lesParametres.sourceNbElt;
                    positionFichier = laSource.num % laBase.lesParametres.sourceNbElt;
                  }
                  String st = "<a href=\"" + "sour"
                  + Integer.toString(numeroFichier)
                  + laBase.lesParametres.leSuffixeDesHtml
                  + '#' + positionFichier + '"'
                  + '>'
                  + " ("
                  + Integer.toString(laSource.num)
                  + ")"
                  + "</a>"
                  + "<BR>";
                  fA.writeText(st);
                } //end if laSource != null
              } //end if sourceCit.identifiant != null
              nbSourceCit++;
              // Stops after the tenth citation of the act.
              if (nbSourceCit > 9) break;
              sourceCit = event.getSourceCit(false);
            } //end while sourceCit != null
            fA.write("</td></tr>\n");
          } //end if iPassage == 1
        } //end while acte

        // After the last act, the open year block, the page summary and the place totals are
        // written. fA is still null when no act of this place passed the filters, and in that case
        // no file is written.
        if (iPassage == 1) {
          if (tableauOuvert) {
            tableauOuvert = false;
            //on récapitule les effectifs de l'année :
            if (nbb+nbB+nbM+nbD+nbi+nbc+nbv+nbe > 0) fA.write("<tr><td></td><td></td><td>");
            if (nbb == 1) fA.write(Mess.hformat(85) + " : " + Integer.toString(nbb) + "  ");
            if (nbb > 1) fA.write(Mess.hformat(94) + " : " + Integer.toString(nbb) + "  ");
            if (nbB == 1) fA.write(Mess.hformat(86) + " : " + Integer.toString(nbB) + "  ");
            if (nbB > 1) fA.write(Mess.hformat(95) + " : " + Integer.toString(nbB) + "  ");
            if (nbM == 1) fA.write(Mess.hformat(87) + " : " + Integer.toString(nbM) + "  ");
            if (nbM > 1) fA.write(Mess.hformat(96) + " : " +  Integer.toString(nbM) + "  ");
            if (nbD == 1) fA.write(Mess.hformat(88) + " : " +  Integer.toString(nbD) + "  ");
            if (nbD > 1) fA.write(Mess.hformat(97) + " : " + Integer.toString(nbD) + "  ");
            if (nbi == 1) fA.write(Mess.hformat(89) + " : " +  Integer.toString(nbi) + "  ");
            if (nbi > 1) fA.write(Mess.hformat(98) + " : " +  Integer.toString(nbi) + "  ");
            if (nbc == 1) fA.write(Mess.hformat(93) + " : " +  Integer.toString(nbc) + "  ");
            if (nbc > 1) fA.write(Mess.hformat(99) + " : " +  Integer.toString(nbc) + "  ");
            if (nbv == 1) fA.write(Mess.hformat(122) + " : " +  Integer.toString(nbv) + "  ");
            if (nbv > 1) fA.write(Mess.hformat(123) + " : " +  Integer.toString(nbv) + "  ");
            if (nbe == 1) fA.write(Mess.hformat(124) + " : " +  Integer.toString(nbe) + "  ");
            if (nbe > 1) fA.write(Mess.hformat(125) + " : " +  Integer.toString(nbe) + "  ");
            if (nbb+nbB+nbM+nbD+nbi+nbc+nbv+nbe > 0) fA.write("</td></tr>");
            fA.write("</table>");
            // This navigation closes the last page only when a year block was still open.
            makeTableauActes(fA, tabPages, numFicLA, paramDecoupeActes);
          }//end if (tableauOuvert)
          if (fA != null && paramDecoupeActes != 0) {
            if (nbbp+nbBp+nbMp+nbDp+nbip+nbcp+nbvp+nbep > 0) {
              fA.write("<BR><table border=1 width=\"100%\"><tr><td width=" + '"' + "20%" + '"' + "><h2>" + Mess.hformat(118));
              fA.write("</td><td>");
            }
            if (nbbp == 1) fA.write(Mess.hformat(85) + " : " + Integer.toString(nbbp) + "  ");
            if (nbbp > 1) fA.write(Mess.hformat(94) + " : " + Integer.toString(nbbp) + "  ");
            if (nbBp == 1) fA.write(Mess.hformat(86) + " : " + Integer.toString(nbBp) + "  ");
            if (nbBp > 1) fA.write(Mess.hformat(95) + " : " + Integer.toString(nbBp) + "  ");
            if (nbMp == 1) fA.write(Mess.hformat(87) + " : " + Integer.toString(nbMp) + "  ");
            if (nbMp > 1) fA.write(Mess.hformat(96) + " : " + Integer.toString(nbMp) + "  ");
            if (nbDp == 1) fA.write(Mess.hformat(88) + " : " + Integer.toString(nbDp) + "  ");
            if (nbDp > 1) fA.write(Mess.hformat(97) + " : " + Integer.toString(nbDp) + "  ");
            if (nbip == 1) fA.write(Mess.hformat(89) + " : " + Integer.toString(nbip) + "  ");
            if (nbip > 1) fA.write(Mess.hformat(98) + " : " + Integer.toString(nbip) + "  ");
            if (nbcp == 1) fA.write(Mess.hformat(93) + " : " + Integer.toString(nbcp) + "  ");
            if (nbcp > 1) fA.write(Mess.hformat(99) + " : " + Integer.toString(nbcp) + "  ");
            if (nbvp == 1) fA.write(Mess.hformat(122) + " : " + Integer.toString(nbvp) + "  ");
            if (nbvp > 1) fA.write(Mess.hformat(123) + " : " + Integer.toString(nbvp) + "  ");
            if (nbep == 1) fA.write(Mess.hformat(124) + " : " + Integer.toString(nbep) + "  ");
            if (nbep > 1) fA.write(Mess.hformat(125) + " : " + Integer.toString(nbep) + "  ");
            if (nbbp+nbBp+nbMp+nbDp+nbip+nbcp+nbvp+nbep > 0) fA.write("</td></tr>");
            fA.write("</td></tr></table>");
            nbbp = nbBp = nbMp = nbDp = nbip = nbcp = nbvp = nbep = 0;
          }
          if (fA != null) {
            fA.write("<BR><table border=1 width=\"100%\"><tr><td width=" + '"' + "20%" + '"' + "><h2>" + Mess.hformat(105));
            fA.write("</td><td>");
            // Place totals span every page of the place. They are cleared before the next place.
            if (nbbt == 1) fA.write(Mess.hformat(85) + " : " + Integer.toString(nbbt) + "  ");
            if (nbbt > 1) fA.write(Mess.hformat(94) + " : " + Integer.toString(nbbt) + "  ");
            if (nbBt == 1) fA.write(Mess.hformat(86) + " : " + Integer.toString(nbBt) + "  ");
            if (nbBt > 1) fA.write(Mess.hformat(95) + " : " + Integer.toString(nbBt) + "  ");
            if (nbMt == 1) fA.write(Mess.hformat(87) + " : " + Integer.toString(nbMt) + "  ");
            if (nbMt > 1) fA.write(Mess.hformat(96) + " : " + Integer.toString(nbMt) + "  ");
            if (nbDt == 1) fA.write(Mess.hformat(88) + " : " + Integer.toString(nbDt) + "  ");
            if (nbDt > 1) fA.write(Mess.hformat(97) + " : " + Integer.toString(nbDt) + "  ");
            if (nbit == 1) fA.write(Mess.hformat(89) + " : " + Integer.toString(nbit) + "  ");
            if (nbit > 1) fA.write(Mess.hformat(98) + " : " + Integer.toString(nbit) + "  ");
            if (nbct == 1) fA.write(Mess.hformat(93) + " : " + Integer.toString(nbct) + "  ");
            if (nbct > 1) fA.write(Mess.hformat(99) + " : " + Integer.toString(nbct) + "  ");
            if (nbvt == 1) fA.write(Mess.hformat(122) + " : " + Integer.toString(nbvt) + "  ");
            if (nbvt > 1) fA.write(Mess.hformat(123) + " : " + Integer.toString(nbvt) + "  ");
            if (nbet == 1) fA.write(Mess.hformat(124) + " : " + Integer.toString(nbet) + "  ");
            if (nbet > 1) fA.write(Mess.hformat(125) + " : " + Integer.toString(nbet) + "  ");
            fA.write("</td></tr></table>");
            nbbt = nbBt = nbMt = nbDt = nbit = nbct = nbvt = nbet = 0;
            linkToBase(fA);
            fA.close();
          }
        } //end if (iPassage == 1)
      } //end for iPassage
      // tabNbActes must already have a slot for each place index. It receives the count from
      // computeListeActes, which includes acts the filters skipped.
      tabNbActes[numFicLA] = nbActes;
      numFicLA++;
    } //end for each <Lieu>
    // Returns the count for the last place that reached computeListeActes, not a total over all
    // places.
    return nbActes;
  }
}
