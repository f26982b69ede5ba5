package talreno;

class LesPages implements TypeAffichage, TypeAsso, TagDesc {

    static Base laBase;
    static Parametres lesParametres;
    static Individu[] pageLocation;

    static int numItem = 0;

    static Html fichierNote = null;
    static boolean noteFileOpen = false;

    static Html fichierCit = null;
    static boolean citFileOpen = false;

    static Html fichierObj = null;
    static boolean objFileOpen = false;

    /***************************************************************************/
    /*                             Compteurs                                   */
    /***************************************************************************/

    int nbFamillesEcrites = 0;

    /***************************************************************************/
    /*                            Variables                                    */
    /***************************************************************************/

    int idxAffAge;

    /***************************************************************************/
    /*                           Texte bulles                                  */
    /***************************************************************************/

    String txtBulle;

    /***************************************************************************/
    /*                         Tableau                                         */
    /***************************************************************************/

    private void makeTableauActes(Html fA, String[] tabPages, int numFicLA, int param) {
        int i;
        // param selects the grouping: 0 means no table, 1 means centuries and 2 means decades. Any
        // other value writes the bare labels.
        if ((param == 0) || (tabPages == null)) return;
        fA.htmlbreak();
        fA.write("<center>");
        for (i = 0; i < tabPages.length; i++) {
            if (tabPages[i] != null) {
                if (i > 0) fA.write(" - ");
                // Link targets follow the pattern "la<numFicLA>a<i><suffix>", so i must be the
                // same index used when those files were named.
                fA.write("<a href=\"la" + Integer.toString(numFicLA) + "a" + Integer.toString(i) + lesParametres.leSuffixeDesHtml + "\">");
                fA.write(tabPages[i]);
                switch (param) {
                // The label is followed by a range built from itself. Example: "18" with param 1
                // shows "18" then "1800 1899", and "187" with param 2 shows "187" then "1870
                // 1879".
                case 1: fA.write("00&nbsp;" + tabPages[i] + "99"); break;
                case 2: fA.write("0&nbsp;" + tabPages[i] + "9"); break;
                default: break;
                }
                fA.write("</a> ");
            }
        }
        fA.write("</center>");
        fA.htmlbreak();
    }

    // Retire du lieu la partie qui suit le dernier signe euro
    private String isolerLieu(String lieu)
    {
        // A euro sign at position 0 also returns the whole string, so the place never becomes
        // empty. Example: "Paris€=2" gives "Paris".
        int index = lieu.lastIndexOf(8364); // (char) 8364 = '€' = 0x20AC
        if (index < 1)
      return lieu;

        return lieu.substring(0, index);
    }

    // Lieux exacts si la partie qui suit le dernier signe euro contient '='
    private boolean calculBooLieuxExacts(String lieu, boolean booExact)
    {
        // A euro sign at position 0 still counts here, unlike in isolerLieu, so the two methods
        // can disagree on a place that starts with the sign.
        int index = lieu.lastIndexOf(8364); // (char) 8364 = '€' = 0x20AC
        if (index < 0)
        return booExact;

        // Once a euro suffix is present, it alone decides the result. A suffix without '=' returns
        // false even when booExact was true.
        if (lieu.substring(index).contains("="))
            return true;

        return false;
    }

    // Decoupage des actes lu dans la partie qui suit le dernier signe euro
    private int calculDecoupeActes(String lieu, int decoupeActes)
    {
        int index = lieu.lastIndexOf(8364); // (char) 8364 = '€' = 0x20AC
        if (index < 0)
        return decoupeActes;

        // The tests run in a fixed order and the first match wins: 0/L/P give 0, 1/S/C give 1, 2/D
        // give 2, and 3/A/Y give 3. Example: "€1D" gives 1 because "1" is tested before "D".
        // Matching is case-sensitive, so lowercase letters fall through.
        if (lieu.substring(index).contains("0"))
            return 0;
        if (lieu.substring(index).contains("L"))
            return 0;
        if (lieu.substring(index).contains("P"))
            return 0;

        if (lieu.substring(index).contains("1"))
            return 1;
        if (lieu.substring(index).contains("S"))
            return 1;
        if (lieu.substring(index).contains("C"))
            return 1;

        if (lieu.substring(index).contains("2"))
            return 2;
        if (lieu.substring(index).contains("D"))
            return 2;

        if (lieu.substring(index).contains("3"))
            return 3;
        if (lieu.substring(index).contains("A"))
            return 3;
        if (lieu.substring(index).contains("Y"))
            return 3;

        // A suffix with none of these characters leaves the caller's value unchanged.
        return decoupeActes;
    }

