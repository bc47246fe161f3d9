/*
 * Swaps the characters <, >, " and & for placeholder words and back again. This lets markup sit in
 * a DOM text node without those characters, and unescape restores them.
 */
package asit.not.template.wysiwyg;

import java.util.Enumeration;
import java.util.Hashtable;

public class Escaper {
	
	private static Hashtable table_ = new Hashtable();
	static {
		table_.put("<", "_BEGIN_INPUT_");
		table_.put(">", "_END_INPUT_");
		table_.put("\"", "_QUOT_");
		table_.put("&", "_AMP_");
	}
	
	public static String escape(String str) {
		return doEscape(table_, false, str);
	}
	
	public static String unescape(String str) {
		return doEscape(table_, true, str);
	}
	
	/**
	 * replaceAll treats its arguments as a regular expression and a replacement string, but none
	 * of these keys or words contain special characters, so each is matched literally. For
	 * example, "<a>" becomes "_BEGIN_INPUT_a_END_INPUT_".
	 */
	private static String doEscape(Hashtable table, boolean reverse, String str) {
		Enumeration keys = table.keys();
		Enumeration values = table.elements();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			String value = (String)values.nextElement();
			if (reverse) str = str.replaceAll(value, key);
			else str = str.replaceAll(key, value);
		}
		return str;
	}
	public static void main(String[] args) {
		
		String str = "<Example test=\"irgendwas\">";
		String out = escape(str);
		System.out.println(out);
	}
}
