/*
 * Integer codes 0 to 9 naming kinds of linked record; INCONNU is 0, and each other kind has its
 * own value.
 */
package talreno;

interface TypeAsso {
	static final int INCONNU=0;
	static final int FAM=1;
	static final int INDI=2;
	static final int NOTE=3;
	static final int OBJE=4;
	static final int REPO=5;
	static final int SOUR=6;
	static final int SUBM=7;
	static final int SUBN=8;
	static final int EVEN=9;
}
