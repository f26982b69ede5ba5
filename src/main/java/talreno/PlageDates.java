/*
 * Two int constants naming the between-and and from-to date-range forms.
 */
package talreno;

interface PlageDates {
    final static int BETWEEN_AND = 0;
    final static int FROM_TO = 1;
}
