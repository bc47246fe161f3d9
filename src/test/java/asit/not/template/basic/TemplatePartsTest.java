/*
 * Checks single parts of a notification template that are read from XML and written back. A
 * Spruchteil is filled by update from an element and turned back into XML by toElement, and the
 * result is compared as text written by the helper serializer. Further tests check that an
 * automatic date gives the same text on every write and that an Eckdatum replaced on a
 * WYSIWYGTemplate is what gets written.
 */
package asit.not.template.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import asit.common.Utils;
import asit.not.template.DefaultTextElementFactory;
import asit.not.template.TextElement;
import asit.not.template.wysiwyg.WYSIWYGTemplate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TemplatePartsTest {

	/**
	 * Namespace declaration for the b prefix, spliced into the start tag of each parsed root; the
	 * written elements carry no xmlns attribute, as the expected strings show.
	 */
	private static final String B = " xmlns:b='http://reference.e-government.gv.at/namespace/notificationdata/20040510#'";

	private static Element parse(String xml) throws Exception {
		return Utils.readDocFromIsNS(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
	}

	private static String write(Element element) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Utils.serializeElement(element, out);
		return out.toString("UTF-8");
	}

	/**
	 * Wraps the given content in a namespaced Spruchteil root and reads it in.
	 */
	private static Spruchteil spruchteil(String content) throws Exception {
		Spruchteil spruchteil = new Spruchteil();
		spruchteil.setTextElementFactory(DefaultTextElementFactory.getInstance());
		spruchteil.update(parse("<b:Spruchteil" + B + ">" + content + "</b:Spruchteil>"));
		return spruchteil;
	}

	@Test
	public void kostenOfAParteienantragStayInIt() throws Exception {
		// Kosten and Rechtsgrundlage each appear twice, once inside Parteienantrag and once
		// directly in the Spruchteil. getRechtsgrundlage must give the outer GewO, not the nested
		// TP 1. The written XML must match the input character for character, so the inner Kosten
		// stays in Parteienantrag and is neither moved nor doubled.
		String content = "<b:Parteienantrag><b:Textblock><b:Text>Antrag</b:Text></b:Textblock>"
				+ "<b:Kosten><b:Betrag>7</b:Betrag><b:Rechtsgrundlage>TP 1</b:Rechtsgrundlage></b:Kosten>"
				+ "</b:Parteienantrag><b:Rechtsgrundlage>GewO</b:Rechtsgrundlage>"
				+ "<b:Kosten><b:Betrag>100</b:Betrag></b:Kosten>";
		Spruchteil spruchteil = spruchteil(content);
		assertEquals("GewO", spruchteil.getRechtsgrundlage());
		assertEquals("<b:Spruchteil>" + content + "</b:Spruchteil>",
				write(spruchteil.toElement(Utils.createEmptyDocument(true))));
	}

	@Test
	public void secondUpdateKeepsNothingOfTheFirstElement() throws Exception {
		Spruchteil spruchteil = spruchteil("<b:Amtsanlass><b:Textblock><b:Text>Anlass</b:Text></b:Textblock>"
				+ "</b:Amtsanlass><b:Rechtsgrundlage>GewO</b:Rechtsgrundlage>");
		// The second element has only Kosten, so the Rechtsgrundlage read the first time must be
		// gone and the Amtsanlass must not be written.
		spruchteil.update(parse("<b:Spruchteil" + B + "><b:Kosten><b:Betrag>5</b:Betrag></b:Kosten></b:Spruchteil>"));
		assertNull(spruchteil.getRechtsgrundlage());
		assertEquals("<b:Spruchteil><b:Kosten><b:Betrag>5</b:Betrag></b:Kosten></b:Spruchteil>",
				write(spruchteil.toElement(Utils.createEmptyDocument(true))));
	}

	@Test
	public void autoValueIsTheSameOnEveryWrite() throws Exception {
		// params names the pattern the stored text is read with and the pattern it is written in,
		// so the year-first value comes out day first.
		TextElement datum = DefaultTextElementFactory.getInstance().getTextElement(parse("<b:DatumRechtskraft" + B
				+ " auto='date' params='yyyy-MM-dd dd.MM.yyyy'>2026-12-01</b:DatumRechtskraft>"));
		Document doc = Utils.createEmptyDocument(true);
		// Writing twice into the same document must give the same text, so writing does not change
		// the stored value.
		assertEquals("01.12.2026", datum.toElement(doc, "notification", 1).getTextContent());
		assertEquals("01.12.2026", datum.toElement(doc, "notification", 1).getTextContent());
	}

	@Test
	public void replacedEckDatumIsWritten() throws Exception {
		WYSIWYGTemplate template = new WYSIWYGTemplate();
		template.update(parse("<b:Bescheid" + B + "><b:WeitereEckdaten><b:TypSimple><b:Feldname>Art</b:Feldname>"
				+ "<b:Wert>alt</b:Wert></b:TypSimple></b:WeitereEckdaten><b:Signatur/></b:Bescheid>"));
		EckDatumTypSimple datum = new EckDatumTypSimple();
		datum.setTextElementFactory(DefaultTextElementFactory.getInstance());
		datum.setFeldName("Art");
		datum.setWert("neu");
		// Index 0 is the one TypSimple read by update. Setting it replaces that entry, so the old
		// value alt must be absent from the output.
		template.setEckDatum(0, datum);
		String xml = write(template.toElement(Utils.createEmptyDocument(true)));
		assertTrue(xml, xml.contains("<b:Wert>neu</b:Wert>") && !xml.contains("alt"));
	}
}
