/*
 * Holds the parts that every Bescheid shares and converts them to and from a b:Bescheid DOM
 * element. update reads each part from a parsed element with XPath and builds text elements,
 * persons, Eckdaten and Spruchteile through the inherited factory_. It also keeps whatever follows
 * b:Signatur as lax content. toElement writes the same fields back in a fixed child order and
 * skips absent parts, so a parsed and re-serialized Bescheid keeps its structure. The getters and
 * setters work on the text of those elements, and a factory must be assigned before update or
 * toElement runs.
 */
package asit.not.template.basic;

import asit.not.person.Adressat;
import asit.not.person.KompNatuerlichePerson;
import asit.not.person.KompNichtNatuerlichePerson;
import asit.not.store.auth.AuthorityHistory;
import asit.not.store.data.Attachment;
import asit.not.template.Template;
import asit.not.template.TextElement;
import asit.not.template.TextElementParser;

import java.util.ArrayList;
import java.util.Vector;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Die Klasse BasicTemplate beinhaltet die Felder, die von allen Bescheiden
 * benoetigt werden.
 * 
 */

public abstract class BasicTemplate 
			extends TextElementParser 
			implements Template {
	
	/**
	 * Each TextElement part stays null until a setter or update fills it; toElement skips null
	 * parts and the getters return null for them.
	 */
	protected TextElement verfahrensID_ = null;
	protected TextElement geschaeftszahl_ = null;
	protected TextElement fremdzahl_ = null;
	protected TextElement datumgenehmigung_ = null;
	protected TextElement datumrechtskraft_ = null;
	/**
	 * Starts as an empty Adressat, so toElement writes a b:Adressat even when none was parsed or
	 * set.
	 */
	protected Adressat adressat_ = new Adressat();
	/**
	 * Holds EckDatum objects, which toElement casts as such.
	 */
	protected Vector eckDaten_ = new Vector();
	/**
	 * Holds Spruchteil objects; the first one also receives the attachment names from
	 * setAttachments.
	 */
	protected Vector spruchteile_ = new Vector();
	protected TextElement betreff_ = null;
	protected TextElement begruendung_ = null;
	protected TextElement rechtsmittelbelehrung_ = null;
	protected TextElement hinweis_ = null;
	protected Element signature_ = null;
	/**
	 * Issuing authority; a b:Aussteller is written only when it is set, and the Sachbearbeiter
	 * goes inside it.
	 */
	protected AuthorityHistory aussteller_ = null;
	protected KompNatuerlichePerson sachbearbeiter_ = null;

	// nodes and text elements following the Signatur element
	protected ArrayList laxContent = null;

    /**
     * Replaces the annex list of the first Spruchteil with the file names of the given
     * attachments, in array order. A null array leaves the annexes untouched, an empty array
     * clears them, and with no Spruchteil the call does nothing. For example, two attachments
     * named a.pdf and b.xml leave the first Spruchteil with exactly those two annexes.
     */
    public void setAttachments(Attachment[] attachments) {
    	if (attachments != null)  {
			if (spruchteile_.size()==0)   {
	       		// no Spruchteil to hold the attachments
	       		return;
			}
    		Spruchteil st = (Spruchteil) spruchteile_.get(0);
    		// Clearing first makes repeated calls replace the annex names rather than add to them.
    		st.getAnhaenge().clear();
    		for (int i = 0; i < attachments.length; i++) {
				st.addAnhang(attachments[i].getFileName());
			}
    	}
    }
	
	/**
	 * The append order below fixes the child order of the output. Text elements are written in the
	 * "notification" context with the factory's mode, so factory_ must be set whenever any of them
	 * is present.
	 */
	public Element toElement(Document doc) {
		Element bescheid = doc
				.createElementNS(
						"http://reference.e-government.gv.at/namespace/notificationdata/20040510#", 
						"b:Bescheid");
		// Declares the b, p, dsig and c prefixes as attributes on the root, so the prefixed names
		// used below and in child elements are bound when the tree is serialized.
		bescheid.setAttribute("xmlns:b",
				"http://reference.e-government.gv.at/namespace/notificationdata/20040510#");
		bescheid.setAttribute("xmlns:p",
				"http://reference.e-government.gv.at/namespace/persondata/de/20040201#");
		bescheid.setAttribute("xmlns:dsig",
				"http://www.w3.org/2000/09/xmldsig#");
		bescheid.setAttribute("xmlns:c",
				"http://www.egiz.gv.at/namespace/notification/20060727#");
						
		if(verfahrensID_ != null)   {
			bescheid.appendChild(verfahrensID_.toElement(doc,"notification",factory_.getMode()));
		}
		if(geschaeftszahl_ != null)   {
			bescheid.appendChild(geschaeftszahl_.toElement(doc,"notification",factory_.getMode()));
		}
		if(fremdzahl_ != null)   {
			bescheid.appendChild(fremdzahl_.toElement(doc,"notification",factory_.getMode()));
		}
		if(datumgenehmigung_ != null)   {
			bescheid.appendChild(datumgenehmigung_.toElement(doc,"notification",factory_.getMode()));
		}
		if(datumrechtskraft_ != null)   {
			bescheid.appendChild(datumrechtskraft_.toElement(doc,"notification",factory_.getMode()));
		}
		// The Behoerde is rebuilt from the AuthorityHistory on each call. It uses only the full
		// name and, when that is non-empty, the administrative unit, and it skips the compact
		// person name.
		if (aussteller_ != null) {
			Element aussteller = doc
				.createElementNS(
						"http://reference.e-government.gv.at/namespace/notificationdata/20040510#",
						"b:Aussteller");

			KompNichtNatuerlichePerson person = new KompNichtNatuerlichePerson();
			person.setTextElementFactory(factory_);
			person.skipKompakterPersonenName(true);
			person.setElementName("b:Behoerde");
			person.setVollerName(aussteller_.getVollerName());
			if(aussteller_.getVerwaltungsEinheit()!= null && !"".equals(aussteller_.getVerwaltungsEinheit()))  {
				person.setVerwaltungsEinheit(aussteller_.getVerwaltungsEinheit());
			}
			aussteller.appendChild(person.toElement(doc));
			bescheid.appendChild(aussteller);
			// The Sachbearbeiter is written only inside b:Aussteller, so without an authority it
			// is not output; setElementName changes the held object itself.
			if (sachbearbeiter_ != null) {
				sachbearbeiter_.setElementName("b:Sachbearbeiter");
				aussteller.appendChild(sachbearbeiter_.toElement(doc));
			}
		}
		
		if(adressat_ != null)   {
			bescheid.appendChild(adressat_.toElement(doc));		
		}
		// The b:WeitereEckdaten wrapper appears only when at least one EckDatum exists, with its
		// children in list order; b:Spruch below follows the same rule.
		if(eckDaten_!= null && eckDaten_.size() > 0)   {
			Element wed = doc.createElementNS(
					"http://reference.e-government.gv.at/namespace/notificationdata/20040510#",
					"b:WeitereEckdaten");
			bescheid.appendChild(wed);
			for (int i=0; i<eckDaten_.size(); i++) {
				wed.appendChild((((EckDatum)eckDaten_.get(i)).toElement(doc)));
			}
		}
		if(betreff_ != null)   {
			bescheid.appendChild(betreff_.toElement(doc,"notification",factory_.getMode()));
		}
		if(spruchteile_!= null && spruchteile_.size() > 0)   {
			Element spruch = doc.createElementNS(
					"http://reference.e-government.gv.at/namespace/notificationdata/20040510#",
					"b:Spruch");
			bescheid.appendChild(spruch);
			for (int i=0; i<spruchteile_.size(); i++) {
				spruch.appendChild((((Spruchteil)spruchteile_.get(i)).toElement(doc)));
			}
		}
		if(begruendung_ != null)   {
			bescheid.appendChild(begruendung_.toElement(doc,"notification",factory_.getMode()));
		}
		if(rechtsmittelbelehrung_ != null)   {
			bescheid.appendChild(rechtsmittelbelehrung_.toElement(doc,"notification",factory_.getMode()));	
		}
		if(hinweis_ != null)   {
			bescheid.appendChild(hinweis_.toElement(doc,"notification",factory_.getMode()));	
		}
		// b:Signatur is always written, and it stays empty when no signature is held; update uses
		// it as the marker after which lax content begins.
		Element signatur = doc
				.createElementNS(
						"http://reference.e-government.gv.at/namespace/notificationdata/20040510#", 
						"b:Signatur");
		bescheid.appendChild(signatur);
		if (signature_ != null) {
			// importNode makes a deep copy owned by doc, so a signature from another document can
			// be attached while the held element stays where it is.
			signatur.appendChild(doc.importNode(signature_, true));
		}
		// Lax content is appended after b:Signatur in stored order. DOM nodes are imported as deep
		// copies, and every other entry is treated as a TextElement and written in the "custom"
		// context.
		if (laxContent != null)   {
			for (int i = 0; i < laxContent.size(); i++) {
				if (laxContent.get(i) instanceof Node || laxContent.get(i) instanceof Element)   {
					bescheid.appendChild(doc.importNode((Node)laxContent.get(i), true));
				} else {
					TextElement textElement = (TextElement)laxContent.get(i);
					bescheid.appendChild(textElement.toElement(doc,"custom",factory_.getMode()));					
				}
			}
		}
		
		return bescheid;
	}

	
	/**
	 * Throws NullPointerException when no factory is set. Each XPath uses descendant-or-self, so
	 * it takes the first match anywhere under element in document order, and the b prefix is
	 * resolved from the namespace declarations in scope at element. Parts that are not found keep
	 * their previous values.
	 */
	public void update(Element element)  {
		if (factory_==null) throw new NullPointerException("No TextElementFactory set.");
		try {
			Node verfahrensid = XPathAPI
					.selectSingleNode(element,
							"descendant-or-self::b:VerfahrensID");
			if (verfahrensid != null) {
				verfahrensID_ = factory_.getTextElement((Element) verfahrensid);
			} 
			Node geschaeftszahl = XPathAPI
					 .selectSingleNode(element, "descendant-or-self::b:Geschaeftszahl");
			if(geschaeftszahl != null)   {
				geschaeftszahl_ = factory_.getTextElement((Element)geschaeftszahl);
			}
			Node fremdzahl = XPathAPI
					 .selectSingleNode(element, "descendant-or-self::b:Fremdzahl");
			if(fremdzahl != null)   {
				fremdzahl_ = factory_.getTextElement((Element)fremdzahl);
			}
			Node datumgenehmigung = XPathAPI
					 .selectSingleNode(element, "descendant-or-self::b:DatumGenehmigung");
			if(datumgenehmigung != null)   {
				datumgenehmigung_ = factory_.getTextElement((Element)datumgenehmigung);				
			}
			Node datumrechtskraft = XPathAPI
					.selectSingleNode(element, "descendant-or-self::b:DatumRechtskraft");
			if(datumrechtskraft != null)   {
				datumrechtskraft_ = factory_.getTextElement((Element)datumrechtskraft);				
			}
			// A new KompNatuerlichePerson replaces the Sachbearbeiter only when the element is
			// present.
			Node sb = XPathAPI.selectSingleNode(element,
					"descendant-or-self::b:Sachbearbeiter");
			if (sb != null)   {
				sachbearbeiter_ = new KompNatuerlichePerson();
				sachbearbeiter_.setTextElementFactory(factory_);
				sachbearbeiter_.update((Element)sb);
			}
			Node adressat = XPathAPI
			 		.selectSingleNode(element, "descendant-or-self::b:Adressat");
			if(adressat != null)   {
				adressat_ = new Adressat();
				adressat_.setTextElementFactory(factory_);
				adressat_.update((Element)adressat);				
			}
			// Eckdaten and Spruchteile are appended to the existing lists without clearing, so
			// entries that are already held stay in front. Eckdaten are grouped by type in the
			// order TypPerson, TypAdresse, TypSimple rather than in document order.
			NodeList typperson = XPathAPI
					.selectNodeList(element, "descendant-or-self::b:TypPerson");
			if(typperson != null)   {
				for(int i=0;i<typperson.getLength();i++)   {
					EckDatumTypPerson datum = new EckDatumTypPerson();
					datum.setTextElementFactory(factory_);
					datum.update((Element)typperson.item(i));
					addEckDatum(datum);
				}			
			}
			NodeList typadresse = XPathAPI
					.selectNodeList(element, "descendant-or-self::b:TypAdresse");
			if(typadresse != null)   {
				for(int i=0;i<typadresse.getLength();i++)   {
					EckDatumTypAdresse datum = new EckDatumTypAdresse();
					datum.setTextElementFactory(factory_);
					datum.update((Element)typadresse.item(i));
					addEckDatum(datum);
				}
			}
			NodeList typsimple = XPathAPI
					.selectNodeList(element, "descendant-or-self::b:TypSimple");
			if(typsimple != null)   {
				for(int i=0;i<typsimple.getLength();i++)   {
					EckDatumTypSimple datum = new EckDatumTypSimple();
					datum.setTextElementFactory(factory_);
					datum.update((Element)typsimple.item(i));
					addEckDatum(datum);
				}
			}
			NodeList spruchteile = XPathAPI
					.selectNodeList(element, "descendant-or-self::b:Spruchteil");
			if(spruchteile != null)   {
				for(int i=0;i<spruchteile.getLength();i++)   {
					Spruchteil spruchteil = new Spruchteil();
					spruchteil.setTextElementFactory(factory_);
					spruchteil.update((Element)spruchteile.item(i));
					addSpruchteil(spruchteil);
				}
			}
			Node betreff = XPathAPI
					.selectSingleNode(element, "descendant-or-self::b:Betreff");
			if(betreff != null)   {
				betreff_ = factory_.getTextElement((Element)betreff);				
			}

			Node begruendung = XPathAPI
					.selectSingleNode(element, "descendant-or-self::b:Begruendung");
			if(begruendung != null)   {
				begruendung_ = factory_.getTextElement((Element)begruendung);				
			}
			Node rechtsmittelbelehrung = XPathAPI
					.selectSingleNode(element, "descendant-or-self::b:Rechtsmittelbelehrung");
			if(rechtsmittelbelehrung != null)   {
				rechtsmittelbelehrung_ = factory_.getTextElement((Element)rechtsmittelbelehrung);				
			}
			Node hinweis = XPathAPI
					.selectSingleNode(element, "descendant-or-self::b:Hinweis");
			if(hinweis != null)   {
				hinweis_ = factory_.getTextElement((Element)hinweis);				
			}
			// Only direct children of element are scanned. Every child after the b:Signatur node,
			// including text nodes such as whitespace, goes into a fresh laxContent list. Elements
			// with a type attribute become TextElements through the factory, and all other
			// children are kept as nodes. If b:Signatur is missing or is not a direct child,
			// laxContent stays empty.
			NodeList childNodes = element.getChildNodes();
			Node signaturNode = XPathAPI
					.selectSingleNode(element, "descendant-or-self::b:Signatur");
			laxContent = new ArrayList();
			boolean afterSignatureNode = false;
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node currentNode = childNodes.item(i);
				if (afterSignatureNode)   {
					if (currentNode instanceof Element && ((Element) currentNode).hasAttribute("type"))   {
						laxContent.add(factory_.getTextElement((Element) currentNode));
					} else {
						// non-lax unknown elements
						laxContent.add(currentNode);
					}
				}
				// The flag is set after the check above, so the b:Signatur node itself is not
				// collected.
				if (currentNode == signaturNode)   {
					afterSignatureNode = true;
				}
			}
			
		} catch (TransformerException e) {    
			// On an XPath error the stack trace is printed, and the parts read before the failure
			// remain set.
			e.printStackTrace();
		}
	}	

	public String getVerfahrensID() {
		return (verfahrensID_==null) ? null : verfahrensID_.getText();
	}

	/**
	 * Creates a SimpleTextElement named VerfahrensID on first use; afterwards, including for an
	 * element from update, only the text is replaced. The setters below follow the same pattern
	 * with their own element names.
	 */
	public void setVerfahrensID(String verfahrensID) {
		if (verfahrensID_ == null)   {
			verfahrensID_ = new SimpleTextElement("VerfahrensID");
		}
		verfahrensID_.setText(verfahrensID);
	}

	public String getGeschaeftsZahl() {
		return (geschaeftszahl_==null) ? null : geschaeftszahl_.getText();
	}

	public void setGeschaeftsZahl(String geschaeftszahl) {
		if (geschaeftszahl_ == null)   {
			geschaeftszahl_ = new SimpleTextElement("Geschaeftszahl");
		}
		geschaeftszahl_.setText(geschaeftszahl);
	}

	public String getFremdZahl() {
		return (fremdzahl_==null) ? null : fremdzahl_.getText();
	}

	public void setFremdZahl(String fremdZahl) {
		if (fremdzahl_ == null)   {
			fremdzahl_ = new SimpleTextElement("Fremdzahl");
		}
		fremdzahl_.setText(fremdZahl);
	}

	public String getDatumGenehmigung() {
		return (datumgenehmigung_==null) ? null : datumgenehmigung_.getText();
	}

	public void setDatumGenehmigung(String dg) {
		if (datumgenehmigung_ == null)   {
			datumgenehmigung_ = new SimpleTextElement("DatumGenehmigung");
		}
		datumgenehmigung_.setText(dg);
	}
	
	public String getDatumRechtskraft() {
		return (datumrechtskraft_==null) ? null : datumrechtskraft_.getText();
	}

	public void setDatumRechtskraft(String dr) {
		if (datumrechtskraft_ == null)   {
			datumrechtskraft_ = new SimpleTextElement("DatumRechtskraft");
		}
		datumrechtskraft_.setText(dr);
	}

	public Adressat getAdressat() {
		return adressat_;
	}

	public void setAdressat(Adressat adressat) {
		adressat_ = adressat;
	}

	public void addEckDatum(EckDatum eckdatum) {
		eckDaten_.add(eckdatum);
	}

	/**
	 * The index-based edits follow Vector rules, so an index outside the list throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void removeEckDatum(int index) {
		eckDaten_.remove(index);
	}

	public void setEckDatum(int index, EckDatum eckdatum) {
		eckDaten_.set(index, eckdatum);
	}

	public void addSpruchteil(Spruchteil spruchteil) {
		spruchteile_.add(spruchteil);
	}

	public void removeSpruchteil(int index) {
		spruchteile_.remove(index);
	}

	public void setSpruchteil(int index, Spruchteil spruchteil) {
		spruchteile_.set(index, spruchteil);
	}

	public String getBetreff() {
		return (betreff_==null) ? null : betreff_.getText();
	}

	public void setBetreff(String betreff) {
		if (betreff_ == null)   {
			betreff_ = new SimpleTextElement("Betreff");
		}
		betreff_.setText(betreff);
	}

	public String getBegruendung() {
		return (begruendung_==null) ? null : begruendung_.getText();
	}

	public void setBegruendung(String begruendung) {
		if (begruendung_ == null)   {
			begruendung_ = new SimpleTextElement("Begruendung");
		}
		begruendung_.setText(begruendung);
	}

	public String getRechtsmittelbelehrung() {
		return (rechtsmittelbelehrung_==null) ? null : rechtsmittelbelehrung_.getText();
	}

	public void setRechtsmittelbelehrung(String rechtsmittelbelehrung) {
		if (rechtsmittelbelehrung_ == null)   {
			rechtsmittelbelehrung_ = new SimpleTextElement("Rechtsmittelbelehrung");
		}
		rechtsmittelbelehrung_.setText(rechtsmittelbelehrung);
	}
	
	public String getHinweis(){
		return (hinweis_==null) ? null : hinweis_.getText();
	}
	
	public void setHinweis(String hinweis)   {
		if (hinweis_ == null)   {
			hinweis_ = new SimpleTextElement("Hinweis");
		}
		hinweis_.setText(hinweis);
	}

	public AuthorityHistory getAuthority() {
		return aussteller_;
	}

	public void setAuthority(AuthorityHistory aussteller) {
		aussteller_ = aussteller;
	}
	
	public void setSignature(Element signature) {
		signature_ = signature;
	}

	public Element getSignature() {
		return signature_;
	}

	/**
	 * Returns the sachbearbeiter_.
	 * @return KompNatuerlichePerson
	 */
	public KompNatuerlichePerson getSachbearbeiter() {
		return sachbearbeiter_;
	}

	/**
	 * Sets the sachbearbeiter_.
	 * @param sachbearbeiter_ The sachbearbeiter_ to set
	 */
	public void setSachbearbeiter(KompNatuerlichePerson sachbearbeiter_) {
		this.sachbearbeiter_ = sachbearbeiter_;
	}

	public ArrayList getLaxContent() {
		return laxContent;
	}

	/**
	 * Entries must be DOM nodes or TextElements, since toElement casts every non-node entry to
	 * TextElement.
	 */
	public void setLaxContent(ArrayList laxContent) {
		this.laxContent = laxContent;
	}
}
