package asit.not.template.basic;

import asit.not.template.TextElement;
import asit.not.template.TextElementFactory;
import asit.not.template.wysiwyg.HTMLTextElementFactory;
import asit.not.template.wysiwyg.auto.AutoValueFactory;
import asit.not.util.Utils;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements a basic version of TextElement.
 */
public class SimpleTextElement extends TextElement {
	
	private Element element_;
	private TextElementFactory factory_;
	
	/**
	 * These attributes steer the auto value in toElement and are never copied to the output
	 * element.
	 */
	private Set excludedAttributes_ = new HashSet(Arrays.asList(new String[]{"auto","params"}));

    /**
     * Creates a new SimpleTextElement with the given name.
     *
     * @param element the local name of the element
     */
    public SimpleTextElement(String element) {
        super(element);
    }
    
    /**
     * With sub-elements, the element is kept and its text is built on each call. Otherwise the
     * text is copied once, and null text becomes "".
     */
    public SimpleTextElement(Element element) {
        super(element.getLocalName());
        if (this.checkForSubElements(element)) {
            this.element_ = element;            
        } else {
            String text = Utils.getText(element);
            text = (text == null)? "" : text;
            super.setText(text);
        }
    }
    
    /**
     * Returns the text content of this TextElement.
     * 
     * @return the text content of this TextElement
     */
    public String getText(int mode) {
        // element_ is only set by the Element constructor, so elements built by name always return
        // content_.
        if (this.element_ == null) {
            return this.content_;
        } else {
            return replaceText(element_, mode);
        }
    }

	/**
	 * Joins the direct text children with the text of direct children named exactly b:FormElement,
	 * rendered through the HTML factory. Other child elements are dropped, and any exception gives
	 * "".
	 */
	public String replaceText(Element element, int mode) {		
		try {
			String ret = "";
			XPathAPI.selectNodeList(element, "descendant-or-self::b:FormElement",element.getOwnerDocument());
			for (int i = 0;i < element.getChildNodes().getLength();i++) {
				Node node = element.getChildNodes().item(i);
				if (Node.TEXT_NODE == node.getNodeType()) {
					ret += node.getNodeValue();
				} if (node instanceof Element) {
					Element ff = (Element) node;
            		if ("b:FormElement".equals(ff.getNodeName())) {
            			ret += HTMLTextElementFactory.getInstance().getTextElement(ff).getText(mode);
            		}
				}
			}
			return ret;
        } catch (Exception e) {
        	e.printStackTrace();
            return "";
        }
		
	}

    /* (non-Javadoc)
     * @see asit.not.template.TextElement#toElement(org.w3c.dom.Document, java.lang.String, int)
     */
    public Element toElement(Document doc, String type, int mode) {
        Element ret = super.toElement(doc, type, mode);
        // Copies every attribute to the output except the excluded control keys.
        for(Enumeration e = attributes_.keys();e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (!excludedAttributes_.contains(key)) {
                ret.setAttribute(key, (String) attributes_.get(key));
            }
        }
        
        // add auto value
        String text = this.getText(mode);
        if (attributes_.get("auto") != null && element_ == null) {
        	String params = attributes_.get("params") != null? (String) attributes_.get("params"): "";
        	// Computed from content_ on every call and not stored, so each call gives the same text.
        	// An element with sub-elements keeps its built text.
        	text = AutoValueFactory.getInstance().getAutoValue((String) attributes_.get("auto"), content_, params, mode);
        }
        ret.appendChild(doc.createTextNode(text));

        return ret;
    }
}
