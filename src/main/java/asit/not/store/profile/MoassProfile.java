package asit.not.store.profile;

import asit.moa.client.sign.CreateSignatureClient;

import java.io.File;

/**
 * The signature server settings: the PKCS#12 key store that signs and its password.
 */
public class MoassProfile {

	private File keyStore_;
	private String password_;

	public MoassProfile(File keyStore, String password) {
		keyStore_ = keyStore;
		password_ = password;
	}

	public CreateSignatureClient getMOASSClient() {
		return new CreateSignatureClient(keyStore_, password_);
	}
}
