/*
 * Tests the person-package receiver: its toString joins name, birth date, postal code and town,
 * and an address field survives being written to XML and read back. For the round trip the field's
 * element is placed under a root that declares the notification and person data namespaces,
 * serialized, parsed with a namespace-aware reader and passed to update.
 */
package asit.not.person;

import static org.junit.Assert.assertEquals;

import asit.common.Utils;
import asit.not.template.DefaultTextElementFactory;
import asit.not.template.basic.EckDatumTypAdresse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AdressatTest {

	@Test
	public void descriptionsShowNamesAndAddressParts() {
		KompNatuerlichePerson person = new KompNatuerlichePerson();
		person.setVorname("Maria");
		person.setFamilienname("Muster");
		person.setGeburtsdatum("1980-05-04");
		KompPostalAddress address = new KompPostalAddress();
		address.setPostleitzahl("1010");
		address.setGemeinde("Wien");
		Adressat adressat = new Adressat();
		adressat.setPerson(person);
		adressat.setPostalAddress(address);
		// Given name, family name and birth date come first, then postal code and town after " -
		// "; the street, which is unset here, does not appear.
		assertEquals("Maria Muster, 1980-05-04 - 1010 Wien", adressat.toString());
	}

	@Test
	public void addressEckdatumKeepsItsAddressOnARoundTrip() throws Exception {
		KompPostalAddress address = new KompPostalAddress();
		// The address, the field and the reading field below each get the same shared factory.
		address.setTextElementFactory(DefaultTextElementFactory.getInstance());
		address.setStrassenname("Praterstrasse");
		address.setGemeinde("Wien");
		EckDatumTypAdresse datum = new EckDatumTypAdresse();
		datum.setTextElementFactory(DefaultTextElementFactory.getInstance());
		datum.setFeldName("Standort");
		datum.setAdresse(address);

		Document doc = Utils.createEmptyDocument(true);
		Element root = doc.createElement("b:Bescheid");
		// The b and p prefixes are declared on the root, so the serialized text can be resolved
		// when it is read back namespace-aware.
		root.setAttribute("xmlns:b", "http://reference.e-government.gv.at/namespace/notificationdata/20040510#");
		root.setAttribute("xmlns:p", "http://reference.e-government.gv.at/namespace/persondata/de/20040201#");
		root.appendChild(datum.toElement(doc));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Utils.serializeElement(root, out);

		EckDatumTypAdresse read = new EckDatumTypAdresse();
		read.setTextElementFactory(DefaultTextElementFactory.getInstance());
		// update works only from the parsed element, so street and town must come back through the
		// XML alone.
		read.update(Utils.readDocFromIsNS(new ByteArrayInputStream(out.toByteArray())).getDocumentElement());
		assertEquals("Praterstrasse", read.getAdresse().getStrassenname());
		assertEquals("Wien", read.getAdresse().getGemeinde());
	}
}