    private void pointeursTableauActes(Html fA, Integer[] tabPagesNum, int numFicLA, int param, int aaaap) {
         int i, iDebut = 0, iFin = 0, aaaaFin = 9999;
         // Only grouping modes 1 and 2 get year pointers.
         if ((param == 3) || (param == 0) || (tabPagesNum == null)) return;
         if (param == 1) {
            // aaaaFin is the last year of aaaap's group, found by integer division. Example: 1874
            // gives 1899 with param 1 and 1879 with param 2.
            aaaaFin = (aaaap / 100);
            aaaaFin *= 100;
            aaaaFin  += 99;
         }
         if (param == 2) {
            aaaaFin = (aaaap / 10);
            aaaaFin *= 10;
            aaaaFin  += 9;
         }
         // iDebut is the first slot equal to aaaap. If none matches, it stays 0 and the list
         // starts at the beginning of the array.
         for (i = 0; i < tabPagesNum.length; i++) {
             if (tabPagesNum[i] == null) continue;
             if (tabPagesNum[i].intValue() == aaaap) {
                iDebut = i;
                break; //for
             }
         }
         // The break assumes the years ascend. iFin is where the scan stopped and serves as an
         // exclusive bound below.
         for (i = iDebut; i < tabPagesNum.length; i++) {
             iFin = i;
             if (tabPagesNum[i] == null) continue;
             if (tabPagesNum[i].intValue() > aaaaFin) break;
         }
         fA.write("<center><small>");
         for (i = iDebut; i < iFin; i++) {
             if (tabPagesNum[i] == null) continue;

             if (i > iDebut) fA.write(" - ");
             // Each link targets a "#<year>" anchor, so the page must define one anchor per listed
             // year.
             fA.write("<a href=\"#" + Integer.toString(tabPagesNum[i].intValue()) + "\">");
             fA.write(Integer.toString(tabPagesNum[i].intValue()));
             fA.write("</a> ");
         }
         fA.write("</center></small><BR>");
    }

    /***************************************************************************/
    /*                            Pages familles                               */
    /***************************************************************************/

    public void makePagesDeDonnees() {
        Html fichierPages = null;
        int ctrFamilles = 0, i;

        // Pour chaque individu (reference = pageLocation[i])
        for (i = 0; i < pageLocation.length; i++) {
            // numItem grows by 6 for every slot, including null ones.
            numItem += 6;
            Individu ind = pageLocation[i];
            if (ind == null) continue;

            // Un nouveau fichier est cree tous les leNbFamilleParData individus
            if (ctrFamilles % lesParametres.leNbFamilleParData == 0) {
                if (fichierPages != null) {
                    // The back link is written before close, so each data file ends with a link
                    // back to the index.
                    linkToBase(fichierPages);
                    fichierPages.close();
                    fichierPages = null;
                }
                String nomFichier = "pag" + Integer.toString(ctrFamilles/lesParametres.leNbFamilleParData)+lesParametres.leSuffixeDesHtml;
                String titre = Mess.hformat(17);
                fichierPages = new Html(nomFichier, titre, lesParametres);
                fichierPages.htmlbreak();
            }
            makeFamille(fichierPages, ind, i);
            ctrFamilles++;
        }
        // The last file is closed outside the loop because no new group triggers its closing.
        if (fichierPages != null) {
            linkToBase(fichierPages);
            fichierPages.close();
            fichierPages = null;
        }
    }
    /**
     * The flags are cleared with the fields, so a second call does nothing. These are static and
     * shared by every instance.
     */
    public void fermerTousFichiers() {
        // Ferme les fichiers encore ouverts
        if (noteFileOpen) {
            fichierNote.close();
            fichierNote = null;
            noteFileOpen = false;
        }
        if (citFileOpen) {
            fichierCit.close();
            fichierCit = null;
            citFileOpen = false;
        }
        if (objFileOpen) {
            fichierObj.close();
            fichierObj = null;
            objFileOpen = false;
        }
    }

