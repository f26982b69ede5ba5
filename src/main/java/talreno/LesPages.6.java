package talreno;
import java.util.Calendar;
import java.util.Date;

/**
 * Builds the generated HTML pages. It reads the static laBase and lesParametres, which must be set
 * before any method runs and are shared by every instance.
 */
class LesPages implements TypeAffichage, TypeAsso, TagDesc {
  static Base laBase;
  static Parametres lesParametres;
  static boolean genereLieuxPatronymes  = false;
  static boolean generePatronymesLieux = false;
  int nbPatronymesEcrits = 0;
  int[] tabNbActes;
  /**
   * These flags are static, so each icon file is copied at most once per run across all instances.
   * They are never reset here.
   */
  static boolean booMale = false;
  static boolean booFemale = false;

  public void makePagePrincipale() {
    String sosaUn = new String("1");
    FahyCalendar date = new FahyCalendar();
    date.setTime(new Date());
    Html fichierPagePrinc=null;
    String nomFichier = lesParametres.indexNom + lesParametres.leSuffixeDesHtml;
    String titre = lesParametres.titrePagePrincipale;
    fichierPagePrinc = new Html(nomFichier, titre, lesParametres);

    fichierPagePrinc.write("<center><p>");
    fichierPagePrinc.writeText(Mess.hformat(26,laBase.nbIndividu,laBase.nbFamille,nbPatronymesEcrits));
    
    // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, the range the values in Mess.mmN
    // are matched against.
    int mm =date.get(Calendar.MONTH) + 1;
    String mmS = Integer.toString(mm);
    // This loop has no bound and stops only on a match, so Mess.mmN must contain every month 1 to
    // 12. When the matching index has no entry in Mess.mmS, the numeric month text is kept.
    for (int iMm = 0 ; ;iMm++) {
      if (Mess.mmN[iMm] == mm) {
        if (iMm<Mess.mmS.length) {
          mmS = Mess.mmS[iMm];
        }
        break;
      }
    }
    fichierPagePrinc.writeText(Mess.hformat(27,Integer.toString(date.get(Calendar.DATE)),mmS,Integer.toString(date.get(Calendar.YEAR))));
    fichierPagePrinc.write("</p></center>\n");
    fichierPagePrinc.write("<center><p>");
    fichierPagePrinc.writeText(Mess.hformat(28));
    fichierPagePrinc.write("</p></center>\n");
    makeAlphabet(fichierPagePrinc);
    fichierPagePrinc.write("<center><p><a href=\"surn0"+ lesParametres.leSuffixeDesHtml+ '"' + ">");
    fichierPagePrinc.writeText(Mess.hformat(9));
    fichierPagePrinc.write("</a></p></center>\n");
    if (genereLieuxPatronymes) {
      fichierPagePrinc.write("<center><p><a href=\"ta0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
      fichierPagePrinc.writeText(Mess.hformat(29));
      fichierPagePrinc.write("</a></p></center>\n");
    }
    if (generePatronymesLieux) {
      fichierPagePrinc.write("<center><p><a href=\"pl0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
      fichierPagePrinc.writeText(Mess.hformat(30));
      fichierPagePrinc.write("</a></p></center>\n");
    }
    // index sosa
    if ( laBase.sosa1 != null
       && laBase.sosa1.numSosa.compareTo(sosaUn) == 0
       && lesParametres.nbSosa >= 2) { // init Sosa 1
      
      // The Sosa list links appear only when the root individual holds Sosa number "1" and there
      // are at least two Sosa entries.
      fichierPagePrinc.write("<center><p><a href=\"lsnom0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
      fichierPagePrinc.writeText(Mess.hformat(120));
      fichierPagePrinc.write("</a></p></center>\n");
      fichierPagePrinc.write("<center><p><a href=\"lsnum0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
      fichierPagePrinc.writeText(Mess.hformat(121));
      fichierPagePrinc.write("</a></p></center>\n");
      
      fichierPagePrinc.write("<center><p><a href=\"lstcou0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
      fichierPagePrinc.writeText(Mess.hformat(151));
      fichierPagePrinc.write("</a></p></center>\n"); 
      if (lesParametres.booAlliesAsc) {
        fichierPagePrinc.write("<center><p><a href=\"lstala0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
        fichierPagePrinc.writeText(Mess.hformat(152));
        fichierPagePrinc.write("</a></p></center>\n");
      }
      if (lesParametres.booAlliesDes) {
        fichierPagePrinc.write("<center><p><a href=\"lstald0"+ lesParametres.leSuffixeDesHtml + '"' + ">");
        fichierPagePrinc.writeText(Mess.hformat(153));
        fichierPagePrinc.write("</a></p></center>\n");
      }
   }// fin init Sosa Un
    // liens des lieux avec des actes
    if (lesParametres.lieuxDActes != null && 
        lesParametres.lieuxDActes.length > 0) {
       // debut makes the heading (message 90) appear once, and only if at least one place has
       // acts. tabNbActes is read in step with lieuxDActes, so it needs at least as many entries.
       boolean debut = true;
       for ( int i=0; i < lesParametres.lieuxDActes.length; i++) {
            if ( tabNbActes[i] > 0) {
              if (debut) {
                debut = false;
                fichierPagePrinc.write("<center><p>");
                fichierPagePrinc.write(  Mess.hformat(90)
                      + "<BR>"); 
              }
              // The link target is built from the place index. For example, i = 3 gives "la3a0"
              // followed by the HTML suffix.
              fichierPagePrinc.write("<a href=\"la" + Integer.toString(i) 
                                                + "a0"
                                                + lesParametres.leSuffixeDesHtml + "\">" 
                                  + isolerLieu(lesParametres.lieuxDActes[i])
                                  + "</a><BR>");
            }
       }
       fichierPagePrinc.write("</p></center>");
    }
    
    if ( laBase.sosa1 != null
          && laBase.sosa1.numSosa.compareTo(sosaUn) == 0) {
      // The individual's data page index is split into a file number and an anchor. For example,
      // getdatPage() 23 with leNbFamilleParData 10 gives pag2 and #3. leNbFamilleParData must not
      // be zero.
      int noFichier = laBase.sosa1.getdatPage() / lesParametres.leNbFamilleParData;
      int position =  laBase.sosa1.getdatPage() % lesParametres.leNbFamilleParData;
      fichierPagePrinc.write("<BR><center>");
      fichierPagePrinc.writeText(Mess.hformat(31,"<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml + '#' + position + '"' + '>'
          ,laBase.sosa1.getNom() + lesParametres.leSeparateurDesNoms + laBase.sosa1.getPrenoms(),"</a>"));
      // Each nonzero count is followed by the same coloured image that parente puts beside that
      // kind of relative.
      if (lesParametres.nbSosa > 0) {
        fichierPagePrinc.writeText(Mess.hformat(32,lesParametres.nbSosa));
        fichierPagePrinc.write("<img src=\"rouge.gif\">");
      }
      if (lesParametres.nbCousins > 0) {
        fichierPagePrinc.writeText(Mess.hformat(33,lesParametres.nbCousins));
        fichierPagePrinc.write("<img src=\"vert.gif\">");
      }
      if (lesParametres.nbAlliesAscendants > 0) {
        fichierPagePrinc.writeText(Mess.hformat(91,lesParametres.nbAlliesAscendants));
        fichierPagePrinc.write("<img src=\"jaune.gif\">");
      }
      if (lesParametres.nbAlliesDescendants > 0) {
        fichierPagePrinc.writeText(Mess.hformat(92,lesParametres.nbAlliesDescendants));
        fichierPagePrinc.write("<img src=\"bleu.gif\">");
      }
      fichierPagePrinc.writeText("</center><BR>");
    }
    fichierPagePrinc.write("<center><h3>");
    fichierPagePrinc.writeText(Mess.hformat(34));
    fichierPagePrinc.write("</h3>\n");
    if (lesParametres.userName != null && lesParametres.userName.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userName);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userAddress1 != null
        && lesParametres.userAddress1.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userAddress1);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userAddress2 != null
        && lesParametres.userAddress2.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userAddress2);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userAddress3 != null
        && lesParametres.userAddress3.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userAddress3);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userAddress4 != null
        && lesParametres.userAddress4.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userAddress4);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userAddress5 != null
        && lesParametres.userAddress5.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userAddress5);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userPhone != null && lesParametres.userPhone.length() > 0) {
      fichierPagePrinc.writeText(lesParametres.userPhone);
      fichierPagePrinc.write("<BR>\n");
    }
    if (lesParametres.userEMail != null && lesParametres.userEMail.length() > 0) {
      fichierPagePrinc.write("<a href=\"mailto:");
      fichierPagePrinc.writeText(lesParametres.userEMail);
      fichierPagePrinc.write("\">");
      fichierPagePrinc.writeText(lesParametres.userEMail);
      fichierPagePrinc.write("</a><BR>\n");
    }
    if (lesParametres.userPages != null && lesParametres.userPages.length() > 0) {
      fichierPagePrinc.write("<a href=\"http://");
      fichierPagePrinc.writeText(lesParametres.userPages);
      fichierPagePrinc.write("\">");
      fichierPagePrinc.writeText(lesParametres.userPages);
      fichierPagePrinc.write("</a><BR>\n");
    }
   
    fichierPagePrinc.write("</center>\n");
    fichierPagePrinc.write("<hr size=4 width=\"100%\">\n");

    fichierPagePrinc.write("<center><h6><p><i>");
    fichierPagePrinc.writeText("Ces pages ont été créées par GénàToile version ");
    fichierPagePrinc.writeText(lesParametres.version);
    fichierPagePrinc.write("<BR>\n");
    fichierPagePrinc.writeText("GénàToile, © 2001-2023 Alain Dupont, Bernard Marchand, Claude Petit, Daniel Roux & Émile Blanc");
    fichierPagePrinc.write("<BR>\n");
    fichierPagePrinc.writeText("Un grand merci à Marc Lefèvre, créateur de ");
    fichierPagePrinc.writeText(" Ged2www, qui a servi de modèle à ce programme.");
    fichierPagePrinc.write("<BR>\n");
    fichierPagePrinc.writeText("GénàToile est un logiciel gratuit.");
    fichierPagePrinc.write("<BR></i></p></h6></center>\n");
    
    
    // The page is closed before the shared files are copied, and the reference is dropped so it
    // cannot be written to again.
    fichierPagePrinc.close();
    fichierPagePrinc = null;
    Log.println("Lectures base individus : " + Integer.toString(lesParametres.nbrLctInd));
    
    
    // copie des fichiers uniques
    if (laBase.sosa1 != null
      && laBase.sosa1.numSosa.compareTo(sosaUn) == 0) {
      // The coloured images are copied only when a Sosa 1 root exists. bleu.gif is copied only
      // when both ally flags are set, matching when parente emits it.
      copieFichier("vert.gif",  lesParametres.dirHtml);
      copieFichier("rouge.gif",  lesParametres.dirHtml);
      if (lesParametres.booAlliesAsc) {
        copieFichier("jaune.gif",  lesParametres.dirHtml);
        if (lesParametres.booAlliesDes) {
          copieFichier("bleu.gif",  lesParametres.dirHtml);
        }
      }
    }
    // The home page and background images are copied whenever they are set, whether or not a Sosa
    // root exists.
    if (lesParametres.homePageImage != null) {
      copieFichier(lesParametres.homePageImage, lesParametres.dirHtml);
    }
    if (lesParametres.backGroundImage != null) {
      copieFichier(lesParametres.backGroundImage, lesParametres.dirHtml);
    }
    if (Mess.nbrFicCop > 0) {
      // The copy runs over indices 1 to nbrFicCop - 1. Index 0 is never copied by this loop.
      for ( int i = 1; i < Mess.nbrFicCop; i++) {
        String fichier = Mess.xformat(i);
        copieFichier(fichier, lesParametres.dirHtml);
      }
    }
  }
  
  
  /**
   * Returns "" for null and "XXXX" when getAffichage() is 2. With idxBul 0 the first names are
   * kept as they are and the nickname is appended. Any other value passes them through
   * nettoyageString and leaves the nickname out.
   */
  private String nomToString ( Individu individu, int idxBul) {
    String aRetourner = "";
    if (individu == null) {
      return aRetourner;
    }
    if (individu.getAffichage() == 2) {
      return "XXXX";
    }
    if (individu.getNom() != null) {
      aRetourner = individu.getNom();
    }
    if (individu.getPrenoms() != null) {
      // The separator is added only when first names exist. A missing surname therefore makes the
      // result begin with the separator.
      aRetourner = aRetourner.concat(lesParametres.leSeparateurDesNoms);
      if ( idxBul == 0) {
        aRetourner = aRetourner.concat(individu.getPrenoms());
      } else {
        aRetourner = aRetourner.concat(nettoyageString(individu.getPrenoms()));
      }
    }
    if (individu.getSuffixe() != null) {
      aRetourner = aRetourner.concat(' ' + individu.getSuffixe());
    }
    if (individu.getPrefixe() != null) {
      aRetourner = aRetourner.concat(" (" + individu.getPrefixe() + ')');
    }
    if (individu.getNick() != null &&  idxBul == 0) {
      // Message 35 is used only for 'F'. Every other sex value, including unknown, gets message
      // 36.
      if (individu.getSexe() == 'F') { 
        aRetourner = aRetourner.concat(Mess.hformat(35,individu.getNick()));
      }	else {
        aRetourner = aRetourner.concat(Mess.hformat(36,individu.getNick()));
      } 
    }
    return aRetourner;
  }
  
