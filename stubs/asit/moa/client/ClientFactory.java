/*
 * Stand-in for the outside server client library's factory asit.moa.client.ClientFactory.
 */
package asit.moa.client;

import asit.moa.client.deliver.mail.MailDeliveryClient;
import asit.moa.client.sign.MetaInfo;
import asit.moa.client.sign.SignReference;
import asit.moa.client.sign.SingleSignatureInfo;

public class ClientFactory {

	public static SignReference getSignReference() {
		return new SignReference();
	}

	public static MetaInfo getMetaInfo(String mimeType, String description) {
		return new MetaInfo(mimeType);
	}

	public static SingleSignatureInfo getSingleSignatureInfo() {
		return new SingleSignatureInfo();
	}

	/**
	 * @return a new client for "mail", null for any other kind
	 */
	public static Object getDeliveryClient(String kind) {
		if ("mail".equals(kind))
			return new MailDeliveryClient();
		return null;
	}
}
