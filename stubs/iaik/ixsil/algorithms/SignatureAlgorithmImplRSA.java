/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil: RSA with SHA-1 and the
 * key that signs.
 */
package iaik.ixsil.algorithms;

import java.security.PrivateKey;

public class SignatureAlgorithmImplRSA extends Algorithm {

	private PrivateKey signerKey_;

	public void setSignerKey(PrivateKey signerKey) {
		signerKey_ = signerKey;
	}

	public PrivateKey getSignerKey() {
		return signerKey_;
	}

	public String getURI() {
		return "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
	}
}
