/*
 * Writes one generated HTML page, encoded as ISO-8859-1, into the configured output directory. The
 * constructor writes the head, any top text copied from a text file, the link styles, the body tag
 * with any background image, and the centred title. Callers then add content and finish with
 * close, which adds any bottom text and the closing tags. Content goes straight to the file
 * (write, writeText) or into the pending text tampon (fill, fillText); every direct write calls
 * flush first so output keeps call order, and flush collapses runs of <BR>. Static helpers prepare
 * and clear the output and image directories.
 */
package talreno;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

class Html {

    FileWriter out;
    /**
     * Stays null when the file could not be opened; every public writer then returns false and
     * writes nothing.
     */
    BufferedWriter leFichier = null;
    String nomFichier;
    String titre;
    /**
     * Pending text that only reaches the file on the next flush, direct write or close.
     */
    String tampon;
    Parametres lesParametres;
    /**
     * Sticky error flag: set by any failed open, write or close and never reset, so each writer's
     * return value reports every earlier failure too.
     */
    boolean errIO = false;
    /**
     * Static, so the stream is shared by every Html instance; FichLect reassigns it on each call.
     */
    static FileInputStream LectFichS;
    static BufferedInputStream LectTampS;

    // On crée un fichier appelé nom, avec un certain titre, dans le répertoire Html.
    public Html(String n, String t, Parametres p) {
        boolean exception = false;
        nomFichier = n;
        lesParametres = p;
        tampon = "";
        try {
            // The ISO-8859-1 encoding matches the charset declared in the meta tag below. On
            // failure, message 102 is logged, leFichier stays null and errIO is set.
            out = new FileWriter(new File(lesParametres.dirHtml, nomFichier), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            Log.println(Mess.iformat(102, nomFichier));
            exception = true;
        }
        if (!exception) {
            leFichier = new BufferedWriter(out);
            titre = t;
            lesParametres = p;
            // The title is escaped here because this part of the head bypasses convert.
            write("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<title>" + echappe(titre) + "</title>\n");
            // The index page is the file named indexNom plus the HTML suffix. Top.txt goes on
            // every other page and TopMain.txt on the index only, so at most one of the two is
            // copied. FichLect opens these names relative to the working directory, not dirHtml.
            if ((lesParametres.booTopText) && (!nomFichier.equals(lesParametres.indexNom + lesParametres.leSuffixeDesHtml))) {
                FichLect("Top.txt");
            }
            if ((lesParametres.booTopTextHP) && (nomFichier.equals(lesParametres.indexNom + lesParametres.leSuffixeDesHtml))) {
                FichLect("TopMain.txt");
            }

            // Styles des liens Rouge et Bleu
            write("<style type=\"text/css\">");
            write("<!--");
            write(".Rouge:link{color: #ff0921;}");
            write(".Rouge:visited{color: #FF7F00;}");
            write(".Rouge:active{color: #ff0000;}");
            write(".Rouge:hover{color: #330000;}");

            write(".Bleu:link{color: #1B019B;}");
            write(".Bleu:visited{color: #66CCCC;}");
            write(".Bleu:active{color: #6600ff;}");
            write(".Bleu:hover{color: #0088ff;}");

            write("// -->");
            write("</style>");

            write("</head>\n");

            // The body tag is left open so a background attribute can be added before the closing
            // bracket.
            write("<body");
            if (lesParametres.booCustomColor) {
            }
            // On introduit des images de fond
            if (nomFichier.equals(lesParametres.indexNom + lesParametres.leSuffixeDesHtml)) {
                if (lesParametres.homePageImage != null) {
                    write(" background=\"");
                    write(lesParametres.homePageImage);
                    write("\" bgproperties=fixed");
                }
            } else {
                if (lesParametres.backGroundImage != null) {
                    write(" background=\"");
                    write(lesParametres.backGroundImage);
                    write("\" bgproperties=fixed");
                }
            }

            write(">");

            // Pour la compatibilité mobiles
            write("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">");

            // Trait principal
            if (lesParametres.booBlockquote) {
                write("<blockquote>");
            }
            // The escaped title also goes through convert. Its entities survive because convert
            // leaves ASCII such as & unchanged, while accents become entities; for example "Émile
            // & fils" becomes "&Eacute;mile &amp; fils".
            writeText("<center><h2>" + echappe(titre) + "</h2></center>\n");
        } else {
            errIO = true;
        }

    }

    // Remplace les caractères réservés du HTML par leurs entités
    private static String echappe(String s) {
        // Only &, <, > and double quote are replaced, so the result is safe inside text and
        // double-quoted attributes. A null input is returned as null.
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    // On ferme le fichier
    // Retourne true si erreur
    public boolean close() {
        // With no open file there is nothing to finish, and false (no error) is returned.
        if (leFichier == null) {
            return false;
        }

        // Pending text is written before the closing tags. The order is: closing blockquote, then
        // bottom text, then </body></html>.
        flush();
        if (lesParametres.booBlockquote) {
            write("</blockquote>");
        }
        // Uses the same index-page test as the constructor: BottomMain.txt for the index and
        // Bottom.txt for the others.
        if ((lesParametres.booBottomTextHP) && (nomFichier.equals(lesParametres.indexNom + lesParametres.leSuffixeDesHtml))) {
            FichLect("BottomMain.txt");
        }
        if ((lesParametres.booBottomText) && (!nomFichier.equals(lesParametres.indexNom + lesParametres.leSuffixeDesHtml))) {
            FichLect("Bottom.txt");
        }
        write("</body></html>");
        try {
            // Closing the BufferedWriter flushes it and closes the FileWriter under it; a failure
            // logs message 104.
            leFichier.close();
        } catch (IOException e) {
            Log.println(Mess.iformat(104, nomFichier));
            errIO = true;
        }
        return errIO;
    }

    // Lecture d'un fichier, recopié ligne à ligne dans le html
    private String FichLect(String NomFich) {
        int c;
        StringBuffer ligne = new StringBuffer();
        try {
            // If the file cannot be opened, message 69 is logged and nothing is written.
            LectFichS = new FileInputStream(new File(NomFich));
        } catch (IOException e1) {
            Log.println(Mess.iformat(69) + ": " + NomFich); // Fichier introuvable
            return "BAD";
        }

        LectTampS = new BufferedInputStream(LectFichS);
        while (true) {
            try {
                // Reads one byte at a time. Each byte is cast to a char in 0..255, which matches
                // the ISO-8859-1 encoding of the output.
                c = LectFichS.read();
            } catch (IOException e2) {
                Log.println(Mess.iformat(71) + ": " + NomFich); // Erreur de lecture
                // Closing the buffered wrapper also closes the FileInputStream it wraps.
                try { LectTampS.close(); } catch (IOException e3) { Log.println(Mess.iformat(70) + ": " + NomFich); }
                return "BAD";
            }
            // Fin du fichier: on écrit la dernière ligne éventuelle
            if (c == -1) {
                // A last line with no line ending would otherwise be lost.
                if (ligne.length() > 0) {
                    write(ligne.toString());
                }
                try { LectTampS.close(); } catch (IOException e3) { Log.println(Mess.iformat(70) + ": " + NomFich); }
                return "OK";
            }

            // On a une ligne complète
            if ((c == 10) || (c == 13)) {
                if (ligne.length() > 0) {
                    write(ligne.toString()); // On imprime
                    ligne.delete(0, ligne.length()); // On vide le StringBuffer
                }
            } else // On complète la ligne courante
            {
                ligne.append((char) c);
            }
        }
    }

    // Vérifie l'existence du répertoire Html, et le crée s'il n'existe pas.
    public static void createDir(Parametres p) {
        // Creates the directory together with any missing parent directories.
        File dir = new File(p.dirHtml);
        if (dir != null) {
            if (!dir.exists()) {
                // If creation fails, message 103 is logged and dirHtml is switched to "html" for
                // the rest of the run, then the call retries once. The recursion stops because a
                // failure on "html" itself returns.
                if (!dir.mkdirs()) {
                    Log.println(Mess.iformat(103, p.dirHtml));
                    if (p.dirHtml.equals("html")) return;
                    p.dirHtml = "html";
                    createDir(p);
                }
            }
        }
    }

    // On supprime tous les html de ce répertoire, et le contenu du répertoire des images
    public static void deleteHtml(Parametres p) {
        File dir = new File(p.dirHtml);
        if (dir != null) {
            // listFiles returns null when the directory does not exist or cannot be read, and then
            // nothing is deleted.
            File tableau[] = dir.listFiles();
            if (tableau == null) {
                return;
            }
            if (p.leSuffixeDesHtml == null) {
                return;
            }
            for (int i = 0; i < tableau.length; i++) {
                // Matches on the end of the full path, so only files carrying the HTML suffix are
                // removed; a failed delete is silently ignored.
                if (tableau[i].toString().endsWith(p.leSuffixeDesHtml)) {
                    tableau[i].delete();
                }
            }
            // The images subdirectory inside dirHtml is emptied if it exists and created if it
            // does not. File.delete cannot remove a subdirectory that still has content.
            if (p.dirImages != null) {
                File dirI = new File(p.dirHtml + System.getProperty("file.separator") + p.dirImages);
                if (dirI != null) {
                    if (dirI.exists()) {
                        File tableauI[] = dirI.listFiles();
                        if (tableauI == null) {
                            return;
                        }
                        for (int i = 0; i < tableauI.length; i++) {
                            tableauI[i].delete();
                        }
                    } else {
                        if (!dirI.mkdirs()) {
                            // Creating the images directory failed: message 103 is logged with the
                            // full path.
                            Log.println(Mess.iformat(103, p.dirHtml + System.getProperty("file.separator") + p.dirImages));
                            return;
                        }
                    }
                }
            }
        }

    }

    // On ajoute une chaîne (a priori pas de convertion de caractères spéciaux ni de <BR>)
    // Retourne true si erreur
    public boolean write(String s) {
        if (leFichier == null) {
            return false;
        }
        if (s == null) {
            return errIO;
        }
        flush();
        return realwrite(s);
    }

    // Retourne true si erreur
    private boolean realwrite(String s) {
        // Returns the cumulative errIO, not only the result of this write; a failure logs message
        // 105.
        try {
            leFichier.write(s);
        } catch (IOException e) {
            Log.println(Mess.iformat(105, nomFichier));
            errIO = true;
        }
        return errIO;
    }

    /**
     * Only adds to the pending text; nothing reaches the file until the next flush, direct write
     * or close.
     */
    public boolean fill(String s) {
        if (leFichier == null) {
            return false;
        }
        if (s == null) {
            return errIO;
        }
        tampon = tampon.concat(s);
        return errIO;
    }

    // On ajoute une chaîne (là, une conversion de caractères spéciaux).
    // Retourne true si erreur
    public boolean writeText(String s) {
        if (leFichier == null) {
            return false;
        }

        if (s == null) {
            return errIO;
        }

        flush();

        int longueur = s.length();
        char c;
        for (int i = 0; i < longueur; i++) {
            c = s.charAt(i);
            realwrite(convert(c));
        }
        return errIO;
    }

    /**
     * Like writeText but stores the converted text in the pending buffer. The line feeds it turns
     * into <BR> can then be collapsed by flush.
     */
    public boolean fillText(String s) {
        if (leFichier == null) {
            return false;
        }

        if (s == null) {
            return errIO;
        }

        int longueur = s.length();
        char c;
        for (int i = 0; i < longueur; i++) {
            c = s.charAt(i);
            tampon = tampon.concat(convert(c));
        }
        return errIO;

    }

    // On ajoute un caractère (a priori pas de convertion de caractères spéciaux ni de <BR>)
    // Retourne true si erreur
    public boolean write(char c) {
        if (leFichier == null) {
            return false;
        }
        flush();
        return realwrite(c);
    }

    // Retourne true si erreur
    private boolean realwrite(char c) {
        try {
            leFichier.write(c);
        } catch (IOException e) {
            Log.println(Mess.iformat(105, nomFichier));
            errIO = true;
        }
        return errIO;
    }

    /**
     * Unlike fill(String), needs no null check because a char cannot be null.
     */
    public boolean fill(char c) {
        if (leFichier == null) {
            return false;
        }
        tampon = tampon.concat(String.valueOf(c));
        return errIO;
    }

    // Ecriture du tampon Html
    public void flush() {
        int index;

        if (tampon == null) {
            tampon = "";
        }

        if (tampon.length() > 0) {
            index = tampon.indexOf("<BR>");

            if (index == -1) {
                realwrite(tampon);
            } else { // tampon contient au moins un <BR>

                String s = tampon.substring(0, index + 4);
                String f = tampon.substring(index + 4);

                while (index != -1) {

                    // On enlève les <BR> qui se suivent
                    while (f.startsWith("<BR>")) {
                        // Each pass removes four characters from f, so the loop ends.
                        f = f.substring(4); // On est sûr que ça va finir
                    }
                    // f ne commence plus par <BR>

                    index = f.indexOf("<BR>");
                    if (index == -1) {
                        s = s.concat(f);
                        break;
                    } else {
                        s = s.concat(f.substring(0, index + 4));
                        f = f.substring(index + 4);
                    }
                }
                realwrite(s);
            }
        }
        // The buffer is emptied even when the write failed; realwrite records the failure in errIO
        // and does not throw.
        tampon = "";
    }

    // Pour les infos diverses
    public boolean htmlbreak() {
        if (leFichier == null) {
            return false;
        }
        // Goes through write, so pending text comes before the rule.
        write("<hr size=4 width=\"100%\">\n");
        return errIO;
    }

    // Convertit http dans une chaîne en lien actif
    private String httpVersLien(String chaine) {

        if (chaine == null) {
            return null;
        }

        String attribut = " target=\"_blank\"rel=\"noopener noreferrer\"";
        String aRetourner = "";

        int fromIndex = 0;
        int index = chaine.indexOf("http://", fromIndex);
        if (index < 0) {
            index = chaine.indexOf("https://", fromIndex);
        }

        // Pas d'URL dans la chaîne
        if (index < 0) {
            // With no URL, the input string itself is returned unchanged.
            return chaine;
        }

        // Il y a au moins une URL: on fait la substitution
        int indexEspace = 0;
        String chaineDebut;
        String partieDeChaine;
        int indexEspace2;
        do {
            chaineDebut = "";
            if (index > 0) {
                chaineDebut = chaine.substring(fromIndex, index);
            }
            fromIndex = index;
            indexEspace = chaine.indexOf(' ', index);

            // L'URL peut se terminer par un <BR>
            indexEspace2 = chaine.indexOf("<BR>", index);
            if ((indexEspace2 < indexEspace) && (indexEspace > 0)) {
                indexEspace = indexEspace2;
            }
            if (indexEspace < 0) {
                aRetourner = aRetourner.concat(chaineDebut + "<a href=\"" + chaine.substring(index) + '"' + attribut + ">" + chaine.substring(index) + "</a>");
            } else {
                partieDeChaine = chaine.substring(index, indexEspace);
                aRetourner = aRetourner.concat(chaineDebut + "<a href=\"" + partieDeChaine + '"' + attribut + ">" + partieDeChaine + "</a>" + chaine.substring(indexEspace));
            }
            index = chaine.indexOf("http://", indexEspace);
            if (index < 0) {
                index = chaine.indexOf("https://", indexEspace);
            }
        } while (index >= 0);

        aRetourner = aRetourner.concat(chaine.substring(indexEspace));
        return aRetourner;
    }

    // Donne la convertion du caractère à la ISO-8859
    private String convert(char c) {
        switch (c) {
            case 10:
                return "<BR>";
            case '\u008a':
                return "&#138;"; // S caron majuscule
            case '\u008c':
                return "&#140;"; // OE majuscules
            case '\u0091':
                return "&lsquo;";
            case '\u0092':
                return "&rsquo;";
            case '\u0093':
                return "&ldquo;";
            case '\u0094':
                return "&rdquo;";
            case '\u0095':
                return "&bull;";
            case '\u0096':
                return "&ndash;";
            case '\u0097':
                return "&mdash;";
            case '\u0098':
                return "&tilde;";
            case '\u0099':
                return "&trade;";
            case '\u009a':
                return "&#154;"; // s caron minuscule
            case '\u009b':
                return "&gt;";
            case '\u009c':
                return "&#156;"; // oe minuscules
            case '\u009e':
                return "&#158;";
            case '\u009f':
                return "&#159;"; // Y majuscule trema
            case '°':
                return "&deg;";
            case 'À':
                return "&Agrave;"; // "Ã€"
            case 'Á':
                return "&Aacute;";
            case 'Â':
                return "&Acirc;";
            case 'Ã':
                return "&Atilde;";
            case 'Ä':
                return "&Auml;";
            case 'Å':
                return "&Aring;";
            case 'Æ':
                return "&AElig;"; // "Ã†"
            case 'Ç':
                return "&Ccedil;";
            case 'È':
                return "&Egrave;"; // "Ãˆ"
            case 'É':
                return "&Eacute;";
            case 'Ê':
                return "&Ecirc;";
            case 'Ë':
                return "&Euml;";
            case 'Ì':
                return "&Igrave;"; // "ÃŒ"
            case 'Í':
                return "&Iacute;";
            case 'Î':
                return "&Icirc;";
            case 'Ï':
                return "&Iuml;";
            case 'Ð':
                return "&#208;";
            case 'Ñ':
                return "&Ntilde;"; // "Ã‘"
            case 'Ò':
                return "&Ograve;"; // "Ã’"
            case 'Ó':
                return "&Oacute;";
            case 'Ô':
                return "&Ocirc;";
            case 'Õ':
                return "&Otilde;";
            case 'Ö':
                return "&Ouml;";
            case 'Ø':
                return "&Oslash;"; // "Ã˜"
            case 'Ù':
                return "&Ugrave;"; // "Ã™"
            case 'Ú':
                return "&Uacute;";
            case 'Û':
                return "&Ucirc;";
            case 'Ü':
                return "&Uuml;";
            case 'Ý':
                return "&#221;";
            case 'Þ':
                return "&#222;";
            case 'ß':
                return "&#223;";
            case 'à':
                return "&agrave;"; // "Ã "
            case 'á':
                return "&aacute;";
            case 'â':
                return "&acirc;"; // "Ã¢"
            case 'ã':
                return "&atilde;";
            case 'ä':
                return "&auml;"; // "Ã¤"
            case 'å':
                return "&aring;";
            case 'æ':
                return "&aelig;"; // "Ã¦"
            case 'ç':
                return "&ccedil;"; // "Ã§"
            case 'è':
                return "&egrave;"; // "Ã¨"
            case 'é':
                return "&eacute;"; // "Ã©"
            case 'ê':
                return "&ecirc;"; // "Ãª"
            case 'ë':
                return "&euml;";
            case 'ì':
                return "&igrave;"; // "Ã¬"
            case 'í':
                return "&iacute;"; // "Ã­"
            case 'î':
                return "&icirc;";
            case 'ï':
                return "&iuml;"; // "Ã¯"
            case 'ð':
                return "&#240;";
            case 'ñ':
                return "&ntilde;"; // "Ã±"
            case 'ò':
                return "&ograve;"; // Ã²
            case 'ó':
                return "&oacute;";
            case 'ô':
                return "&ocirc;";
            case 'õ':
                return "&otilde;";
            case 'ö':
                return "&ouml;";
            case 'ø':
                return "&oslash;";
            case 'ù':
                return "&ugrave;";
            case 'ú':
                return "&uacute;";
            case 'û':
                return "&ucirc;"; // "Ã»"
            case 'ü':
                return "&uuml;";
            case 'ý':
                return "&#253;";
            case 'þ':
                return "&#254;";
            case 'ÿ':
                return "&yuml;";
            case '\u0152':
                return "&#140;"; // OE majuscules
            case '\u0153':
                return "&#156;"; // oe minuscules
            case '\u0160':
                return "&#138;"; // S caron majuscule
            case '\u0161':
                return "&#154;"; // s caron minuscule
            case '\u0178':
                return "&#159;"; // Y majuscule trema
            default:
                return String.valueOf(c);

        }
    }

    /**
     * Same mapping as convert but without the punctuation codes 0x91 to 0x9B, 0x9E and the Unicode
     * letters at the end; those characters come back unchanged.
     */
    private String convertOld(char c) {
        switch (c) {
            case 10:
                return "<BR>";
            case '\u008a':
                return "&#138;"; // S caron majuscule
            case '\u008c':
                return "&#140;"; // OE majuscules
            case '\u009a':
                return "&#154;"; // s caron minuscule
            case '\u009c':
                return "&#156;"; // oe minuscules
            case '\u009f':
                return "&#159;"; // Y majuscule trema
            case '°':
                return "&deg;";
            case 'À':
                return "&Agrave;"; // "Ã€"
            case 'Á':
                return "&Aacute;";
            case 'Â':
                return "&Acirc;";
            case 'Ã':
                return "&Atilde;";
            case 'Ä':
                return "&Auml;";
            case 'Å':
                return "&Aring;";
            case 'Æ':
                return "&AElig;"; // "Ã†"
            case 'Ç':
                return "&Ccedil;";
            case 'È':
                return "&Egrave;"; // "Ãˆ"
            case 'É':
                return "&Eacute;";
            case 'Ê':
                return "&Ecirc;";
            case 'Ë':
                return "&Euml;";
            case 'Ì':
                return "&Igrave;"; // "ÃŒ"
            case 'Í':
                return "&Iacute;";
            case 'Î':
                return "&Icirc;";
            case 'Ï':
                return "&Iuml;";
            case 'Ð':
                return "&#208;";
            case 'Ñ':
                return "&Ntilde;"; // "Ã‘"
            case 'Ò':
                return "&Ograve;"; // "Ã’"
            case 'Ó':
                return "&Oacute;";
            case 'Ô':
                return "&Ocirc;";
            case 'Õ':
                return "&Otilde;";
            case 'Ö':
                return "&Ouml;";
            case 'Ø':
                return "&Oslash;"; // "Ã˜"
            case 'Ù':
                return "&Ugrave;"; // "Ã™"
            case 'Ú':
                return "&Uacute;";
            case 'Û':
                return "&Ucirc;";
            case 'Ü':
                return "&Uuml;";
            case 'Ý':
                return "&#221;";
            case 'Þ':
                return "&#222;";
            case 'ß':
                return "&#223;";
            case 'à':
                return "&agrave;"; // "Ã "
            case 'á':
                return "&aacute;";
            case 'â':
                return "&acirc;"; // "Ã¢"
            case 'ã':
                return "&atilde;";
            case 'ä':
                return "&auml;"; // "Ã¤"
            case 'å':
                return "&aring;";
            case 'æ':
                return "&aelig;"; // "Ã¦"
            case 'ç':
                return "&ccedil;"; // "Ã§"
            case 'è':
                return "&egrave;"; // "Ã¨"
            case 'é':
                return "&eacute;"; // "Ã©"
            case 'ê':
                return "&ecirc;"; // "Ãª"
            case 'ë':
                return "&euml;";
            case 'ì':
                return "&igrave;"; // "Ã¬"
            case 'í':
                return "&iacute;"; // "Ã­"
            case 'î':
                return "&icirc;";
            case 'ï':
                return "&iuml;"; // "Ã¯"
            case 'ð':
                return "&#240;";
            case 'ñ':
                return "&ntilde;"; // "Ã±"
            case 'ò':
                return "&ograve;"; // Ã²
            case 'ó':
                return "&oacute;";
            case 'ô':
                return "&ocirc;";
            case 'õ':
                return "&otilde;";
            case 'ö':
                return "&ouml;";
            case 'ø':
                return "&oslash;";
            case 'ù':
                return "&ugrave;";
            case 'ú':
                return "&uacute;";
            case 'û':
                return "&ucirc;"; // "Ã»"
            case 'ü':
                return "&uuml;";
            case 'ý':
                return "&#253;";
            case 'þ':
                return "&#254;";
            case 'ÿ':
                return "&yuml;";
            default:
                return String.valueOf(c);

        }
    }

}
