/*
 * Collects the recipient of a notice: one person, an optional postal address, an e-mail address
 * and a telephone number. Data enters from a stored address record through doImport, from a DOM
 * element through update, or through the setters. It leaves either as a notificationdata DOM
 * element via toElement or as the delivery client's recipient object via convertToZuseAdressat.
 * update and toElement both rely on the inherited factory_, and update passes it on to the person
 * and address it creates.
 */
package asit.not.person;

import asit.not.template.TextElement;
import asit.not.template.TextElementParser;
import asit.not.template.basic.SimpleTextElement;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Daten des Adressaten eines Bescheides.
 */
public class Adressat extends TextElementParser {

	/** Person (muss eine KompNatuerlichePerson oder KompNichtNatuerlichePerson sein) */
	protected AbstractPerson person_ = null;

	/** Adresse (optional) */
	protected KompPostalAddress address_ = null;

	/** Email-Adresse des Adressaten (optional) */
	protected TextElement internetAdress_ = null;

	/** Telefonnummer des Adressaten (optional) */
	protected TextElement telefonnummer_ = null;

	/** Name des XML-Elements */
	protected String elementName_ = "b:Adressat";

	/**
	 * True for null, for "" and for whitespace-only text such as "  ".
	 */
	public boolean empty (String str) {
		return str == null || "".equals(str.trim());
	}

	/**
	 * Always builds a natural person, even when the record holds no personal data. The address is
	 * taken only if postcode, building number, municipality and street are all non-empty; a record
	 * with a blank building number leaves address_ as it was. The e-mail element is created in
	 * every case, even for a null e-mail, so later serialising and conversion always include an
	 * internet address.
	 */
	public void doImport (asit.not.store.address.Adressat adr) {
		KompNatuerlichePerson person = new KompNatuerlichePerson();
		person.setIdentifications(adr.getIdentifications());
		person.setVorname(adr.getVorName());
		person.setFamilienname(adr.getFamilienName());
		person.setAffix(adr.getAkademischerGrad());
		person.setFamilienstand(adr.getFamilienStand());
		person.setGeburtsdatum(adr.getGeburtsDatumString());
		person.setGeburtsort(adr.getGeburtsOrt());
		person.setGeschlecht(adr.getGeschlecht());

		this.person_ = person;

		if (!empty(adr.getPlz()) &&
				!empty(adr.getGebaeudeNummer()) &&
				!empty(adr.getGemeinde()) &&
				!empty(adr.getStrassenName())) {
			KompPostalAddress address = new KompPostalAddress();
			address.setPostleitzahl(adr.getPlz());
			address.setGebaeude(adr.getGebaeudeNummer());
			address.setGemeinde(adr.getGemeinde());
			address.setStrassenname(adr.getStrassenName());
			this.address_ = address;
		}

		this.internetAdress_ = new TextElement ();
		internetAdress_.setText(adr.getEmail());
	}

	/**
	 * Each part is copied only when present, and the person goes through its subclass's own
	 * conversion.
	 */
	public asit.moa.client.deliver.address.Adressat convertToZuseAdressat () {
		asit.moa.client.deliver.address.Adressat ret = new asit.moa.client.deliver.address.Adressat();
		ret.setUseGerman(false);
		if (this.person_ != null)
			ret.setPerson(person_.convertToZusePerson());
		if (this.address_ != null)
			ret.setPostAddress(address_.convertToZuseAddress());
		if (this.internetAdress_ != null)
			ret.setAInternetAdress(internetAdress_.getText());
		if (this.telefonnummer_ != null)
			ret.setATelefonnummer(telefonnummer_.getText());

		return ret;
	}

	public void setElementName (String name) {
		this.elementName_ = name;
	}

	public String getElementName () {
		return this.elementName_;
	}

	public KompPostalAddress getPostalAddress() {
		return address_;
	}

	public void setPostalAddress(KompPostalAddress postalAddress) {
		this.address_ = postalAddress;
	}

	public void setPerson(AbstractPerson person) {
		this.person_ = person;
	}

	public AbstractPerson getPerson() {
		return person_;
	}

