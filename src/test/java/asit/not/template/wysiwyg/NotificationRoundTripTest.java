/*
 * Reads the stored bescheid XML into a WYSIWYGTemplate, writes it to a temp file through
 * dumpBescheid, and reads that file back into a second template. The getters of the re-read
 * template must give the stored values, and toElement of both templates must agree on the fields
 * compared through XPath.
 */
package asit.not.template.wysiwyg;

import static org.junit.Assert.assertEquals;

import asit.common.Utils;
import asit.not.signature.NotificationUtils;
import asit.not.store.auth.AuthorityHistory;
import asit.not.template.DefaultTextElementFactory;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.w3c.dom.Element;

public class NotificationRoundTripTest {

	@Test
	public void writtenNotificationReadsBackWithItsValues() throws Exception {
		Element xml = Utils.readDocFromIsNS(new FileInputStream(
				"target/test-classes/store/templates/bescheid/1.xml")).getDocumentElement();
		WYSIWYGTemplate template = new WYSIWYGTemplate();
		template.update(xml);
		// The authority is set on the template before it is written.
		template.setAuthority(new AuthorityHistory("BH Musterstadt", "Gewerbe", "post@example.org"));
		// The shared text element factory is put into mode 1 before writing, as the signature
		// tests also do.
		DefaultTextElementFactory.getInstance().setMode(1);
		File file = File.createTempFile("bescheid", ".xml");
		NotificationUtils.dumpBescheid(template, file.getPath());

		WYSIWYGTemplate read = new WYSIWYGTemplate();
		read.update(NotificationUtils.loadNotification(file.getPath()).getDocumentElement());
		assertEquals("GEW-2026/17", read.getGeschaeftsZahl());
		assertEquals("01.12.2026", read.getDatumGenehmigung());
		assertEquals("Amtmann", read.getSachbearbeiter().getFamilienname());
		assertEquals("maria.muster@example.org", read.getAdressat().getInternetAdress());
		assertEquals("Hauptstrasse", read.getAdressat().getPostalAddress().getStrassenname());
		assertEquals("Gewerbeanmeldung", read.getBetreff());
		assertEquals("Die Voraussetzungen liegen vor.", read.getBegruendung());
		Element written = template.toElement(Utils.createEmptyDocument(true));
		Element again = read.toElement(Utils.createEmptyDocument(true));
		// Compares the first TypSimple value of the template that was written with that of the
		// template read back.
		assertEquals(text(written, "descendant::b:TypSimple/b:Wert"), text(again, "descendant::b:TypSimple/b:Wert"));
		assertEquals("Gasthaus", text(again, "descendant::b:TypSimple/b:Wert"));
		assertEquals("Anmeldung des Gastgewerbes", text(again, "descendant::b:Textblock/b:Text"));
		assertEquals("100", text(again, "descendant::b:Kosten/b:Betrag"));
		assertEquals("Lageplan.pdf", text(again, "descendant::b:Anhang"));
		assertEquals("Wirt", text(again, "descendant::b:TypPerson//p:Familienname"));
		// the lax content keeps the whitespace between its elements
		assertEquals(5, read.getLaxContent().size());
		assertEquals("Zusatzvermerk", ((Element) read.getLaxContent().get(1)).getTextContent());
		assertEquals("intern", ((Element) read.getLaxContent().get(3)).getTextContent());
	}

	/**
	 * The root is passed as the namespace node, so the b and p prefixes in the path resolve
	 * through the declarations in scope at the root; the first matching node gives the text.
	 */
	private static String text(Element root, String path) throws Exception {
		return org.apache.xpath.XPathAPI.selectSingleNode(root, path, root).getTextContent();
	}
}
