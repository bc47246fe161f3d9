/*
 * Runs the whole path once against a store folder: it renders a template for editing, issues it to
 * a sample receiver with PDF output and prints the delivery's outbox record. It then verifies the
 * result by rebuilding the notification from the editor and checking it against the SignatureValue
 * and SigningTime read from the signed XML. The rebuilt element therefore has to match the one
 * that was issued.
 */
package asit.not;

import asit.common.Utils;
import asit.moa.client.verify.VerifyResult;
import asit.not.config.storage.StoreConfiguration;
import asit.not.signature.IssueHelper;
import asit.not.signature.IssueResult;
import asit.not.signature.NotificationUtils;
import asit.not.signature.ReceiverData;
import asit.not.store.address.Adressat;
import asit.not.store.data.Attachment;
import asit.not.template.DefaultTextElementFactory;
import asit.not.template.Editor;
import asit.not.template.EditorFactory;
import asit.not.template.Template;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;

/**
 * The web layer's part, as the README shows it: edit a template, issue it to a receiver, verify
 * the issued notification from its printed signature value and signing time.
 */
public class Beispiel {

	public static void main(String[] args) throws Exception {
		// The first argument names the store folder; without one, the store under
		// target/test-classes is used.
		File folder = new File(args.length > 0 ? args[0] : "target/test-classes/store");
		StoreConfiguration config = new StoreConfiguration(folder);
		Editor editor = EditorFactory.getInstance().getEditor("wysiwyg");
		editor.setStoreConfiguration(config);
		// Template and style sheet versions of -1 pick the highest stored versions; no request is
		// passed here.
		System.out.println("== Bearbeiten\n"
				+ editor.getHTMLOutput("bescheid", -1, "standard", -1, "body", null, false, false));

		asit.not.store.data.Template stored = config.getTemplateStore().getTemplate("bescheid");
		Adressat adressat = new Adressat();
		adressat.setVorName("Maria");
		adressat.setFamilienName("Muster");
		adressat.setPlz("1010");
		adressat.setGemeinde("Wien");
		adressat.setStrassenName("Hauptstrasse");
		adressat.setGebaeudeNummer("5");
		ReceiverData receiver = new ReceiverData();
		receiver.setAdressat(adressat);
		receiver.setSendPDF(true);
		// issueDocument's outcome is read afterwards from the receiver through getIssueResult.
		IssueHelper.issueDocument(config, receiver, "beispiel-1", editor.updateTemplate("bescheid", null),
				stored, new FileInputStream("src/test/resources/bescheid2fo.xsl"), null, null);
		IssueResult result = receiver.getIssueResult();
		System.out.println("== Ausstellen\nSignatur: " + result.isSignature() + ", Zustellung: "
				+ result.isDelivery() + " (" + result.getDeliveryResponse().getType() + "), PDF: "
				+ result.getPdfDocument().length + " Bytes");
		// The outbox subfolder has the same name, beispiel-1, that was passed to issueDocument.
		File outbox = new File(folder, "outbox/beispiel-1");
		System.out.println("== Postausgang " + outbox);
		System.out.println(new String(Files.readAllBytes(new File(outbox, "delivery.properties").toPath()), "UTF-8"));

		Document signed = Utils.readDocFromIsNS(new ByteArrayInputStream(result.getSignedNotification()));
		String signatureValue = XPathAPI.selectSingleNode(signed, "//*[local-name()='SignatureValue']").getTextContent();
		String signingTime = XPathAPI.selectSingleNode(signed, "//*[local-name()='SigningTime']").getTextContent();
		// Mode 1 switches the shared factory from editing to preview and signing, so the template
		// rebuilt below is produced as for signing rather than for editing.
		DefaultTextElementFactory.getInstance().setMode(1);
		Template entered = editor.updateTemplate("bescheid", null);
		// as issued: the receiver's attachments, here none, replace those of the template
		entered.setAttachments(new Attachment[0]);
		// The rebuilt element, the signing time and the signature value tie this check to the
		// issued notification; the remaining arguments are null or -1.
		VerifyResult verified = NotificationUtils.verifyNotification(config, null, stored, null, -1, -1,
				entered.toElement(Utils.createEmptyDocument(true)), signingTime, signatureValue, null);
		System.out.println("== Pruefen mit Signaturwert " + signatureValue + " vom " + signingTime
				+ "\nSignatur gueltig: " + verified.isSignatureValid() + ", Zertifikat gueltig: "
				+ verified.isCertificateValid());
	}
}
