/*
 * Holds the parts of a compact postal address as template text elements and moves them between
 * XML, setters and getters, a display string and a delivery-client address object. update fills
 * the fields from a parsed element through the inherited factory. toElement writes them back as a
 * namespaced element, with the street parts nested in a Zustelladresse child. convertToZuseAddress
 * copies their texts into the client's address type. A field stays null until update finds a match
 * or its setter runs, and each consumer skips null fields.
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

public class KompPostalAddress extends TextElementParser {
	/**
	 * Read by update, toElement and its getter and setter, but not copied by convertToZuseAddress.
	 */
	protected TextElement staatsangehoerigkeitCode_ = null;

	protected TextElement staatsangehoerigkeitName_ = null;

	protected TextElement postleitzahl_ = null;

	protected TextElement gemeinde_ = null;

	protected TextElement strassenname_ = null;

	protected TextElement orientierungsnummer_ = null;

	protected TextElement gebaeude_ = null;

	protected TextElement nutzungseinheitsnummer_ = null;

	/**
	 * Qualified name of the root element that toElement creates in the persondata namespace;
	 * setElementName replaces it so the same parts can be written under another element name.
	 */
	private String elementName_ = "p:KompaktePostAdresse";

	/**
	 * Builds a fresh client address with setUseGerman(false) and copies the text of each non-null
	 * part; the Staatscode part has no counterpart there and is dropped, and null parts are simply
	 * not set.
	 */
	public asit.moa.client.deliver.address.KompPostalAddress convertToZuseAddress() {
		asit.moa.client.deliver.address.KompPostalAddress ret = new asit.moa.client.deliver.address.KompPostalAddress();
		ret.setUseGerman(false);
		if (this.gebaeude_ != null)
			ret.setPGebaeude(gebaeude_.getText());
		if (gemeinde_ != null)
			ret.setPGemeinde(gemeinde_.getText());
		if (nutzungseinheitsnummer_ != null)
			ret.setPNutzungseinheitsnummer(nutzungseinheitsnummer_.getText());
		if (this.orientierungsnummer_ != null)
			ret.setPOrientierungsnummer(orientierungsnummer_.getText());
		if (this.postleitzahl_ != null)
			ret.setPPostleitzahl(postleitzahl_.getText());
		if (staatsangehoerigkeitName_ != null)
			ret.setPStaatsangehoerigkeit(staatsangehoerigkeitName_.getText());
		if (strassenname_ != null)
			ret.setPStrassenname(strassenname_.getText());
		return ret;
	}

	public void setElementName(String elementName) {
		elementName_ = elementName;
	}

	/**
	 * Street parts are joined by commas in a nested chain, so a later one only shows when all
	 * earlier ones exist: a Gebaeude without an Orientierungsnummer is omitted. Parts are
	 * concatenated through their own string form, not getText.
	 */
	public String toString() {
		String ret = "";
		if (strassenname_ != null) {
			ret += strassenname_;
			if (orientierungsnummer_ != null) {
				ret += ", " + orientierungsnummer_;
				if (gebaeude_ != null) {
					ret += ", " + gebaeude_;
					if (nutzungseinheitsnummer_ != null) {
						ret += ", " + nutzungseinheitsnummer_;
					}
				}
			}
		}
		// With street and postcode the result is street, " - ", postcode, " ", municipality; with
		// a street but no postcode the municipality follows " - "; with no street it follows the
		// postcode or stands alone. If each part prints as its text, Hauptstrasse, 5, 1010, Wien
		// give "Hauptstrasse, 5 - 1010 Wien".
		if (postleitzahl_ != null) {
			if (strassenname_ != null)
				ret += " - ";
			ret += postleitzahl_;
		}
		if (gemeinde_ != null) {
			if (strassenname_ != null && postleitzahl_ == null)
				ret += " - ";
			if (postleitzahl_ != null)
				ret += " ";
			ret += gemeinde_;
		}
		if (ret.equals("")) {
			return "[ Keine Adressangaben ]";
		} else
			return ret;
	}

	/**
	 * Children come in a fixed order: Staatscode, Staatsname, Postleitzahl, Gemeinde, then
	 * Zustelladresse. Each part renders itself with the factory's mode, so factory_ must be set
	 * before this call even when the setters created every part.
	 */
	public Element toElement(Document doc) {
		Element komppost = doc.createElementNS(
				"http://reference.e-government.gv.at/namespace/persondata/de/20040201#",
				elementName_);
		if (staatsangehoerigkeitCode_ != null) {
			komppost.appendChild(staatsangehoerigkeitCode_.toElement(doc,
					"person", factory_.getMode()));
		}
		if (staatsangehoerigkeitName_ != null) {
			komppost.appendChild(staatsangehoerigkeitName_.toElement(doc,
					"person", factory_.getMode()));
		}
		if (postleitzahl_ != null) {
			komppost.appendChild(postleitzahl_.toElement(doc, "person", factory_
					.getMode()));
		}
		if (gemeinde_ != null) {
			komppost.appendChild(gemeinde_.toElement(doc, "person", factory_
					.getMode()));
		}
		// The Zustelladresse wrapper is appended even when none of the four street parts is set,
		// leaving an empty element in that case.
		Element zustellAdresse = doc.createElementNS(
				"http://reference.e-government.gv.at/namespace/persondata/de/20040201#",
				"p:Zustelladresse");
		komppost.appendChild(zustellAdresse);
		if (strassenname_ != null) {
			zustellAdresse.appendChild(strassenname_.toElement(doc, "person",
					factory_.getMode()));
		}
		if (orientierungsnummer_ != null) {
			zustellAdresse.appendChild(orientierungsnummer_.toElement(doc,
					"person", factory_.getMode()));
		}
		if (gebaeude_ != null) {
			zustellAdresse.appendChild(gebaeude_.toElement(doc, "person", factory_
					.getMode()));
		}
		if (nutzungseinheitsnummer_ != null) {
			zustellAdresse.appendChild(nutzungseinheitsnummer_.toElement(doc,
					"person", factory_.getMode()));
		}
		return komppost;
	}

	/**
	 * Each part gets its own XPath query; the descendant-or-self axis takes the first match
	 * anywhere at or below element, so the Zustelladresse nesting is not required on input. A part
	 * with no match keeps its previous value rather than being cleared. The p prefix is resolved
	 * from the namespaces in scope at element.
	 */
	public void update(Element element) {
		if (factory_ != null) {
			Node tmpNode = null;
			try {
				tmpNode = XPathAPI.selectSingleNode(element,
						"descendant-or-self::p:Staatscode");
				if (tmpNode != null) {
					this.staatsangehoerigkeitCode_ = factory_.getTextElement((Element) tmpNode);
				}
				tmpNode = XPathAPI.selectSingleNode(element,
						"descendant-or-self::p:Staatsname");
				if (tmpNode != null) {
					this.staatsangehoerigkeitName_ = factory_.getTextElement((Element) tmpNode);
				}
				tmpNode = XPathAPI.selectSingleNode(element,
						"descendant-or-self::p:Postleitzahl");
				if (tmpNode != null) {
					this.postleitzahl_ = factory_.getTextElement((Element) tmpNode);
				}
				tmpNode = XPathAPI.selectSingleNode(element,
						"descendant-or-self::p:Gemeinde");
				if (tmpNode != null) {
					this.gemeinde_ = factory_.getTextElement((Element) tmpNode);
				}
				tmpNode = XPathAPI.selectSingleNode(element,
						"descendant-or-self::p:Strassenname");
				if (tmpNode != null) {
					this.strassenname_ = factory_.getTextElement((Element) tmpNode);
				}
				tmpNode = XPathAPI.selectSingleNode(element,
						"descendant-or-self::p:Orientierungsnummer");
				if (tmpNode != null) {
					this.orientierungsnummer_ = factory_.getTextElement((Element) tmpNode);
				}
				tmpNode = XPathAPI.selectSingleNode(element,
						"descendant-or-self::p:Gebaeude");
				if (tmpNode != null) {
					this.gebaeude_ = factory_.getTextElement((Element) tmpNode);
				}
				tmpNode = XPathAPI.selectSingleNode(element,
						"descendant-or-self::p:Nutzungseinheitsnummer");
				if (tmpNode != null) {
					this.nutzungseinheitsnummer_ = factory_.getTextElement((Element) tmpNode);
				}
			} catch (TransformerException e) {
				// A failing query is printed and the remaining queries are skipped; parts already
				// read keep their new values and no exception reaches the caller.
				e.printStackTrace();
			}
		} else {
			// A missing factory is reported up front with a message instead of failing on the
			// first factory call.
			throw new NullPointerException(
					"TextElementFactory must not be null.");
		}
	}

	public String getPostleitzahl() {
		return postleitzahl_ == null ? null : postleitzahl_.getText();
	}

	/**
	 * Each setter changes the existing element in place, or else creates a SimpleTextElement built
	 * with the same local name that update searches for.
	 */
	public void setPostleitzahl(String postleitzahl) {
		if (this.postleitzahl_ != null) {
			this.postleitzahl_.setText(postleitzahl);
		} else {
			this.postleitzahl_ = new SimpleTextElement("Postleitzahl");
			this.postleitzahl_.setText(postleitzahl);
		}
	}

	public String getGemeinde() {
		return gemeinde_ == null ? null : gemeinde_.getText();
	}

	public void setGemeinde(String gemeinde) {
		if (this.gemeinde_ != null) {
			this.gemeinde_.setText(gemeinde);
		} else {
			this.gemeinde_ = new SimpleTextElement("Gemeinde");
			this.gemeinde_.setText(gemeinde);
		}
	}

	public String getOrientierungsnummer() {
		return orientierungsnummer_ == null ? null : orientierungsnummer_
				.getText();
	}

	public void setOrientierungsnummer(String orientierungsnummer) {
		if (this.orientierungsnummer_ != null) {
			this.orientierungsnummer_.setText(orientierungsnummer);
		} else {
			this.orientierungsnummer_ = new SimpleTextElement(
					"Orientierungsnummer");
			this.orientierungsnummer_.setText(orientierungsnummer);
		}
	}

	public String getGebaeude() {
		return gebaeude_ == null ? null : gebaeude_.getText();
	}

	public void setGebaeude(String gebaeude) {
		if (this.gebaeude_ != null) {
			this.gebaeude_.setText(gebaeude);
		} else {
			this.gebaeude_ = new SimpleTextElement("Gebaeude");
			this.gebaeude_.setText(gebaeude);
		}
	}

	public String getStrassenname() {
		return strassenname_ == null ? null : strassenname_.getText();
	}

	public void setStrassenname(String strassenname) {
		if (this.strassenname_ != null) {
			this.strassenname_.setText(strassenname);
		} else {
			this.strassenname_ = new SimpleTextElement("Strassenname");
			this.strassenname_.setText(strassenname);
		}
	}

	/**
	 * The getter and setter spell the name without the s that the field and XML name carry.
	 */
	public String getNutzungseinheitnummer() {
		return nutzungseinheitsnummer_ == null ? null
				: nutzungseinheitsnummer_.getText();
	}

	public String getStaatsangehoerigkeitName() {
		return staatsangehoerigkeitName_ == null ? null
				: staatsangehoerigkeitName_.getText();
	}

	public String getStaatsangehoerigkeitCode() {
		return staatsangehoerigkeitCode_ == null ? null
				: staatsangehoerigkeitCode_.getText();
	}

	public void setNutzungseinheitnummer(String nutzungseinheitnummer) {
		if (this.nutzungseinheitsnummer_ != null) {
			this.nutzungseinheitsnummer_.setText(nutzungseinheitnummer);
		} else {
			this.nutzungseinheitsnummer_ = new SimpleTextElement(
					"Nutzungseinheitsnummer");
			this.nutzungseinheitsnummer_.setText(nutzungseinheitnummer);
		}
	}

	public void setStaatsangehoerigkeitName(String staatsangehoerigkeitName) {
		if (this.staatsangehoerigkeitName_ != null) {
			this.staatsangehoerigkeitName_.setText(staatsangehoerigkeitName);
		} else {
			this.staatsangehoerigkeitName_ = new SimpleTextElement("Staatsname");
			this.staatsangehoerigkeitName_.setText(staatsangehoerigkeitName);
		}
	}

	public void setStaatsangehoerigkeitCode(String staatsangehoerigkeitCode) {
		if (this.staatsangehoerigkeitCode_ != null) {
			this.staatsangehoerigkeitCode_.setText(staatsangehoerigkeitCode);
		} else {
			this.staatsangehoerigkeitCode_ = new SimpleTextElement("Staatscode");
			this.staatsangehoerigkeitCode_.setText(staatsangehoerigkeitCode);
		}
	}

}
