/*
 * Base for the entries of b:WeitereEckdaten. It holds an optional Feldname text element and a
 * local element name, writes a b:-prefixed element that contains the Feldname, and reads the
 * Feldname back with XPath. Subclasses set elementName_ before calling super.toElement and append
 * their own child after the Feldname; their update calls super first.
 */
package asit.not.template.basic;

import asit.not.template.TextElement;
import asit.not.template.TextElementParser;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Die abstrakte Klasse EckDatum
 */

public abstract class EckDatum
			extends TextElementParser{
	protected TextElement feldName_ = null;
	/**
	 * The local name after the b: prefix; each subclass overwrites it in toElement.
	 */
	protected String elementName_ = "EckDatum";
	/**
	 * Returns the feldName_.
	 * @return String
	 */
	public String getFeldName() {
		return (feldName_==null) ? null : feldName_.getText();
	}

	/**
	 * Sets the feldName_.
	 * @param feldName The feldName_ to set
	 */
	public void setFeldName(String feldName) {
		if(feldName_ != null)   {
			feldName_.setText(feldName);
		} else {
			feldName_ = new SimpleTextElement("Feldname");
			feldName_.setText(feldName);
		}
	}
	
	public Element toElement(Document doc) {
		Element eckdatum = doc
				.createElementNS(
						"http://reference.e-government.gv.at/namespace/notificationdata/20040510#", 
						"b:"+elementName_);
		if(feldName_!=null)   {
			eckdatum.appendChild(feldName_.toElement(doc,"notification",factory_.getMode()));
		}
		return eckdatum;
	}

	/**
	 * Requires a factory; takes the first b:Feldname at or below element and keeps feldName_ when
	 * none is found.
	 */
	public void update(Element element)  {
		if (factory_==null) throw new NullPointerException("No TextElementFactory set.");
		try {
			Node feldName = XPathAPI
					.selectSingleNode(element, "descendant-or-self::b:Feldname");
			if(feldName!=null)   {
				feldName_ = factory_.getTextElement((Element)feldName);
			}
		} catch (TransformerException e) {    
			e.printStackTrace();
		}
	}
}
