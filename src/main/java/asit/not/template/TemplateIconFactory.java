/*
 * Maps template mode ids to icon image paths in one lazily created shared instance, preset with
 * the WYSIWYG icon. Registering an id again replaces its earlier path.
 */
package asit.not.template;

import java.util.Hashtable;

/**
 * provides path to various icons each template mode may have.
 * 
 */
public class TemplateIconFactory
{
	private static TemplateIconFactory instance_ = null;
	private Hashtable table = new Hashtable();

	protected TemplateIconFactory()
	{
		registerIcon("wysiwyg", "images/icons/wysiwyg.gif");
	}

	public static TemplateIconFactory getInstance()
	{
		synchronized (TemplateIconFactory.class)
		{
			if (instance_ == null)
				instance_ = new TemplateIconFactory();

			return instance_;
		}
	}

	public String getIconPath(String id)
	{
		// Both a null id and an unregistered id yield null.
		if (id == null)
			return null;
		return (String) table.get(id);
	}

	public void registerIcon(String id, String iconPath)
	{
		if (id == null)
			return;
		table.put(id, iconPath);
	}

}
