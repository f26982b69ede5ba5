/*
 * Integer codes 0 to 4 for character encodings: ASCII, IBMPC, ANSEL, UNICODE and UTF_8.
 */
package talreno;

interface TypeChar {
	static final int ASCII		=0;
	static final int IBMPC		=1;
	static final int ANSEL		=2;	
	static final int UNICODE	=3;
	static final int UTF_8		=4;
}