	/**
	 * Any set e-mail or telephone value calls factory_.getMode(), so factory_ must be non-null
	 * then. That holds for every recipient filled by doImport. The InternetAdresse and
	 * TelefonAdresse/Nummer wrappers mirror the paths that update reads from.
	 */
	public Element toElement(Document doc) {
		Element adressat = doc.createElementNS("http://reference.e-government.gv.at/namespace/notificationdata/20040510#",
			elementName_);
		if (person_ != null) {
			adressat.appendChild(person_.toElement(doc));
		}
		if (address_ != null) {
			adressat.appendChild(address_.toElement(doc));
		}
		if (internetAdress_ != null) {
			Element internetAdresse = doc.createElementNS("http://reference.e-government.gv.at/namespace/persondata/de/20040201#",
				"p:InternetAdresse");
			adressat.appendChild(internetAdresse);
			internetAdresse.appendChild(internetAdress_.toElement(doc, "person", factory_.getMode()));
		}
		if (telefonnummer_ != null) {
			Element telefonadresse = doc.createElementNS("http://reference.e-government.gv.at/namespace/persondata/de/20040201#",
				"p:TelefonAdresse");
			adressat.appendChild(telefonadresse);
			Element nummer = doc.createElementNS("http://reference.e-government.gv.at/namespace/persondata/de/20040201#",
				"p:Nummer");
			telefonadresse.appendChild(nummer);
			nummer.appendChild(telefonnummer_.toElement(doc, "person", factory_.getMode()));
		}
		return adressat;
	}

	/**
	 * When element contains both person kinds, the non-natural person, checked second, replaces
	 * the natural one. Parts that are not found keep their previous values, and an XPath failure
	 * is printed and skips the remaining lookups.
	 */
	public void update(Element element) {
		try {
			Node knp = XPathAPI.selectSingleNode(element, "descendant-or-self::p:KompakteNatuerlichePerson");
			if (knp != null) {
				person_ = new KompNatuerlichePerson();
				// The factory must be passed on before update, because the person's update throws
				// without it.
				person_.setTextElementFactory(factory_);
				person_.update((Element)knp);
			}
			Node knnp = XPathAPI.selectSingleNode(element, "descendant-or-self::p:KompakteNichtNatuerlichePerson");
			if (knnp != null) {
				person_ = new KompNichtNatuerlichePerson();
				person_.setTextElementFactory(factory_);
				person_.update((Element)knnp);
			}
			Node postadr = XPathAPI.selectSingleNode(element, "descendant-or-self::p:KompaktePostAdresse");
			if (postadr != null) {
				address_ = new KompPostalAddress();
				address_.setTextElementFactory(factory_);
				address_.update((Element)postadr);
			}
			Node iaddress = XPathAPI.selectSingleNode(element, "descendant-or-self::p:InternetAdresse/p:Adresse");
			if (iaddress != null) {
				internetAdress_ = factory_.getTextElement((Element)iaddress);
			}
			Node tel = XPathAPI.selectSingleNode(element, "descendant-or-self::p:TelefonAdresse/p:Nummer/p:FormatierteNummer");
			if (tel != null) {
				telefonnummer_ = factory_.getTextElement((Element)tel);
			}
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// With neither part set this yields "[ Keine Personenangaben ] - [ Keine Adressangaben ]".
		return (this.getPersonDescription() + " - " + this.getAddressDescription());
	}

	public String getPersonDescription() {
		if (person_ != null)
			return person_.toString();
		return "[ Keine Personenangaben ]";
	}

	public String getAddressDescription() {
		if (address_ != null)
			return address_.toString();
		return "[ Keine Adressangaben ]";
	}

	public String getInternetAdress() {
		return internetAdress_ == null ? null : internetAdress_.getText();
	}

	/**
	 * The new element's name, "Adresse", matches the last step of the path that update reads;
	 * setTelefonnummer does the same with "FormatierteNummer".
	 */
	public void setInternetAdress(String internetAdress) {
		if (internetAdress_ != null)
			internetAdress_.setText(internetAdress);
		else {
			internetAdress_ = new SimpleTextElement("Adresse");
			internetAdress_.setText(internetAdress);
		}
	}

	public String getTelefonnummer() {
		return telefonnummer_ == null ? null : telefonnummer_.getText();
	}

	public void setTelefonnummer(String telefonnummer) {
		if (telefonnummer_ != null)
			telefonnummer_.setText(telefonnummer);
		else {
			telefonnummer_ = new SimpleTextElement("FormatierteNummer");
			telefonnummer_.setText(telefonnummer);
		}
	}
}
