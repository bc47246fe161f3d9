/*
 * An Eckdatum of type TypPerson that carries an optional Adressat as its person, accessed through
 * getAdresse and setAdresse.
 */
package asit.not.template.basic;

import asit.not.person.Adressat;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EckDatumTypPerson extends EckDatum{
	
	protected Adressat person_ = null;
	/**
	 * Returns the person_.
	 * @return Adressat
	 */
	public Adressat getAdresse() {
		return person_;
	}
	/**
	 * Sets the person_.
	 * @param person The person_ to set
	 */
	public void setAdresse(Adressat person) {
		person_ = person;
	}
	
	@Override
	public Element toElement(Document doc) {
		elementName_ = "TypPerson";
		Element ret = super.toElement(doc);
		if(person_ != null)   {
			// The person is nested twice: the b:Person wrapper created here holds the Adressat's
			// own element, which is also named b:Person.
			Element person = doc
					.createElementNS(
					"http://reference.e-government.gv.at/namespace/notificationdata/20040510#", 
					"b:Person");
			ret.appendChild(person);
			person_.setElementName("b:Person");
			person.appendChild(person_.toElement(doc));
		}
		return ret;
	}
	
	@Override
	public void update(Element element)  {
		super.update(element);
		try {
			// When the input came from toElement, the first b:Person in document order is the
			// outer wrapper, so that wrapper is what Adressat.update receives; without a match the
			// previous person stays.
			Node person = XPathAPI
			 		.selectSingleNode(element, "descendant-or-self::b:Person");
			if(person!=null)   {
				person_ = new Adressat();
				person_.setTextElementFactory(factory_);
				person_.update((Element)person);				
			}
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}
}
