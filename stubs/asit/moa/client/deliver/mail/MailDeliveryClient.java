/*
 * Stand-in for the delivery client asit.moa.client.deliver.mail.MailDeliveryClient: sends the
 * notification by SMTP through javax.mail, the HTML body and each payload document as an
 * attachment.
 */
package asit.moa.client.deliver.mail;

import asit.common.Utils;
import asit.moa.client.deliver.address.Adressat;
import asit.moa.client.exception.DeliveryException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class MailDeliveryClient {

	private Adressat receiver_;
	private String sender_;
	private String senderAddress_;
	private String subject_;
	private String host_;
	private int port_ = 25;
	private MimeMultipart content_ = new MimeMultipart();

	public void setHostNameVerifierEnabled(boolean enabled) {
	}

	public void setReceiver(Adressat receiver) {
		receiver_ = receiver;
	}

	public void setMailSender(String sender) {
		sender_ = sender;
	}

	public void setMailSenderAddress(String senderAddress) {
		senderAddress_ = senderAddress;
	}

	public void setMailSubject(String subject) {
		subject_ = subject;
	}

	public void setDefaultAddress(String host) {
		host_ = host;
	}

	public void setDefaultPort(int port) {
		port_ = port;
	}

	public void setHTMLBody(String body, String charset) throws Exception {
		MimeBodyPart part = new MimeBodyPart();
		part.setText(body, charset, "html");
		content_.addBodyPart(part, 0);
	}

	public void addPayLoadBinaryDocument(InputStream data, String name, String mimeType)
			throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Utils.dumpInputOutputStream(data, out);
		MimeBodyPart part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new ByteArrayDataSource(out.toByteArray(), mimeType)));
		part.setFileName(name);
		content_.addBodyPart(part);
	}

	public void deliver() throws DeliveryException {
		try {
			Properties props = new Properties();
			props.setProperty("mail.smtp.host", host_);
			props.setProperty("mail.smtp.port", String.valueOf(port_));
			MimeMessage message = new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(senderAddress_, sender_, "UTF-8"));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(receiver_
					.getAInternetAdress()));
			message.setSubject(subject_, "UTF-8");
			message.setContent(content_);
			Transport.send(message);
		} catch (Exception e) {
			throw new DeliveryException(e.getMessage());
		}
	}
}
