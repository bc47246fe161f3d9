/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil.
 */
package iaik.ixsil.algorithms;

public class TransformImplExclusiveCanonicalXML extends Transform {

	public String getURI() {
		return "http://www.w3.org/2001/10/xml-exc-c14n#";
	}
}
