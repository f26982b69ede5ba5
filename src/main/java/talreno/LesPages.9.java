package talreno;

/**
 * Processings for displaying the pages
 *
 */
class LesPages implements TypeAffichage, TypeAsso, TagDesc {
  
  static Base laBase;
  static Parametres lesParametres;
  int idxAffAge;
  String txtBulle;

  /**
   * Write the content of a table row
   * The row contains an individual and his/her spouses
   * @param fic
   *     output to a static html page
   * @param ind
   *     the main individual
   */
  private void enfantToRangee(Html fic, Individu ind) {
    // In PDA mode the row is one cell, and the details follow a line break. Otherwise it is two
    // cells split 40/60.
    if (!lesParametres.booPda) {
      fic.write("<td width=\"40%\">\n");
    }
    else {
      fic.write("<td>\n");
    }
    fic.write("<b><FONT size=+1>");
    // Only formats 'N' and 'S' get an href to a pag file. Every other format gets an anchor
    // carrying only the mouse-over attributes, with no link target.
    if (ind.getFormat() != 'N' && ind.getFormat() != 'S') {
      // print the hypertext link
      fic.writeText("<a" + onmouseoverbegin1(ind, null) + '>');
    }
    else {
      // The row links to the page holding the individual: the file number is datPage divided by
      // leNbFamilleParData, and the anchor is the remainder. For example, with 50 families per
      // file, datPage 123 links to pag2 plus the suffix, anchor #23. leNbFamilleParData must not
      // be zero.
      int noFichier = ind.getdatPage() / lesParametres.leNbFamilleParData;
      int position = ind.getdatPage() % lesParametres.leNbFamilleParData;
      fic.write("<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml + '#' + position
          + '"' + onmouseoverbegin1(ind, null) + '>');
    }
    fic.writeText(nomToString(ind, 0));
    fic.write("</a>");
    fic.writeText(parente(ind));
    fic.write("</FONT></b>");
    // one line per union
    for (int u = 0; u < ind.getFamsLength(); u++) {
      if (ind.getFams(u) != null) {
        Famille laUnion = (Famille)laBase.famHash.get(ind.getFams(u));
        // print the spouse
        if (laUnion != null) {
          Individu epoux = laUnion.trouverPere();
          Individu epouse = laUnion.trouverMere();
          Individu conjoint = null;
          // identify the spouse
          if (epoux != null && epoux == ind) {
              conjoint = epouse;
          }
          else conjoint = epoux;
          if (conjoint != null && conjoint.getNom() != null) {
            fic.write("<BR>&times; ");
            // print the dates if they exist and are allowed
            if (epoux.getAffichage() == 1 && epouse.getAffichage() == 1) {
              String sDate = laUnion.getAnnee();
              if (sDate != null) fic.write(sDate);
              fic.write(" ");
            }
            fic.writeText("<a" + onmouseoverbegin2(conjoint, null) + ">" +
                nomToString(conjoint, 0) + parente(conjoint) + "</a>");
          }
        }
      }
    }
    if (!lesParametres.booPda) {
      fic.write("</td><td width=\"60%\">");
    }
    else {
      fic.write("<br>");
    }
    // Formats other than 'N' and 'S' choose the detail cell by display level. Level 1 gives full
    // details, 4 gives message 100, and 3 gives message 100 plus the birth year when it is above
    // zero. Any other level leaves the cell empty.
    if (ind.getFormat() != 'N' && ind.getFormat() != 'S') {
      // write the details
      if (ind.getAffichage() == 1) {
        detailIndividu(fic, ind);
      }
      else if (ind.getAffichage() == 4) {
        fic.write(Mess.hformat(100));
      }
      else if (ind.getAffichage() == 3 && getAnnee(ind.getBirt()) > 0) {
        fic.write(Mess.hformat(101) + getAnnee(ind.getBirt()));
      }
    }
    else {
      // For 'N' and 'S' only the dates are shown. Otherwise a non-breaking space is written so the
      // cell is never empty.
      if (datesToString(ind) != null) {
        fic.writeText(datesToString(ind));
      }
      else {
        fic.write("&nbsp;");
      }
     }
    fic.write("</td>");
  }

