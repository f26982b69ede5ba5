/*
 * Holds one event for the place-and-name listing: place, sort name, display name, event code,
 * date, person and page and index numbers. Subclasses supply the ordering through compareTo. The
 * constructor turns a null place or sort name into "", but display name and date may stay null.
 */
package talreno;

import java.util.Calendar;
import java.util.GregorianCalendar;

// Liste des lieux nécessaires pour constituer le fichier des adresses+noms

abstract class LN implements Comparable {

    public String lieu;
    public String nomTri;
    public String nomAffichage;
    public char evt;
    public GregorianCalendar date;
    public Individu ind;
    public int pageIndex;
    public int numIndividu;
    public int ficLP;
    public int numLP;

    public LN(String l, String nt, String na, char e, GregorianCalendar d, Individu i, int pIdx, int numInd, int fic, int num) {
        if (l == null) {
            lieu = "";
        } else {
            lieu = l;
        }
        if (nt == null) {
            nomTri = "";
        } else {
            nomTri = nt;
        }
        nomAffichage = na;
        evt = e;
        date = d;
        ind = i;
        pageIndex = pIdx;
        numIndividu = numInd;
        ficLP = fic;
        numLP = num;
    }

    @Override
    abstract public int compareTo(Object o);

    @Override
    public String toString() {
        // Needs a non-null date. The date parts are joined without padding, and the month gets +1
        // because Calendar months start at 0; 7 March 1850 gives "185037".
        return lieu + ' ' + nomTri + ' ' + evt + ' ' + Integer.toString(date.get(Calendar.YEAR)) + Integer.toString(date.get(Calendar.MONTH) + 1) + Integer.toString(date.get(Calendar.DAY_OF_MONTH)) + ' ' + ind;
    }
}
