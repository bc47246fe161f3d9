/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil: an algorithm named by
 * its XML Signature URI.
 */
package iaik.ixsil.algorithms;

public abstract class Algorithm {

	public abstract String getURI();
}
