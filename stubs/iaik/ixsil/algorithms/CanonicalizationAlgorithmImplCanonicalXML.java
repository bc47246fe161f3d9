/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil.
 */
package iaik.ixsil.algorithms;

public class CanonicalizationAlgorithmImplCanonicalXML extends Algorithm {

	public String getURI() {
		return "http://www.w3.org/TR/2001/REC-xml-c14n-20010315";
	}
}
