/*
 * Static helpers that sign, deliver and verify notification documents, plus small formatting and
 * file-loading utilities. signNotification re-parses the notification element, has the signature
 * service sign it with the envelope, XSLT and canonicalisation transforms, splits the signature
 * value into columns and wraps the result under an xml-stylesheet instruction. deliverNotifcation
 * serialises that document and sends it with its stylesheet, HTML, PDF and attachments by mail,
 * electronic delivery or both. verifyNotification rebuilds the signature structure with the same
 * transforms in the same order, puts the submitted signature value back, and passes the result to
 * the verification client.
 */
package asit.not.signature;

import asit.common.Utils;
import asit.moa.client.ClientFactory;
import asit.moa.client.deliver.mail.MailDeliveryClient;
import asit.moa.client.deliver.moazs.DeliveryResponse;
import asit.moa.client.deliver.moazs.MOAZSClient;
import asit.moa.client.exception.ClientException;
import asit.moa.client.exception.DeliveryException;
import asit.moa.client.sign.CreateSignatureClient;
import asit.moa.client.sign.MetaInfo;
import asit.moa.client.sign.SignReference;
import asit.moa.client.sign.SingleSignatureInfo;
import asit.moa.client.verify.VerifyResult;
import asit.moa.client.verify.VerifySignatureClient;
import asit.not.NotificationException;
import asit.not.config.storage.StoreConfiguration;
import asit.not.person.Adressat;
import asit.not.store.auth.Authority;
import asit.not.store.auth.AuthorityHistory;
import asit.not.store.data.Attachment;
import asit.not.store.data.StyleSheetHistory;
import asit.not.store.profile.StyleSheetProfile;
import asit.not.template.Template;

import iaik.ixsil.algorithms.Transform;
import iaik.ixsil.algorithms.TransformImplCanonicalXML;
import iaik.ixsil.algorithms.TransformImplEnvelopedSignature;
import iaik.ixsil.algorithms.TransformImplXSLT;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds no state besides the logger, so every method can be called on its own and in any order.
 */
public class NotificationUtils {

	protected static Log log_ = LogFactory.getLog(NotificationUtils.class
			.getName());

	/**
	 * Pads values 0 to 9 to two digits, e.g. 7 gives "07" and 12 gives "12".
	 */
	public static String getLeadingZero(int i) {
		if (i < 10)
			return "0" + i;
		return i + "";
	}

	/**
	 * Removes all spaces and line breaks from orig, then splits the rest into blocks of size
	 * characters joined by single spaces. Example: "ABCD EFG" with size 3 becomes "ABCDEFG", then
	 * "ABC DEF G". Expects a positive size. verifyNotification strips these spaces out again
	 * before verifying.
	 */
	public static String convertSignatureValue(String orig, int size) {
		String ret = "";
		String sv = orig.replaceAll(" ", "");
		// "\r\n" is removed before "\n" so Windows line endings go completely; the other order
		// would leave a lone "\r" behind.
		sv = sv.replaceAll("\r\n", "");
		sv = sv.replaceAll("\n", "");

		// Takes one full block per pass; whatever is left, size characters or fewer, is added
		// after the loop without a trailing space.
		while (sv.length() > size) {
			ret += sv.substring(0, size) + " ";
			sv = sv.substring(size);
		}
		ret += sv;
		return ret;
	}

