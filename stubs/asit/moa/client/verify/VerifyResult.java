/*
 * Part of the stand-in for the verification server client asit.moa.client.verify: the outcome of
 * a verification.
 */
package asit.moa.client.verify;

public class VerifyResult {

	private boolean signatureValid_;
	private boolean certificateValid_;

	public VerifyResult(boolean signatureValid, boolean certificateValid) {
		signatureValid_ = signatureValid;
		certificateValid_ = certificateValid;
	}

	/**
	 * @return whether every reference and the signature value check out
	 */
	public boolean isSignatureValid() {
		return signatureValid_;
	}

	/**
	 * @return whether the signature carries the certificate it must be signed with
	 */
	public boolean isCertificateValid() {
		return certificateValid_;
	}
}
