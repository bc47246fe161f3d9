/*
 * Holds a template's delivery settings: the sender profile, the key identifier and the outbox
 * folder.
 */
package asit.not.store.profile;

import asit.moa.client.deliver.moazs.MOAZSClient;

import java.io.File;

/**
 * The delivery server settings: the sender, its key and the outbox folder.
 */
public class MoazsProfile {

	private String senderProfile_;
	private String keyIdentifier_;
	private File outbox_;

	public MoazsProfile(String senderProfile, String keyIdentifier, File outbox) {
		senderProfile_ = senderProfile;
		keyIdentifier_ = keyIdentifier;
		outbox_ = outbox;
	}

	/**
	 * Each call makes a new client that gets only the outbox; the sender profile and key
	 * identifier are read through the getters.
	 */
	public MOAZSClient getMOAZSClient() {
		return new MOAZSClient(outbox_);
	}

	public String getSenderProfile() {
		return senderProfile_;
	}

	public String getKeyIdentifier() {
		return keyIdentifier_;
	}
}
