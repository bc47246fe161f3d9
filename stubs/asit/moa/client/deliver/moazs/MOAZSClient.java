/*
 * Stand-in for the delivery server's client asit.moa.client.deliver.moazs.MOAZSClient. Instead of
 * sending to the server it writes each delivery into a folder of the outbox: delivery.properties
 * with the sender, the receiver, the metadata and the list of documents, and the documents beside
 * it.
 */
package asit.moa.client.deliver.moazs;

import asit.common.Utils;
import asit.moa.client.deliver.address.Adressat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class MOAZSClient {

	private File outbox_;
	private Properties delivery_ = new Properties();
	private Adressat receiver_;
	private Vector names_ = new Vector();
	private Vector documents_ = new Vector();

	public MOAZSClient(File outbox) {
		outbox_ = outbox;
	}

	public void setHostNameVerifierEnabled(boolean enabled) {
	}

	public void setSenderData(String senderProfile, String keyIdentifier) {
		put("sender.profile", senderProfile);
		put("sender.keyIdentifier", keyIdentifier);
	}

	public void setReceiver(Adressat receiver) {
		receiver_ = receiver;
	}

	public void setMetaData(String appDeliveryID, String quality, boolean encryption) {
		put("appDeliveryID", appDeliveryID);
		put("quality", quality);
		put("encryption", String.valueOf(encryption));
	}

	public void addPayLoadBinaryDocument(InputStream data, String name, String mimeType)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Utils.dumpInputOutputStream(data, out);
		put("document." + documents_.size() + ".name", name);
		put("document." + documents_.size() + ".mimeType", mimeType);
		names_.add(name);
		documents_.add(out.toByteArray());
	}

	/**
	 * Writes the delivery into outbox/&lt;appDeliveryID&gt;.
	 */
	public DeliveryResponse sendDeliveryRequest() throws IOException {
		if (receiver_ == null || receiver_.getPerson() == null)
			return new ErrorDeliveryResponse("1", "Kein Empfaenger mit Personenangaben.");
		if (documents_.isEmpty())
			return new ErrorDeliveryResponse("2", "Keine Dokumente zum Zustellen.");
		copy(receiver_.getPerson().getValues(), "receiver.person.");
		if (receiver_.getPostAddress() != null)
			copy(receiver_.getPostAddress().getValues(), "receiver.address.");
		put("receiver.email", receiver_.getAInternetAdress());
		put("receiver.telefon", receiver_.getATelefonnummer());

		File folder = new File(outbox_, delivery_.getProperty("appDeliveryID",
				String.valueOf(System.currentTimeMillis())));
		folder.mkdirs();
		for (int i = 0; i < documents_.size(); i++) {
			OutputStream os = new FileOutputStream(new File(folder, (String) names_.get(i)));
			os.write((byte[]) documents_.get(i));
			os.close();
		}
		OutputStream os = new FileOutputStream(new File(folder, "delivery.properties"));
		delivery_.store(os, "Zustellung");
		os.close();
		return new DeliveryResponse("Success");
	}

	private void put(String key, String value) {
		if (value != null)
			delivery_.setProperty(key, value);
	}

	private void copy(Properties values, String prefix) {
		for (Enumeration e = values.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			put(prefix + name, values.getProperty(name));
		}
	}
}
