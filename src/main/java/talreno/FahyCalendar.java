package talreno;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
* La classe FahyCalendar g&egrave;re la date compl&egrave;te fournie par 
* l'utilisateur. Une date int&eacute;gralement renseign&eacute;e (pr&eacute;cise)
* comporte une ann&eacute;e, un mois et un jour. 
* La date peut aussi &ecirc;tre qualifi&eacute;e (environ, calcul&eacute;e,
* estim&eacute;e, avant, apr&egrave;s, entre, de... &agrave;...).
*/
public class FahyCalendar extends GregorianCalendar {
	private boolean about;
	private boolean calculated;
	private boolean estimated;
	private boolean before;
	private boolean after;
	private boolean republicain;
	private boolean jjSet;
	private boolean mmSet;
	private boolean aaaaSet;
	private boolean between_and;
	private boolean from_to;
	private boolean avantJC;
	
	FahyCalendar date2;
	
	/**
	 * The given flags stay false and the calendar holds the current time.
	 */
	FahyCalendar() {
		republicain = about = calculated = estimated = 
		before = after = from_to = between_and = avantJC = false;
	}
	
	/**
	* Construit la date et m&eacute;morise quelles parties ont &eacute;t&eacute;
	* renseign&eacute;es. Une ann&eacute;e n&eacute;gative est stock&eacute;e
	* en valeur absolue dans l'&egrave;re avant JC.
	* @param aaaa  l'ann&eacute;e, 0 si non renseign&eacute;e.
	* @param mm  le mois, -1 si non renseign&eacute;.
	* @param jj le jour dans le mois, 0 si non renseign&eacute;.
	*/
	FahyCalendar(int aaaa, int mm, int jj) {
		// Calendar fields always hold a full date, so the flags below record which of year, month
		// and day were actually given. Month is 0-based here, as in GregorianCalendar. A missing
		// month or day is held as January or the 1st, so the year stays the one given.
		super(aaaa, (mm == -1) ? 0 : mm, (jj == 0) ? 1 : jj);
		republicain = about = calculated = estimated = before = after = 
		from_to = between_and = avantJC = false;
		aaaaSet = mmSet = jjSet = false;
		if(aaaa != 0) aaaaSet = true;
		if(mm != -1) mmSet = true;
		if(jj != 0) jjSet = true;
		// A negative year is stored as a positive YEAR in era BC, and avantJC keeps the sign.
		// For example, -50 gives YEAR 50, ERA BC, and getAnnee() returns -50.
		if(aaaa < 0) {
			set(Calendar.YEAR, -aaaa);
			set(Calendar.ERA, BC);
			avantJC = true;
		} else {
			set(Calendar.ERA, AD);
		}
	}
	
	/**
	* Calcule la diff&eacute;rence approximative en jours entre deux dates
	* (ann&eacute;es de 365 jours, mois de 30 jours).
	* @param lautreDate l'autre date
	* @return la diff&eacute;rence, 0 si l'autre date est nulle.
	*/
	int difference(FahyCalendar lautreDate) {
		// A null date gives 0, the same result as two identical dates.
		if(lautreDate == null) return 0;
		
		int difference = 0;
		int differenceMois = 0;
		int differenceJour = 0;
		if(isSet(Calendar.YEAR) && lautreDate.isSet(Calendar.YEAR)) {
			
			if(get(Calendar.ERA) == BC && lautreDate.get(Calendar.ERA) == BC)
							difference += ((get(Calendar.YEAR) - lautreDate.
							get(Calendar.YEAR)) * 365);
			if(get(Calendar.ERA) == AD && lautreDate.get(Calendar.ERA) == AD)
							difference += ((get(Calendar.YEAR) - lautreDate.
							get(Calendar.YEAR)) * 365);
			// Across the BC/AD boundary the two year counts add up. For example, 50 BC against 30
			// AD gives (50 + 30) * 365 = 29200.
			if(get(Calendar.ERA) == BC && lautreDate.get(Calendar.ERA) == AD)
							difference += ((get(Calendar.YEAR) + lautreDate.
							get(Calendar.YEAR)) * 365);
			if(get(Calendar.ERA) == AD && lautreDate.get(Calendar.ERA) == BC)
							difference += ((get(Calendar.YEAR) + lautreDate.
							get(Calendar.YEAR)) * 365);
			// The year part is made positive, and the month and day parts follow its sign. For
			// example, 2000-03 against 1999-05 gives 365 + (2 - 4) * 30 = 305, either way round.
			int signe = 1;
			if(difference < 0) { difference = -difference; signe = -1; }
				/*
				Les mois et les jours ne sont pris en compte que si les
				deux dates sont apr&egrave;s JC.
				*/
				if(mmSet && 
								lautreDate.mmSet && 
								get(Calendar.ERA) == AD && lautreDate.get(
								Calendar.ERA) == AD) {
					differenceMois = signe * ((get(Calendar.MONTH) - 
									  lautreDate.get(Calendar.MONTH)) * 30);
					difference += differenceMois;
					if(jjSet && 
									lautreDate.jjSet) {
						differenceJour = signe * (get(Calendar.DAY_OF_MONTH) - 
								lautreDate.get(Calendar.DAY_OF_MONTH)); 
						difference += differenceJour;
					}
				}
		}

		return difference;
	}
	
