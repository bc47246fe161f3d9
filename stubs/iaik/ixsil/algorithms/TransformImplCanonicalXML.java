/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil: Canonical XML, done by
 * Apache Santuario.
 */
package iaik.ixsil.algorithms;

import iaik.ixsil.util.URI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;

public class TransformImplCanonicalXML extends Transform {

	private InputStream input_;

	public void setInput(InputStream input, URI baseURI) {
		input_ = input;
	}

	/**
	 * @return an InputStream of the canonical form of the input
	 */
	public Object transform() throws Exception {
		Init.init();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Canonicalizer.getInstance(getURI()).canonicalize(input_.readAllBytes(), out, false);
		return new ByteArrayInputStream(out.toByteArray());
	}

	public String getURI() {
		return "http://www.w3.org/TR/2001/REC-xml-c14n-20010315";
	}
}
