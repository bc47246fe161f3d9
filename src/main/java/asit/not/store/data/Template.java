/*
 * Reads one template's settings from its properties and turns them into profile objects: the style
 * sheet id, the signing key store, the delivery sender and outbox, and the optional verification
 * certificate. Each getter builds new objects from the properties on every call.
 */
package asit.not.store.data;

import asit.not.store.profile.MoassProfile;
import asit.not.store.profile.MoazsProfile;
import asit.not.store.profile.SignatureProfile;
import asit.not.store.profile.StyleSheetProfile;
import asit.not.store.profile.VerificationProfile;

import java.io.File;
import java.util.Properties;

/**
 * A stored template with its profiles, read from templates/&lt;id&gt;.properties. File names in
 * it are relative to the store folder.
 */
public class Template {

	private Properties props_;
	private File folder_;

	public Template(Properties props, File folder) {
		props_ = props;
		folder_ = folder;
	}

	public String getName() {
		return props_.getProperty("name");
	}

	public String getVerfahrensID() {
		return props_.getProperty("verfahrensID");
	}

	public StyleSheetProfile getStyleSheetProfile() {
		return new StyleSheetProfile(props_.getProperty("styleSheet"));
	}

	public SignatureProfile getSignatureProfile() {
		// The key store and outbox paths come from the properties relative to the store folder, so
		// signature.keyStore names a file under it.
		MoassProfile moass = new MoassProfile(new File(folder_, props_
				.getProperty("signature.keyStore")), props_
				.getProperty("signature.password"));
		MoazsProfile moazs = new MoazsProfile(props_
				.getProperty("delivery.senderProfile"), props_
				.getProperty("delivery.keyIdentifier"), new File(folder_,
				props_.getProperty("delivery.outbox")));
		return new SignatureProfile(moass, moazs);
	}

	/**
	 * @return null when the template names no verification certificate
	 */
	public VerificationProfile getVerificationProfile() throws Exception {
		String certificate = props_.getProperty("verification.certificate");
		// Without verification.certificate no profile is built and no file is read; otherwise
		// VerificationProfile reads the certificate at once and throws on a bad file.
		if (certificate == null)
			return null;
		return new VerificationProfile(new File(folder_, certificate));
	}
}
