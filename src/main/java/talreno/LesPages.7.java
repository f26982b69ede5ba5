package talreno;

class LesPages implements TypeAffichage, TypeAsso, TagDesc {

    static Base laBase;
    static Parametres lesParametres;

    // ******************************************************************
    // Produit le texte de l'événement
    int idxAffAge;
    String txtBulle;

    private String eventToString(Event evt, String titre, Individu ind1, Individu ind2, int IdxAffAge) {
        txtBulle = "";
        String aRetourner = "";
        if (evt == null) {
            return aRetourner;
        }
        if (evt.checkExistence() == null) {
            return aRetourner;
        }
        boolean insererEspace;
        boolean insererBR2;
        boolean insererVirgule;
        String chaine;
        boolean booComplet = true;
        if ((ind1 != null) && (ind1.getAffichage() != (byte) 1)) {
            booComplet = false;
        }
        if ((ind2 != null) && (ind2.getAffichage() != (byte) 1)) {
            booComplet = false;
        }

        insererEspace = false;
        insererBR2 = false;
        insererVirgule = false;
        chaine = evt.getDateConvertie(booComplet);
        if (chaine != null) {
            aRetourner = aRetourner.concat(chaine);
            insererEspace = true;
            insererBR2 = true;
            insererVirgule = true;
        }
        if (booComplet == false) {
            return aRetourner;
        }
        chaine = evt.getPlacConvertie();
        if (chaine != null) {
            aRetourner = aRetourner.concat("<i>");
            if (insererEspace) {
                aRetourner = aRetourner.concat(Mess.hformat(38));
            }
            aRetourner = aRetourner.concat(chaine + "</i>");
            insererBR2 = true;
            insererVirgule = true;
        }

        Objet objet;
        objet = evt.getObjet();
        boolean premiereFois = true;
        int iBoucleInfernale;
        if (lesParametres.booObjet) {
            iBoucleInfernale = 0;
            while (objet != null) {
                if (objet.getPrim() == true || lesParametres.booObjetPrim == false) {
                    String s = makeMultimedia(objet, titre, ind1, ind2, evt, null);
                    if (premiereFois == true && s != null && s.length() > 0) {
                        aRetourner = aRetourner.concat(s);
                        premiereFois = false;
                    }
                } else {
                    // Objet non principal ignoré, sans compter dans la limite
                    objet = objet.getNextObjet();
                    continue;
                }
                objet = objet.getNextObjet();
                if (++iBoucleInfernale > 1000) {
                    Log.println("Objets de eventToString, sortie de boucle infernale");
                    break; // sortie de boucle infernale
                }
            }
        }

        // Âge
        chaine = evt.getAgeSaisiOuCalcule(lesParametres.intAgeMariage);
        if (chaine != null && chaine.length() > 0) {
            if (chaine != null && idxAffAge != 0) {
                if (idxAffAge == 1) {   // Texte
                    aRetourner = aRetourner.concat("<i>");
                    if (insererVirgule) {
                        aRetourner = aRetourner.concat(", ");
                    }
                    aRetourner = aRetourner.concat(Mess.hformat(76));
                    aRetourner = aRetourner.concat(chaine + "</i>");
                    insererBR2 = true;
                    insererVirgule = true;
                } else {  // Caché
                    txtBulle = Mess.hformat(144);
                    txtBulle = txtBulle.concat(chaine);
                }

            }
        } else {
            chaine = evt.getAgeCalculeConverti();   // Âge calculé
            if (chaine != null && chaine.length() > 0 && idxAffAge != 0) {
                if (idxAffAge == 1) {  // Texte
                    aRetourner = aRetourner.concat("<i>");
                    if (insererVirgule) {
                        aRetourner = aRetourner.concat(", ");
                    }
                    aRetourner = aRetourner.concat(Mess.hformat(76));
                    aRetourner = aRetourner.concat(chaine + "</i>");
                    insererBR2 = true;
                    insererVirgule = true;
                } else {  // Caché
                    txtBulle = Mess.hformat(144);
                    txtBulle = txtBulle.concat(chaine);
                }
            }
            // Âge de chaque conjoint au moment de l'événement
            chaine = evt.getHusbAgeConverti();
            if (chaine != null && chaine.length() > 0 && idxAffAge != 0) {
                int IndSex = 0;
                if (idxAffAge == 1) { // Texte
                    aRetourner = aRetourner.concat("<i>");
                    if (insererVirgule) {
                        aRetourner = aRetourner.concat(", ");
                    }
                    if (evt.tagEvent == 11
                            || evt.tagEvent == 10) {
                        aRetourner = aRetourner.concat(Mess.hformat(142 + IndSex));
                    }
                    if (evt.tagEvent == 100) {
                        aRetourner = aRetourner.concat(Mess.hformat(140 + IndSex));
                    }
                    if (evt.tagEvent == 29) {
                        aRetourner = aRetourner.concat(Mess.hformat(110 + IndSex));
                    }
                    aRetourner = aRetourner.concat(chaine + "</i>");
                    insererBR2 = true;
                    insererVirgule = true;
                } else {  // Caché 
                    if (evt.tagEvent == 11
                            || evt.tagEvent == 10) {
                        txtBulle = Mess.hformat(142 + IndSex);
                    }
                    if (evt.tagEvent == 100) {
                        txtBulle = Mess.hformat(140 + IndSex);
                    }
                    if (evt.tagEvent == 29) {
                        txtBulle = Mess.hformat(110 + IndSex);
                    }
                    txtBulle = txtBulle.concat(chaine);
                }
            }
        }
        chaine = evt.getWifeAgeConverti();
        if (chaine != null && chaine.length() > 0 && idxAffAge != 0) {
            int IndSex = 1;
            if (idxAffAge == 1) { // Texte
                aRetourner = aRetourner.concat("<i>");
                if (insererVirgule) {
                    aRetourner = aRetourner.concat(", ");
                }
                if (evt.tagEvent == 11
                        || evt.tagEvent == 10) {
                    aRetourner = aRetourner.concat(Mess.hformat(142 + IndSex));
                }
                if (evt.tagEvent == 100) {
                    aRetourner = aRetourner.concat(Mess.hformat(140 + IndSex));
                }
                if (evt.tagEvent == 29) {
                    aRetourner = aRetourner.concat(Mess.hformat(110 + IndSex));
                }
                aRetourner = aRetourner.concat(chaine + "</i>");
                insererBR2 = true;
                insererVirgule = true;
            } else {  // Caché             
                if (txtBulle != "") {
                    txtBulle = txtBulle.concat(" - ");
                }
                if (evt.tagEvent == 11
                        || evt.tagEvent == 10) {
                    txtBulle = txtBulle.concat(Mess.hformat(142 + IndSex));
                }
                if (evt.tagEvent == 100) {
                    txtBulle = txtBulle.concat(Mess.hformat(140 + IndSex));
                }
                if (evt.tagEvent == 29) {
                    txtBulle = txtBulle.concat(Mess.hformat(110 + IndSex));
                }
                txtBulle = txtBulle.concat(chaine);
            }
        }

        // Religion
        chaine = evt.getReli();
        if (chaine != null) {
            aRetourner = aRetourner.concat("<i>");
            if (insererVirgule) {
                aRetourner = aRetourner.concat(", ");
            }
            aRetourner = aRetourner.concat(Mess.hformat(78));
            aRetourner = aRetourner.concat(chaine + "</i>");
            insererBR2 = true;
            insererVirgule = true;
        }

        // Cause
        chaine = evt.getCaus();
        if (chaine != null) {
            aRetourner = aRetourner.concat("<i>");
            if (insererVirgule) {
                aRetourner = aRetourner.concat(", ");
            }
            aRetourner = aRetourner.concat(Mess.hformat(113));
            aRetourner = aRetourner.concat(chaine + "</i>");
            insererBR2 = true;
            insererVirgule = true;
        }

        if (evt.contenu != null && evt.contenu.length() > 0) {
            if (insererVirgule) {
                aRetourner = aRetourner.concat(", ");
                insererVirgule = false;
            }
            aRetourner = aRetourner.concat(Mess.convertPhrase(evt.contenu));
            insererBR2 = true;
        }
        Asso asso;
        asso = evt.getAsso(null);
        if (lesParametres.booAsso) {
            iBoucleInfernale = 0;
            while (asso != null) {
                if (true == insererBR2) {
                    aRetourner = aRetourner.concat("<BR>");
                    insererBR2 = false;
                    insererVirgule = false;
                }
                if (evt.tagEvent == 22) {
                    aRetourner = aRetourner.concat(Mess.hformat(150));
                }
                aRetourner = aRetourner.concat(makeAsso(asso));
                asso = evt.getAsso(asso);
                if (++iBoucleInfernale > 1000) {
                    Log.println("Asso de eventToString, sortie de boucle infernale");
                    break; // sortie de boucle infernale
                }

            }
        }

        // Note
        chaine = evt.getNote();
        if (lesParametres.booNote && chaine != null) {
            Note note = null;
            if (laBase.noteHash != null) {
                note = (Note) laBase.noteHash.get(chaine);
            }
            if (note != null && note.contenu != null && note.contenu.length() != 0) {
                if (true == insererBR2) {
                    aRetourner = aRetourner.concat("<BR>");
                    insererBR2 = false;
                }
                String laNote;
                laNote = makeNote(note, titre, ind1, ind2, evt);
                if (laNote.charAt(0) != '<') {
                    if (true == insererBR2) {
                        aRetourner = aRetourner.concat("<BR>");
                        insererBR2 = false;
                    }
                } else {
                    aRetourner = aRetourner.concat(" ");
                }
                aRetourner = aRetourner.concat(laNote);
                insererBR2 = true;
            }
        }

        // Sources
        SourceCit sourceCit;
        sourceCit = evt.getSourceCit();
        if (lesParametres.booSource) {
            iBoucleInfernale = 0;
            while (sourceCit != null) {
                if (sourceCit.aDuTexte()) {
                    if (insererBR2) {
                        aRetourner = aRetourner.concat("<BR>");
                        insererBR2 = false;
                    }
                    aRetourner = aRetourner.concat(makeSourceCit(sourceCit, titre, ind1, ind2, evt));
                }
                sourceCit = sourceCit.nextSourceCit;
                if (++iBoucleInfernale > 1000) {
                    Log.println("Sources de eventToString, sortie de boucle infernale");
                    break; // sortie de boucle infernale
                }
            }
        }

        // <br> final
        if (insererBR2) {
            aRetourner = aRetourner.concat("<BR>");
            insererBR2 = false;
        }
        return (aRetourner);
    }


