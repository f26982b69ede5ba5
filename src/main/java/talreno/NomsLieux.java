package talreno;

class NomsLieux extends LN
  {
  public NomsLieux(LieuxNoms ln)
    {
    super(ln.lieu, ln.nomTri, ln.nomAffichage, ln.evt, ln.date, ln.ind, ln.pageIndex,
          ln.numIndividu, ln.ficLP, ln.numLP);
    }


   /**
    * Orders by sort name, then place (both ignoring case), then event code, then date. A null
    * field sorts before a non-null one, and two null fields are equal. An object of another class is logged and treated as equal.
    */
   public int compareTo(Object o)
        {
        int r;
        if (this == null) return -1;
        if (o == null) {Log.println("o est null");return 1;}
        if (!(o instanceof NomsLieux))
          {
		  Log.println("NomsLieux.compareTo sur "+ o);
          return 0;
          }
        NomsLieux ln =(NomsLieux) o;
        if (ln.nomTri == null && this.nomTri != null) return 1;
    	if (this.nomTri == null && ln.nomTri != null) return -1;
    	r=(this.nomTri == null) ? 0 : this.nomTri.compareToIgnoreCase(ln.nomTri);
    	if (r!= 0) return r;
    	if (ln.lieu == null && this.lieu != null) return 1;
        if (this.lieu == null && ln.lieu != null) return -1;
        r=(this.lieu == null) ? 0 : this.lieu.compareToIgnoreCase(ln.lieu);
        if (r!= 0) return r;
    	if (this.evt != ln.evt) return this.evt - ln.evt;
      	if (ln.date == null) return (this.date == null) ? 0 : 1;
        if (this.date == null) return -1;
        if (this.date.before(ln.date)) return -1;
        if (this.date.after(ln.date)) return 1;
        return 0;
        }
  }
