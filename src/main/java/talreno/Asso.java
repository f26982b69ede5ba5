package talreno;

/**
 * Stores one ASSO record. The note and source-citation iterators keep their position in static
 * fields, so all instances share them.
 */
class Asso implements TypeAsso {

  // Mémorisation de la note et de la sourcCit déjà appelés par getNote, getScit
  // Ceci avec des static
  static Asso memoAssoGetSourceSuite=null;
  static SourceCit memoSourceCitGetSourceCit=null;

  // éléments sauvegardés pour accélérer l'obtention des notes
  private static Asso staticMemoThisForGetNote=null;
  private static int staticMemoIndexForGetNote=0;

  // Une asso dans gedcom est toujours associée à un INDI ou à une FAM
  // donc le pointeur sur individu est NULL si la cote est une famille
  // et vice versa.
  //  L'association pointe toujours, par son pointeur courant (provisoirement
  // le givn) sur la cote qui doit contenir son correspondant (OPPOSE)
  // en type A, e
  // En revanche l'événement est spécifique, ne modifie pas son individu
  //  Ainsi, l'individu peut etre testé pour connaitre le type d'association
  private String pointeur; // pointeur vers @Ixxx@, @Fxxx@
  private Event event; // evenement pour lequel on a une assocoatiojn
  private Famille famille;
  private Individu individu;
  private String rela;   // RELA valeur du pointeur pour cette asso
  private String role;  // ROLE de l'association, déc^lenche des traductions
  private String age;
  /**
   * FAM, INDI, NOTE, OBJE, REPO, SOUR, SUBM or SUBN; INCONNU means an unknown type kept in
   * sType.
   */
  private int type; // parent des 3 suivants sauf cas particulier type=0
  private String givn;
  private String surn;
  private String sType; /* occurence de "ASSO TYPE autre_type" */
  // attention, si type non trouvé : stype non traité (!=0 en interne pour type)
  // NOTE : String de listeNotes transformé en pointeur de Note au MAtch 3
  //  Sous réserve qu'il soit écrit en bon gedcom 5.5.1
  private String[] listeNotes;    
  private SourceCit sourceCit;
  private boolean assoInverseCree;
  Asso nextAsso; 

  Asso(String s,Event e,Famille f,Individu i) {
    pointeur=s; //pourra prendre la valeur du pointeur d'individu aradis
    event=e; famille=f; individu=i; nextAsso=null; type=INCONNU;
    if (s==null) { givn=null; surn=null; }
    assoInverseCree=false;    // lors du compute, une asso inverse est créée
  }

  /**
   * Clears only the note iterator; the source-citation position in memoAssoGetSourceSuite stays
   * unchanged.
   */
  void resetStaticIndex() {
    staticMemoThisForGetNote=null;
    staticMemoIndexForGetNote=0;
  }

  void loadRela(String s) { rela=s; }

  void loadGivn(String s) { givn=s; }

  void loadSurn(String s) { surn=s; }

  // pourrait etre ajouté ; une asso peut être avec une F ou 1 indi, 1 obj
  void loadRole(String s) { role=s; }    

   /**
    * s must not be null. Matching ignores case, so "indi" gives type INDI.
    */
   void loadType(String s) {
    if (s.compareToIgnoreCase("FAM")==0) { type=FAM; return; }
    if (s.compareToIgnoreCase("INDI")==0) { type=INDI; return; }
    if (s.compareToIgnoreCase("NOTE")==0) { type=NOTE; return; }
    if (s.compareToIgnoreCase("OBJE")==0) { type=OBJE; return; }
    if (s.compareToIgnoreCase("REPO")==0) { type=REPO; return; }
    if (s.compareToIgnoreCase("SOUR")==0) { type=SOUR; return; }
    if (s.compareToIgnoreCase("SUBM")==0) { type=SUBM; return; }
    if (s.compareToIgnoreCase("SUBN")==0) { type=SUBN; return; }
    type=INCONNU;
    sType=new String(s); // mémorise la valeur pour traitements complémentaires
  } 

