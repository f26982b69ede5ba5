/*
 * Bundles a place, a one-character type, a date, an individual with an optional spouse, an event
 * and two index numbers, and orders these records by place, ignoring case, and then by date, so
 * that sorting groups the entries of each place in date order.
 */
package talreno;

import java.util.GregorianCalendar;

class Actes implements Comparable {
  String lieu;
  char type;
  GregorianCalendar cal;
  Individu ind;
  Individu epouse;
  Event event;
  int numPageIndex;
  int numIndividu;

  public Actes(String _lieu,char _type,GregorianCalendar _cal,
    Individu _ind,Individu _epouse,Event _event,int _numPageIndex,
    int _numIndividu) {
    lieu=_lieu; type=_type; cal=_cal; ind=_ind; epouse=_epouse; event=_event;
    numPageIndex=_numPageIndex; numIndividu=_numIndividu;
  }
  
  public int compareTo(Object o) {
    if (this==null) return -1;
    if (o==null) { Log.println("o est null"); return 1; }
    // Comparing with an object that is not an Actes logs it and reports equality, so no error is
    // raised and the entry does not move.
    if (!(o instanceof Actes)) {         
      Log.println("Actes.compareTo sur "+o);
      return 0;
    }
    Actes ac=(Actes)o;
    // A missing place or date puts that entry before entries that have one; two missing ones are
    // equal there.
    if (ac.lieu==null && this.lieu!=null) return 1;
    if (this.lieu==null && ac.lieu!=null) return -1;
    // Two null places reach here with r=0, so null against null falls through to the date
    // comparison.
    int r=(this.lieu==null) ? 0 : this.lieu.compareToIgnoreCase(ac.lieu);
    if (r!=0) return r;
    if (ac.cal==null) return (this.cal==null) ? 0 : 1;
    if (this.cal==null) return -1;
    if (this.cal.before(ac.cal)) return -1;
    if (this.cal.after(ac.cal)) return +1;
    return 0;
  }
  public char getType() { return type; }
  public Individu getIndividu() { return ind; }
  public Individu getEpouse() { return epouse; }
  public Event getEvent() { return event; }
}