    // ******************************************************************
    // Notes
    // ******************************************************************

    static Html fichierNote = null;
    static boolean noteFileOpen = false;
    static int numFichierNote = 0;
    static int nbNotesDansPage = 0;
    static Individu prevInd1 = null;
    static Individu prevInd2 = null;

    private String makeNote(Note note, String titre, Individu ind1, Individu ind2, Event event) {
        String s = "";
        if (note != null) {
            s = note.toTexte();
        }
        if (lesParametres.noteNbLig == 0 && lesParametres.noteNbCar == 0) {
            if (titre == Mess.hformat(19) || titre == null || titre.length() == 0) {
                String t
                        = "<i>" + Mess.hformat(41) + "</i> "
                        + s;
                return t;
            }
            return s;
        }
        int nbLig = 0;
        int nbCar = 0;
        if (note.aDuTexte()) {
            nbLig = 1;
            nbCar = s.length();
            for (int i = 0; i < nbCar - 1; i++) {
                if (s.charAt(i) == '\n') {
                    nbLig++;
                }
            }
        }
        if ((nbCar < lesParametres.noteNbCar) || lesParametres.noteNbCar == 0) {  // Largeur sous la limite ou sans limite
            if ((nbLig < lesParametres.noteNbLig) || lesParametres.noteNbLig == 0) { // Hauteur sous la limite ou sans limite
                if (titre == null || titre.length() == 0) {
                    String t
                            = "<i>" + Mess.hformat(41) + "</i> "
                            + s;
                    return t;
                }
                return s;
            }
        }

        // Note mise dans un fichier
        int datPage;
        int noFichier;
        int position;

        if (noteFileOpen == true) {
            if (lesParametres.noteNbElt > 0) {
                if (nbNotesDansPage >= lesParametres.noteNbElt) {
                    if (prevInd1 != ind1 || prevInd2 != ind2) {
                        fichierNote.close();
                        noteFileOpen = false;
                        nbNotesDansPage = 0;
                        numFichierNote++;
                    }
                }
            }
        }
        if (noteFileOpen == false) {
            String nomFichier = "note" + Integer.toString(numFichierNote) + lesParametres.leSuffixeDesHtml;
            fichierNote = new Html(nomFichier, Mess.hformat(39), lesParametres);
            noteFileOpen = true;
        }

        nbNotesDansPage++;
        fichierNote.write("<a name=\"" + Integer.toString(nbNotesDansPage) + "\"></a>");

        if (prevInd1 != ind1 || prevInd2 != ind2) {
            if (ind1 != null && ind2 == null) {
                fichierNote.htmlbreak();

                datPage = ind1.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierNote.write("<a href=\"pag"
                        + noFichier
                        + lesParametres.leSuffixeDesHtml + '#' + position
                        + '"' + '>');
                fichierNote.writeText(nomToString(ind1, 0));
                fichierNote.write("</a>");
                fichierNote.writeText(parente(ind1));
                if (datesToString(ind1) != null) {
                    fichierNote.writeText(" (" + datesToString(ind1) + ")");
                }
                fichierNote.write("<BR>");
            }

            if (ind1 != null && ind2 != null) {
                fichierNote.htmlbreak();
                datPage = ind1.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierNote.write("<a href=\"pag"
                        + noFichier
                        + lesParametres.leSuffixeDesHtml + '#' + position
                        + '"' + '>');
                fichierNote.writeText(nomToString(ind1, 0));
                fichierNote.write("</a>");
                fichierNote.writeText(parente(ind1));
                fichierNote.write(" <b>&times;</b> ");
                datPage = ind2.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierNote.write("<a href=\"pag"
                        + noFichier
                        + lesParametres.leSuffixeDesHtml + '#' + position
                        + '"' + '>');
                fichierNote.writeText(nomToString(ind2, 0));
                fichierNote.write("</a>");
                fichierNote.writeText(parente(ind2));
                if (event != null) {
                    if (event.getDate() != null || event.getPlac() != null) {
                        fichierNote.writeText(" (");
                        if (event.getDate() != null) {
                            fichierNote.writeText(event.getDateConvertie(true));
                        }
                        if (event.getDate() != null && event.getPlac() != null) {
                            fichierNote.writeText(" ");
                        }
                        if (event.getPlac() != null) {
                            fichierNote.writeText("<i>" + event.getPlacConvertie() + "</i>");
                        }
                        fichierNote.writeText(")");
                    }
                }
                fichierNote.write("<BR>");
            }
        }
        prevInd1 = ind1;
        prevInd2 = ind2;

        if (ind1 == null && ind2 == null) {
            fichierNote.htmlbreak();
        } else {
            fichierNote.write("<BR>");
        }
        if (titre != null && titre.length() > 0) {
            fichierNote.writeText(titre);
            fichierNote.write("<BR>");
        }
        fichierNote.writeText(s);
        fichierNote.write("<a href=\"javascript:history.back();\">");
        fichierNote.writeText(Mess.hformat(40));
        fichierNote.write("</a>");
        fichierNote.write("<BR>");

        String aRetourner;
        aRetourner = "<a href=\"" + "note" + Integer.toString(numFichierNote) + lesParametres.leSuffixeDesHtml + '#'+Integer.toString(nbNotesDansPage) + "\">" + Mess.hformat(41) + "</a>";
        return aRetourner;
    }