  // l'age est l'age lors de cette association 
  void loadAge(String s) { age=s; }
 
  // Charge une note de 3 ème niveau           
  public void loadNote(String s) {
    // The array grows by one on each call, which keeps the notes in load order.
    if (listeNotes==null) {
      listeNotes=new String[1];
      listeNotes[0]=s;
      return;
    } 
    int taille=listeNotes.length;
    String[] newList=new String[taille+1];
    for (int i=0; i<taille; i++) { newList[i]=listeNotes[i]; }
    newList[taille]=s;
    listeNotes=newList;
    return; 
  }
  
  // Lors du compute, une asso ne peut être utilisée qu'une seule fois
  // pour créer une asso inverse
  public void setAssoInverseCree() { assoInverseCree=true; }
  public boolean getAssoInverseCree() { return assoInverseCree; }

  /**
   * Each call on the same Asso returns its next note. Calling it on another Asso restarts at that
   * Asso's first note, so interleaved calls on two Assos start over each time. After the last note
   * it keeps returning null.
   */
  public String getNote() {  
    // réinitialiser le passage ?
    if (staticMemoThisForGetNote != this) {
      // il ne s'agit pas de continuer une série, mais d'initialiser avec un autre
      staticMemoThisForGetNote=this;
      staticMemoIndexForGetNote=0;
    }   
   if (listeNotes==null) return null;
    if (staticMemoIndexForGetNote >= listeNotes.length) return null;
    String aRetourner=listeNotes[staticMemoIndexForGetNote];
    staticMemoIndexForGetNote++;
    return aRetourner; 
  }


  // note : au chargement, il pourrait y avoir ici des sourcCit superpotsées
  // c'et la seconde qui sera la suite de la première, etc.
  public void loadSourceCit(SourceCit s) {
    // A new citation goes on the end of the nextSourceCit chain, after a walk through the whole
    // chain.
    if (sourceCit==null) { sourceCit=s; return; }
    SourceCit sZT=sourceCit;
    SourceCit sMemo=sourceCit;
    while (sZT!=null) { sMemo=sZT; sZT=sMemo.nextSourceCit; }
    sMemo.nextSourceCit=s;
  }

  /**
   * The first call on this Asso returns the head of the chain; each later call moves one link
   * forward and returns null after the last one. Switching to another Asso restarts there.
   */
  public SourceCit getSourceCit() { 
    if (Asso.memoAssoGetSourceSuite!=this) {
      Asso.memoAssoGetSourceSuite=this;
      Asso.memoSourceCitGetSourceCit=sourceCit;
      return Asso.memoSourceCitGetSourceCit;
    } 
    if (memoSourceCitGetSourceCit!=null) {
      memoSourceCitGetSourceCit=memoSourceCitGetSourceCit.nextSourceCit;
      return memoSourceCitGetSourceCit; 
    } 
    return null;
  }

    public int getType() { return type; }
    public String getSType() { return sType; }
    public String getPointeur() { return pointeur; }
    public Event getEvent() { return event; }
    public Famille getFamille() { return famille; } 
    public Individu getIndividu() { return individu; }
    String getRela() { return Mess.convertPhrase(rela);  }
    String getRole() { return Mess.convertPhrase(role); }
    String getGivn() { return givn; }
    String getSurn() { return surn; }
    String getAge() { return age; }


  void print() {
    if (pointeur!=null) Log.println("p="+pointeur);
    if (rela!=null) Log.println("r="+rela);
    if (sType!=null) Log.println("st="+sType);
    if (givn!=null) Log.println("givn="+givn);
    if (surn!=null) Log.println("surn="+surn);
    // These calls move the shared iterators forward; the reset afterwards clears only the note
    // position.
    Log.println("note="+getNote());
    Log.println("scit="+getSourceCit()); 
    this.resetStaticIndex(); 
  }

}
