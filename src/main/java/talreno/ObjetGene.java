/*
 * Abstract base whose subclasses return an Asso from an Asso.
 */
package talreno;

abstract class ObjetGene {
	abstract Asso getAsso(Asso asso);
}