    /***************************************************************************/
    /* Creation d'un petit arbre de la famille d'un individu                   */
    /***************************************************************************/

    private void makeFamille(Html fic, Individu ind, int pageIndex) {
        int u, nbUnions;
        Individu husb=null, wife=null, chil=null;

        // The anchor name is the array index modulo the page size, not the family counter used to
        // choose the file.
        fic.write("<a name=\"" + Integer.toString(pageIndex%lesParametres.leNbFamilleParData) + "\"></a>\n");

        // Lien retour vers index
        linkToBase(fic);

        // Un tableur
        int largeurTable = 100; // % de l'ecran
        // The table is narrower when booBlockquote is set, to allow for the indent.
        if (lesParametres.booBlockquote) largeurTable = 95; // % de l'ecran
        fic.write("<table border=1 width=\""+Integer.toString(largeurTable)+"%\">\n");
        String couleur;

        // !!!!!!!!!! Couleur de la boite de l'individu central !!!!!!!!
        switch (ind.getSexe()) {
            case 'F':  // Femme
                couleur = lesParametres.couleurFemelle;
                break;
            case 'M':  // Homme
                couleur = lesParametres.couleurMale;
                break;
            default:
                couleur = lesParametres.couleurSansSexe;
      }
        fic.write("<tr bgcolor=\"#"+couleur+"\">");

        // The central person uses row mode 0 and the spouse row uses mode 1.
        parentToRangee(fic, ind, 0);
        fic.write("</tr>");

        // Pour chaque union ...
        nbUnions = ind.getFamsLength();
        for (u = 0; u < nbUnions; u++) {
            // A null union reference is logged and skipped, and the remaining unions are still
            // processed.
            if (ind.getFams(u) == null) {
                Log.println("individu="+ind+" u="+u+"getFams=null");
                continue;
            }
            Famille laUnion = null;
            // Without famHash no union is found, so only the central person's row is written.
            if (laBase.famHash != null) laUnion = (Famille)laBase.famHash.get(ind.getFams(u));
            if (laUnion != null) {
                int c;
                String nom1 = "X", nom2 = "X";
                // nbFamillesEcrites counts every union actually found, across all calls on this
                // instance.
                nbFamillesEcrites++;

                Individu epoux = laUnion.trouverPere(), epouse = laUnion.trouverMere();
                Individu conjoint = null;
                // If ind is the husband, the spouse is the wife. In every other case, including a
                // missing husband, the spouse is the husband and may be null.
                if (epoux != null && epoux == ind)
                    conjoint = epouse;
                else
                    conjoint = epoux;
                String TxtAge = "";
                if ((epoux !=null)&&(laUnion.marrAgeHusb != null)){
                    int IndSex;
                    if (epoux.getSexe() =='M')
                        IndSex =0;
                    else
                        IndSex =1;
                        TxtAge = Mess.hformat((110+IndSex))+laUnion.marrAgeHusb+" ";
                        }
                if ((epouse !=null)&&(laUnion.marrAgeWife != null)){
                    int IndSex;
                    if (epouse.getSexe() =='M')
                        IndSex =0;
                    else
                        IndSex =1;
                    TxtAge = TxtAge+Mess.hformat((110+IndSex))+laUnion.marrAgeWife;
                        }

                // Nom des mariés
                if (epoux != null && epoux.getNom() != null) nom1 = epoux.getNom();
                // Affichage 2 masks the name as "XXXX". A missing name or partner stays "X".
                if ((epoux != null) && (epoux.getAffichage() == 2)) nom1 = "XXXX";
                if (epouse != null && epouse.getNom() != null) nom2 = epouse.getNom();
                if ((epouse != null) && (epouse.getAffichage() == 2)) nom2 = "XXXX";

                couleur=lesParametres.couleurMariage;
                fic.write("<tr bgcolor=\"#"+couleur+"\">");

                // In PDA mode the row has a single cell, so the second cell and its width split
                // are omitted.
                if (!lesParametres.booPda) {
                    fic.write("<td width=\"40%\">\n");
                } else {
          fic.write("<td>\n");
                }

                // Une cellule avec le lien et le mariage
                fic.write("<center><FONT size=+1>");
                fic.writeText(Mess.hformat(18));
                fic.write("<B> ");
                fic.writeText(nom1);
                fic.write(" - ");
                fic.writeText(nom2);
                fic.write("</B></FONT></center>");

                if (!lesParametres.booPda)
                    fic.write("</td><td width=\"60%\">");

                // Evenements maritaux
                boolean detailMariage = false;
                {
                    // Marriage details appear only when both partners exist and both have
                    // affichage 1. Every other case falls to the &nbsp; cell below.
                    if (epoux != null && epouse != null // Cas des mariages a 2
                    && epoux.getAffichage() == 1 && epouse.getAffichage() == 1) {

                        // Date du mariage
                        if (laUnion.marr != null) {
                            fic.fill("<center><b>");

                        idxAffAge=lesParametres.intAgeDeces;
                        String TxtEvnToStr = eventToString(laUnion.marr, Mess.hformat(19), epoux, epouse, idxAffAge);
                        // In mode 2 the event is shown inside a tooltip. txtBulle is read after
                        // eventToString, and if it is null in mode 2 neither branch writes the
                        // label or the date.
                        if (lesParametres.intAgeDeces != 2) {
                            fic.fillText(Mess.hformat(19));
                            fic.fill("</b> ");
                            fic.fillText(TxtEvnToStr);
                        }

                        if (lesParametres.intAgeDeces == 2 && txtBulle != null) { // Infobulle
                            fic.fill("<a title=\"");
                                fic.fillText(txtBulle);
                                fic.fill("\">");
                            fic.fillText(Mess.hformat(19));
                            fic.fill("</b> ");
                            fic.fillText(TxtEvnToStr);
                            fic.fillText("</a>");
                        }

                        fic.fill("</center>");
                        detailMariage = true;
                        }
                    }

                    // METS LA NOTE DE FAMILLE
                    if (lesParametres.booNote && laBase.noteHash != null) {
                        String s = laUnion.getNote();
                        Note note = null;
                        if (s != null) note = (Note) laBase.noteHash.get(s);
                        // The loop is capped at 1000 passes and logs when the cap is reached.
                        // Notes with empty content are passed over without stopping the loop.
                        int iBoucleInfernale = 0;
                        while (note != null) {
                            if (note!= null && note.contenu != null && note.contenu.length() != 0) {

                                String TxtNote = makeNote(note, Mess.hformat(19), epoux, epouse, laUnion.marr);
                            fic.fillText(TxtNote);
                            detailMariage = true;
                            }
                            s = laUnion.getNote();
                            if (s == null) break;
                            note = (Note) laBase.noteHash.get(s);
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Notes de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }

                    // METS LA REFERENCE DE FAMILLE
                    if (lesParametres.booRefn && laUnion.getRefn() != null) {
                        fic.fillText(Mess.hformat(23));
                        fic.fillText(laUnion.getRefn());
                        detailMariage = true;
                    }

                    // METS LA SOURCE DE FAMILLE
                    SourceCit sourceCit = laUnion.getSourceCit();
                    // Citations are written only when they have text. The chain is followed
                    // through nextSourceCit up to the same 1000-pass cap.
                    if (lesParametres.booSource) {
                        int iBoucleInfernale = 0;
                        while (sourceCit != null) {
                            if (sourceCit.aDuTexte()) {
                                String TxtSource = makeSourceCit(sourceCit, Mess.hformat(19), epoux, epouse, laUnion.marr);
                                fic.fillText(TxtSource);
                            }
                            sourceCit = sourceCit.nextSourceCit;
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Sources de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }

                    // METS LES ASSO de l'union
                    Asso asso = laUnion.getAsso(null);
                    boolean booPremAsso = true;
                    if (lesParametres.booAsso) {
                        int iBoucleInfernale = 0;
                        while (asso != null) {
                            String TxtAsso = makeAsso(asso);
                            fic.fillText(TxtAsso);
                            // getAsso takes the previous item and returns the next one; passing
                            // null starts the chain.
                            asso = laUnion.getAsso(asso);
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Asso de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }

                    // METS LES OBJETS DE FAMILLE
                    Objet objet = laUnion.getObjet();
                    boolean premiereFois = true;
                    if (lesParametres.booObjet) {
                        int iBoucleInfernale = 0;
                        while (objet != null) {

                            // Seuls les objets principaux si booObjetPrim ; un seul objet affiche
                            if (!objet.getPrim() && lesParametres.booObjetPrim) {
                                objet = objet.getNextObjet();
                                continue;
                            }
                            String s = makeMultimedia(objet, Mess.hformat(19), epoux, epouse, laUnion.marr, null);
                            // Only the first non-empty result is written. Later objects are still
                            // built but discarded.
                            if (premiereFois && s != null && s.length() > 0) {
                                fic.fillText(s);
                                detailMariage = true;
                                premiereFois = false;
                            }
                            objet = objet.getNextObjet();
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Objets de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }

                    Event event;

                    // !!!!!!!!!!!!!!! EVENEMENTS DU COUPLE  !!!!!!!!!!!!!!!!!!!!
                    if (laUnion.pacs!= null) {
                        fic.fill("<b> ");

                    // idxAffAge keeps the value last assigned here for the events that follow.
                    idxAffAge=lesParametres.intAgeDeces;
                    String TxtEvnToStr = eventToString(laUnion.pacs, Mess.hformat(139), epoux, epouse, idxAffAge);
                    if (lesParametres.intAgeDeces != 2) {
                        fic.fillText(Mess.hformat(139));
                        fic.fill("</b> ");
                        fic.fillText(TxtEvnToStr);
                    }

                    if (lesParametres.intAgeDeces == 2 && txtBulle != null) { // Infobulle
                        fic.fill("<a title=\"");
                            fic.fillText(txtBulle);
                            fic.fill("\">");
                        fic.fillText(Mess.hformat(139));
                        fic.fill("</b> ");
                        fic.fillText(TxtEvnToStr);
                        fic.fillText("</a>");
                    }

                    fic.fill("</center>");
                        detailMariage = true;
                    }

                    if (laUnion.enga != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(80));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.enga, Mess.hformat(80), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (laUnion.marl != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(107));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.marl, Mess.hformat(107), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (laUnion.mars != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(102));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.mars, Mess.hformat(102), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (laUnion.marc != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(20));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.marc, Mess.hformat(20), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (laUnion.marb != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(106));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.marb, Mess.hformat(106), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (laUnion.ordi != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(21));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.ordi, Mess.hformat(21), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    // Divorces
                    if (lesParametres.booDivorce && laUnion.divf != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(112));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.divf, Mess.hformat(112), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (lesParametres.booDivorce && laUnion.div != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(22));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.div, Mess.hformat(22), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }
                    if (lesParametres.booDivorce && laUnion.anul != null) {
                        fic.fill("<b> ");
                        fic.fillText(Mess.hformat(109));
                        fic.fill("</b> ");
                        fic.fillText(eventToString(laUnion.anul, Mess.hformat(109), epoux, epouse, idxAffAge));
                        detailMariage = true;
                    }

                    // Les residences ...
                    if (lesParametres.booResi && (event = laUnion.getResi()) != null) {
                        int iBoucleInfernale = 0;
                        while (event != null) {
                            fic.fillText(Mess.hformat(79));
                            fic.fillText(eventToString(event, Mess.hformat(79),epoux, epouse, idxAffAge));
                            detailMariage = true;
                            event = event.nextEvent;
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Evénements de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }

                    // Les recensements ...
                    if ((event = laUnion.getCens()) != null) {
                        int iBoucleInfernale = 0;
                        while (event != null) {
                            fic.fillText(Mess.hformat(108));
                            fic.fillText(eventToString(event, Mess.hformat(108),epoux, epouse, idxAffAge));
                            detailMariage = true;
                            event = event.nextEvent;
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Recensements de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }

                    // Les autres
                    if ((event = laUnion.getEven()) != null) {
                        int iBoucleInfernale = 0;
                        while (event != null) {
                            // The event type, when present, is shown as an italic label before the
                            // event.
                            if (event.type != null && event.type.length() > 0) {
                                fic.fill("<i>");
                                fic.fillText(event.type + ":");
                        fic.fill("</i> ");
                            }
                            fic.fillText(eventToString(event, event.getContenu(), epoux, epouse, idxAffAge));
                            detailMariage = true;
                            event = event.nextEvent;
                            if (++iBoucleInfernale > 1000) {
                                Log.println("Notes de famille, sortie de boucle infernale");
                                break;
                            }
                        }
                    }
                }

                // Only flush writes the filled text. An empty detail cell gets &nbsp; so the cell
                // still renders.
                if (detailMariage) {
                    fic.flush();
                } else {
                    fic.write("&nbsp;");
                }
                fic.write("</td>");
                fic.write("</tr>\n");

                // D'abord l'epouse (ou l'epoux)
                if (conjoint != null) {
                    if (conjoint.getSexe() == 'M') {
                        couleur = lesParametres.couleurMale;
                    } else {
                        couleur = lesParametres.couleurFemelle;
                    }
                    fic.write("<tr bgcolor=\"#"+couleur+"\">");
                    parentToRangee(fic, conjoint, 1);
                    fic.write("</tr>\n");
                }

                // Puis les enfants
                boolean premierEnfant = true;
                // The loop stops at whichever comes first: numChil or the array length. A null
                // chil array means no children are shown.
                for (c = 0; (c < laUnion.numChil) && (laUnion.chil != null) && (c != laUnion.chil.length); c++) {
                    Individu enfant = null;
                    if (laBase.indiHash != null) enfant = (Individu) laBase.indiHash.get(laUnion.chil[c]);
                    if (enfant != null) {
                        // The header row is written once, before the first child found in
                        // indiHash. Its count comes from numChil, which includes children missing
                        // from the hash.
                        if (premierEnfant) {
                            premierEnfant = false;
                            couleur = lesParametres.couleurEnfants; // enfants
                            fic.write("<tr bgcolor=\"#"+couleur+"\"><td>");
                            // Message 24 covers a single child. Message 25 takes the count and
                            // both names.
                            if (laUnion.numChil == 1) {
                                fic.writeText(Mess.hformat(24, nom1, nom2));
                                if (!lesParametres.booPda) {
                                    fic.write("</td><td>&nbsp;</td></tr>");
                                } else {
                  fic.write("</td></tr>");
                                }
                            } else {
                                fic.writeText(Mess.hformat(25, laUnion.numChil, nom1, nom2));
                                if (!lesParametres.booPda) {
                                    fic.write("</td><td>&nbsp;</td></tr>");
                                } else {
                  fic.write("</td></tr>");
                                }
                            }
                        }
                        // Les donnees sur l'enfant
                        couleur = lesParametres.couleurSansSexe;
                        if (enfant.getSexe() == 'M') couleur = lesParametres.couleurMale;
                        if (enfant.getSexe() == 'F') couleur = lesParametres.couleurFemelle;
                        fic.write("<tr bgcolor=\"#"+couleur+"\">");
                        enfantToRangee(fic, enfant);
                        fic.write("</tr>\n");
                            }
                        }
                    }
                }
        fic.write("</table>\n");
    }
}
