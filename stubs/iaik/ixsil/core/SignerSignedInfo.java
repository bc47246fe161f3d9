/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil: the SignedInfo being
 * built.
 */
package iaik.ixsil.core;

import iaik.ixsil.algorithms.CanonicalizationAlgorithmImplCanonicalXML;
import iaik.ixsil.algorithms.SignatureAlgorithmImplRSA;

import java.util.Vector;

public class SignerSignedInfo {

	CanonicalizationAlgorithmImplCanonicalXML canonicalizationAlgorithm_;
	SignatureAlgorithmImplRSA signatureAlgorithm_;
	Vector references_ = new Vector();

	public void setCanonicalizationAlgorithm(
			CanonicalizationAlgorithmImplCanonicalXML algorithm) {
		canonicalizationAlgorithm_ = algorithm;
	}

	public void setSignatureAlgorithm(SignatureAlgorithmImplRSA algorithm) {
		signatureAlgorithm_ = algorithm;
	}

	public SignerReference createReference() {
		return new SignerReference();
	}

	public void addReference(SignerReference reference) {
		references_.add(reference);
	}
}
