package talreno;

//    Lors du compute tout pointeur d'asso de type INDI ou FAM sont chainés vers
// leur assoviée.
//    possiblité d'optimisation : ne pas tester le bon type avant d'affecter...
class AssoInverse {

	int typeAsso; 
	Individu individu;
	Asso asso;
	Event event;  // si event, ce sera à lui d'indiquer l'individu, sauf si orphelin
	Famille famille; // attention, famille peut avoir Husb et wife à null
  // husb wife : non nuls si individu,famille et event null (asso à une note par ex)
	// dans ce cas, les primaryNames  peuvent être utilés avec givn surn
  String husb;
  String wife;
  AssoInverse nextAssoInverse;

  public AssoInverse(int typeAssoC,Asso assoC,Event eventC,
      Individu individuC,Famille familleC,String husbC, String wifeC) {
    typeAsso=typeAssoC; asso=assoC; event=eventC; individu=individuC; famille=familleC;
    husb=husbC; wife=wifeC;
    nextAssoInverse=null;
  }

  // print réalisé dans Compute au moment de la récup
  boolean print() {
   Log.println("Asso inverse type="+Integer.toString(typeAsso));
   if (event!=null) { Log.println("événement:"); event.print(); Log.println(" "); }
   if (individu!=null) { Log.println("individu:"); individu.print(); }
   if (famille!=null) { Log.println("famille:"); famille.print(); }
   if (husb!=null) { Log.println("husb="+husb); }
   if (wife!=null) { Log.println("wife="+wife); }
   if (nextAssoInverse!=null) { Log.println("il y a une assoinverse suite"); return true; }
   Log.println("il n'y a pas d'assoinverse suite");
   return false;
  }

}
