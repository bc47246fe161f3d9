/*
 * Checks small helpers of the notification code, each test on its own input: country lists read
 * from a properties file, regrouping of a signature value, filling of numbered placeholders,
 * random hex numbers, writing request parameters into XML fields found by their name attribute,
 * splitting country strings and the icon path of an editor type.
 */
package asit.not.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import asit.common.Utils;
import asit.not.person.KompNatuerlichePerson;
import asit.not.template.TemplateIconFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.w3c.dom.Element;

public class HelpersTest {

	@Test
	public void countryListsFollowTheSortedCodes() throws Exception {
		// The properties are written as ISO-8859-1 bytes into a fresh temp file, the encoding
		// java.util.Properties uses when it loads from a stream.
		File file = File.createTempFile("laender", ".properties");
		FileOutputStream out = new FileOutputStream(file);
		out.write("DEU=Deutschland\nAUT=Oesterreich\nCHE=Schweiz\n".getBytes("ISO-8859-1"));
		out.close();
		// The file lists DEU, AUT and CHE, yet the codes come back sorted as AUT, CHE, DEU, and
		// the names follow that sorted order rather than the order of the lines.
		assertEquals(Arrays.asList("AUT", "CHE", "DEU"),
				Arrays.asList(NotificationUtils.getLaenderCodes(file.getPath()).toArray()));
		assertEquals(Arrays.asList("Oesterreich", "Schweiz", "Deutschland"),
				NotificationUtils.getLaenderNamen(file.getPath()));
		// A path that does not exist is expected to give an empty list rather than an exception.
		assertTrue(NotificationUtils.getLaenderCodes("fehlt.properties").isEmpty());
	}

	@Test
	public void signatureValueIsRegroupedIntoBlocks() {
		// Spaces, LF and CRLF are dropped first, which leaves ABCDEFG; that is then cut into
		// blocks of three joined by one space: ABC, DEF and the short remainder G.
		assertEquals("ABC DEF G", NotificationUtils.convertSignatureValue("AB CD\nEF\r\nG", 3));
		// A length that is an exact multiple of the block size gets no trailing space.
		assertEquals("ABC", NotificationUtils.convertSignatureValue("ABC", 3));
	}

	@Test
	public void replaceHelperFillsRegisteredIdentifiers() {
		ReplaceHelper helper = new ReplaceHelper();
		helper.register("1", "heute");
		// The value holds a dollar sign and a backslash, which a regex replacement would treat as
		// special. The expected text shows them inserted literally, while the unregistered %3
		// stays as it is.
		helper.register("2", "a$1\\b");
		assertEquals("Das ist heute a$1\\b Test %3", helper.evaluate("Das ist %1 %2 Test %3"));
	}

	@Test
	public void createNumberGivesHexOfTheGivenLength() throws Exception {
		String number = asit.not.util.Utils.createNumber(12);
		// The generated value itself is the failure message, so a wrong result is shown.
		assertTrue(number, number.matches("[0-9A-Fa-f]{12}"));
	}

	/**
	 * Any Exception satisfies this test; a length of 41 is expected to be refused.
	 */
	@Test(expected = Exception.class)
	public void createNumberLongerThanTheDigestFails() throws Exception {
		asit.not.util.Utils.createNumber(41);
	}

	@Test
	public void requestParameterReplacesTheFieldOfThatName() throws Exception {
		// The second field's name holds a double quote, so finding a field must work for names
		// that cannot simply be wrapped in quotes. The first field has mixed content: text and a
		// child element.
		Element root = Utils.readDocFromIsNS(new ByteArrayInputStream(
				"<r><a name=\"gz\">alt<i>x</i></a><b name='x\"y'>1</b></r>".getBytes("UTF-8")))
				.getDocumentElement();
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getParameterNames()).thenReturn(
				Collections.enumeration(Arrays.asList("gz", "x\"y", "fehlt")));
		when(request.getParameter("gz")).thenReturn("neu");
		when(request.getParameter("x\"y")).thenReturn("2");
		// This parameter matches no field, and the child count checked below stays at two, so no
		// element is added for it.
		when(request.getParameter("fehlt")).thenReturn("3");
		asit.not.util.Utils.substituteParameters(root, request);
		// The whole content of the first field, its child element included, is replaced by the
		// request value.
		assertEquals("neu", root.getFirstChild().getTextContent());
		assertEquals("2", root.getLastChild().getTextContent());
		assertEquals(2, root.getChildNodes().getLength());
	}

	@Test
	public void countryStringSplitsIntoCodeAndName() {
		assertEquals("AUT", KompNatuerlichePerson.getCountryCode("AUT - Oesterreich"));
		assertEquals("Bosnien-Herzegowina", KompNatuerlichePerson.getCountryName("BIH - Bosnien-Herzegowina"));
		// The KEIN marker and a blank string are both expected to give null rather than a code or
		// a name.
		assertNull(KompNatuerlichePerson.getCountryCode(KompNatuerlichePerson.KEIN));
		assertNull(KompNatuerlichePerson.getCountryName(" "));
	}

	@Test
	public void iconPathOfTheWysiwygType() {
		// An unknown editor type gives null rather than a default path.
		assertEquals("images/icons/wysiwyg.gif", TemplateIconFactory.getInstance().getIconPath("wysiwyg"));
		assertNull(TemplateIconFactory.getInstance().getIconPath("unbekannt"));
	}
}
