/*
 * Holds the optional identifier numbers shared by the compact person types as text elements.
 * update reads them from a DOM element by XPath through the inherited factory. The setters write
 * text into an existing element or create a SimpleTextElement. toElement serialises the elements
 * that are present under one element in the persondata namespace. Subclasses supply the conversion
 * to the delivery client's person type. Because update and toElement both use factory_, it must be
 * set before update and before serialising any present identifier.
 */
package asit.not.person;

import asit.moa.client.deliver.address.Identification;
import asit.not.template.TextElement;
import asit.not.template.TextElementParser;
import asit.not.template.basic.SimpleTextElement;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Abstrakte Klasse für KompNatuerlichePerson und KompNichtNatuerlichePerson.
 * @see KompNatuerlichePerson
 * @see KompNichtNatuerlichePerson
 */
public abstract class AbstractPerson extends TextElementParser {

	/** Firmenbuchnummer (optional) */
	protected TextElement firmenBuchNummer_ = null;

	/** Matrikelnummer (optional) */
	protected TextElement matrikelNummer_ = null;

	/** Sozialversicherungsnummer (optional) */
	protected TextElement sozialVersicherungsNummer_ = null;

	/** Stammzahl (optional) */
	protected TextElement stammzahl_ = null;

	/** Steuernummer (optional) */
	protected TextElement steuernummer_ = null;

	/**
	 * Vereinsnummer (optional)
	 */
	protected TextElement vereinsnummer_ = null;

	/** Zentrales Melderegisterzahl (ZMR) (optional) */
	protected TextElement zmrZahl_ = null;

	/** Name des XML-Elements. */
	protected String personName_ = "AbstractPerson";

	/** Root-Element */
	protected Element root_ = null;

	/**
	 * Only held and returned here; neither update nor toElement reads or writes it.
	 */
	protected Identification[] identifications_ = null;
	
	/**
	 * Each concrete person builds its counterpart in the delivery client's address model.
	 */
	public abstract asit.moa.client.deliver.address.AbstractPerson convertToZusePerson ();
	
	/**
	 * Replaces the default "AbstractPerson" as the qualified name of the element that toElement
	 * creates.
	 */
	public void setElementName (String name) {
		this.personName_ = name;
	}

	/**
	 * Creates a new root element on every call and keeps it in root_. Children appear in a fixed
	 * order: Firmenbuchnummer, Matrikelnummer, Sozialversicherungsnummer, Stammzahl, Steuernummer,
	 * Vereinsnummer, ZMRzahl. Each is added only if its field is non-null, so with all fields null
	 * the result is an empty element.
	 */
	public Element toElement(Document doc) {
		root_ = doc.createElementNS("http://reference.e-government.gv.at/namespace/persondata/de/20040201#",
			personName_);
		if (firmenBuchNummer_ != null)
			root_.appendChild(firmenBuchNummer_.toElement(doc, "person", factory_.getMode()));
		if (matrikelNummer_ != null)
			root_.appendChild(matrikelNummer_.toElement(doc, "person", factory_.getMode()));
		if (sozialVersicherungsNummer_ != null)
			root_.appendChild(sozialVersicherungsNummer_.toElement(doc, "person", factory_.getMode()));
		if (stammzahl_ != null)
			root_.appendChild(stammzahl_.toElement(doc, "person", factory_.getMode()));
		if (steuernummer_ != null)
			root_.appendChild(steuernummer_.toElement(doc, "person", factory_.getMode()));
		if (vereinsnummer_ != null)
			root_.appendChild(vereinsnummer_.toElement(doc, "person", factory_.getMode()));
		if (zmrZahl_ != null)
			root_.appendChild(zmrZahl_.toElement(doc, "person", factory_.getMode()));

		return root_;
	}

