/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil: a key provider of
 * X509Data.
 */
package iaik.ixsil.keyinfo.x509;

import java.util.Vector;

import org.w3c.dom.Document;

public class KeyProviderImplX509Data {

	private Vector x509Data_ = new Vector();

	public KeyProviderImplX509Data(Document doc) {
	}

	public void insertX509DataAt(X509Data x509Data, int index) {
		x509Data_.insertElementAt(x509Data, index);
	}

	public Vector getX509Data() {
		return x509Data_;
	}
}
