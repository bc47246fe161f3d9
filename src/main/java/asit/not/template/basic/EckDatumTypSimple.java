/*
 * An Eckdatum of type TypSimple whose value is a single Wert text element written after the
 * Feldname.
 */
package asit.not.template.basic;

import asit.not.template.TextElement;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EckDatumTypSimple extends EckDatum{
	
	protected TextElement wert_ = null;

	/**
	 * Returns the wert_.
	 * @return String
	 */
	public String getWert() {
		return (wert_==null) ? null : wert_.getText();
	}

	/**
	 * Sets the wert_.
	 * @param wert The wert_ to set
	 */
	public void setWert(String wert) {
		// Creates a SimpleTextElement named Wert on first use; afterwards, including after update,
		// only its text changes.
		if(wert_ == null)   {
			wert_ = new SimpleTextElement("Wert");
		}
		wert_.setText(wert);
	}

	@Override
	public Element toElement(Document doc) {
		elementName_ = "TypSimple";
		Element ret = super.toElement(doc);
		if(wert_ != null)   {
			// Uses the factory's mode, so factory_ must be set whenever a value is present.
			ret.appendChild(wert_.toElement(doc,"notification",factory_.getMode()));
		}
		return ret;
	}
	
	@Override
	public void update(Element element)  {
		super.update(element);
		try {
			Node wert = XPathAPI
					.selectSingleNode(element, "descendant-or-self::b:Wert");
			// EckDatum.update has already checked the factory; when no b:Wert is found, the
			// previous value is kept.
			if(wert != null)   {
				wert_ = factory_.getTextElement((Element)wert);				
			}
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}
}
