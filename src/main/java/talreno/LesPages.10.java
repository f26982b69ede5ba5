package talreno;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class builds the HTML pages for sources, repositories and multimedia objects. Each source
 * or repository file holds up to sourceNbElt or repoNbElt entries, each addressed by an anchor.
 */
class LesPages implements TypeAffichage, TypeAsso, TagDesc {
    static Base laBase;
    static Parametres lesParametres;
    // pour fabrication des objets
    static Html fichierObj = null;
    /**
     * Object-page state is static, so it carries over between calls and between sources. Object
     * pages from the whole run are numbered in one sequence.
     */
    static boolean objFileOpen = false;
    static int numFichierObj = 0;
    static int nbObjDansPage = 0;
    static int nbPhotosDansPage = 0;
    /**
     * These are compared by reference, not by content, to detect a change of person, title or
     * source between two calls.
     */
    static Individu prevObjInd1 = null;
    static Individu prevObjInd2 = null;
    static String prevObjTitre = null;
    static Source prevObjSource = null;

    int idxAffAge;

    public void makeSource() {

        if (!lesParametres.booSource) {
            return;
        }
        if (laBase.nbSource == 0) {
            return;
        }

        // Starting at -1 forces a file to open for the first source, as long as source numbers are
        // not negative.
        int numFichier = -1;
        Html fichierSource = null;
        boolean booFichierOuvert = false;

        for (int i = 0; i < laBase.source.length; i++) {
            Source laSource = laBase.source[i];
            if (laSource != null) {

                // on determine le fichier qui la contient

                int numeroFichier = 0;
                int positionFichier = 0;

                if (lesParametres.sourceNbElt > 0) {
                    // The source number is split into a file and an anchor: with sourceNbElt 20,
                    // source 45 goes to sour2 at anchor 5. Links to a source must use the same
                    // split.
                    numeroFichier = laSource.num / lesParametres.sourceNbElt;
                    positionFichier = laSource.num % lesParametres.sourceNbElt;
                } else {
                    numeroFichier = 0;
                    positionFichier = laSource.num;
                }

                // si le numero est différent du précédent, on ferme le fichier en cours
                // et on en ouvre un nouveau

                if (numeroFichier != numFichier) {
                    // A file is opened only when the file number changes, so sources sharing a
                    // number must be contiguous in the array. Otherwise the same file name is
                    // opened a second time.
                    if (booFichierOuvert) {
                        booFichierOuvert = false;
                        fichierSource.close();
                        fichierSource = null;
                    }
                    numFichier = numeroFichier;
                    String nomFichier = "sour" + Integer.toString(numFichier) + lesParametres.leSuffixeDesHtml;
                    String titre = Mess.hformat(62);
                    fichierSource = new Html(nomFichier, titre, lesParametres);
                    if (fichierSource != null) {
                        booFichierOuvert = true;
                    }
                }

                // on ecrit la source dans le fichier deja ouvert

                fichierSource.htmlbreak();

                // le numero de la source pour permettre les liens

                fichierSource.write("<a name=\"" + Integer.toString(positionFichier) + "\"></a>");

                // This label is also passed as the title of the source's notes and objects.
                String libSource = Mess.hformat(63, laSource.num);
                fichierSource.writeText(libSource + "\n");
                if (laSource.titl != null && laSource.titl.length() > 0) {
                    fichierSource.writeText("<h3>" + laSource.titl + "</h3>");
                }
                if (laSource.auth != null && laSource.auth.length() > 0) {
                    fichierSource.writeText(Mess.hformat(64) + laSource.auth + "\n");
                }
                if (laSource.abbr != null && laSource.abbr.length() > 0) {
                    fichierSource.writeText(Mess.hformat(65) + laSource.abbr + "\n");
                }
                if (laSource.refn != null && laSource.refn.length() > 0) {
                    fichierSource.writeText(Mess.hformat(66) + laSource.refn + "\n");
                }
                if (laSource.texte != null && laSource.texte.length() > 0) {
                    fichierSource.writeText(laSource.texte + "\n");
                }
                if (laSource.contenu != null && laSource.contenu.length() > 0) {
                    fichierSource.writeText(laSource.contenu + "\n");
                }

                // Les evenements de la source

                for (Event e = laSource.event; e != null; e = e.nextEvent) {
                    // Source events are written without persons, so no person-specific text is
                    // attached.
                    fichierSource.writeText(eventToString(e, null, (Individu) null, (Individu) null, idxAffAge));
                }

                // Les notes de la source

                if (laSource.listeNotes != null && laBase.noteHash != null) {
                    for (int j = 0; j < laSource.listeNotes.length; j++) {
                        String s = laSource.listeNotes[j];
                        if (s != null && s.length() > 0) {
                            Note note = (Note) laBase.noteHash.get(s);
                            // Notes without text are skipped so no empty block is written.
                            if (note != null && note.aDuTexte()) {
                                String n = makeNote(note, libSource, (Individu) null, (Individu) null, (Event) null);
                                fichierSource.writeText(n);
                                fichierSource.write("<BR>");
                            }
                        }
                    }
                }

                // Les objets de la source

                Objet objet = laSource.getObjet();
                // makeMultimedia is still called for every object, so each one is written to an
                // object page and gets its numFic and nbDansPage. Only the first non-empty link
                // returned is written into the source page.
                boolean premiereFois = true;
                if (lesParametres.booObjet) {
                    while (objet != null) {
                        if (objet != null) {
                            // When booObjetPrim is set, only primary objects are published.
                            // Otherwise every object is.
                            if (objet.getPrim() || !lesParametres.booObjetPrim) {
                                String s = makeMultimedia(objet, libSource, (Individu) null, (Individu) null, (Event) null, laSource);
                                // dans la source on ecrit qu'une seule image dans le fichier, la premiere rencontree
                                // s pourrait etre une chaine vide, alors tant que l'on n'a pas rencontré d'image, on ecrit
                                if (premiereFois && s != null && s.length() > 0) {
                                    fichierSource.writeText(s);
                                    premiereFois = false;
                                }
                                objet = objet.getNextObjet();
                            } else {
                                objet = objet.getNextObjet();
                            }
                        }
                    }
                }

                // publication

                if (laSource.publ != null && laSource.publ.length() > 0) {
                    fichierSource.writeText("<BR>" + Mess.hformat(67) + laSource.publ + "\n");
                }

                // Repository

                if (laSource.repo != null && laBase.repoHash != null) {
                    Repository leRepo = (Repository) laBase.repoHash.get(laSource.repo);
                    if (leRepo != null) {
                        int numeroFichierRepo = 0;
                        int positionFichierRepo = leRepo.num;
                        // This uses the same split as makeRepo so the link lands on the
                        // repository's anchor: with repoNbElt 10, repository 23 gives repo2#3.
                        if (laBase.lesParametres.repoNbElt > 0) {
                            numeroFichierRepo = leRepo.num / laBase.lesParametres.repoNbElt;
                            positionFichierRepo = leRepo.num % laBase.lesParametres.repoNbElt;
                        }
                        String st = "<a href=\"repo"
                                + Integer.toString(numeroFichierRepo)
                                + laBase.lesParametres.leSuffixeDesHtml
                                + '#'
                                + positionFichierRepo + '"'
                                + '>'
                                + Mess.hformat(130, Integer.toString(leRepo.num))
                                + "</a><BR>";
                        fichierSource.write(st);
                    }
                }

                // A back link is used because a source page is reached from several different
                // pages.
                fichierSource.writeText("<a href=\"javascript:history.back();\">" + Mess.hformat(40) + "</a>");
                fichierSource.write("<BR>");
            }
        }
        // This closes the last file. The earlier ones were closed when the file number changed.
        if (booFichierOuvert) {
            fichierSource.close();
        }
    }