	/**
	* Modifie l'&eacute;tat environ.
	* @param b boolean
	*/
	public void setAbout(boolean b) {
		about = b;
	}
	
	/**
	* Modifie l'&eacute;tat calcul&eacute;.
	* @param b boolean
	*/
	public void setCalculated(boolean b) {
		calculated = b;
	}
	
	/**
	* Modifie l'&eacute;tat estim&eacute;.
	* @param b boolean
	*/
	public void setEstimated(boolean b) {
		estimated = b;
	}
	
	public void setBefore(boolean b) {
		before = b;
	}
	
	public void setAfter(boolean b) {
		after = b;
	}
	
	public void setBetween_and(boolean b) {
		between_and = b;
	}

	public void setFrom_to(boolean b) {
		from_to = b;
	}

	/**
	 * BC years come back negative, using avantJC.
	 */
	public int getAnnee() {
		int aaaa = get(Calendar.YEAR);
		if(avantJC == true) return -aaaa;
		else return aaaa;
	}
	
	public boolean getAbout() {
		return about;
	}
	
	public boolean getCalculated() {
		return calculated;
	}
	
	public boolean getEstimated() {
		return estimated;
	}
	
	public boolean getBefore() {
		return before;
	}
	
	public boolean getAfter() {
		return after;
	}
	
	public boolean getBetween_and() {
		return between_and;
	}
	
	public boolean getAvantJC() {
		return avantJC;
	}

	public boolean getFrom_to() {
		return from_to;
	}

	/**
	* Modifie l'indicateur de date au calendrier r&eacute;publicain, 
	* la date reste inchang&eacute;e.
	*/
	public void setRepublicain(boolean b) {
		republicain = b;
	}
	
	/**
	* V&eacute;rifie l'indicateur de calendrier r&eacute;publicain.
	*/
	public boolean getRepublicain() {
		return republicain;
	}
	
	/**
	* Indique si un jour a &eacute;t&eacute; renseign&eacute;.
	*/
	public boolean jjSet() {
		return jjSet;
	}
	
	/**
	* Indique si un mois a &eacute;t&eacute; renseign&eacute;.
	*/
	public boolean mmSet() {
		return mmSet;
	}
	
	/**
	* Indique si une ann&eacute;e a &eacute;t&eacute; renseign&eacute;e.
	*/
	public boolean aaaaSet() {
		return aaaaSet;
	}
	
	/**
	* D&eacute;fait l'indicateur de jour renseign&eacute;.
	*/
	public void jjReset() {
		// Only the flag is cleared. The DAY_OF_MONTH field keeps its value.
		jjSet = false;
	}
	
	/**
	* D&eacute;fait l'indicateur de mois renseign&eacute;.
	*/
	public void mmReset() {
		mmSet = false;
	}
	
	/**
	* D&eacute;fait l'indicateur d'ann&eacute;e renseign&eacute;e.
	*/
	public void aaaaReset() {
		aaaaSet = false;
	}
}