  /**
   * individu must not be null. The separator here is always ", ", not leSeparateurDesNoms.
   */
  private String nomcourtToString ( Individu individu) {
    String aRetourner = "";
    if (individu.getNom() != null) {
      aRetourner = individu.getNom();
    }
    
    if (individu.getPremierPrenom() != null) {
      aRetourner = aRetourner.concat( ", "
                                + individu.getPremierPrenom());
    }
    return aRetourner;
  }
  
  /**
   * A sex other than 'M' or 'F' writes nothing. The icon file is copied on the first use of its
   * kind only.
   */
  private void icone(Html f, Individu individu) {
    if (f == null) {
      return;
    }
    if (individu == null) {
      return;
    }
    if (individu.getSexe() == 'M') {
       if (! booMale) {
         copieFichier("male.gif", lesParametres.dirHtml);
       }
       f.write(" <img src=\"male.gif\">");
       booMale = true;
     }
    if (individu.getSexe() == 'F') {
      if (! booFemale) {
        copieFichier("female.gif", lesParametres.dirHtml);
      }
      f.write(" <img src=\"female.gif\">");
      booFemale = true;
    }
    return;
}
  
  /**
   * Later checks overwrite earlier ones, and the result always ends with a space. 'L' counts only
   * when booAlliesAsc is set, and 'l' only when booAlliesDes is set as well. An 'A' with numGen 0
   * is logged and yields just " ".
   */
  private String parente(Individu individu) {
    String aRetourner = ""; 
    if (individu.typeRelation == 'A') {
      if (individu.numGen != 0) {
        // For example, numGen 4 with a stringSosa gives " (G4-Sosa " plus the formatted number,
        // then ") " and the red image.
        aRetourner = " (G"
                     + Integer.toString(individu.numGen);
        if (individu.stringSosa != null) {
              aRetourner = aRetourner
                     + "-Sosa " + AffSosaMtpl(individu.stringSosa);
        }
        aRetourner =  aRetourner
                      + ") <img src=\"rouge.gif\">";
      } else {
        Log.println("Erreur parente sur " + individu.getIdentifiant());
      }
    }
    if (individu.typeRelation == 'S') {
      if (lesParametres.booSosaAbo) {
        aRetourner = " (" + AffSosaAboMtpl(individu.sosaAbo)
                    + ") <img src=\"vert.gif\">";
      } else {
        aRetourner = " <img src=\"vert.gif\">";
      }
    }
    if (lesParametres.booAlliesAsc) {
      if (individu.typeRelation == 'L') {
        aRetourner = " <img src=\"jaune.gif\">";
      }
      if (lesParametres.booAlliesDes) {
        if (individu.typeRelation == 'l') {
          aRetourner = " <img src=\"bleu.gif\">";
        }
      }
    }
    aRetourner += " ";
    return aRetourner;
  }
  /**
   * Returns null when the individual has no birth, baptism, death, burial or cremation event.
   * getAffichage() 2 yields only the font wrapper, 4 adds message 37, and 1 gives full output. Any
   * other value turns off booComplet, which drops places and passes false to getDateConvertie.
   */
  private String datesToString (Individu individu) {
     String aRetourner = null;
     Event birt = individu.getBirt();
     Event bapm = individu.getBapm();
     Event deat = individu.getDeat();
     Event buri = individu.getBuri();
     Event crem = individu.getCrem();
     boolean booComplet = true;
     if (birt != null || bapm != null || deat != null || buri != null || crem != null) {
       aRetourner = " <font size=-1>";
       if (individu.getAffichage() == 2
           || individu.getAffichage() == 4) {
         if (individu.getAffichage() == 4) {
           aRetourner = aRetourner.concat(Mess.hformat(37));
         }
       } else {
         if (individu.getAffichage() != 1) {
           booComplet = false;
         }
         // ** naissance ** bapteme
         {
           boolean insererEspace = false;
           if (birt != null || bapm != null) {
              boolean signe = false;
              String chaine = null;
              // Birth wins over baptism. The date and the place fall back separately, so the date
              // may come from the birth and the place from the baptism.
              if (birt != null) {
                chaine = birt.getDateConvertie(booComplet);
              } 
              if (chaine == null && bapm != null) {
                chaine = bapm.getDateConvertie(booComplet);
              }
              if ( chaine != null) {
                // signe keeps the prefix (message 13) to one occurrence, whether a date, a place
                // or both are written.
                if (!signe) {
                  aRetourner = aRetourner.concat(Mess.hformat(13));
                  signe = true;
               }
                 aRetourner = aRetourner.concat(chaine);
                 insererEspace = true;
              }
              chaine = null;
              if (birt != null) {
                chaine = birt.getPlacConvertie();
              } 
              if (chaine == null && bapm != null) {
                chaine = bapm.getPlacConvertie();
              } 
              if (chaine != null && booComplet) {
                if (!signe) {
                  aRetourner = aRetourner.concat(Mess.hformat(13));
                  signe = true;
                }
                // The space between date and place is written only when a date was written first.
                if (insererEspace) {
                  aRetourner = aRetourner.concat(" ");
                }
                aRetourner = aRetourner.concat("<i>" + chaine + "</i>");
             }
           }
           // This separator is written even when no death-side event exists.
           aRetourner = aRetourner.concat(" - ");
           // ** deces ** inhumation ** cremation
           insererEspace = false;
           if (deat != null || buri != null || crem != null) {
              boolean signe = false;
              String chaine = null;
              // Priority runs death, then burial, then cremation, for the date and the place
              // separately.
              if (deat != null) {
                chaine = deat.getDateConvertie(booComplet);
              } 
              if (chaine == null && buri != null) {
                 chaine = buri.getDateConvertie(booComplet);
              } 
              if (chaine == null && crem != null) {
                chaine = crem.getDateConvertie(booComplet);
              } 
              if ( chaine != null) {
                 if (!signe) {
                    aRetourner = aRetourner.concat(Mess.hformat(15));
                    signe = true;
                 }
                 aRetourner = aRetourner.concat(chaine);
                 insererEspace = true;
              }
              chaine = null;
              if (deat != null) {
                chaine = deat.getPlacConvertie();
              }
              if (chaine == null && buri != null) {
                chaine = buri.getPlacConvertie();
              } 
              if (chaine == null && crem != null) {
                chaine = crem.getPlacConvertie();
              } 
              if (chaine != null && booComplet) {
                if (!signe) {
                  aRetourner = aRetourner.concat(Mess.hformat(15));
                  signe = true;
                }
                if (insererEspace) {
                  aRetourner = aRetourner.concat(" ");
                }
                aRetourner = aRetourner.concat("<i>" + chaine + "</i>");
              }
           }
         }
       }
       aRetourner = aRetourner.concat("</font> ");
     } 
     return aRetourner;
  }
}