	/**
	 * Only fields whose node is found are overwritten, so values missing from element keep what
	 * they held before. descendant-or-self returns the first match in document order. The p prefix
	 * is resolved against the namespaces in scope at element. A failing XPath evaluation is
	 * printed and skips the remaining lookups, leaving earlier assignments in place.
	 */
	public void update(Element element) {
		if (factory_ == null)
			throw new NullPointerException("No TextElementFactory set.");
		try {
			Node fbn = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Firmenbuchnummer");
			if (fbn != null)
				firmenBuchNummer_ = factory_.getTextElement((Element)fbn);

			Node mat = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Matrikelnummer");
			if (mat != null)
				matrikelNummer_ = factory_.getTextElement((Element)mat);

			Node soz = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Sozialversicherungsnummer");
			if (soz != null)
				sozialVersicherungsNummer_ = factory_.getTextElement((Element)soz);

			Node stamm = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Stammzahl");
			if (stamm != null)
				stammzahl_ = factory_.getTextElement((Element)stamm);

			Node steuernummer = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Steuernummer");
			if (steuernummer != null)
				steuernummer_ = factory_.getTextElement((Element)steuernummer);

			Node vereinsnummer = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Vereinsnummer");
			if (vereinsnummer != null)
				vereinsnummer_ = factory_.getTextElement((Element)vereinsnummer);

			Node zmrzahl = XPathAPI.selectSingleNode(element, "descendant-or-self::p:ZMRzahl");
			if (zmrzahl != null)
				zmrZahl_ = factory_.getTextElement((Element)zmrzahl);
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the number was never read or set.
	 */
	public String getSozialversicherungsnummer() {
		return sozialVersicherungsNummer_ == null ? null : sozialVersicherungsNummer_.getText();
	}

	/**
	 * A missing element is created with the local name that update searches for. Even a null
	 * argument creates it, so toElement emits the element afterwards. The setters below follow the
	 * same pattern.
	 */
	public void setSozialversicherungsnummer(String sozialversicherungsnummer) {
		if (sozialVersicherungsNummer_ != null)
			sozialVersicherungsNummer_.setText(sozialversicherungsnummer);
		else {
			sozialVersicherungsNummer_ = new SimpleTextElement("Sozialversicherungsnummer");
			sozialVersicherungsNummer_.setText(sozialversicherungsnummer);
		}
	}

	public String getStammzahl() {
		return stammzahl_ == null ? null : stammzahl_.getText();
	}

	public void setStammzahl(String stammzahl) {
		if (stammzahl_ != null)
			stammzahl_.setText(stammzahl);
		else {
			stammzahl_ = new SimpleTextElement("Stammzahl");
			stammzahl_.setText(stammzahl);
		}
	}

	public String getSteuernummer() {
		return steuernummer_ == null ? null : steuernummer_.getText();
	}

	public void setSteuernummer(String steuernummer) {
		if (steuernummer_ != null)
			steuernummer_.setText(steuernummer);
		else {
			steuernummer_ = new SimpleTextElement("Steuernummer");
			steuernummer_.setText(steuernummer);
		}
	}

	public String getVereinsnummer() {
		return vereinsnummer_ == null ? null : vereinsnummer_.getText();
	}

	public void setVereinsnummer(String vereinsnummer) {
		if (vereinsnummer_ != null)
			vereinsnummer_.setText(vereinsnummer);
		else {
			vereinsnummer_ = new SimpleTextElement("Vereinsnummer");
			vereinsnummer_.setText(vereinsnummer);
		}
	}

	public String getZMRZahl() {
		return zmrZahl_ == null ? null : zmrZahl_.getText();
	}

	public void setZMRZahl(String zmrZahl) {
		if (zmrZahl_ != null)
			zmrZahl_.setText(zmrZahl);
		else {
			zmrZahl_ = new SimpleTextElement("ZMRzahl");
			zmrZahl_.setText(zmrZahl);
		}
	}

	public String getFirmenbuchnummer() {
		return firmenBuchNummer_ == null ? null : firmenBuchNummer_.getText();
	}

	public void setFirmenbuchnummer(String firmenbuchnummer) {
		if (firmenBuchNummer_ != null)
			firmenBuchNummer_.setText(firmenbuchnummer);
		else {
			firmenBuchNummer_ = new SimpleTextElement("Firmenbuchnummer");
			firmenBuchNummer_.setText(firmenbuchnummer);
		}
	}

	public String getMatrikelnummer() {
		return matrikelNummer_ == null ? null : matrikelNummer_.getText();
	}

	public void setMatrikelnummer(String matrikelnummer) {
		if (matrikelNummer_ != null)
			matrikelNummer_.setText(matrikelnummer);
		else {
			matrikelNummer_ = new SimpleTextElement("Matrikelnummer");
			matrikelNummer_.setText(matrikelnummer);
		}
	}

	/**
	 * Returns the stored array itself, so a caller's changes to its entries are seen here.
	 */
	public Identification[] getIdentifications() {
		return this.identifications_;
	}

	public void setIdentifications(Identification[] identifications) {
		this.identifications_ = identifications;
	}
}
