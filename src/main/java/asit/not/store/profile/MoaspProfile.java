package asit.not.store.profile;

import asit.moa.client.verify.VerifySignatureClient;

import iaik.x509.X509Certificate;

/**
 * The verification server settings: the certificate a signature must carry.
 */
public class MoaspProfile {

	private X509Certificate certificate_;

	public MoaspProfile(X509Certificate certificate) {
		certificate_ = certificate;
	}

	public VerifySignatureClient getMOASPClient() {
		return new VerifySignatureClient(certificate_);
	}
}
