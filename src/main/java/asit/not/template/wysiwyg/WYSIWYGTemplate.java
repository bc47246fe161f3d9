/*
 * Holds a BasicTemplate of type "wysiwyg" that uses the shared DefaultTextElementFactory instance
 * for its text elements. On update it also reads rows and cols attributes from a b:Signatur
 * element, which the editor uses to size the signature text area.
 */
package asit.not.template.wysiwyg;

import asit.not.template.DefaultTextElementFactory;
import asit.not.template.basic.BasicTemplate;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WYSIWYGTemplate extends BasicTemplate {

	/**
	 * Default text area size, kept when the template has no rows or cols attribute.
	 */
	protected String signatureRows_ = "3";
	protected String signatureCols_ = "50";
    public static final String ID = "wysiwyg";
		
	public WYSIWYGTemplate() {
		super();
		//help->template type class->TextElementFactory
		setTextElementFactory(DefaultTextElementFactory.getInstance());
	}

	/**
	 * @see asit.not.template.Template#getType()
	 */
	public String getType() {
		return ID;
	}

	public String getSignatureRows() {
		return signatureRows_;
	}

	public String getSignatureCols() {
		return signatureCols_;
	}

	@Override
	public void update(Element element) {
		super.update(element);
		//parse signature element
		// rows/cols
		try {
			// The b prefix is resolved against the namespaces in scope at element, since the
			// two-argument XPathAPI call uses the context node for prefixes.
			Node rows = XPathAPI.selectSingleNode(element, "descendant-or-self::b:Signatur/@rows");
			if (rows != null) {
				signatureRows_ = rows.getNodeValue();
			}
			Node cols = XPathAPI.selectSingleNode(element, "descendant-or-self::b:Signatur/@cols");
			if (cols != null) {
				signatureCols_ = cols.getNodeValue();
			}
		} catch (TransformerException e) {
			// On an XPath error the values read so far stay, and any not yet read keep their
			// previous values.
			e.printStackTrace();
		}
	}
}
