/*
 * Pairs the signing settings with the delivery settings of one template;
 * Template.getSignatureProfile builds a new pair on each call.
 */
package asit.not.store.profile;

/**
 * How a template's notifications are signed and delivered.
 */
public class SignatureProfile {

	private MoassProfile moassProfile_;
	private MoazsProfile moazsProfile_;

	public SignatureProfile(MoassProfile moassProfile, MoazsProfile moazsProfile) {
		moassProfile_ = moassProfile;
		moazsProfile_ = moazsProfile;
	}

	public MoassProfile getMoassProfile() {
		return moassProfile_;
	}

	public MoazsProfile getMoazsProfile() {
		return moazsProfile_;
	}
}
