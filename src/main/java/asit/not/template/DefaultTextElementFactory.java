package asit.not.template;

import asit.not.template.basic.SimpleTextElement;
import asit.not.template.wysiwyg.HTMLTextElementFactory;

import java.util.Hashtable;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * A factory for the editable text elements.
 * 
 * 
 */
public class DefaultTextElementFactory implements TextElementFactory
{

	/** The singleton instance */
	private static DefaultTextElementFactory instance_ = null;

	/** Maps an id to a standard TextElement */
	private Hashtable stdElements_ = new Hashtable();

	/**
	 * Only stored and returned here; getTextElement does not read it. Each thread has its own
	 * mode, 0 until it sets one, so concurrent requests do not render in each other's mode.
	 */
	private ThreadLocal mode_ = new ThreadLocal();

	protected DefaultTextElementFactory()
	{
	}

	public void registerElement(String id, TextElementFactory stdElement)
	{
		// A null id is ignored. Registering an id that already exists replaces its earlier
		// factory.
		if (id != null)
		{
			stdElements_.put(id, stdElement);
		}
	}

	private void registerAll()
	{
		// All four types share the one HTMLTextElementFactory instance.
		stdElements_.put("textarea", HTMLTextElementFactory.getInstance());
		stdElements_.put("text", HTMLTextElementFactory.getInstance());
		stdElements_.put("combobox", HTMLTextElementFactory.getInstance());
		stdElements_.put("radiogroup", HTMLTextElementFactory.getInstance());
	}

	public static TextElementFactory getInstance()
	{
		synchronized (DefaultTextElementFactory.class)
		{
			if (instance_ == null)
			{
				instance_ = new DefaultTextElementFactory();
				// Runs inside the lock, so every caller gets the instance with its mappings
				// already in place.
				instance_.registerAll();
			}
			return instance_;
		}
	}

	protected void copyAttributes(Element source, TextElement dest)
	{
		NamedNodeMap map = source.getAttributes();
		if (map != null)
		{
			for (int i = 0; i < map.getLength(); i++)
			{
				Attr attr = (Attr) map.item(i);
				dest.addAttribute(attr.getName(), attr.getValue());
			}
		}
	}

	public TextElement getTextElement(Element element)
	{
		// Registered factories get the element as it is and nothing is copied here. Any other type
		// falls back to a SimpleTextElement carrying all of the element's attributes.
		TextElementFactory factory = (TextElementFactory) stdElements_
				.get(element.getAttribute("type"));
		if (factory != null)
			return factory.getTextElement(element);
		SimpleTextElement ret = new SimpleTextElement(element);
		copyAttributes(element, ret);

		return ret;
	}

	public int getMode()
	{
		Integer mode = (Integer) mode_.get();
		return mode == null ? 0 : mode.intValue();
	}

	public void setMode(int mode)
	{
		mode_.set(Integer.valueOf(mode));
	}
}
