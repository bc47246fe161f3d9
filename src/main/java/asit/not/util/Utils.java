package asit.not.util;

import iaik.utils.Util;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Utils {

	private static Logger log_ = Logger.getLogger(Utils.class);

	/**
	 * creates a new number from 20 random bytes in hex,
	 * cut to the given number of characters.
	 */
	public static String createNumber(int size) throws Exception {
		try {
			// random bytes of the length of a SHA1 digest
			SecureRandom random = new SecureRandom();
			byte[] digest = new byte[20];
			random.nextBytes(digest);
			String sha1String = Util.toString(digest, "");
			
			// size must not exceed the string's length, otherwise substring throws and the error
			// is rethrown wrapped.
			return sha1String.substring(0, size);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
	
	public static Long createRandomLong() {
		try {
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			return new Long(Math.abs(sr.nextLong()));
		} catch (Exception e) {
			return new Long(System.currentTimeMillis());
		}
	}
	
	/**
	 * extracts the text from an element that holds exactly one text node.
	 * @return the text, or null otherwise
	 */
	public static String getText(Element element) {
		// An empty element, mixed content or a CDATA section yields null.
		if (element != null && element.getChildNodes().getLength()==1 &&
			element.getChildNodes().item(0).getNodeType()==Node.TEXT_NODE) {
			return element.getChildNodes().item(0).getNodeValue();
		}
		return null;
	}
	
	public static Element createNotificationElement(Document doc, String name) {
		return doc.createElementNS("http://reference.e-government.gv.at/namespace/notificationdata/20040510#", "b:"+name);
	}

	public static Element createCustomElement(Document doc, String name) {
		return doc.createElementNS("http://www.egiz.gv.at/namespace/notification/20060727#", "c:"+name);
	}
	
	public static Element createPersonElement(Document doc, String name) {
		return doc.createElementNS("http://reference.e-government.gv.at/namespace/persondata/de/20040201#", "p:"+name);
	}
	
	/**
	 * replaces the values in an existing notification by those provided by the parameters
	 * of the HttpServletRequest.
	 */
	public static Element substituteParameters(Element element, HttpServletRequest request) {
		if (request==null) return element;
		Enumeration keys = request.getParameterNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = request.getParameter(key);
			Node result;
			try {
				// Only the first element, self or descendant in document order, whose name
				// attribute equals the parameter is replaced. Parameters with no such element are
				// ignored.
				result = XPathAPI.selectSingleNode(element, "descendant-or-self::*[attribute::name=" + toXPathLiteral(key) + "]");
				if (result != null) {
					Element e = (Element) result;
					// All existing children are removed so the element ends up holding just the
					// parameter's first value as text.
					while (e.getFirstChild() != null)
						e.removeChild(e.getFirstChild());
					e.appendChild(element.getOwnerDocument().createTextNode(value));
				}
			} catch (TransformerException e) {
				e.printStackTrace();
			}
		}
		return element;
	}

	/**
	 * quotes a value as an XPath string literal, so that quotes in it
	 * cannot change the expression.
	 */
	private static String toXPathLiteral(String value) {
		// A double-quoted literal is used when the value has no double quote, otherwise a
		// single-quoted one if it has no single quote.
		if (value.indexOf('"') < 0) return "\"" + value + "\"";
		if (value.indexOf('\'') < 0) return "'" + value + "'";
		// With both quote kinds, the value is split on double quotes and rejoined via concat().
		// For example, a"b'c becomes concat("a", '"', "b'c"). The -1 limit keeps a trailing empty
		// part so a final quote survives, and there are always at least two parts, as concat()
		// requires.
		String[] parts = value.split("\"", -1);
		StringBuffer sb = new StringBuffer("concat(");
		for (int i=0; i<parts.length; i++) {
			if (i > 0) sb.append(", '\"', ");
			sb.append("\"").append(parts[i]).append("\"");
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * checks if a String is null or empty.
	 * @param value
	 * @return true iff the string value is null or empty
	 */
	public static boolean isEmpty(String value) {
		// Whitespace-only strings count as empty.
		return (value==null || "".equals(value.trim()));
	}
	
	public static boolean isInteger(String str) {
		if (str == null) return false;
		try {
			Integer.parseInt(str);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
