/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil.
 */
package iaik.ixsil.algorithms;

public class DigestAlgorithmImplSHA1 extends Algorithm {

	public String getURI() {
		return "http://www.w3.org/2000/09/xmldsig#sha1";
	}
}
