/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil: the certificates of one
 * X509Data.
 */
package iaik.ixsil.keyinfo.x509;

import iaik.x509.X509Certificate;

import java.util.Vector;

public class X509Data {

	private Vector hints_ = new Vector();

	public void insertHintAt(X509Certificate certificate, int index) {
		hints_.insertElementAt(certificate, index);
	}

	public Vector getHints() {
		return hints_;
	}
}
