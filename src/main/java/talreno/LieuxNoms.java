/*
 * Sorts listing entries by place, then sort name (both ignoring case), then event code, then date.
 * ficLP and numLP are always 0 for this type.
 */
package talreno;

import java.util.GregorianCalendar;

class LieuxNoms extends LN {

    public LieuxNoms(String l, String nt, String na, char e, GregorianCalendar d, Individu i, int p, int m) {
        super(l, nt, na, e, d, i, p, m, 0, 0);
    }

    @Override
    public int compareTo(Object o) {
        int r;
        LieuxNoms ln;

        if (this == null) {
            return -1;
        }

        // A null argument is logged and sorts before this entry.
        if (o == null) {
            Log.println("o est null");
            return 1;
        }
        // An object of another type is logged and treated as equal.
        if (o instanceof LieuxNoms) {
            ln = (LieuxNoms) o;
        } else {
            Log.println("LieuxNoms.compareTo sur " + o);
            return 0;
        }

        // Le lieu
        if (ln.lieu == null && lieu != null) {
            return 1;
        }
        if (lieu == null && ln.lieu != null) {
            return -1;
        }
        r = (lieu == null) ? 0 : lieu.compareToIgnoreCase(ln.lieu);
        if (r != 0) {
            return r;
        }

        // Le nom
        if (ln.nomTri == null && nomTri != null) {
            return 1;
        }
        if (nomTri == null && ln.nomTri != null) {
            return -1;
        }
        r = (nomTri == null) ? 0 : nomTri.compareToIgnoreCase(ln.nomTri);
        if (r != 0) {
            return r;
        }

        // Ils ont le même nom et le même lieu: on distingue par le type d'évènement,
        // puis la date.

        if (evt != ln.evt) {
            // Compares event codes as char values; 'B' against 'D' gives -2.
            return evt - ln.evt;
        }

        // A missing date sorts before any date, and two missing dates are equal. before and after
        // compare the full instant, including time of day.
        if (ln.date == null) {
            return (date == null) ? 0 : 1;
        }
        if (date == null) {
            return -1;
        }
        if (date.before(ln.date)) {
            return -1;
        }
        if (date.after(ln.date)) {
            return 1;
        }

        return 0;

    }

}