    public void makeRepo() {

        if (!lesParametres.booRepo) {
            return;
        }
        if (laBase.nbRepo == 0) {
            return;
        }

        int numFichier = -1;
        Html fichierRepo = null;
        boolean booFichierOuvert = false;

        for (int i = 0; i < laBase.repo.length; i++) {
            Repository leRepo = laBase.repo[i];
            if (leRepo != null) {

                // on determine le fichier qui la contient

                int numeroFichier = 0;
                int positionFichier = 0;

                if (lesParametres.repoNbElt > 0) {
                    numeroFichier = leRepo.num / lesParametres.repoNbElt;
                    positionFichier = leRepo.num % lesParametres.repoNbElt;
                } else {
                    numeroFichier = 0;
                    positionFichier = leRepo.num;
                }

                // si le numero est différent du précédent, on ferme le fichier en cours
                // et on en ouvre un nouveau

                if (numeroFichier != numFichier) {
                    if (booFichierOuvert) {
                        booFichierOuvert = false;
                        fichierRepo.close();
                        fichierRepo = null;
                    }
                    numFichier = numeroFichier;
                    String nomFichier = "repo" + Integer.toString(numFichier) + lesParametres.leSuffixeDesHtml;
                    String titre = Mess.hformat(129);
                    fichierRepo = new Html(nomFichier, titre, lesParametres);
                    if (fichierRepo != null) {
                        booFichierOuvert = true;
                    }
                }

                // on ecrit la repo dans le fichier deja ouvert

                fichierRepo.htmlbreak();

                // le numero de la repo pour permettre les liens

                fichierRepo.write("<a name=\"" + Integer.toString(positionFichier) + "\"></a>");

                String libRepo = Mess.hformat(130, leRepo.num);
                fichierRepo.writeText(libRepo + "\n");

                // les information :  nom et adresse

                String nom = leRepo.getName();
                boolean booNom = true;
                Adresse addr = leRepo.getAddr();
                boolean booAddr = true;

                if (nom == null || nom.length() == 0) {
                    booNom = false;
                }
                // A repository without a name or address still gets its number, notes and back
                // link.
                if (addr == null) {
                    booAddr = false;
                }
                // le nom n'est pas repete s'il est identique a l'adresse
                if ((nom != null) && (addr != null))
                    if (addr.getAddr() != null)
                        if (addr.getAddr().equals(nom)) {
                            booNom = false;
                        }
                if (booNom) {
                    fichierRepo.writeText("<H2>" + nom + "</H2><BR>");
                }

                if (booAddr) {
                    addr.toPages(fichierRepo);
                }

                // Les notes de la repo

                if (leRepo.listeNotes != null && laBase.noteHash != null) {
                    for (int j = 0; j < leRepo.listeNotes.length; j++) {
                        String s = leRepo.listeNotes[j];
                        if (s != null && s.length() > 0) {
                            Note note = (Note) laBase.noteHash.get(s);
                            if (note != null && note.aDuTexte()) {
                                String n = makeNote(note, libRepo, (Individu) null, (Individu) null, (Event) null);
                                fichierRepo.writeText(n);
                                fichierRepo.write("<BR>");
                            }
                        }
                    }
                }
                fichierRepo.write("<BR><a href=\"javascript:history.back();\">");
                fichierRepo.writeText(Mess.hformat(40));
                fichierRepo.write("</a>");
                fichierRepo.write("<BR>");
            }
        }
        if (booFichierOuvert) {
            fichierRepo.close();
        }
    }

