/*
 * Runs the whole issuing path against a local GreenMail SMTP server and the store under
 * target/test-classes/store. A notification is built from the stored template, signed, rendered to
 * HTML and PDF, mailed and written to the outbox, and the outcome is read from the IssueResult
 * kept on the ReceiverData. Further tests replace the authority or the send flags to drive the
 * delivery and signature failure branches, and the last two check session helpers with mocked
 * objects. setUp starts a fresh mail server and empties the outbox before every test, and tearDown
 * stops the server.
 */
package asit.not.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import asit.not.config.storage.AuthorityStore;
import asit.not.config.storage.StoreConfiguration;
import asit.not.store.address.Adressat;
import asit.not.store.auth.Authority;
import asit.not.store.auth.AuthorityOptions;
import asit.not.store.data.Attachment;
import asit.not.template.EditorFactory;
import asit.not.template.Template;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class IssueHelperTest {

	/**
	 * Delivered files land in a folder named after the application id app-1, which issue passes to
	 * issueDocument.
	 */
	private static final File OUTBOX = new File("target/test-classes/store/outbox/app-1");

	private GreenMail mailServer_;
	private StoreConfiguration config_;

	@Before
	public void setUp() throws Exception {
		mailServer_ = new GreenMail(ServerSetupTest.SMTP);
		mailServer_.start();
		config_ = new StoreConfiguration(new File("target/test-classes/store"));
		// listFiles gives null when the folder does not exist yet, so the loop then runs over an
		// empty array. The folder itself is removed too, so files from an earlier test cannot
		// satisfy the file checks.
		for (File file : OUTBOX.listFiles() == null ? new File[0] : OUTBOX.listFiles())
			file.delete();
		OUTBOX.delete();
	}

	@After
	public void tearDown() {
		mailServer_.stop();
	}

	/**
	 * Builds an addressee with name, postal address and mail address, and turns on mail and PDF
	 * sending; the other send flags keep whatever ReceiverData starts with.
	 */
	private ReceiverData receiver() {
		Adressat adressat = new Adressat();
		adressat.setVorName("Maria");
		adressat.setFamilienName("Muster");
		adressat.setPlz("1010");
		adressat.setGemeinde("Wien");
		adressat.setStrassenName("Hauptstrasse");
		adressat.setGebaeudeNummer("5");
		adressat.setEmail("maria.muster@example.org");
		ReceiverData receiver = new ReceiverData();
		receiver.setAdressat(adressat);
		receiver.setSendEMail(true);
		receiver.setSendPDF(true);
		return receiver;
	}

	/**
	 * The editor builds the template from the stored bescheid with a null request, so the stored
	 * field values are used. issueDocument then gets this template, the stored template data, the
	 * stylesheet as a stream, and the list of attachments that are delivered without being signed.
	 */
	private void issue(StoreConfiguration config, ReceiverData receiver, List notSigned) throws Exception {
		asit.not.template.Editor editor = EditorFactory.getInstance().getEditor("wysiwyg");
		editor.setStoreConfiguration(config);
		Template template = editor.updateTemplate("bescheid", null);
		IssueHelper.issueDocument(config, receiver, "app-1", template, config.getTemplateStore()
				.getTemplate("bescheid"), new FileInputStream("target/test-classes/bescheid2fo.xsl"),
				null, notSigned);
	}

	@Test
	public void issueSignsRendersMailsAndDelivers() throws Exception {
		ReceiverData receiver = receiver();
		// This attachment is registered on the receiver and is covered by the signature; the one
		// in notSigned below is only delivered.
		receiver.addAttachment(new Attachment("Lageplan.txt", "text/plain", "Plan".getBytes("UTF-8")));
		List notSigned = new ArrayList();
		notSigned.add(new Attachment("Hinweis.txt", "text/plain", "Hinweis".getBytes("UTF-8")));
		issue(config_, receiver, notSigned);

		IssueResult result = receiver.getIssueResult();
		assertNull(result.getSignatureException());
		assertNull(result.getDeliveryException());
		assertTrue(result.isSignature());
		assertTrue(result.isDelivery());
		assertEquals("Success", result.getDeliveryResponse().getType());
		String signed = new String(result.getSignedNotification(), "UTF-8");
		// Only the receiver's attachment is named as Anhang in the signed XML.
		assertTrue(signed.contains("dsig:SignatureValue") && signed.contains("<b:Anhang>Lageplan.txt</b:Anhang>"));
		assertTrue(new String(result.getHtmlDocument(), "UTF-8").contains("Geschaeftszahl: GEW-2026/17"));
		// ISO-8859-1 maps each byte to one character, so the PDF header is checked byte for byte.
		assertTrue(new String(result.getPdfDocument(), "ISO-8859-1").startsWith("%PDF"));

		MimeMessage[] mails = mailServer_.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("Zustellung Gewerbebescheid / GZ: GEW-2026/17", mails[0].getSubject());
		assertEquals("maria.muster@example.org", mails[0].getAllRecipients()[0].toString());
		MimeMultipart parts = (MimeMultipart) mails[0].getContent();
		List names = new ArrayList();
		// Starts at index 1 because the first body part is not among the expected file names. The
		// rest must appear in exactly this order, with the signed attachment before the unsigned
		// one.
		for (int i = 1; i < parts.getCount(); i++)
			names.add(parts.getBodyPart(i).getFileName());
		assertEquals(Arrays.asList("Gewerbebescheid.xml", "Gewerbebescheid.xsl", "Gewerbebescheid.html",
				"Gewerbebescheid.pdf", "Lageplan.txt", "Hinweis.txt"), names);
		BodyPart xml = parts.getBodyPart(1);
		assertTrue(new String(xml.getInputStream().readAllBytes(), "UTF-8").contains("dsig:SignatureValue"));

		byte[] delivered = Files.readAllBytes(new File(OUTBOX, "Gewerbebescheid.xml").toPath());
		assertTrue(new String(delivered, "UTF-8").contains("dsig:SignatureValue"));
		assertEquals("Plan", new String(Files.readAllBytes(new File(OUTBOX, "Lageplan.txt").toPath()), "UTF-8"));
		assertEquals("Hinweis", new String(Files.readAllBytes(new File(OUTBOX, "Hinweis.txt").toPath()), "UTF-8"));
		// The delivery metadata is a properties file beside the delivered files, with keys such as
		// receiver.person.Familienname.
		Properties delivery = new Properties();
		delivery.load(new FileReader(new File(OUTBOX, "delivery.properties")));
		assertEquals("Muster", delivery.getProperty("receiver.person.Familienname"));
		assertEquals("Hauptstrasse", delivery.getProperty("receiver.address.Strassenname"));
		assertEquals("nonRSa", delivery.getProperty("quality"));

		// issued already: a second call changes nothing
		new File(OUTBOX, "Gewerbebescheid.xml").delete();
		issue(config_, receiver, notSigned);
		assertEquals(1, mailServer_.getReceivedMessages().length);
		assertFalse(new File(OUTBOX, "Gewerbebescheid.xml").exists());
	}

	@Test
	public void authorityWithoutMailHostRecordsTheDeliveryException() throws Exception {
		// Spies keep the real stores and override only getAuthority, which then gives an authority
		// whose options hold a null host and a port of zero.
		AuthorityStore authorities = spy(config_.getAuthorityStore());
		doReturn(new Authority(new AuthorityOptions(null, 0))).when(authorities).getAuthority();
		StoreConfiguration config = spy(config_);
		doReturn(authorities).when(config).getAuthorityStore();
		ReceiverData receiver = receiver();
		issue(config, receiver, null);

		assertFalse(receiver.getIssueResult().isDelivery());
		// Only the delivery is marked as failed, with this message, and no mail reaches the
		// server.
		assertEquals("Kein Mailserver definiert.", receiver.getIssueResult().getDeliveryException().getMessage());
		assertEquals(0, mailServer_.getReceivedMessages().length);
	}

	@Test
	public void errorResponseOfTheDeliveryServerIsRecorded() throws Exception {
		ReceiverData receiver = receiver();
		// With every send flag off there is nothing to deliver. The delivery server's error code 2
		// is expected in the message together with its text.
		receiver.setSendEMail(false);
		receiver.setSendPDF(false);
		receiver.setSendXml(false);
		receiver.setSendXsl(false);
		receiver.setSendHtml(false);
		issue(config_, receiver, null);

		assertFalse(receiver.getIssueResult().isDelivery());
		assertEquals("Fehler bei der Zustellung: 2 / Keine Dokumente zum Zustellen.",
				receiver.getIssueResult().getDeliveryException().getMessage());
	}

	@Test
	public void attachmentOfAnotherKindIsASignatureFailure() throws Exception {
		ReceiverData receiver = receiver();
		// A plain String is put into the attachment list where Attachment objects are expected.
		// The resulting ClassCastException is recorded as a signature failure; the result still
		// counts as initialised, delivery stays false and no mail is sent.
		receiver.getAttachments().add("Lageplan.txt");
		issue(config_, receiver, null);

		assertTrue(receiver.getIssueResult().isInitialised());
		assertFalse(receiver.getIssueResult().isSignature());
		assertTrue(receiver.getIssueResult().getSignatureException() instanceof ClassCastException);
		assertFalse(receiver.getIssueResult().isDelivery());
		assertEquals(0, mailServer_.getReceivedMessages().length);
	}

	@Test
	public void documentsAreOneListPerSession() {
		HttpSession session = mock(HttpSession.class);
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getSession()).thenReturn(session);
		// The first call finds no list in the session, creates one and stores it under issue_list.
		// Once the mock returns that list, the second call must give back the same object instead
		// of a new one.
		List documents = IssueHelper.getDocuments(request);
		verify(session).setAttribute("issue_list", documents);
		when(session.getAttribute("issue_list")).thenReturn(documents);
		assertSame(documents, IssueHelper.getDocuments(request));
	}

	@Test
	public void dumpSessionParamterClearsTheSession() {
		HttpSession session = mock(HttpSession.class);
		when(session.getAttributeNames()).thenReturn(Collections.enumeration(Arrays.asList("a", "b")));
		// Although only a is named, both a and b are expected to be removed, so the name given
		// does not limit what is cleared.
		NotificationUtils.dumpSessionParamter(session, "a");
		verify(session).removeAttribute("a");
		verify(session).removeAttribute("b");
	}
}
