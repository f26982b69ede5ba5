package talreno;

import java.util.GregorianCalendar;

class LesPages implements
	TypeAffichage,
	TypeAsso,
	TagDesc {
	
	static Base laBase;
	static Parametres lesParametres;
	
	String txtBulle;
	
	
	
	//-------------------------------------------------------------------
	private String makeAsso(Asso asso) {
	//-------------------------------------------------------------------
		// appelé pour asso simple ou famille
		int iBoucleInfernale;
		String aRetourner = "";
		Individu i=null,
		              i1=null,
		              i2=null;
		Famille f=null;
		String stype = asso.getSType();
		boolean booStype = true;
		String rela=asso.getRela();
		boolean booRela=true;
		String role=asso.getRole();
		boolean booRole=true;
		if(stype==null || stype.length()==0 || stype.equals("EVEN"))
			booStype=false;
		if(rela==null || rela.length()==0 || rela.equals("Other"))
			booRela=false;
		if(role==null || role.length()==0 || role.contentEquals("Other"))
			booRole=false;
			
		//contrôles défensifs
		if(role!=null && rela!=null && role.contentEquals(rela))
			booRole=false;
		
		asso.resetStaticIndex();
	    switch(asso.getType()) {
	    	case 1:
				// vs : possible de traiter asso de type EVEN ?
				f=(Famille)laBase.famHash.get(asso.getPointeur());
				break;
			default:
				i=(Individu)laBase.indiHash.get(asso.getPointeur());
				break;
	    }
		if(booStype)
			aRetourner = aRetourner.concat(stype+" ");
		if(booRela || booRole) {
			aRetourner = aRetourner.concat("(");
			if(booRela)
				aRetourner = aRetourner.concat(Mess.convertPhrase(rela));
			if(booRela && booRole)
				aRetourner = aRetourner.concat("-");
			if(booRole)
				aRetourner = aRetourner.concat(Mess.convertPhrase(role));
			aRetourner = aRetourner.concat(") ");
		}
		if(f!=null) {
			i1=f.trouverPere();
			i2=f.trouverMere();
			i=i1;
			if(i==null)
				i=i2;
		}
		if(i!=null) {
			int noFichier = i.getdatPage()/lesParametres.leNbFamilleParData;
			int position = i.getdatPage()%lesParametres.leNbFamilleParData;
			aRetourner = aRetourner.concat(
				"<a href=\"pag"
				+noFichier
				+lesParametres.leSuffixeDesHtml
				+'#'
				+position
				+'"');
				
			FahyCalendar date=null;
			if(asso.getEvent()!=null)
				date=asso.getEvent().getCalendar();
			String age = asso.getAge();
			if(date!=null && (lesParametres.intAgeMariage==2
				|| (lesParametres.intAgeMariage==3)
				|| (age==null && lesParametres.intAgeMariage==1)))
				aRetourner = aRetourner.concat(onmouseoverbegin2(i,date));
			else if(age!=null && (lesParametres.intAgeMariage==0
				|| (lesParametres.intAgeMariage==1)
				|| (date==null && lesParametres.intAgeMariage==2)))
				aRetourner = aRetourner.concat(age);
				
			aRetourner = aRetourner.concat('>'
				+nomToString(i,0));
			if(f!=null) {
				//nom de famille
				String s1="X", s2="X";
				if(i1!=null && i1.getNom()!=null)
					s1=i1.getNom();
				if(i2!=null && i2.getNom()!=null)
					s2=i2.getNom();
				aRetourner = aRetourner.concat('>'+Mess.hformat(18)+" "+s1+" "+s2);	
			}			
			aRetourner = aRetourner.concat("</a>");
			if(f!=null)
				aRetourner = aRetourner.concat(parente(i));
		}
		if(i==null && f==null) {
			String givn = asso.getGivn();
			String surn = asso.getSurn();
			if(givn!=null)
				aRetourner = aRetourner.concat(givn);
			if(givn!=null && surn!=null)
				aRetourner = aRetourner.concat(" ");
			if(surn!=null)	
				aRetourner = aRetourner.concat(surn);
		}
		//-----------------------------------------------------------------
		//NOTES
		//-----------------------------------------------------------------
		if(lesParametres.booNote
			&& laBase.noteHash!=null) {
			String s=asso.getNote();
			Note note = null;
			if(s!=null)
				note=(Note)laBase.noteHash.get(s);
			if(note!=null)
				aRetourner = aRetourner.concat(", ");
			iBoucleInfernale=0;
			do{
				if(note==null) {
					aRetourner = aRetourner.concat(
						"<BR>");
					break;
				}
				if(note!=null && note.contenu!=null && note.contenu.length()!=0) {
						aRetourner = aRetourner.concat(
							note.contenu);
						if(note.contenu.charAt(note.contenu.length()-1)!='\n')
							aRetourner = aRetourner.concat(
								"<BR>");
				}
				s=asso.getNote();
				if(s==null) {
					aRetourner = aRetourner.concat(
						"<BR>");
					break;
				}
				note=(Note)laBase.noteHash.get(s);
				if(++iBoucleInfernale>1000) {
					Log.println("Notes d'association1, sortie de boucle infernale");
					aRetourner = aRetourner.concat(
						"<BR>");
					break;
				}	
			}while(true);
		//-----------------------------------------------------------------	
		}else
			aRetourner = aRetourner.concat(
				"<BR>");
		return(aRetourner);
	}			                	

	
		//-------------------------------------------------------------------
	private void makeAssoInverse(
		Html fic, 
		Individu ind,
		AssoInverse assoInverse) {
	//-------------------------------------------------------------------
		AssoInverse curAssoInverse = assoInverse;
		int iBoucleInfernale = 0;
		boolean 		premAssoInverseAvecRela=false,
						premAssoInverseSansRela=false;
		while(curAssoInverse!=null) {
		
			boolean booComplet = true;
			
			if((ind!=null)
				& (ind.getAffichage()!=1)
				)
				booComplet=false;
				
			if((++iBoucleInfernale)>1000) {
				Log.print("Assos inverse, sortie de boucle infernale");
				if(ind!=null)
					Log.print("ind="
						+ind.getIdentifiant()
						+" "+ind.getName());
				Log.println();
				break;
			}	
			
			String txtBulle = "", 
			       txtBulleCalcule = "", 
			       txtBulleSaisi = "";
			
			if((curAssoInverse.individu==null)
				&&(curAssoInverse.famille==null)) {
				curAssoInverse = curAssoInverse.nextAssoInverse;
				continue;
			}
			
			String stype = curAssoInverse.asso.getSType();
			boolean booStype = true;
			String rela=curAssoInverse.asso.getRela();
			boolean booRela=true;
			String role=curAssoInverse.asso.getRole();
			boolean booRole=true;
			if(stype==null || stype.length()==0 || stype.equals("EVEN"))
				booStype=false;
			if(rela==null || rela.length()==0)
				booRela=false;
			if(role==null || role.length()==0)
				booRole=false;
			//contrôles défensifs
			if(role!=null && rela!=null && role.equals(rela))
				booRole=false;
			
			//-----------------------------------------------------------------
			//transition
			if(	premAssoInverseSansRela 
				&& !booStype
				&& !booRela
				&& !booRole) {
				fic.fillText(Mess.hformat(148)+"<BR>");
				fic.flush();
				premAssoInverseSansRela=false;
			}
			if(	premAssoInverseAvecRela 
				&&(booStype
				|| booRela
				|| booRole)) {
				fic.fillText(Mess.hformat(116)+"<BR>");
				fic.flush();
				premAssoInverseAvecRela=false;
			}
			
			fic.fillText(">");
			
			if(curAssoInverse.event!=null) {
				FahyCalendar dateDebut=null;
				int age=0;
				if(ind.getBirt()!=null &&
					ind.getBirt().getCalendar()!=null)
					dateDebut=ind.getBirt().getCalendar();
				if(dateDebut==null
					&& ind.getBapm()!=null 
					&& ind.getBapm().getCalendar()!=null)
					dateDebut=ind.getBapm().getCalendar();
				if(dateDebut!=null && curAssoInverse.event.getCalendar()!=null)
					age=curAssoInverse.event.getCalendar().difference(dateDebut);
					
				if(age>0) {
					if(dateDebut.getAbout()
						|| dateDebut.getCalculated()
						|| dateDebut.getEstimated()
						|| curAssoInverse.event.getCalendar().getAbout()
						|| curAssoInverse.event.getCalendar().getCalculated()
						|| curAssoInverse.event.getCalendar().getEstimated())
						txtBulleCalcule = "~";
					txtBulleCalcule = txtBulleCalcule.concat(ageToText(age));
				}
				
				txtBulleSaisi = curAssoInverse.event.getAgeSaisi();
				
				//paramètre d'affichage
				if(lesParametres.intAgeMariage==0 
					&& txtBulleSaisi!=null)
					txtBulle = txtBulleSaisi;
				
				if(lesParametres.intAgeMariage==1) {
					if(txtBulleSaisi!=null)
						txtBulle = txtBulleSaisi;
					else if(txtBulleCalcule!=null)
						txtBulle = txtBulleCalcule;
				}
				if(lesParametres.intAgeMariage==2){
					if(txtBulleCalcule!=null)
						txtBulle = txtBulleCalcule;
					else if(txtBulleSaisi!=null)
						txtBulle = txtBulleSaisi;
				}
				
				if(lesParametres.intAgeMariage==3
					&& txtBulleCalcule!=null)
					txtBulle = txtBulleCalcule;
					
				if(lesParametres.intAgeDeces==2
					&& txtBulle !=null
					&& txtBulle!="") {
					fic.fill("<a title=\"");
					fic.fillText(txtBulle);
					fic.fill("\">");
				}
				if(lesParametres.intAgeDeces==1
					&& txtBulle !=null
					&& txtBulle!="") {
					fic.fill("(");
					fic.fillText(txtBulle);
					fic.fill(")");
				}
				
				fic.fillText(libelleAssoInverse(curAssoInverse.event));
				if(curAssoInverse.event.getDateConvertie(booComplet)!=null)
					fic.fillText(curAssoInverse.event.getDateConvertie(booComplet)+" ");
				else
					fic.fillText(" ");		
				
				if(lesParametres.intAgeDeces==2
					&& txtBulle !=null
					&& txtBulle!="")	
					fic.fillText("</a>");
			}
			
			if(curAssoInverse.individu!=null
				&& curAssoInverse.famille==null) {
				int datPage=curAssoInverse.individu.getdatPage();
				int noFichier = datPage/lesParametres.leNbFamilleParData;
				int position = datPage%lesParametres.leNbFamilleParData;
				fic.fillText(
					"<a href=\"pag"
					+noFichier
					+lesParametres.leSuffixeDesHtml
					+'#'
					+position
					+'"'
					+onmouseoverbegin2(curAssoInverse.individu,null)
					+'>');
				fic.fillText(nomToString(curAssoInverse.individu,0));
				fic.fillText("</a>");
			}
			
			if(curAssoInverse.famille!=null) {
				Individu epoux=curAssoInverse.famille.trouverPere(),
			     		               epouse=curAssoInverse.famille.trouverMere();
				if(epoux!=null&&epouse!=null) {
					int datPage=epoux.getdatPage();
					int noFichier = datPage/lesParametres.leNbFamilleParData;
					int position = datPage%lesParametres.leNbFamilleParData;
					fic.fillText(
						"<a href=\"pag"
						+noFichier
						+lesParametres.leSuffixeDesHtml
						+'#'
						+position
						+'"'
						+onmouseoverbegin2(epoux,null)
						+'>');
					fic.fillText(nomToString(epoux,0));
					fic.fillText("</a>");
					fic.fillText(" &times; ");
					datPage=epouse.getdatPage();
					noFichier = datPage/lesParametres.leNbFamilleParData;
					position = datPage%lesParametres.leNbFamilleParData;
					fic.fillText(
						"<a href=\"pag"
						+noFichier
						+lesParametres.leSuffixeDesHtml
						+'#'
						+position
						+'"'
						+onmouseoverbegin2(epouse,null)
						+'>');
					fic.fillText(nomToString(epouse,0));
					fic.fillText("</a>");
				}	
			}
		
			//******************************************************************
			//	stype + " ("+rela+"-"+role+")"
			//******************************************************************
			if(booStype || booRela || booRole) {
				String TxtAsso=" (",j="-";
				
				if(booStype)
					TxtAsso+=stype;
				if(booStype && booRela) 				
					TxtAsso+=", ";
				if(booRela) 				
					TxtAsso+=rela;
				if(booRela && booRole) 
					TxtAsso+=j;
				if(booRole) 
					TxtAsso+=role;
				TxtAsso+=")";
				
				if(TxtAsso.compareTo(" ()")!=0)
					fic.fillText(TxtAsso);
			}				
			//******************************************************************
			
			//-----------------------------------------------------------------
			//************************************************************************************
			//NOTES
			//************************************************************************************
			if(lesParametres.booNote
				&& laBase.noteHash!=null) {
				String s=curAssoInverse.asso.getNote();
				Note note = null;
				if(s!=null)
					note=(Note)laBase.noteHash.get(s);
				if(note!=null)
					fic.fillText(" - ");
				int iBoucleInfernale2=0;
				do{
					if(note==null)
						break;
					if(note.contenu!=null && note.contenu.length()!=0) {
						fic.fillText(
							note.contenu);
						if(note.contenu.charAt(note.contenu.length()-1)!='\n')
							fic.fillText(
								"<BR>");
					}
					s=curAssoInverse.asso.getNote();
					if(s==null)
						break;
					note=(Note)laBase.noteHash.get(s);
					if(++iBoucleInfernale2>1000) {
						Log.println("Notes d'association2, sortie de boucle infernale");
						break;
					}	
				}while(true);
			}
			
			fic.fillText(
				"<BR>");
			
			curAssoInverse=curAssoInverse.nextAssoInverse;
			
		}	
	}	
	
	
	private String libelleAssoInverse(Event e) {
		switch(e.tagEvent) {
			case 10  : return(Mess.hformat(47));
			case 11  : return(Mess.hformat(46));
			case 12  : return(Mess.hformat(51));
			case 15  : return(Mess.hformat(47));
			case 17  : return(Mess.hformat(49));
			case 20  : return(Mess.hformat(50));
			case 21  : return(Mess.hformat(22));
			case 29  : return(Mess.hformat(19));
			case 57  : return(Mess.hformat(20));
			case 100 : return(Mess.hformat(139));
			default :
				if(e.type!=null && e.type.length()>0)
					return(e.type+" : ");
				return(Mess.hformat(70));
		}	
	}	                                                       
	                                                                                            
	//------------------------------------------------------------------------
	private String sexeToString(Individu indi) {
	//------------------------------------------------------------------------
	  if(indi.getSexe()=='M')
	    return Mess.hformat(44);
	  if(indi.getSexe()=='F')
	    return Mess.hformat(45);
	  return("");
	}
	
	//------------------------------------------------------------------------
	// écrire la cellule des parents et grands-parents puis le détail d'un individu
	private void parentToRangee(Html fic, Individu ind, int type) {
	//------------------------------------------------------------------------
		Individu pere=null,mere=null;
		Famille famille=null;
		Individu farfar=null;
		Individu farmor=null;
		Individu morfar=null;
		Individu mormor=null;
		famille=ind.trouverParents();
		if(famille!=null) {
			pere=famille.trouverPere();
			mere=famille.trouverMere();
			if(pere != null) {
				famille=pere.trouverParents();
				if(famille!=null) {
					farfar=famille.trouverPere();
					farmor=famille.trouverMere();
				}
			}
			if(mere != null) {
				famille=mere.trouverParents();
				if(famille!=null) {
					morfar=famille.trouverPere();
					mormor=famille.trouverMere();
				}
			}
		}
		if(!lesParametres.booPda)
			fic.write("<td width=\"40%\"");
		else
			fic.write("<td");
		String couleur=lesParametres.couleurParent;
		fic.write(" bgcolor=\"#"+couleur+"\"");
		fic.write(">\n");
		
		if(pere!=null) {
			fic.write(
				"<pre>");
			if(farfar != null) {
				fic.write(
					"      |-----");
				int datPage=farfar.getdatPage();
				int noFichier = datPage/lesParametres.leNbFamilleParData;
				int position = datPage%lesParametres.leNbFamilleParData;
				fic.writeText(
					"<a href=\"pag"
					+noFichier
					+lesParametres.leSuffixeDesHtml
					+'#'
					+position
					+'"'
					+onmouseoverbegin2(farfar,null)
					+'>');  
				String s = nomToString(farfar,1);
				if(s.length()>30)
					s=nomcourtToString(farfar);
				fic.writeText(
					s);
				fic.write("</a>");
				String p = parente(farfar);
				if(p.length()>0 && s.length()>30) {
					fic.write("<BR>");
					fic.write("      |     ");}
				fic.writeText(
					p);
				fic.write("<BR>");
			}
			fic.write(
				"|-----");
			int datPage=pere.getdatPage();
			int noFichier = datPage/lesParametres.leNbFamilleParData;
			int position = datPage%lesParametres.leNbFamilleParData;
			fic.writeText(
				"<a href=\"pag"
				+noFichier
				+lesParametres.leSuffixeDesHtml
				+'#'
				+position
				+'"'
				+onmouseoverbegin1(pere,null)
				+'>');
			String s = nomToString(pere,0);
			if(s.length()>35)
					s=nomcourtToString(pere);
			fic.writeText(
				s);
			fic.write("</a>");
			String p = parente(pere);
			if(p.length()>0 && s.length()>35){
				fic.write("<BR>");
				fic.write("|     ");}
			fic.writeText(
				p);
			fic.write("<BR>");
			if(farmor != null) {
				fic.write(
					"      |-----");
				datPage=farmor.getdatPage();
				noFichier = datPage/lesParametres.leNbFamilleParData;
				position = datPage%lesParametres.leNbFamilleParData;
				fic.writeText(
					"<a href=\"pag"
					+noFichier
					+lesParametres.leSuffixeDesHtml
					+'#'
					+position
					+'"'
					+onmouseoverbegin2(farmor,null)
					+'>');
				s = nomToString(farmor,1);
				if(s.length()>30)
					s=nomcourtToString(farmor);
				fic.writeText(
					s);
				fic.write("</a>");
				p = parente(farmor);
				if(p.length()>0 && s.length()>30) {
					fic.write("<BR>");
					fic.write("      |     ");}
				fic.writeText(
					p);
				fic.write("<BR>");
			}
			fic.write("</pre>\n");
		}
		fic.write("<b><FONT size=+1>");
		if(ind.getFormat()=='N' && type==1) {
			int noFichier = ind.getdatPage()/lesParametres.leNbFamilleParData;
			int position = ind.getdatPage()%lesParametres.leNbFamilleParData;
			fic.writeText(
				"<a href=\"pag"
				+noFichier
				+lesParametres.leSuffixeDesHtml
				+'#'
				+position
				+'"'
				+onmouseoverbegin1(ind,null)
				+'>');
		}
		else
			fic.writeText(
				"<a "
				+onmouseoverbegin1(ind,null)
				+'>');               
		fic.writeText(
			nomToString(ind,0));
		fic.write("</a>");
		fic.writeText(
			parente(ind));
		fic.write("</FONT></b>\n");
		if(mere!=null) {
			fic.write(
				"<pre>");
			if(morfar != null) {
				fic.write(
					"      |-----");
				int datPage=morfar.getdatPage();
				int noFichier = datPage/lesParametres.leNbFamilleParData;
				int position = datPage%lesParametres.leNbFamilleParData;
				fic.writeText(
					"<a href=\"pag"
					+noFichier
					+lesParametres.leSuffixeDesHtml
					+'#'
					+position
					+'"'
					+onmouseoverbegin2(morfar,null)
					+'>');
				String s = nomToString(morfar,1);
				if(s.length()>30)
					s=nomcourtToString(morfar);                   
				fic.writeText(
					s);
				fic.write("</a>");
				String p = parente(morfar);
				if(p.length()>0 && s.length()>30) {
					fic.write("<BR>");
					fic.write("      |     ");}
				fic.writeText(
					p);
				fic.write("<BR>");
			}
			fic.write(
				"|-----");
			int datPage=mere.getdatPage();
			int noFichier = datPage/lesParametres.leNbFamilleParData;
			int position = datPage%lesParametres.leNbFamilleParData;
			fic.writeText(
				"<a href=\"pag"
				+noFichier
				+lesParametres.leSuffixeDesHtml
				+'#'
				+position
				+'"'
				+onmouseoverbegin1(mere,null)
				+'>');
			String s = nomToString(mere,0);
			if(s.length()>35)
				s=nomcourtToString(mere);
			fic.writeText(
				s);
			fic.write("</a>");
			String p = parente(mere);
			if(p.length()>0 && s.length()>35) {
				fic.write("<BR>");
				fic.write("|     ");}
			fic.writeText(
				p);
			fic.write("<BR>");
			if(mormor != null) {
				fic.write(
					"      |-----");
				datPage=mormor.getdatPage();
				noFichier = datPage/lesParametres.leNbFamilleParData;
				position = datPage%lesParametres.leNbFamilleParData;
				fic.writeText(
					"<a href=\"pag"
					+noFichier
					+lesParametres.leSuffixeDesHtml
					+'#'
					+position
					+'"'
					+onmouseoverbegin2(mormor,null)
					+'>');
				s = nomToString(mormor,1);
				if(s.length()>30)
					s=nomcourtToString(mormor);
				fic.writeText(
					s);
				fic.write("</a>");
				p = parente(mormor);
				if(p.length()>0 && s.length()>30) {
					fic.write("<BR>");
					fic.write("      |");}
				fic.writeText(
					p);
				fic.write("<BR>");
			}
			fic.write("</pre>\n");
		}
   		if(!lesParametres.booPda)
			fic.write("</td><td width=\"60%\">");
		else
			fic.write("<br>");
		if(ind.getAffichage()==1)
		 	detailIndividu(fic,ind);
		else if(ind.getAffichage()==4)
		 	fic.write(Mess.hformat(100));
		else if(ind.getAffichage()==3) {
			if(getAnnee(ind.getBirt())>0) 		 
		 		fic.write(Mess.hformat(101)
		 			+getAnnee(ind.getBirt()));
		 }	
		fic.write("</td>\n");
	}

	//------------------------------------------------------------------------
	public int getAnnee(Event e) {
	//------------------------------------------------------------------------
		int aaaa;
  		if(e == null)
  			return 0;
  		FahyCalendar cal = e.getCalendar();
  		if(cal==null)
    		return 0;
  		aaaa = cal.get(GregorianCalendar.YEAR);
  		if(cal.getAvantJC())
    	return (- aaaa);
  		return (aaaa);
	}	
	
	//------------------------------------------------------------------------
	public int getMois(Event e) {  
	//------------------------------------------------------------------------    
  		if (e==null)
    		return 0;
  		FahyCalendar cal = e.getCalendar();
  		if (cal==null)
    		return 0;
  		return (cal.get(GregorianCalendar.MONTH));
	}
	    
	//------------------------------------------------------------------------
	public int getJour(Event e) {  
	//------------------------------------------------------------------------    
  		if (e==null)
    		return 0;
  		FahyCalendar cal = e.getCalendar();
  		if (cal==null)
    		return 0;
  		return (cal.get(GregorianCalendar.DAY_OF_MONTH));
	}	
	 
	                                                                        
}