    // Renvoie une ligne à écrire dans la page html pour lien vers les objets

    private String makeMultimedia(Objet objet, String titre, Individu ind1, Individu ind2, Event event, Source source) {

                // The event date is fetched before the null check on the object. It only feeds the
                // hover text of the person links.
                FahyCalendar date = null;

                if (event != null) {
                    date = event.getCalendar();
                }

        if (objet == null) {
            return "";
        }

        // le numero de l'objet pour permettre les liens

        nbObjDansPage++;

        // si l'on doit écrire sur une nouvelle page, mais que l'on n'a pas encore fermé la page
        // précédente, on la ferme, sauf si l'on se trouve toujours sous la même personne
        // et que l'on a pas changé de source
        if (objFileOpen && lesParametres.objNbElt > 0 && nbPhotosDansPage >= lesParametres.objNbElt &&
                (prevObjInd1 != ind1 || prevObjInd2 != ind2 || prevObjSource != source)) {
            // The counters are reset after nbObjDansPage was already incremented, so the first
            // object on a new page gets anchor 0. The first object of the whole run gets anchor 1.
            fichierObj.close();
            objFileOpen = false;
            nbObjDansPage = 0;
            nbPhotosDansPage = 0;
            numFichierObj++;
        }

        // si pas de page ouverte, on ouvre une page avec le titre

        // pas de note, c'est fait un peu plus bas
        // pas de date, c'est fait un peu plus bas

        if (!objFileOpen) {
            String nomFichier = "obj" + Integer.toString(numFichierObj) + lesParametres.leSuffixeDesHtml;
            fichierObj = new Html(nomFichier, Mess.hformat(68), lesParametres);
            objFileOpen = true;
        }

        // on a une page, on place le nom de l'objet

        fichierObj.write("<a name=\"" + Integer.toString(nbObjDansPage) + "\"></a>");

        // Si l'on change de personne

        if (prevObjInd1 != ind1 || prevObjInd2 != ind2) {

            // A header is written only when the person pair changes. A single person gets their
            // dates, and a couple gets both names plus the event date. With ind1 null and ind2
            // set, no header is written.
            if (ind1 != null && ind2 == null) {
                fichierObj.htmlbreak();
                int datPage = ind1.getdatPage();
                // This is the same page and anchor split as the family pages: with
                // leNbFamilleParData 25, datPage 60 gives pag2#10.
                int noFichier = datPage / lesParametres.leNbFamilleParData;
                int position = datPage % lesParametres.leNbFamilleParData;
                fichierObj.write("<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml + '#' + position + '"' + onmouseoverbegin2(ind1, date) + '>');
                fichierObj.writeText(nomToString(ind1, 0));
                fichierObj.write("</a>");
                fichierObj.writeText(parente(ind1));
                if ((datesToString(ind1)) != null) {
                    fichierObj.writeText(" (" + datesToString(ind1) + ")");
                }
            }
            if (ind1 != null && ind2 != null) {
                fichierObj.htmlbreak();
                int datPage = ind1.getdatPage();
                int noFichier = datPage / lesParametres.leNbFamilleParData;
                int position = datPage % lesParametres.leNbFamilleParData;
                fichierObj.write("<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml + '#' + position + '"' + onmouseoverbegin2(ind1, date) + '>');
                fichierObj.writeText(nomToString(ind1, 0));
                fichierObj.write("</a>");
                fichierObj.writeText(parente(ind1));

                fichierObj.write(" <b>&times;</b> ");

                datPage = ind2.getdatPage();
                noFichier = datPage / lesParametres.leNbFamilleParData;
                position = datPage % lesParametres.leNbFamilleParData;
                fichierObj.write("<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml + '#' + position + '"' + onmouseoverbegin2(ind2, date) + '>');
                fichierObj.writeText(nomToString(ind2, 0));
                fichierObj.write("</a>");
                fichierObj.writeText(parente(ind2));
                if (event != null && event.getDate() != null)
                    fichierObj.writeText(" (" + event.getDateConvertie(true) + ")");
            }
        }

        // si l'on change le titre du bloc (titre objets de multimedia)

        if (prevObjTitre != titre && ind1 == null && ind2 == null) {
            // Titles are compared by reference. A separator is added between blocks only for
            // objects not attached to a person.
            fichierObj.htmlbreak();
        }
        // These are remembered after use so the next call can compare against this object.
        prevObjInd1 = ind1;
        prevObjInd2 = ind2;
        prevObjTitre = titre;
        prevObjSource = source;

        fichierObj.write("<BR>");

        if (titre != null && titre.length() > 0) {
            fichierObj.writeText(titre);
            fichierObj.write("<BR>");
        }

        if (objet.getTitle() != null && objet.getTitle().length() > 0) {
            fichierObj.writeText(objet.getTitle() + "<BR>");
        }

        // A block titled IMAGE, in any case, is treated as an image whatever the object's format.
        if (estUneImage(objet) || (titre != null && titre.compareToIgnoreCase("IMAGE") == 0)) {
            nbPhotosDansPage++;
            // l'image
            File f = new File(objet.getFile());
            String nom = f.getName();

            // An empty URL prefix and an empty directory leave the bare file name, resolved next
            // to the object page.
            int ldir = lesParametres.dirImages.length();
            int lurl = lesParametres.URLimages.length();
            // An image URL prefix takes precedence over the image directory. The file is still
            // copied into dirHtml/dirImages either way.
            if (lurl != 0) {
                nom = lesParametres.URLimages + nom;
            } else if (ldir != 0) {
                nom = lesParametres.dirImages + "/" + nom;
            }

            fichierObj.write("<IMG SRC=\"" + nom + "\"><BR>");
            copieFichier(objet.getFile(), lesParametres.dirHtml + System.getProperty("file.separator") + lesParametres.dirImages);
        }
        if (estUnSon(objet)) {
            File f = new File(objet.getFile());
            String nom = f.getName();
            // A sound is linked by its bare name and copied directly into dirHtml.
            fichierObj.write("<a href=\"" + nom + "\">son<BR>");
            copieFichier(objet.getFile(), lesParametres.dirHtml);
        }

        if (objet.getNote() != null && objet.getNote().length() > 0) {
            if (laBase.noteHash != null) {
                String s = objet.getNote();
                Note note = null;
                if (s != null) {
                    note = (Note) laBase.noteHash.get(s);
                }
                if (note != null) {
                    if (note.contenu != null && note.contenu.length() != 0) {
                        fichierObj.writeText(note.toTexte());
                    }
                }
            }
        }
        // The object's own date is printed only when a converted date exists.
        String dateObjet = objet.getDateConvertie(true);
        if (dateObjet != null) {
            fichierObj.writeText("(" + dateObjet + ")<BR>");
        }

        fichierObj.writeText("<a href=\"javascript:history.back();\">" + Mess.hformat(40) + "</a>");
        fichierObj.write("<BR>\n");

        // Complete l'objet

        String aRetourner = " <a href=\"obj"
                + Integer.toString(numFichierObj) + lesParametres.leSuffixeDesHtml
                + '#'
                + Integer.toString(nbObjDansPage) + "\">"
                + Mess.hformat(69)
                + "</a><BR>";

        // pour lien dans la page des sources
        objet.numFic = numFichierObj;
        // These are stored on the object so other pages can link to it. They hold the same file
        // and anchor as the returned link.
        objet.nbDansPage = nbObjDansPage;

        return aRetourner;
    }

    private boolean estUneImage(Objet o) {

        // d'abord le format

        String format = o.getFormat();

        // si pas de format, on tente de voir si l'extension du fichier n'indiquerait pas une image
        if (format == null) {
            // The extension checks run from longest to shortest, and a dot nearer the end
            // overrides an earlier match. Names of four characters or fewer never get a format.
            String file = o.getFile();
            if (file != null && file.length() > 4) {
                int longueur = file.length();
                // .supposance sur extension de 4
                if (longueur > 5) {
                    if (file.charAt(longueur - 5) == '.') {
                        format = file.substring(longueur - 4);
                    }
                }
                // supposance sur extension de 3
                if (longueur > 4) {
                    if (file.charAt(longueur - 4) == '.') {
                        format = file.substring(longueur - 3);
                    }
                }
                // supposance sur extension de 2
                if (longueur > 3) {
                    if (file.charAt(longueur - 3) == '.') {
                        format = file.substring(longueur - 2);
                    }
                }
            }
        }
        // An explicit format is used as it is. An unknown format does not fall back to the file
        // extension.
        if (format != null) {
            if (format.compareToIgnoreCase("jpg") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("bmp") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("gif") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("jpeg") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("tiff") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("tif") == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean estUnSon(Objet o) {
        String format = o.getFormat();

        // si pas de format, on tente de voir si l'extension du fichier n'indiquerait pas un son
        if (format == null) {
            String file = o.getFile();
            // For example, "ab.au" (length 5) gives format "au", but "a.au" (length 4) is not
            // inspected and is not treated as a sound.
            if (file != null && file.length() > 4) {
                int longueur = file.length();
                // .supposance sur extension de 4
                if (longueur > 5) {
                    if (file.charAt(longueur - 5) == '.') {
                        format = file.substring(longueur - 4);
                    }
                }
                // supposance sur extension de 3
                if (longueur > 4) {
                    if (file.charAt(longueur - 4) == '.') {
                        format = file.substring(longueur - 3);
                    }
                }
                // supposance sur extension de 2
                if (longueur > 3) {
                    if (file.charAt(longueur - 3) == '.') {
                        format = file.substring(longueur - 2);
                    }
                }
            }
        }
        if (format != null) {
            if (format.compareToIgnoreCase("wav") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("au") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("mid") == 0) {
                return true;
            }
            if (format.compareToIgnoreCase("aif") == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or missing original is skipped silently, and an existing destination is never
     * overwritten.
     */
    private void copieFichier(String fic, String dir) {
        if (fic == null) {
            return;
        }
        File fOrigine = new File(fic);
        if (!fOrigine.exists()) {
            return;
        }
        // Only the base name is kept. Two originals with the same name in different folders share
        // one destination, and the first one copied is kept.
        File fDestination = new File(dir, fOrigine.getName());
        // si le fichier existe deja, on ne le réecrit pas (photo utilisée plusieurs fois)
        if (fDestination.exists()) {
            return;
        }
        FileOutputStream out = null;
        BufferedOutputStream fichierSortie = null;
        try {
            out = new FileOutputStream(fDestination);
            if (out != null) {
                fichierSortie = new BufferedOutputStream(out);
            }
        } catch (IOException e) {
            Log.println(Mess.iformat(107, fic));
            return;
        }
        FileInputStream in = null;
        BufferedInputStream fichierEntree = null;
        try {
            in = new FileInputStream(fOrigine);
            if (in != null) {
                fichierEntree = new BufferedInputStream(in);
            }
        } catch (IOException e) {
            Log.println(Mess.iformat(107, fic));
            return;
        }
        // The copy goes byte by byte through the buffers. A failed write is logged and reading
        // continues, while a failed read stops the copy.
        while (true) {
            int lu = 0;
            try {
                lu = fichierEntree.read();
            } catch (IOException e) {
                Log.println(Mess.iformat(108, fic));
                return;
            }
            if (lu == -1) {
                break;
            }
            try {
                fichierSortie.write(lu);
            } catch (IOException e) {
                Log.println(Mess.iformat(109, fic));
            }
        }

        // Ici lu vaut -1
        // On ferme les fichiers

        try {
            fichierEntree.close();
        } catch (IOException e) {
            Log.println(Mess.iformat(110, fic));
        }
        try {
            fichierSortie.close();
        } catch (IOException e) {
            Log.println(Mess.iformat(110, fic));
        }
    }

}
