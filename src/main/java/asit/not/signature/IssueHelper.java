/*
 * Issues one notification for one receiver in two phases and records each outcome on the
 * receiver's IssueResult instead of throwing. The first phase signs the rendered template and
 * turns the signed XML into HTML with the latest stylesheet of the template's profile, and into
 * PDF when asked. The second phase packs these outputs into a DeliveryProfile for the delivery
 * call. A failure in either phase is caught, recorded and ends the call, so delivery only runs
 * after a successful signature. getDocuments keeps a per-session list.
 */
package asit.not.signature;

import asit.common.Utils;
import asit.moa.client.deliver.moazs.DeliveryResponse;
import asit.moa.client.deliver.moazs.ErrorDeliveryResponse;
import asit.not.NotificationException;
import asit.not.config.storage.StoreConfiguration;
import asit.not.pdf.PDFConverter;
import asit.not.person.Adressat;
import asit.not.store.data.Attachment;
import asit.not.store.data.StyleSheetHistory;
import asit.not.template.DefaultTextElementFactory;
import asit.not.template.Template;

import iaik.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class IssueHelper {

	private static Logger log_ = Logger.getLogger(IssueHelper.class);

	public static void issueDocument(StoreConfiguration config,
			ReceiverData rd, String appDeliveryId, Template template,
			asit.not.store.data.Template storedTemplate,
			InputStream pdfStyleSheet, HttpServletRequest request,
			List notSignedAttachments) throws NotificationException {
		Document doc = null;
		try {
			doc = Utils.createEmptyDocument(true);
		} catch (ParserConfigurationException e) {
			throw new NotificationException(e);
		}

		// A receiver already marked initialised and delivered is left alone, so repeated calls do
		// not resend; one that failed before is signed and delivered again.
		if (rd.getIssueResult().isInitialised()
				&& rd.getIssueResult().isDelivery()) {
			return;
		}
		rd.getIssueResult().setInitialised(true);
		Document signedDocument = null;
		StyleSheetHistory sth = null;
        ByteArrayOutputStream htmlOs = new ByteArrayOutputStream();
		byte[] pdfDocument = null;
		try {
			
			// Sets the mode on the shared factory instance for this thread, so it holds for every
			// later use of that factory in this thread, not just this call.
			DefaultTextElementFactory.getInstance().setMode(1);
			// The attachment list is copied into an array for the template, while the list itself
			// goes to the signing call.
			Attachment[] atts = new Attachment[rd.getAttachments().size()];
			for (int j = 0; j < atts.length; j++) {
				atts[j] = (Attachment) rd.getAttachments().get(j);
			}
			template.setAttachments(atts);
			signedDocument = NotificationUtils.signNotification(
					config,
					request,
					storedTemplate,
					rd.getAttachments(),
					template.toElement(doc),
					template);
			ByteArrayOutputStream signedOs = new ByteArrayOutputStream();
			Utils.serializeElement(signedDocument.getDocumentElement(), signedOs);
			rd.getIssueResult().setSignedNotification(signedOs.toByteArray());
			rd.getIssueResult().setSignature(true);
			rd.getIssueResult().setSignatureException(null);


			// The signed XML is serialized again and its Base64 form is passed to
			// getStyleSheetStream; the stylesheet it yields turns that same XML into the HTML that
			// is stored on the result and later handed to delivery.
			String styleId = storedTemplate
					.getStyleSheetProfile().getId();
			
			sth = config
        	.getStyleSheetStore().getLatestHistory(styleId);
        ByteArrayOutputStream ios = new ByteArrayOutputStream();
        Utils.serializeElement(signedDocument.getDocumentElement(), ios);
        TransformerFactory tf = TransformerFactory.newInstance();
        		
        Transformer transformer = tf.newTransformer(
        		new StreamSource(
        				sth.getStyleSheetStream(
        						new String(Util.Base64Encode(
        								ios.toByteArray()
        						))
        				)));
        StreamResult sr = new StreamResult(htmlOs);
        transformer.transform(
        		new StreamSource(
        				new ByteArrayInputStream(
        						ios.toByteArray()
        				)), 
        		sr);
        rd.getIssueResult().setHtmlDocument(htmlOs.toByteArray());
        Utils.readDocFromIsNS(
        		new ByteArrayInputStream(
        				htmlOs.toByteArray()));

        // Only when the receiver asks for PDF is it made, from the signed XML and the caller's
        // stylesheet stream; otherwise pdfDocument stays null in the profile.
        if (rd.isSendPDF()) {
			PDFConverter converter = new PDFConverter();
				pdfDocument = converter.transform(
							new ByteArrayInputStream(
									ios.toByteArray()),
							pdfStyleSheet);
            rd.getIssueResult().setPdfDocument(pdfDocument);
        }	
		} catch (Exception e) {
			e.printStackTrace();
			// Signature is marked failed with its cause and delivery as not done with no cause,
			// then the call returns before delivery.
			IssueResult ir = rd.getIssueResult();
			ir.setSignature(false);
			ir.setSignatureException(e);

			ir.setDelivery(false);
			ir.setDeliveryException(null);
			return;
		}

		Adressat adr = new Adressat();
		adr.doImport(rd.getAdressat());

		String gz = template.getGeschaeftsZahl();
		DeliveryResponse response = null;
		try {
			// Delivery attachments are the signed ones followed by the caller's unsigned ones; a
			// null list adds nothing.
			ArrayList deliveryAttachments = new ArrayList(rd.getAttachments());
			if (notSignedAttachments != null)
				deliveryAttachments.addAll(notSignedAttachments);
			String styleId = storedTemplate
			.getStyleSheetProfile().getId();
			
			sth = config
        	.getStyleSheetStore().getLatestHistory(styleId);
			// The stylesheet stream is copied into bytes so the profile carries it as raw content.
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Utils.dumpInputOutputStream(sth.getStyleSheetStream(), os);
			
			String quality = rd.isSendRSa() ? "RSa" : "nonRSa";
			
			
			DeliveryProfile profile = new DeliveryProfile();
			profile.setConfig(config);
			profile.setRequest(request);
			profile.setDoc(signedDocument);
			profile.setStyleSheetDocument(os.toByteArray());
			profile.setAdressat(adr);
			profile.setAttachments(deliveryAttachments);
			profile.setTemplate(storedTemplate);
			profile.setGeschaeftsZahl(gz);
			profile.setSendElectronic(rd.isSendElectronic());
			profile.setSendEmail(rd.isSendEMail());
			profile.setAppDeliveryID(appDeliveryId);
			profile.setDeliveryQuality(quality);
			profile.setRequiresEncryption(false);
			// The HTML bytes are decoded as UTF-8 for the profile.
			profile.setHtmlOs(htmlOs.toString("UTF-8"));
			profile.setPdfDocument(pdfDocument);
			profile.setSendXml(rd.isSendXml());
			profile.setSendXsl(rd.isSendXsl());
            profile.setSendHtml(rd.isSendHtml());
			
			response = NotificationUtils.deliverNotifcation(profile);
			
			// An Error response becomes an exception with its code and text so it takes the
			// failure path below; a null response counts as delivered.
			if (response != null
					&& ("Error".equals(response.getType()))) {
				ErrorDeliveryResponse er = (ErrorDeliveryResponse) response;
				throw new Exception("Fehler bei der Zustellung: " + er.getCode()
						+ " / " + er.getText());
			}
					
			rd.getIssueResult().setDelivery(true);
			rd.getIssueResult().setDeliveryException(null);
			rd.getIssueResult().setDeliveryResponse(response);
		} catch (Exception e) {
			e.printStackTrace();
			IssueResult ir = rd.getIssueResult();
			// A delivery failure also clears the signature flag and its exception, so the result
			// shows only the delivery exception.
			ir.setSignature(false);
			ir.setSignatureException(null);
			ir.setDelivery(false);
			ir.setDeliveryException(e);
			return;
		}
	}

	/**
	 * Creates and stores an empty list on first use, so later calls in the same session get the
	 * same list; getSession() also creates a session if none exists.
	 */
	public static List getDocuments(HttpServletRequest request) {
		List outBox = (List) request.getSession().getAttribute(
				"issue_list");
		if (outBox == null) {
			outBox = new ArrayList();
			request.getSession().setAttribute("issue_list", outBox);
		}
		return outBox;
	}
}