	public static Document loadNotification(String fileName)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed so that the prefixed XPath lookups used on these documents
		// resolve.
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(new File(fileName));
	}

	/**
	 * Renders the template into a fresh empty document and writes it to fileName; any failure is
	 * only printed, and the caller is not told.
	 */
	public static void dumpBescheid(Template bescheid, String fileName) {
		try {

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.newDocument();
			Utils.serializeElement(bescheid.toElement(doc),
					new FileOutputStream(fileName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every attribute from the session, not only the one named by param.
	 */
	public static void dumpSessionParamter(HttpSession session, String param) {
		Enumeration attributes = session.getAttributeNames();
		while (attributes.hasMoreElements())
			session.removeAttribute((String) attributes.nextElement());
	}

	public static boolean isEmpty(String value) {
		return (value == null || "".equals(value.trim()));
	}

	/**
	 * Returns the keys of the properties file sorted by the TreeSet; if loading fails, the stack
	 * trace is printed and an empty or partly filled set is returned.
	 */
	public static SortedSet getLaenderCodes(String fileName) {
		TreeSet ret = new TreeSet();

		try {

			Properties props = StoreConfiguration.loadProperties(new File(fileName));

			Enumeration e = props.keys();

			while (e.hasMoreElements())
				ret.add(e.nextElement());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the property values in the sorted order of their keys, so position i matches the
	 * i-th code from getLaenderCodes. The file is read twice, once for the codes and once for the
	 * values.
	 */
	public static ArrayList getLaenderNamen(String fileName) {
		ArrayList ret = new ArrayList();
		Iterator keys = getLaenderCodes(fileName).iterator();
		try {

			Properties props = StoreConfiguration.loadProperties(new File(fileName));
			while (keys.hasNext())
				ret.add(props.getProperty((String) keys.next()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The signed document returned here is the input that deliverNotifcation serialises. Any
	 * failure is printed and wrapped in a NotificationException.
	 */
	public static Document signNotification(StoreConfiguration config,
			HttpServletRequest request,
			asit.not.store.data.Template template, List attachments,
			Element not, Template temp) throws NotificationException {

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			ByteArrayOutputStream byteos = new ByteArrayOutputStream();
			// Serialising and re-parsing gives a separate, namespace-aware copy of not, so the
			// signing request does not work on the caller's DOM.
			Utils.serializeElement(not, byteos);
			Element bescheid = builder.parse(
					new ByteArrayInputStream(byteos.toByteArray()))
					.getDocumentElement();

			Transform envelopedSignature = new TransformImplEnvelopedSignature();

			TransformImplXSLT styleSheetTransform = new TransformImplXSLT();

			// The latest stylesheet history of the template's stylesheet profile supplies the XSLT
			// that the signature covers.
			String styleId = template.getStyleSheetProfile().getId();
			StyleSheetHistory sth = config.getStyleSheetStore()
					.getLatestHistory(styleId);
			InputStreamReader fileReader = new InputStreamReader(sth.getStyleSheetStream());

			InputSource styleSource = new InputSource(fileReader);

			Element style = builder.parse(styleSource).getDocumentElement();
			styleSheetTransform.setStyleSheet(style, null);
			Transform ic14n = new TransformImplCanonicalXML();

			// The order matters: the signature element is removed first, then the XSLT is applied,
			// then the output is canonicalised. verifyNotification builds the same sequence, and a
			// different order would make verification fail.
			Transform[] transforms = { envelopedSignature, styleSheetTransform,
					ic14n };

			SignReference reference = ClientFactory.getSignReference();
			// The main reference is labelled text/html because the XSLT transform makes the signed
			// data the rendered HTML, not the raw XML.
			MetaInfo metaInfo = ClientFactory.getMetaInfo("text/html", null);

			reference.setMetaInfo(metaInfo);
			reference.setReference(""); // same document reference
			reference.setStructure(0);
			reference.setTransformations(transforms);
			reference.setIsChildOfManifest(false);

			SingleSignatureInfo info = ClientFactory.getSingleSignatureInfo();
			info.addReference(reference);

			// Now add possible attachments
			if (attachments != null) {
				// Each attachment becomes an extra manifest reference that carries its binary
				// data, with its file name as the reference URI.
				for (int i = 0; i < attachments.size(); i++) {
					Attachment att = (Attachment) attachments.get(i);
					SignReference sr = ClientFactory.getSignReference();
					MetaInfo mi = ClientFactory.getMetaInfo(att.getMimeType(),
							null);
					sr.setReference(att.getFileName());
					sr.setIsChildOfManifest(true);
					sr.setStructure(0);
					sr.setBinaryContent(att.getFileData());
					sr.setMetaInfo(mi);
					info.addReference(sr);
				}
			}

			// The signature is embedded at the first //b:Signatur element; the next call binds the
			// b prefix that this XPath uses.
			info.setDocumentToEmbed(bescheid, "//b:Signatur", 0);
			info
					.addDocumentToEmbedNamespace("xmlns:b",
							"http://reference.e-government.gv.at/namespace/notificationdata/20040510#");
			info.setIsSecurityLayerConform(true);

			// Now lets sign the document
			CreateSignatureClient client = template.getSignatureProfile()
					.getMoassProfile().getMOASSClient();
			client.setSingleSignatureInfos(new SingleSignatureInfo[] { info });
			Element signedDocument = client.sendSignatureRequest();

			// The signature value is only reformatted after signing, split into blocks whose
			// length is the template's signature column count, for example 64. Only spaces are
			// added, and verification removes them.
			Node sigValue = XPathAPI.selectSingleNode(signedDocument,
					"descendant-or-self::SignatureValue/text()");
			sigValue.setNodeValue(convertSignatureValue(sigValue.getNodeValue(),
					Integer.parseInt(temp.getSignatureCols())));

			// Build a new document and inject the stylesheet reference
			Document doc = builder.newDocument();

			// With styleId "abc" the instruction becomes type="text/xsl" href="abc.xsl". It is
			// added before the signed root so it comes first in the document.
			String styleSheetURL = styleId + ".xsl";
			doc.appendChild(doc.createProcessingInstruction("xml-stylesheet",
					"type=\"text/xsl\" href=\"" + styleSheetURL + "\""));
			// and append the signed document
			doc.appendChild(doc.importNode(signedDocument, true));

			// A throwaway element that binds the xsl prefix, used only as the namespace context
			// for the XPath lookup below.
			Element nsnode = doc.createElement("DummyNode");
			nsnode.setAttribute("xmlns:xsl", "http://www.w3.org/1999/XSL/Transform");
			Node styleSheetNode = XPathAPI.selectSingleNode(doc,
					"descendant-or-self::stylesheet", nsnode);
			// If a stylesheet element exists, its explicit xmlns:xml attribute is removed; when
			// there is none the document is returned unchanged.
			if (styleSheetNode != null) {
				Element ssElement = (Element) styleSheetNode;
				ssElement.removeAttribute("xmlns:xml");
			}

			return doc;
		} catch (Exception e) {
			e.printStackTrace();
			throw new NotificationException(e);

		}
	}

	/**
	 * Copies every argument into a DeliveryProfile and hands it to the profile-based overload,
	 * which does all the work.
	 */
	public static DeliveryResponse deliverNotifcation(StoreConfiguration config,
			HttpServletRequest request, Document doc,
			byte[] styleSheetDocument, Adressat adressat, List attachments,
			asit.not.store.data.Template template, String geschaeftsZahl,
			boolean sendElectronic, boolean sendEmail, String appDeliveryID,
			String deliveryQuality, boolean requiresEncryption, String htmlOs,
			byte[] pdfDocument) throws DeliveryException {
		DeliveryProfile profile = new DeliveryProfile();
		profile.setConfig(config);
		profile.setRequest(request);
		profile.setDoc(doc);
		profile.setStyleSheetDocument(styleSheetDocument);
		profile.setAdressat(adressat);
		profile.setAttachments(attachments);
		profile.setTemplate(template);
		profile.setGeschaeftsZahl(geschaeftsZahl);
		profile.setSendElectronic(sendElectronic);
		profile.setSendEmail(sendEmail);
		profile.setAppDeliveryID(appDeliveryID);
		profile.setDeliveryQuality(deliveryQuality);
		profile.setRequiresEncryption(requiresEncryption);
		profile.setHtmlOs(htmlOs);
		profile.setPdfDocument(pdfDocument);

		return deliverNotifcation(profile);
	}

	/**
	 * The document is serialised once into out, and those bytes are reused for the XML payload of
	 * both the mail and the electronic delivery. Mail is sent first, so it has already gone out
	 * even if electronic delivery is off or fails later. Any exception, including the mail-host
	 * check, is printed and rethrown as a DeliveryException that carries only the original
	 * message.
	 */
	public static DeliveryResponse deliverNotifcation(DeliveryProfile profile)
			throws DeliveryException {
		try {

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Utils.serializeDocument(profile.getDoc(), out);
			if (profile.isSendEmail()) {
				MailDeliveryClient mailClient = (MailDeliveryClient) ClientFactory
						.getDeliveryClient("mail");
				mailClient.setHostNameVerifierEnabled(true);
				mailClient.setReceiver(profile.getAdressat()
						.convertToZuseAdressat());
				// The sender's name and address come from the latest authority history, but the
				// mail host and port come from the current authority options.
				AuthorityHistory ah = profile.getConfig().getAuthorityStore()
						.getLatestAuthorityHistory();
				mailClient.setMailSender(ah.getVollerName());
				mailClient.setMailSenderAddress(ah.getEmailAdresse());
				// Example subject for template "Bescheid" and file number "123": "Zustellung
				// Bescheid / GZ: 123".
				String subject = "Zustellung " + profile.getTemplate().getName()
						+ " / GZ: " + profile.getGeschaeftsZahl();
				mailClient.setMailSubject(subject);

				Authority auth = profile.getConfig().getAuthorityStore()
						.getAuthority();
				// A missing or empty mail host ends delivery before anything is sent.
				if (auth.getOptions().getMailHost() == null
						|| "".equals(auth.getOptions().getMailHost())) {
					throw new DeliveryException("Kein Mailserver definiert.");
				}
				mailClient.setDefaultAddress(auth.getOptions().getMailHost());
				// fall back to the default SMTP port
				int port = (auth.getOptions().getMailPort() < 1) ? 25 : auth
						.getOptions().getMailPort();
				mailClient.setDefaultPort(port);
				String htmlBody = profile.getHtmlOs();
				// The HTML is always used as the mail body; it is attached as a separate .html
				// file only when sendHtml is set.
				mailClient.setHTMLBody(htmlBody, "UTF-8");

				String bescheidName = profile.getTemplate().getName() + ".xml";
				String pdfName = profile.getTemplate().getName() + ".pdf";
				String htmlName = profile.getTemplate().getName() + ".html";
				String styleSheetName = profile.getTemplate().getName()
						+ ".xsl";

				if (profile.isSendXml()) {
					mailClient
							.addPayLoadBinaryDocument(new ByteArrayInputStream(
									out.toByteArray()), bescheidName,
									"text/xml");
				}
				if (profile.isSendXsl()) {
					mailClient.addPayLoadBinaryDocument(
							new ByteArrayInputStream(profile
									.getStyleSheetDocument()), styleSheetName,
									"text/xsl");
				}
				if (profile.isSendHtml()) {
					mailClient
							.addPayLoadBinaryDocument(new ByteArrayInputStream(
									htmlBody.getBytes("UTF-8")), htmlName, "text/html");
				}
				// The PDF is attached whenever it is present; unlike XML, XSL and HTML, no flag
				// controls it.
				if (profile.getPdfDocument() != null) {
					mailClient.addPayLoadBinaryDocument(
							new ByteArrayInputStream(profile.getPdfDocument()),
							pdfName, "application/pdf");
				}

				if (profile.getAttachments() != null) {
					for (int i = 0; i < profile.getAttachments().size(); i++) {

						Attachment att = (Attachment) profile.getAttachments()
								.get(i);
						mailClient.addPayLoadBinaryDocument(
								new ByteArrayInputStream(att.getFileData()),
								att.getFileName(), att.getMimeType());
					}
				}

				mailClient.deliver();
			}

			// When only mail delivery is wanted the method returns null, so callers must allow for
			// a null response.
			if (!profile.isSendElectronic())
				return null;

			// The electronic-delivery client, its sender profile and its key identifier all come
			// from the template's signature profile.
			MOAZSClient zuseClient = profile.getTemplate()
					.getSignatureProfile().getMoazsProfile()
					.getMOAZSClient();
			zuseClient.setHostNameVerifierEnabled(true);
			zuseClient.setSenderData(profile.getTemplate()
					.getSignatureProfile().getMoazsProfile()
					.getSenderProfile(), profile.getTemplate()
					.getSignatureProfile().getMoazsProfile()
					.getKeyIdentifier());
			zuseClient.setReceiver(profile.getAdressat()
					.convertToZuseAdressat());

			zuseClient.setMetaData(profile.getAppDeliveryID(), profile
					.getDeliveryQuality(), profile.isRequiresEncryption());

			String bescheidName = profile.getTemplate().getName() + ".xml";
			String styleSheetName = profile.getTemplate().getName() + ".xsl";

			String pdfName = profile.getTemplate().getName() + ".pdf";
			String htmlName = profile.getTemplate().getName() + ".html";
			if (profile.isSendXml()) {
				zuseClient.addPayLoadBinaryDocument(new ByteArrayInputStream(
						out.toByteArray()), bescheidName, "text/xml");
			}
			if (profile.isSendXsl()) {
				zuseClient.addPayLoadBinaryDocument(new ByteArrayInputStream(
						profile.getStyleSheetDocument()), styleSheetName,
						"text/xsl");
			}
			// Unlike the mail branch, the HTML is attached here only when it is non-empty and
			// sendHtml is set.
			if (profile.getHtmlOs() != null && !"".equals(profile.getHtmlOs())
					&& profile.isSendHtml()) {
				zuseClient.addPayLoadBinaryDocument(new ByteArrayInputStream(
						profile.getHtmlOs().getBytes("UTF-8")), htmlName,
						"text/html");
			}

			if (profile.getPdfDocument() != null) {
				zuseClient.addPayLoadBinaryDocument(new ByteArrayInputStream(
						profile.getPdfDocument()), pdfName, "application/pdf");
			}

			if (profile.getAttachments() != null) {
				for (int i = 0; i < profile.getAttachments().size(); i++) {
					Attachment att = (Attachment) profile.getAttachments().get(i);
					zuseClient.addPayLoadBinaryDocument(new ByteArrayInputStream(
							att.getFileData()), att.getFileName(), att.getMimeType());
				}
			}

			// All payloads must be added before this call, which sends the request and returns the
			// service's response.
			return zuseClient.sendDeliveryRequest();
		} catch (Exception e) {
			e.printStackTrace();

			throw new DeliveryException(e.getMessage());

		}
	}

	/**
	 * Rebuilds the signature that signNotification would have produced for docToVerify and asks
	 * the verification service to check it against the submitted signature value. Any failure
	 * becomes a ClientException whose message starts with a German error prefix.
	 */
	public static VerifyResult verifyNotification(StoreConfiguration config,
			HttpServletRequest request, asit.not.store.data.Template template,
			StyleSheetProfile styleSheet, int styleSheetVersion,
			int templateVersion, Element docToVerify, String signingTime,
			String signatureValue, List manifestElements)
			throws ClientException {
		try {
			// Removes the block spaces that convertSignatureValue added, so the value is plain
			// base64 before it is checked and put back.
			signatureValue = signatureValue.replaceAll(" ", "");
			signingTime = signingTime.trim();

			Utils.checkBase64Signature(signatureValue);

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Utils.serializeElement(docToVerify, out);
			Document doc = builder.parse(new ByteArrayInputStream(out.toByteArray()));

			Transform envelopedSignature = new TransformImplEnvelopedSignature();
			TransformImplXSLT styleSheetTransform = new TransformImplXSLT();
			// An explicitly given stylesheet profile takes precedence; otherwise the template's
			// own profile is used.
			StyleSheetProfile ss = (styleSheet != null) ? styleSheet
					: template.getStyleSheetProfile();
			StyleSheetHistory sth = null;
			// A version of -1 means the latest history; any other value selects the history for
			// that stylesheet and template version, so the XSLT matches what was signed.
			if (styleSheetVersion == -1)
				sth = config.getStyleSheetStore().getLatestHistory(ss.getId());
			else
				sth = config.getStyleSheetStore().getHistory(ss.getId(),
						styleSheetVersion, templateVersion);
			InputStreamReader fileReader = new InputStreamReader(sth.getStyleSheetStream());
			InputSource styleSource = new InputSource(fileReader);
			Element style = builder.parse(styleSource).getDocumentElement();
			styleSheetTransform.setStyleSheet(style, null);
			Transform ic14n = new TransformImplCanonicalXML();
			// Same transforms in the same order as in signNotification; this is needed for the
			// rebuilt digest to match.
			Transform[] transforms = { envelopedSignature, styleSheetTransform,
					ic14n };
			X509Certificate cert = template.getVerificationProfile()
					.getCertificate();
			VerifySignatureClient client = template.getVerificationProfile()
					.getMoaspProfile().getMOASPClient();
			// Builds an unsigned signature element under /b:Bescheid/b:Signatur with fixed ids,
			// the given signing time, the certificate and the manifest elements; its signature
			// value is overwritten below.
			Document toVerify = Reconstruction.generateNotificationSignature(
					doc, "signature-1-1", "reference-1-1", "etsi-signed-1-1",
					signingTime, transforms, "/b:Bescheid/b:Signatur",
					0, cert,
					manifestElements, "dsig-manifest-1-1");
			Node oldSigValue = XPathAPI
					.selectSingleNode(toVerify,
							"/b:Bescheid/b:Signatur/dsig:Signature/dsig:SignatureValue/text()");
			// Puts the submitted, space-free signature value into the rebuilt structure, so the
			// service checks the original signature over the rebuilt references.
			oldSigValue.setNodeValue(signatureValue);

			client.setContent(toVerify.getDocumentElement());
			// Binds the dsig prefix so the service can resolve the signature location set on the
			// next line.
			client
					.addAdditionalNamespace("dsig",
							"http://www.w3.org/2000/09/xmldsig#");
			client.setSignatureLocation("//dsig:Signature");
			return client.sendVerifyRequest();
		} catch (Exception e) {
			e.printStackTrace();
			throw new ClientException(
					"Folgender Fehler ist beim Verifizieren des Bescheides aufgetreten: "
							+ e.getMessage());

		}
	}
}
