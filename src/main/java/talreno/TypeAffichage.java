/*
 * Integer constants selecting a display mode; INDETERMINE is 0, and the others run from 1 to 4.
 */
package talreno;

interface TypeAffichage {
	static final int INDETERMINE=0;
	static final int COMPLET=1;
	static final int RIEN=2;
	static final int ANNEE=3;
	static final int NOTECONTEMP=4;
}
