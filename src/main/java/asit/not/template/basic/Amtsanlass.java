/*
 * Holds the text blocks of an Amtsanlass and converts them both ways. update rebuilds the list
 * from a DOM element, and toElement writes each block back as a child of a new namespaced element.
 * The inherited factory_ should be set before update, since each new block is given it.
 */
package asit.not.template.basic;

import java.util.Vector;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents the Amtsanlass Element in the NotificationData Set. It may have
 * many text blocks.
 * 
 * 
 */
public class Amtsanlass extends Spruchteil
{
	/* Many TextBlocks */
	protected Vector textBloecke_ = new Vector();

	protected String elementName_ = "Amtsanlass";

	public void addTextBlock(TextBlock block)
	{
		textBloecke_.add(block);
	}

	public void removeTextBlock(int index)
	{
		textBloecke_.remove(index);
	}

	public void setTextBlock(int index, TextBlock block)
	{
		textBloecke_.set(index, block);
	}

	public Element toElement(Document doc)
	{
		Element amtsanlass = doc.createElementNS(
				"http://reference.e-government.gv.at/namespace/notificationdata/20040510#",
				"b:" + elementName_);
		// Children are appended in list order, so the indices used by setTextBlock and
		// removeTextBlock match DOM order.
		for (int i = 0; i < textBloecke_.size(); i++)
		{
			amtsanlass
					.appendChild(((TextBlock) textBloecke_.get(i)).toElement(doc));

		}
		return amtsanlass;
	}

	/** Resets the class so that it is updated with the given element */
	public void update(Element element)
	{
		// Because the list is replaced first, a failed query leaves it empty rather than holding
		// the old blocks.
		textBloecke_ = new Vector();
		try
		{
			// descendant-or-self also matches the element itself and Textblock elements at any
			// depth.
			NodeList textbloecke = XPathAPI.selectNodeList(element,
					"descendant-or-self::b:Textblock");
			if (textbloecke != null)
			{

				for (int i = 0; i < textbloecke.getLength(); i++)
				{
					TextBlock block = new TextBlock();
					block.setTextElementFactory(factory_);
					block.update((Element) textbloecke.item(i));
					addTextBlock(block);

				}
			}

		}
		catch (TransformerException e)
		{
			e.printStackTrace();

		}

	}

}