  /**
   * Return the dated event of a union
   * @param laUnion
   *     the family
   * @return the first dated union event, or null
   */
  Event getDateunion(Famille laUnion) {
    // The order sets the priority: marriage, then pacs, marc, marb and marl. An event counts only
    // when it has a calendar, so an undated marriage gives way to a dated pacs.
    if (laUnion == null) return null;
    // priority to marriage
    if (laUnion.marr != null && laUnion.marr.getCalendar() != null) {
      return laUnion.marr;
    }
    if (laUnion.pacs != null && laUnion.pacs.getCalendar() != null) {
      return laUnion.pacs;
    }
    if (laUnion.marc != null && laUnion.marc.getCalendar() != null) {
      return laUnion.marc;
    }
    if (laUnion.marb != null && laUnion.marb.getCalendar() != null) {
      return laUnion.marb;
    }
    if (laUnion.marl != null && laUnion.marl.getCalendar() != null) {
      return laUnion.marl;
    }
    return null;
  }

  /**
   * Write an individual's details
   * Each fact or event is written on a separate line : BR insertion
   * Writes &nbsp; when there is no detail
   * @param fic
   *    output to a static html page
   * @param ind
   *    the individual
   */
  private void detailIndividu(Html fic, Individu ind) {
    Event event;
    // Set whenever something is written. At the end it decides between flushing the text and
    // writing a non-breaking space.
    boolean detailIndividu = false;
    // afficher le sexe
    if (lesParametres.booSexe) {
     fic.fillText(sexeToString(ind) + "<BR>");
    }
    // micro-source of the individual : write it with its label
    if (ind.getSourceName() != null) {
      fic.fillText(makeSourceCitName(ind.getSourceName(), 
          Mess.hformat(145), ind, (Individu)null, (Event)null));
    }
    String[] altNames = ind.getAltNames();
    String[] altTypeNames = ind.getAltTypeNames();
    SourceCit[] altSourceNames = ind.getAltSourceNames();
    if (altNames != null) {
      boolean premierAltName = true;
      for (int i = 0; i < altNames.length; i++) {
        String sAltName = computeAltNames(altNames[i]);
        if (sAltName != null) {
          // write the alternate name and optional type
          if (premierAltName) {
            // The alternate-name heading is written once, before the first name. Message 83 is
            // used for women, 82 otherwise.
            if (ind.getSexe() == 'F') {
              fic.fillText(Mess.hformat(83) + "<BR>");
            }
            else {
              fic.fillText(Mess.hformat(82) + "<BR>");
            }
            premierAltName = false;
          }
          fic.fillText(sAltName + "<BR>");
          // write the type of name
          if (altTypeNames != null && altTypeNames.length > i && 
              altTypeNames[i] != null) {
            fic.fillText("(" + altTypeNames[i] + ")");
          }
          // write the micro-source with its label
          if (altSourceNames != null && altSourceNames.length > i && 
              altSourceNames[i] != null && altSourceNames[i].aDuTexte()) {
            fic.fillText(makeSourceCitName(altSourceNames[i],
                Mess.hformat(145), ind, (Individu)null, (Event)null));
          }
        }
      } // end of for
    }
    // individual's birth
    if ((event = ind.getBirt()) != null) {
      // idxAffAge is reset before each event that displays an age. Events without an age reuse
      // whatever value the field holds at that point.
      idxAffAge = lesParametres.intAgeDeces;
      String chaine = eventToString(event, Mess.hformat(46), ind, (Individu)null, idxAffAge);
      // A birth whose formatted text is exactly "Y<BR>" is not written and does not count as
      // detail. Death gets the same check; baptism and burial do not.
      if (chaine.compareTo("Y<BR>") != 0) {
        fic.fillText(txtAffichageAges(chaine, txtBulle, 46, idxAffAge));
        detailIndividu = true;
      }
    }
    // individual's baptism
    if ((event = ind.getBapm()) != null) {
      idxAffAge = lesParametres.intAgeDeces;
      String chaine = eventToString(event, Mess.hformat(47), ind, (Individu)null, idxAffAge);
      fic.fillText(txtAffichageAges(chaine, txtBulle, 47, idxAffAge));
      detailIndividu = true;
    }
  // individual's adoption
    if ((event = ind.getAdop()) != null) {
      // write the label
      fic.fillText(Mess.hformat(48));
      fic.fillText(eventToString(event, Mess.hformat(48), ind, (Individu)null, idxAffAge));
      detailIndividu = true;
    }
  // profession de foi de l'individu (FR specific)
    if ((event = ind.getReli()) != null) {
      // write the label
      fic.fillText(Mess.hformat(78));
      fic.fillText(eventToString(event, Mess.hformat(78), ind, (Individu)null, idxAffAge));
      detailIndividu = true;
    }
    // confirmation de l'individu
    if ((event = ind.getConf()) != null) {
      // field without an age
      // write the type by default
      fic.fillText(Mess.hformat(49));
      fic.fillText(eventToString(event, Mess.hformat(49), ind, (Individu)null, idxAffAge));
      detailIndividu = true;
    }
    // retirement
    if ((event = ind.getReti()) != null) {
      // write the label
      fic.fillText(Mess.hformat(149));
      fic.fillText(eventToString(event, Mess.hformat(149), ind, (Individu)null, idxAffAge));
      detailIndividu = true;
    }
    // individual's decease
    if ((event = ind.getDeat()) != null) {
      idxAffAge = lesParametres.intAgeDeces;
      String chaine = eventToString(event, Mess.hformat(50), ind, (Individu)null, idxAffAge);
      if (chaine.compareTo("Y<BR>") != 0) {
        fic.fillText(txtAffichageAges(chaine, txtBulle, 50, idxAffAge));
        detailIndividu = true;
      }
    }
    // individual's burial
    if ((event = ind.getBuri()) != null) {
      idxAffAge = lesParametres.intAgeDeces;
      String chaine = eventToString(event, Mess.hformat(51), ind, (Individu)null, idxAffAge);
      fic.fillText(txtAffichageAges(chaine, txtBulle, 51, idxAffAge));
      detailIndividu = true;
    }
    // individual's cremation
    if ((event = ind.getCrem()) != null) {
      // write the type by default
      fic.fillText(Mess.hformat(52));
      fic.fillText(eventToString(event, Mess.hformat(52), ind, (Individu)null, idxAffAge));
      detailIndividu = true;
    }
  // family's parents: other than the natural parents
  // 1 FAMC @24@
  // 1 PEDI adopted
  // 1 FAMC @26@
  // 1 PEDI sealing
    int nbFamC = ind.getFamcLength();
    // Extra parent families are listed only when there is more than one. The family returned by
    // trouverParents is skipped, so only the other ones appear.
    if (nbFamC > 1) {
      for (int i = 0; i < nbFamC; i++) {
       Famille f = ind.getFamilleC(i);
       if (f == ind.trouverParents()) {
         // skip it
       }
       else {
         Individu pere = f.trouverPere();
         Individu mere = f.trouverMere();
         fic.fillText(Mess.hformat(53));
         // Known pedigree values get a translated label. Any other non-null value is written as it
         // stands.
         String pedi = ind.getFamCPedi(i);
          if (pedi != null) {
            if (pedi.compareTo("adopted") == 0) fic.fillText(Mess.hformat(54));
            else if (pedi.compareTo("foster") == 0) fic.fillText(Mess.hformat(55));
            else if (pedi.compareTo("sealing") == 0) fic.fillText(Mess.hformat(56));
            else if (pedi.compareTo("disproved") == 0) fic.fillText(Mess.hformat(57));
            else if (pedi.compareTo("challenged") == 0) fic.fillText(Mess.hformat(58));
            else fic.fillText(pedi);
        }
        fic.fill("<BR>");
       if (pere != null) {
          fic.fillText(Mess.hformat(59));
          int noFichier = pere.getdatPage() / lesParametres.leNbFamilleParData;
          int position = pere.getdatPage() % lesParametres.leNbFamilleParData;
          fic.fill("<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml
              + '#' + position + '"' + '>');
          fic.fillText(nomToString(pere, 0));
          fic.fill("</a>");
          fic.fill("<BR>");
       }
       if (mere != null) {
         fic.fillText(Mess.hformat(60));
         int noFichier = mere.getdatPage() / lesParametres.leNbFamilleParData;
          int position = mere.getdatPage() % lesParametres.leNbFamilleParData;
          fic.fill("<a href=\"pag" + noFichier + lesParametres.leSuffixeDesHtml
              + '#' + position + '"' + '>');
          fic.fillText(nomToString(mere, 0));
          fic.fill("</a>");
          fic.fill("<BR>");
       }
      } // end of else
     } // end of for
    } // end of if (nbFamc > 1)
    
    // titles
    if ((event = ind.getTitl()) != null) {
      // The 1000-pass limit ends the walk if a nextEvent chain loops back on itself. Each stop is
      // logged.
      int iBoucleInfernale = 0 ;
      while (true) {
        // write the label
        if (event == null) break;
          fic.fillText(Mess.hformat(77));
          fic.fillText(eventToString(event, Mess.hformat(77), ind, (Individu)null, idxAffAge));
          detailIndividu = true;
          event = event.nextEvent;
          if (++iBoucleInfernale > 1000) {
            Log.println("Titres de individu, sortie de boucle infernale");
            break;
          }
        
      } // end of while
    } // end of if
    // description
    if (lesParametres.booOccu && (event = ind.getDscr()) != null) {
      int iBoucleInfernale = 0 ;
      while (true) {
        // write the label
        if (event == null) break;
        fic.fillText(Mess.hformat(115));
        fic.fillText(eventToString(event, Mess.hformat(115), ind, (Individu)null, idxAffAge));
        detailIndividu = true;
        event = event.nextEvent;
        if (++iBoucleInfernale > 1000) {
          Log.println("Titres de individu, sortie de boucle infernale");
          break;
        }
      } // end of while
    } // end of if
    // education
    if (lesParametres.booOccu && (event = ind.getEduc()) != null) {
      while (event != null) {
         // write the label
        fic.fillText(Mess.hformat(117));
         fic.fillText(eventToString(event, Mess.hformat(117), ind, (Individu)null, idxAffAge));
         detailIndividu = true;
         event = event.nextEvent;
       } // end of while      
    } // end of if
    // graduation
    if ((event = ind.getGrad()) != null) {
      while (event != null) {
        idxAffAge = lesParametres.intAgeDeces;
         String chaine = eventToString(event, Mess.hformat(114), ind, (Individu)null, idxAffAge);
         fic.fillText(txtAffichageAges(chaine, txtBulle, 114, idxAffAge));
         detailIndividu = true;
         event = event.nextEvent;
      } // end of while      
    } // end of if
    // professional activity
    if (lesParametres.booOccu && (event = ind.getOccu()) != null) {
      while (event != null) {
        idxAffAge = lesParametres.intAgeDeces;
        String chaine = eventToString(event, Mess.hformat(61), ind, (Individu)null, idxAffAge);
        fic.fillText(txtAffichageAges(chaine, txtBulle, 61, idxAffAge));
        detailIndividu = true;
        event = event.nextEvent;
      } // end of while
    } // end of if
    if (lesParametres.booResi && ind.getAddr() != null) {
     // write the label Address
      fic.fillText(Mess.hformat(79));
      if (ind.getAddr() != null) {
        (ind.getAddr()).toPages(fic);
      }
      detailIndividu = true;
    } // end of if     
    // residence
    if (lesParametres.booResi && (event = ind.getResi()) != null) {
      while (event != null) {
        idxAffAge = lesParametres.intAgeDeces;
        String chaine = eventToString(event, Mess.hformat(79), ind, (Individu)null, idxAffAge);
        fic.fillText(txtAffichageAges(chaine, txtBulle, 79, idxAffAge));
        Adresse addr = event.getAddr();
        // the address of the residence
        if (addr != null) {
         addr.toPages(fic);
        }
        detailIndividu = true;
        event = event.nextEvent;
      } // end of while     
    } // end of if
  // immigration
    if (lesParametres.booEmiImmi && (event = ind.getImmi()) != null) {
      while (event != null) {
        idxAffAge = lesParametres.intAgeDeces;
        String chaine = eventToString(event, Mess.hformat(74), ind, (Individu)null, idxAffAge);
        fic.fillText(txtAffichageAges(chaine, txtBulle, 74, idxAffAge));
        detailIndividu = true;
        event = event.nextEvent;
      } // end of while
    } // end of if
  // emigration
    if (lesParametres.booEmiImmi && (event = ind.getEmig()) != null) {
      while (event != null) {
        idxAffAge = lesParametres.intAgeDeces;
        String chaine = eventToString(event, Mess.hformat(75), ind, (Individu)null, idxAffAge);
        fic.fillText(txtAffichageAges(chaine, txtBulle, 75, idxAffAge));
        detailIndividu = true;
        event = event.nextEvent;
      } // end of while
    } // end of if
 // profession de foi de l'individu (FR specific)
    if (lesParametres.booReli && (event = ind.getReli()) != null) {
       // field without an age
       while (event != null) {
        // write the label
          fic.fillText(Mess.hformat(78));
          fic.fillText(eventToString(event, Mess.hformat(78), ind, (Individu)null, idxAffAge));
          detailIndividu = true;
          event = event.nextEvent;
       } // end of while
    } // end of if
     
  // BLES Blessing
      if ((event = ind.getBles()) != null) {
        while (event != null) {
        // write the label
          fic.fillText(Mess.hformat(150));
          fic.fillText(eventToString(event, Mess.hformat(150), ind, (Individu)null, idxAffAge));
          detailIndividu = true;
          event = event.nextEvent;
       } // end of while
    } // end of if
     // testament Will
      if ((event = ind.getWill()) != null) {
        while (event != null) {
        // write the label
          fic.fillText(Mess.hformat(103));
          fic.fillText(eventToString(event, Mess.hformat(103), ind, (Individu)null, idxAffAge));
          detailIndividu = true;
          event = event.nextEvent;
       } // end of while
    } // end of if
     // CENS Census
      if ((event = ind.getCens()) != null) {
        while (event != null) {
        // write the label
          fic.fillText(Mess.hformat(108));
          fic.fillText(eventToString(event, Mess.hformat(108), ind, (Individu)null, idxAffAge));
          detailIndividu = true;
          event = event.nextEvent;
       } // end of while
    } // end of if
  // REFN
    if (lesParametres.booRefn && ind.getRefn() != null) {
      // write the label
      fic.fillText(Mess.hformat(23));
        fic.fillText(ind.getRefn() + "\n");
        detailIndividu = true;      
    } // end of if
  // notes : pointer to notes for individual
    if (lesParametres.booNote && (laBase.noteHash != null)) {
      // The note key is read again from the individual on every pass. The loop ends when the key
      // or its note is null, or after 1000 passes.
      String s = ind.getNote();
      Note note = null;
      if (s != null) {
        note = (Note)laBase.noteHash.get(s);
      }
      int iBoucleInfernale = 0 ;
      while (true) {
        if (note == null) break;
        // Notes with empty content are skipped and do not count as detail.
        if (note != null && note.contenu != null && note.contenu.length() != 0) {
          String n = makeNote(note, (String) null, ind, (Individu)null, (Event)null);
          fic.fillText(n);
          // A line break is added only when the note text does not already end with a newline.
          if (n.charAt(n.length() - 1) != '\n') {
            fic.fill("<BR>");
          }
          detailIndividu = true;
        }
        s = ind.getNote();
        if (s == null) break;
        note = (Note) laBase.noteHash.get(s); 
        if (++iBoucleInfernale > 1000) {
          Log.println("Notes d'individu, sortie de boucle infernale");
          break;
        }
      } // end of while(true)
    } // end of if
  // associations
    Asso asso = ind.getAsso((Asso)null);
    boolean booPremAsso = true;

    if (lesParametres.booAsso) {
      int iBoucleInfernale = 0 ;
      while (true) {
        if (asso == null) break;
        // premier passage
        if (booPremAsso) {
          booPremAsso = false;
          fic.fillText(Mess.hformat(148) + "<BR>");
        }
        fic.fillText(makeAsso(asso));
        // lire l'enregistrement suivant
        asso = ind.getAsso(asso);
        if (++iBoucleInfernale > 1000) {
          Log.println("Assos d'individu, sortie de boucle infernale");
          break;
        }
      } // end of while
    }
    Objet objet = ind.getObjet();
    boolean premiereFois = true;
    if (lesParametres.booObjet) {
      int iBoucleInfernale = 0 ;
      while (true) {
        if (objet == null) break;
        // only primary objects when asked; skipped ones are not counted
        if (!objet.getPrim() && lesParametres.booObjetPrim) {
          objet = objet.getNextObjet();
          continue;
        }
        String s = makeMultimedia (
            objet, (String)null, ind, (Individu)null, (Event)null, (Source)null);
        // write once
        if (premiereFois && s != null && s.length() > 0) {
          fic.fillText(s);
          premiereFois = false;
          detailIndividu = true;
        }
        objet = objet.getNextObjet();
        if (++iBoucleInfernale > 1000) {
          Log.println("Objets d'individu, sortie de boucle infernale");
          break;
        }
      } // end of while
    }
    // other events
    if ((event = ind.getEven()) != null) {
      int iBoucleInfernale = 0 ;
      while (true) {
        if (event == null) break;
        String eToS = eventToString(event, event.type, ind, (Individu)null, idxAffAge).trim();
        // An event is written when its text is not empty, or when booEvenType asks for empty ones
        // too. Its type becomes an italic label only when the type is not empty.
        if (eToS.length() > 0 || lesParametres.booEvenType) {
          if (event.type != null && event.type.length() > 0) {
            fic.fill("<i>");
            fic.fillText(event.type + ":");
            fic.fill("</i> ");
          }
        // This event is printed after its type
          fic.fillText(eToS);
          detailIndividu = true;
        } // end of if2
        event = event.nextEvent;
        if (++iBoucleInfernale > 1000) {
          Log.println("Even d'individu, sortie de boucle infernale");
          break;
        }
      } // end of while
    } // end of if de even
    SourceCit sourceCit = ind.getSourceCit();
    // les micro-sources
    if (lesParametres.booSource) {
      int iBoucleInfernale = 0;
      while (true) {
        if (sourceCit == null) break;
        if (sourceCit.aDuTexte()) {
          fic.fillText(makeSourceCit(sourceCit, "", ind, (Individu)null, (Event)null));
        }
        sourceCit = sourceCit.nextSourceCit;
        // Every citation marks the individual as detailed, even one with no text.
        detailIndividu = true;
        if (++iBoucleInfernale > 1000) {
          Log.println("SourceCit d'individu, sortie de boucle infernale");
          break;
        }
      } // end of while()
    } // end of if booSource
    if (lesParametres.booAsso) {
      AssoInverse assoInverse = ind.getAssoInverse();
      if (assoInverse != null) {
        fic.fillText(Mess.hformat(116) + "<BR>");
        // The buffered text, including the header, is flushed before makeAssoInverse writes to the
        // page.
        fic.flush();
        makeAssoInverse(fic, ind, assoInverse);
      }
    }
    // A non-breaking space stands in when nothing was written, so the table cell is never empty.
    if (detailIndividu) fic.flush();
    else fic.write("&nbsp;");
  } // end of detail individu

