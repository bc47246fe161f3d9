/*
 * Keeps one shared table from template type id to Editor, seeded with the WYSIWYG editor, and
 * hands out editors by looking up the id. The instance is created lazily under a class lock.
 */
package asit.not.template;

import asit.not.template.wysiwyg.WYSIWYGEditor;

import java.util.Collection;
import java.util.Hashtable;

/**
 * Used to get some helper classes
 * 
 */
public class EditorFactory
{

	private static EditorFactory instance_ = null;
	private Hashtable table_ = new Hashtable();

	protected EditorFactory()
	{
		registerEditor("wysiwyg", new WYSIWYGEditor());
	}

	public Collection getRegisteredTypes()
	{
		return table_.keySet();
	}

	public void registerEditor(String id, Editor editor)
	{
		if (id == null || editor == null)
			return;
		table_.put(id, editor);
	}

	public static EditorFactory getInstance()
	{
		synchronized (EditorFactory.class)
		{
			if (instance_ == null)
				instance_ = new EditorFactory();
			return instance_;
		}
	}

	public Editor getEditor(String templateType)
	{
		if (templateType == null)
			return null;
		// Callers get the result of getInstance() on the registered editor, not the table entry
		// itself.
		return ((Editor) table_.get(templateType)).getInstance();
	}
}
