/*
 * Singleton registry that maps auto-value names to AutoValue implementations and dispatches calls
 * to them; only DateFormatValue, under its ID, is registered. getAutoValue splits the
 * space-separated parameter string into an array and passes it with the content and mode to the
 * matching implementation.
 */
package asit.not.template.wysiwyg.auto;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Simple Singleton Implementation
 * 
 */
public class AutoValueFactory {

	private static AutoValueFactory instance_;
	private static Logger log_ =
        Logger.getLogger(AutoValueFactory.class);
	
	/**
	 * Maps each name to its AutoValue; it is filled only in the constructor.
	 */
	private Hashtable table_ = new Hashtable();
	
	protected AutoValueFactory() {
		//default implementation only for DateFormatValue
		table_.put(DateFormatValue.ID, new DateFormatValue());
		
	}
	
	/**
	 * 
	 * @param params parameters separated with a space
	 */
	public String getAutoValue(String name, String content, String params, int mode) {
		if (name == null) {
			return null;
		}
		// Null params give an empty array; StringTokenizer skips repeated spaces, so "dd.MM.yyyy
		// yyyy-MM-dd" yields two parameters.
		String[] parameters = new String[0];
		if (params != null) {
			//split values
			ArrayList list = new ArrayList();
			StringTokenizer tokenizer = new StringTokenizer(params, " ");
			while (tokenizer.hasMoreElements()) {
				list.add(tokenizer.nextElement());	
			}
			parameters = (String[])list.toArray(new String[0]);
		}
		AutoValue value = (AutoValue)table_.get(name);
		// An unregistered name returns null, as a null name does.
		if (value == null) {
			return null;
		}
		return value.getAutoValue(content, parameters, mode);
	}
	
	public static AutoValueFactory getInstance() {
		// Locking on the class keeps lazy creation to a single instance even under concurrent
		// first calls.
		synchronized(AutoValueFactory.class) {
			if (instance_ == null) {
				instance_ = new AutoValueFactory();
			}
			return instance_;
		}	
	}
	
}