  /**
   * eliminate the slashes and sort the different components of the name
   * @param altName
   * @return the name in the form "nom, prenoms"
   */
  private String computeAltNames(String altName) {
  String aRetourner = "";
    //  search the prenom and nom from a GEDCOM name in the form xxxx  /yyyy/ zzzz
    StringBuffer sbPrenoms = new StringBuffer(120);
    StringBuffer sbNom = new StringBuffer(120);
    StringBuffer sbSuffixe = new StringBuffer(120);
    String prenoms = null;
    String nom = null;
    String suffixe = null;
    boolean booPrenoms = true;
    boolean booNom = false;
    boolean booSuffixe = false;
    // Splits a GEDCOM name "given /surname/ suffix". The first slash starts the surname and the
    // second starts the suffix. Any later slashes are dropped.
    for (int i = 0; altName != null && i < altName.length(); i++) {
      char leChar = altName.charAt(i);
      if (leChar == '/') {
        // booNom is tested before booPrenoms, so the first slash moves only one step. Testing in
        // the other order would send the surname into the suffix.
        if (booNom) {
          booNom = false;
          booSuffixe = true;
        }
        if (booPrenoms) {
          booPrenoms = false;
          booNom = true;
        }
      }
      else {
        if (booPrenoms) sbPrenoms.append(leChar);
        if (booNom) sbNom.append(leChar);
        if (booSuffixe) sbSuffixe.append(leChar);
      }
    } // end of for
    // trimming des composants de nom
    if (sbPrenoms.length() > 0 && prenoms == null) {
      String tempoSt = sbPrenoms.toString();
      prenoms = tempoSt.trim();
    }
    if (sbNom.length() > 0 && nom == null) {
     String tempoSt = sbNom.toString();
      nom = tempoSt.trim();
    }
    // The suffix is parsed but never returned. For example, "Jean /Dupont/ Jr" gives "Dupont,
    // Jean".
    if (sbSuffixe.length() > 0 && sbPrenoms.length() != 0 && suffixe == null) {
      String tempoSt = sbSuffixe.toString();
      suffixe = tempoSt.trim();
    }
    // With no given names, the text after the surname is taken as the given names. For example,
    // "/Dupont/ Marie" gives "Dupont, Marie".
    if (sbSuffixe.length() > 0 && sbPrenoms.length() == 0 &&
        (suffixe == null || laBase.lesParametres.booNamePrioritaire)) {
        String tempoSt = sbSuffixe.toString();
        prenoms = tempoSt.trim();
        suffixe = null;  // il n'y a pas de veritable place pour le suffixe
      }
    // A missing surname becomes a single space. So "Jean" without slashes gives " , Jean", and a
    // null name gives " ".
    if (nom == null || nom.length() == 0) nom = new String(" ");
    if (nom != null) aRetourner = aRetourner.concat(nom);
    if (prenoms != null) {
      if (aRetourner.length() > 0) aRetourner = aRetourner.concat(", ");
      aRetourner = aRetourner.concat(prenoms);
    }
    return aRetourner;
  }

} ;      // end of LesPages class
