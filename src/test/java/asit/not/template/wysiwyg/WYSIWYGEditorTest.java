/*
 * Renders the stored bescheid template through the wysiwyg editor and checks the HTML: form fields
 * in edit mode, plain text in preview, and signature fields with the certificate in verify mode.
 * The last two flags of getHTMLOutput select preview and verify. Request parameters, supplied by a
 * Mockito mock, override stored values, and the tests check that markup characters in them are
 * escaped once. One test runs a preview in another thread in the middle of an edit to check that
 * the two calls do not share their mode. The last one checks that updateTemplate takes values from
 * both the request and the store configuration.
 */
package asit.not.template.wysiwyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import asit.common.Utils;
import asit.not.NotificationException;
import asit.not.config.storage.StoreConfiguration;
import asit.not.config.storage.StyleSheetStore;
import asit.not.template.Editor;
import asit.not.template.EditorFactory;
import asit.not.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.Before;
import org.junit.Test;

public class WYSIWYGEditorTest {

	private Editor editor_;
	private HttpServletRequest request_;

	@Before
	public void setUp() throws Exception {
		editor_ = EditorFactory.getInstance().getEditor("wysiwyg");
		editor_.setStoreConfiguration(new StoreConfiguration(new File("target/test-classes/store")));
		request_ = mock(HttpServletRequest.class);
		// By default the request has no parameters, so the stored template values are shown.
		when(request_.getParameterNames()).thenReturn(Collections.enumeration(Collections.EMPTY_LIST));
	}