    // ******************************************************************
    // Sources
    // ******************************************************************
    static Html fichierCit = null;
    static boolean citFileOpen = false;
    static int numFichierCit = 0;
    static int nbCitDansPage = 0;
    static Individu prevCitInd1 = null;
    static Individu prevCitInd2 = null;

    private String makeSourceCit(SourceCit sourceCit, String titre, Individu ind1, Individu ind2, Event event) {

        String fonteDebut = "<font color=\"#990000\">",
                fonteFin = "</font>";
        if (sourceCit == null) {
            return "";
        }
        String pourTitre = "";
        String leTexte = sourceCit.toTexte().trim();

        if (titre != null) {
            pourTitre = titre + " ";
        }
        if ((lesParametres.sourceCitNbLig == 0)
                && (lesParametres.sourceCitNbCar == 0)) {
            return pourTitre + fonteDebut + Mess.hformat(73) + leTexte + fonteFin + "<BR>";
        }
        int nbCar = leTexte.length();
        int nbLig = 1;
        for (int i = 0; i < nbCar - 1; i++) {
            if (leTexte.charAt(i) == '\n') {
                nbLig++;
            }
        }
        if (nbCar < lesParametres.sourceCitNbCar || lesParametres.sourceCitNbCar == 0) {  // Largeur sous la limite ou sans limite
            if (nbLig < lesParametres.sourceCitNbLig || lesParametres.sourceCitNbLig == 0) { // Hauteur sous la limite ou sans limite
                return fonteDebut + Mess.hformat(73) + leTexte + fonteFin + "<BR>";
            }
        }

        // sourceCit mise dans un fichier
        int datPage;
        int noFichier;
        int position;

        if (citFileOpen == true) {
            if (lesParametres.sourceCitNbElt > 0) {

                if (nbCitDansPage >= lesParametres.sourceCitNbElt) {
                    if (prevCitInd1 != ind1 || prevCitInd2 != ind2) {
                        fichierCit.close();
                        citFileOpen = false;
                        nbCitDansPage = 0;
                        numFichierCit++;
                    }
                }
            }
        }
        if (citFileOpen == false) {
            String nomFichier = "scit" + Integer.toString(numFichierCit) + lesParametres.leSuffixeDesHtml;
            fichierCit = new Html(nomFichier, Mess.hformat(42), lesParametres);
            citFileOpen = true;
        }
        nbCitDansPage++;
        fichierCit.write("<a name=\"" + Integer.toString(nbCitDansPage) + "\"></a>");

        if (prevCitInd1 != ind1 || prevCitInd2 != ind2) {
            if (ind1 != null && ind2 == null) {
                fichierCit.htmlbreak();
                datPage = ind1.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierCit.write("<a href=\"pag"
                        + noFichier
                        + lesParametres.leSuffixeDesHtml + '#' + position
                        + '"' + '>');
                fichierCit.writeText(nomToString(ind1, 0));
                fichierCit.write("</a>");
                fichierCit.writeText(parente(ind1));
                if (datesToString(ind1) != null) {
                    fichierCit.writeText(" (" + datesToString(ind1) + ")");
                }
                fichierCit.write("<BR>");
            }
            if (ind1 != null && ind2 != null) {
                fichierCit.htmlbreak();

                datPage = ind1.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierCit.write("<a href=\"pag"
                        + noFichier
                        + lesParametres.leSuffixeDesHtml + '#' + position
                        + '"' + '>');
                fichierCit.writeText(nomToString(ind1, 0));
                fichierCit.write("</a>");
                fichierCit.writeText(parente(ind1));
                fichierCit.write(" <b>&times;</b> ");
                datPage = ind2.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierCit.write("<a href=\"pag"
                        + noFichier
                        + lesParametres.leSuffixeDesHtml + '#' + position
                        + '"' + '>');
                fichierCit.writeText(nomToString(ind2, 0));
                fichierCit.write("</a>");
                fichierCit.writeText(parente(ind2));
                if (event != null) {
                    if (event.getDate() != null) {
                        fichierCit.writeText(" (" + event.getDateConvertie(true) + ")");
                    }
                }
                fichierCit.write("<BR>");
            }
        }

        prevCitInd1 = ind1;
        prevCitInd2 = ind2;

        if (titre != null && titre.length() > 0) {
            fichierCit.writeText(titre);
            fichierCit.write("<BR>");
        }
        fichierCit.writeText(leTexte);

        Objet objet;
        objet = sourceCit.getObjet();
        int iBoucleInfernale;
        boolean premiereFois = true;
        if (lesParametres.booObjet) {
            iBoucleInfernale = 0;
            while (objet != null) {
                if (objet.getPrim() == true || lesParametres.booObjetPrim == false) {
                    String s = makeMultimedia(objet, titre, ind1, ind2, event, null);
                    if (premiereFois == true && s != null && s.length() > 0) {
                        fichierCit.writeText(s);
                        premiereFois = false;
                    }
                } else {
                    // Objet non principal ignoré, sans compter dans la limite
                    objet = objet.getNextObjet();
                    continue;
                }
                objet = objet.getNextObjet();
                if (++iBoucleInfernale > 1000) {
                    Log.println("Objets de sourceCit, sortie de boucle infernale");
                    break; // sortie de boucle infernale
                }
            }
        }

        fichierCit.writeText("<a href=\"javascript:history.back();\">" + Mess.hformat(40) + "</a>");
        fichierCit.write("<BR>");
        String aRetourner;
        aRetourner = "<a href=\"" + "scit" + Integer.toString(numFichierCit) + lesParametres.leSuffixeDesHtml + '#'+Integer.toString(nbCitDansPage) + "\">" + Mess.hformat(43) + "</a>\n";
        return aRetourner;
    }

    private String makeSourceCitName(SourceCit sourceCit, String titre, Individu ind1, Individu ind2, Event event) {
        String fonteDebut = "<font color=\"#990000\">",
                fonteFin = "</font>";
        if (sourceCit == null) {
            return "";
        }
        String pourTitre = "";
        String leTexte = sourceCit.toTexte().trim();

        if (titre != null) {
            pourTitre = titre + " ";
        }
        return pourTitre + fonteDebut + leTexte + fonteFin + "<BR>";

    }
}
