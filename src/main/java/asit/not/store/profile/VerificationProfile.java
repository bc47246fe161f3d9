package asit.not.store.profile;

import iaik.x509.X509Certificate;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * How a template's printed notifications are verified: the certificate they must be signed with.
 */
public class VerificationProfile {

	private X509Certificate certificate_;

	public VerificationProfile(File certificate) throws Exception {
		InputStream is = new FileInputStream(certificate);
		try {
			certificate_ = new X509Certificate(is);
		} finally {
			is.close();
		}
	}

	public X509Certificate getCertificate() {
		return certificate_;
	}

	public MoaspProfile getMoaspProfile() {
		return new MoaspProfile(certificate_);
	}
}
