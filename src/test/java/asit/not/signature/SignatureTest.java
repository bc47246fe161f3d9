/*
 * Checks signing and the later check of a printed signature. sign builds a notification from the
 * stored bescheid template with a chosen Geschaeftszahl and signs it. verify rebuilds the same
 * notification from the same inputs and checks it against a signing time and signature value read
 * from the signed document. A check is expected to pass only when the field values, the time, the
 * value and the manifest data all match what was signed. One test calls the signature builder
 * directly to see the Id of the manifest, and the last one expects a malformed value to be
 * refused.
 */
package asit.not.signature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import asit.common.Utils;
import asit.moa.client.exception.ClientException;
import asit.moa.client.verify.VerifyResult;
import asit.not.config.storage.StoreConfiguration;
import asit.not.store.data.Attachment;
import asit.not.template.DefaultTextElementFactory;
import asit.not.template.Editor;
import asit.not.template.EditorFactory;
import asit.not.template.Template;

import iaik.ixsil.algorithms.Transform;
import iaik.ixsil.algorithms.TransformImplEnvelopedSignature;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.xpath.XPathAPI;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SignatureTest {

	private StoreConfiguration config_;
	private Editor editor_;
	/**
	 * Stored template data of bescheid; it supplies the verification profile's certificate and is
	 * handed to both signing and checking.
	 */
	private asit.not.store.data.Template stored_;

	@Before
	public void setUp() throws Exception {
		config_ = new StoreConfiguration(new File("target/test-classes/store"));
		editor_ = EditorFactory.getInstance().getEditor("wysiwyg");
		editor_.setStoreConfiguration(config_);
		stored_ = config_.getTemplateStore().getTemplate("bescheid");
		// The text element factory is a shared singleton, so its mode is set again before every
		// test.
		DefaultTextElementFactory.getInstance().setMode(1);
	}

	/**
	 * The request mock carries only the gz parameter, so every other field keeps its stored value.
	 * The attachments are set on the template as an array and are also passed separately to
	 * signing.
	 */
	private Template template(String geschaeftszahl, List attachments) throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getParameterNames()).thenReturn(Collections.enumeration(Collections.singletonList("gz")));
		when(request.getParameter("gz")).thenReturn(geschaeftszahl);
		Template template = editor_.updateTemplate("bescheid", request);
		template.setAttachments((Attachment[]) attachments.toArray(new Attachment[0]));
		return template;
	}

	private Document sign(String geschaeftszahl, List attachments) throws Exception {
		Template template = template(geschaeftszahl, attachments);
		return NotificationUtils.signNotification(config_, null, stored_, attachments,
				template.toElement(Utils.createEmptyDocument(true)), template);
	}

	/**
	 * Matches by local name, so the lookup works whatever prefix the signature elements carry; it
	 * takes the first match in document order.
	 */
	private static String value(Document signed, String name) throws Exception {
		return XPathAPI.selectSingleNode(signed, "//*[local-name()='" + name + "']").getTextContent();
	}

	/**
	 * The notification is rebuilt from the same inputs rather than taken from the signed document.
	 * Only the rebuilt element, the time, the value and the manifest vary between calls.
	 */
	private VerifyResult verify(String geschaeftszahl, List attachments, String signingTime,
			String signatureValue, List manifest) throws Exception {
		Element notification = template(geschaeftszahl, attachments).toElement(Utils.createEmptyDocument(true));
		return NotificationUtils.verifyNotification(config_, null, stored_, null, -1, -1,
				notification, signingTime, signatureValue, manifest);
	}

	/**
	 * Describes Lageplan.txt as the manifest entry with reference number 2; only its data changes
	 * between checks.
	 */
	private static ManifestElement manifestElement(byte[] data) {
		ManifestElement element = new ManifestElement();
		element.setFileName("Lageplan.txt");
		element.setMimeType("text/plain");
		element.setElementData(data);
		element.setReferenceNumber(2);
		return element;
	}

	@Test
	public void issuedNotificationVerifiesWithItsPrintedValueAndTime() throws Exception {
		Document signed = sign("GEW-1", new ArrayList());
		VerifyResult result = verify("GEW-1", new ArrayList(), value(signed, "SigningTime"),
				value(signed, "SignatureValue"), null);
		assertTrue(result.isSignatureValid());
		assertTrue(result.isCertificateValid());
	}

	@Test
	public void changedFieldOtherValueOrOtherTimeDoNotVerify() throws Exception {
		Document signed = sign("GEW-1", new ArrayList());
		String time = value(signed, "SigningTime");
		String signatureValue = value(signed, "SignatureValue");
		// A second signature over GEW-2 gives a value that is genuine but belongs to other
		// content.
		String otherValue = value(sign("GEW-2", new ArrayList()), "SignatureValue");
		// Each mismatch must fail on its own: another field value, a value from other content,
		// another signing time, and a value that is no signature of this content.
		assertFalse(verify("GEW-2", new ArrayList(), time, signatureValue, null).isSignatureValid());
		assertFalse(verify("GEW-1", new ArrayList(), time, otherValue, null).isSignatureValid());
		assertFalse(verify("GEW-1", new ArrayList(), "2001-01-01T00:00:00Z", signatureValue, null)
				.isSignatureValid());
		// Four Base64 characters pass the format check that refuses the value in the last test, so
		// this fails as a wrong signature rather than with an exception.
		assertFalse(verify("GEW-1", new ArrayList(), time, "QUJD", null).isSignatureValid());
	}

	@Test
	public void attachmentVerifiesWithItsManifestElement() throws Exception {
		byte[] data = "Lageplan des Standorts".getBytes("UTF-8");
		List attachments = new ArrayList();
		attachments.add(new Attachment("Lageplan.txt", "text/plain", data));
		Document signed = sign("GEW-1", attachments);
		ManifestElement element = manifestElement(data);
		List manifest = new ArrayList();
		manifest.add(element);
		assertTrue(verify("GEW-1", attachments, value(signed, "SigningTime"),
				value(signed, "SignatureValue"), manifest).isSignatureValid());
		// The manifest data is changed after signing, and the same printed value and time must
		// then no longer verify, so the attachment data is part of what is signed.
		element.setElementData("anderer Inhalt".getBytes("UTF-8"));
		assertFalse(verify("GEW-1", attachments, value(signed, "SigningTime"),
				value(signed, "SignatureValue"), manifest).isSignatureValid());
	}

	@Test
	public void manifestCarriesTheIdItsReferenceNames() throws Exception {
		ManifestElement element = manifestElement("Lageplan".getBytes("UTF-8"));
		Document notification = Utils.readDocFromIsNS(new FileInputStream(
				"target/test-classes/store/templates/bescheid/1.xml"));
		// Builds the signature directly on the stored XML. The arguments are the ids of the
		// signature, its reference and its signed properties, then the signing time, an enveloped
		// signature transform, an XPath to b:Signatur, the verification profile's certificate, the
		// manifest entries and the manifest id.
		Document signed = Reconstruction.generateNotificationSignature(notification, "signature-1-1",
				"reference-1-1", "etsi-signed-1-1", "2026-12-17T10:00:00Z",
				new Transform[] { new TransformImplEnvelopedSignature() }, "/b:Bescheid/b:Signatur", 0,
				stored_.getVerificationProfile().getCertificate(), Collections.singletonList(element), "anhaenge-1");
		// The Manifest element must carry exactly the id given as the last argument.
		assertNotNull(XPathAPI.selectSingleNode(signed, "//*[local-name()='Manifest'][@Id='anhaenge-1']"));
	}

	@Test(expected = ClientException.class)
	public void signatureValueThatIsNotBase64IsRefused() throws Exception {
		// A value that is not Base64 is expected to be refused with a ClientException.
		verify("GEW-1", new ArrayList(), "2026-12-17T10:00:00Z", "kein*Base64!", null);
	}
}
