package asit.not.template;

import asit.not.template.basic.SimpleTextElement;
import asit.not.util.Utils;

import java.util.Hashtable;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A simple text element. Default implementation does nothing.
 * 
 * 
 */
public class TextElement
{
	/** Stores the content */
	protected String content_ = "";

	/** Element name without namespace identifier */
	protected String localName_ = "";

	/**
	 * toElement here creates only the bare element; neither these attributes nor content_ are
	 * written to it.
	 */
	protected Hashtable attributes_ = new Hashtable();

	public static final String CUSTOM_ELEM = "custom";
	public static final String NOT_ELEM = "notification";
	public static final String PERSON_ELEM = "person";

	private Element element_;

	public TextElement()
	{

	}

	public static TextElement getTextElement(Element element)
	{
		// Only the local name and text are taken; the element's attributes are not copied.
		SimpleTextElement ret = new SimpleTextElement(element.getLocalName());
		ret.setText(Utils.getText(element));
		return ret;
	}

	public TextElement(String localName)
	{
		localName_ = localName;
	}

	public void setLocalName(String localName)
	{
		localName_ = localName;
	}

	public void addAttribute(String name, String value)
	{
		// Name and value must not be null. A repeated name replaces the earlier value.
		attributes_.put(name, value);
	}

	public String getLocalName()
	{
		return localName_;
	}

	public void setText(String text)
	{
		content_ = text;
	}

	/**
	 * @return returns the text representation of the contained text.
	 * 
	 */
	public String getText()
	{
		return content_;
	}

	public String toString()
	{
		return getText();
	}

	/**
	 * @return returns the text representation of the contained text based on
	 *         the template type parameter.
	 * 
	 */
	public String getText(int mode)
	{
		// The mode is ignored here, so this returns the same as getText().
		return content_;
	}

	public boolean checkForSubElements(Element element)
	{

		try
		{
			// The b prefix is resolved against the owner document, so it must be declared there.
			NodeList list = XPathAPI.selectNodeList(element,
					"descendant-or-self::b:FormElement", element
							.getOwnerDocument());
			// descendant-or-self means the element itself counts when it is a b:FormElement.
			return list.getLength() > 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// A failed XPath query reports no sub elements.
		return false;
	}

	/**
	 * Converts the TextElement to an DOM element.
	 * 
	 * @param type
	 *            the type of the Element. (custom,notification or person)
	 * 
	 * 
	 */
	public Element toElement(Document doc, String type, int mode)
	{
		// An unknown or null type yields a plain, non-namespaced element. The mode is not used.
		Element ret = null;
		if (NOT_ELEM.equals(type))
		{
			ret = Utils.createNotificationElement(doc, localName_);
		}
		else if (PERSON_ELEM.equals(type))
		{
			ret = Utils.createPersonElement(doc, localName_);
		}
		else if (CUSTOM_ELEM.equals(type))
		{
			ret = Utils.createCustomElement(doc, localName_);
		}
		else
		{
			ret = doc.createElement(localName_);
		}
		return ret;
	}

}
