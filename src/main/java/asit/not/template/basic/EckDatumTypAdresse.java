/*
 * An Eckdatum of type TypAdresse that carries an optional postal address, written as b:Adresse
 * after the Feldname.
 */
package asit.not.template.basic;

import asit.not.person.KompPostalAddress;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EckDatumTypAdresse extends EckDatum{
	
	protected KompPostalAddress adresse_ = null;
	/**
	 * Returns the adresse_.
	 * @return KompPostalAddress
	 */
	public KompPostalAddress getAdresse() {
		return adresse_;
	}

	/**
	 * Sets the adresse_.
	 * @param adresse The adresse_ to set
	 */
	public void setAdresse(KompPostalAddress adresse) {
		adresse_ = adresse;
	}

	@Override
	public Element toElement(Document doc) {
		// Setting the name before super.toElement makes the wrapper b:TypAdresse; setElementName
		// renames the held address object itself.
		elementName_ = "TypAdresse";
		Element ret = super.toElement(doc);
		if(adresse_ != null)   {
			adresse_.setElementName("b:Adresse");
			ret.appendChild(adresse_.toElement(doc));
		}
		return ret;
	}
	
	@Override
	public void update(Element element)  {
		super.update(element);
		try {
			// The first b:Adresse under element replaces the address with a newly parsed
			// KompPostalAddress; when none is found, the previous one is kept.
			Node adresse = XPathAPI
			 		.selectSingleNode(element, "descendant-or-self::b:Adresse");
			if(adresse != null)   {
				adresse_ = new KompPostalAddress();
				adresse_.setTextElementFactory(factory_);
				adresse_.update((Element)adresse);				
			}
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}

}