	/**
	 * Arguments alternate name and value. Each value is stubbed for its name, and the names then
	 * replace the empty default parameter list. An odd count fails on the missing last value.
	 */
	private void parameters(String... namesAndValues) {
		List names = new ArrayList();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			names.add(namesAndValues[i]);
			when(request_.getParameter(namesAndValues[i])).thenReturn(namesAndValues[i + 1]);
		}
		when(request_.getParameterNames()).thenReturn(Collections.enumeration(names));
	}

	@Test
	public void editModeGivesLiveFormFieldsAndTheURLs() throws Exception {
		// With both trailing flags false the editor is in edit mode, so the HTML must hold real
		// input, textarea, select and radio fields filled with the stored values.
		String html = editor_.getHTMLOutput("bescheid", -1, "standard", -1, "body", request_, false, false);
		assertTrue(html, html.contains("<input maxlength=\"30\" name=\"gz\" size=\"20\""));
		assertTrue(html, html.contains("value=\"GEW-2026/17\""));
		assertTrue(html, html.contains("<textarea cols=\"60\" name=\"antrag\" rows=\"4\">Anmeldung des Gastgewerbes</textarea>"));
		assertTrue(html, html.contains("<select name=\"betriebsart\""));
		assertTrue(html, html.contains("<option selected=\"selected\">Gasthaus</option>"));
		assertTrue(html, html.contains("<input checked=\"checked\" name=\"betrag\" type=\"radio\" value=\"100\">"));
		// The image and check URLs are built from the host, the template name and the two -1
		// numbers passed in.
		assertTrue(html, html.contains("Bildmarke: http://localhost/bildmarke/bescheid/-1/-1.png"));
		assertTrue(html, html.contains("Pruefung: http://localhost/pruefung/bescheid/-1/-1"));
		// No placeholder marker of a form field may remain in the output.
		assertFalse(html, html.contains("_BEGIN_INPUT_"));
	}

	@Test
	public void previewShowsTheValuesAsText() throws Exception {
		String html = editor_.getHTMLOutput("bescheid", -1, "standard", -1, "body", request_, true, false);
		assertTrue(html, html.contains("Geschaeftszahl: GEW-2026/17</p>"));
		assertTrue(html, html.contains("DatumGenehmigung: 01.12.2026</p>"));
		assertTrue(html, html.contains("Wert: Gasthaus</p>"));
		assertFalse(html, html.contains("<input"));
	}

	@Test
	public void previewShowsMarkupCharactersOfTheRequestAsText() throws Exception {
		// Every markup character in the request values must appear escaped exactly once in the
		// preview text: for example, GEW <17> & Co must come out as GEW &lt;17&gt; &amp; Co.
		parameters("gz", "GEW <17> & Co", "antrag", "Antrag <b>neu</b>", "betriebsart", "<Imbiss>", "betrag", "<50>");
		String html = editor_.getHTMLOutput("bescheid", -1, "standard", -1, "body", request_, true, false);
		assertTrue(html, html.contains("Geschaeftszahl: GEW &lt;17&gt; &amp; Co</p>"));
		assertTrue(html, html.contains("Text: Antrag &lt;b&gt;neu&lt;/b&gt;</p>"));
		assertTrue(html, html.contains("Wert: &lt;Imbiss&gt;</p>"));
		assertTrue(html, html.contains("Betrag: &lt;50&gt;</p>"));
	}

	@Test
	public void editModeShowsMarkupCharactersOfTheRequestOnce() throws Exception {
		parameters("gz", "GEW \"17\" & Co", "antrag", "Antrag <b>neu</b>");
		String html = editor_.getHTMLOutput("bescheid", -1, "standard", -1, "body", request_, false, false);
		// Inside an attribute the double quote is escaped as well. The ampersand must appear as
		// &amp; and not &amp;amp;, which would show it was escaped twice.
		assertTrue(html, html.contains("value=\"GEW &quot;17&quot; &amp; Co\""));
		assertTrue(html, html.contains("rows=\"4\">Antrag &lt;b&gt;neu&lt;/b&gt;</textarea>"));
	}

	@Test
	public void previewOfAnotherRequestDoesNotChangeTheModeOfAnEdit() throws Exception {
		final String[] preview = new String[1];
		// The first call of getStyleSheetStore, made during the edit, starts a preview in another
		// thread and waits for it, so the whole preview runs inside the edit. preview[0] is set
		// before the thread starts, so the preview's own calls through this configuration skip the
		// block instead of starting yet another thread.
		StoreConfiguration config = new StoreConfiguration(new File("target/test-classes/store")) {
			public StyleSheetStore getStyleSheetStore() {
				// the edit has set its mode; a preview runs in another request's thread meanwhile
				if (preview[0] == null) {
					preview[0] = "";
					Thread other = new Thread() {
						public void run() {
							try {
								preview[0] = editor_.getHTMLOutput("bescheid", -1, "standard", -1, "body",
										request_, true, false);
							} catch (Exception e) {
								// The exception text becomes the failure message of the assertion
								// below.
								preview[0] = e.toString();
							}
						}
					};
					other.start();
					try {
						other.join();
					} catch (InterruptedException e) {
						throw new RuntimeException(e);
					}
				}
				return super.getStyleSheetStore();
			}
		};
		editor_.setStoreConfiguration(config);
		String edit = editor_.getHTMLOutput("bescheid", -1, "standard", -1, "body", request_, false, false);
		// The preview must render as text, and the edit, resumed afterwards, must still render
		// form fields, so neither call took the other's mode.
		assertTrue(preview[0], preview[0].contains("Geschaeftszahl: GEW-2026/17</p>"));
		assertTrue(edit, edit.contains("value=\"GEW-2026/17\""));
	}

	@Test
	public void verifyModeShowsTheSignatureFieldsAndTheCertificate() throws Exception {
		// The last flag true selects verify mode, and head_and_body puts the head with the title
		// before the body.
		String html = editor_.getHTMLOutput("bescheid", -1, "standard", -1, "head_and_body", request_, false, true);
		assertTrue(html, html.startsWith("<head><title>Bescheid</title></head><body>"));
		assertTrue(html, html.contains("<textarea cols=\"40\" name=\"sigvalue\" rows=\"4\""));
		assertTrue(html, html.contains("<input maxlength=\"30\" name=\"sigtime\""));
		// Subject of the verification profile's certificate, followed by its serial number.
		assertTrue(html, html.contains("Zertifikat: CN=Testbehoerde Signatur, O=Testbehoerde, C=AT, Nr. 9453313909142106871"));
	}

	@Test
	public void verifyModeWithoutVerificationProfileFails() throws Exception {
		try {
			// This stored template has no verification profile, so verify mode must end in a
			// NotificationException with this message.
			editor_.getHTMLOutput("ohnepruefung", -1, "standard", -1, "body", request_, false, true);
			fail();
		} catch (NotificationException e) {
			assertEquals("Please define first a verification profile before going into verification mode.",
					e.getMessage());
		}
	}

	@Test
	public void updateTemplateTakesTheRequestAuthorityAndVerfahrensID() throws Exception {
		// Only gz and antrag come from the request.
		parameters("gz", "GEW-2026/99", "antrag", "Geaenderter Antrag");
		Template template = editor_.updateTemplate("bescheid", request_);
		assertEquals("GEW-2026/99", template.getGeschaeftsZahl());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Utils.serializeElement(template.toElement(Utils.createEmptyDocument(true)), out);
		String xml = out.toString("UTF-8");
		assertTrue(xml, xml.startsWith("<b:Bescheid"));
		// VerfahrensID and the authority's full name are not in the request, so they must come
		// from the stored template or configuration.
		assertTrue(xml, xml.contains("<b:VerfahrensID>GEW-01</b:VerfahrensID>"));
		assertTrue(xml, xml.contains("<p:VollerName>Bezirkshauptmannschaft Musterstadt</p:VollerName>"));
		assertTrue(xml, xml.contains("Geaenderter Antrag"));
	}
}
