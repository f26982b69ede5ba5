/*
 * Collects the parts of a postal and electronic address one tag value at a time through the load
 * methods, then writes them out either as page text or as a single log line. Each field keeps the
 * last value loaded for it, except continuation lines, which fill three slots in order. Both
 * outputs skip null fields and follow the same fixed field order.
 */
package talreno;

class Adresse {

  private String addr;
  private String cont1;
  private String cont2;
  private String cont3;
  private String adr1;
  private String adr2;
  private String adr3;
  private String city;
  private String stae;
  private String post;
  private String ctry;
  private String phone;
  private String email;
  private String fax;
  private String www;

  public Adresse() {}

  public Adresse(String s) { addr=s; }

  public void loadAddr(String s) {
    addr=s;
  }

  public String getAddr() {
    return addr;
  }

  /**
   * Continuation lines go into the first empty slot among cont1, cont2 and cont3; a fourth value
   * is only logged and then dropped, so at most three are kept.
   */
  public void loadCont(String s) {
    if (cont1==null) { cont1=s; return; }
    if (cont2==null) { cont2=s; return; }
    if (cont3==null) { cont3=s; return; }  
    Log.println("plus de 3 CONT apr\u00e8s ADDR : "+s);
  }

  public void loadAdr1(String s) { adr1=s; }

  public void loadAdr2(String s) { adr2=s; }

  public void loadAdr3(String s) { adr3=s; }

  public void loadCity(String s) { city=s; }

  public void loadStae(String s) { stae=s; }

  public void loadPost(String s) { post=s; }

  public void loadCtry(String s) { ctry=s; }

  public void loadPhon(String s) { phone=s; }

  public void loadEmail(String s) { email=s; }

  public void loadFax(String s) { fax=s; }

  public void loadWww(String s) { www=s; }

  /**
   * Writes each non-null field as its own line, in the order addr, continuations, address lines,
   * city, state, postcode, country, then phone, email, fax and web; a null field leaves no blank
   * line.
   */
  public void toPages(Html fic) {
    if (addr!=null) { fic.fillText(addr+"\n"); }
    if (cont1!=null) { fic.fillText(cont1+"\n"); }
    if (cont2!=null) { fic.fillText(cont2+"\n"); }
    if (cont3!=null) { fic.fillText(cont3+"\n"); }
    if (adr1!=null) { fic.fillText(adr1+"\n"); }
    if (adr2!=null) { fic.fillText(adr2+"\n"); }
    if (adr3!=null) { fic.fillText(adr3+"\n"); }
    if (city!=null) { fic.fillText(city+"\n"); }
    if (stae!=null) { fic.fillText(stae+"\n"); }
    if (post!=null) { fic.fillText(post+"\n"); }
    if (ctry!=null) { fic.fillText(ctry+"\n"); }
    if (phone!=null) { fic.fillText(phone+"\n"); }
    if (email!=null) { fic.fillText(email+"\n"); }
    if (fax!=null) { fic.fillText(fax+"\n"); }
    if (www!=null) { fic.fillText(www+"\n"); }
  } 

  /**
   * Logs every set field on one line with its label, e.g. only city Paris and postcode 75001 set
   * gives "Adresse= city:Paris post:75001.".
   */
  public void print() {  
    Log.print("Adresse=");
    if (addr!=null) { Log.print(" Addr:"+addr); }
    if (cont1!=null) { Log.print(" cont1:"+cont1); }
    if (cont2!=null) { Log.print(" cont2:"+cont2); }
    if (cont3!=null) { Log.print(" cont3:"+cont3); }
    if (adr1!=null) { Log.print(" adr1:"+adr1); }
    if (adr2!=null) { Log.print(" adr2:"+adr2); }
    if (adr3!=null) { Log.print(" adr3:"+adr3); }
    if (city!=null) { Log.print(" city:"+city); }
    if (stae!=null) { Log.print(" stae:"+stae); }
    if (post!=null) { Log.print(" post:"+post); }
    if (ctry!=null) { Log.print(" ctry:"+ctry); }
    if (phone!=null) { Log.print(" phone:"+phone); }
    if (email!=null) { Log.print(" email:"+email); }
    if (fax!=null) { Log.print(" fax:"+fax); }
    if (www!=null) { Log.print(" www:"+www); } 
    Log.println(".");
  }

}
