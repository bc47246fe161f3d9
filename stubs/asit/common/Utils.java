/*
 * Stand-in for the outside XML helper library asit.common.Utils: parsing, a plain serializer and
 * stream copying. Written here from the calls the notification code makes.
 */
package asit.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Utils {

	public static Document createEmptyDocument(boolean namespaceAware)
			throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(namespaceAware);
		return factory.newDocumentBuilder().newDocument();
	}

	public static Document readDocFromIsNS(InputStream is) throws Exception {
		return readDoc(is, true);
	}

	public static Document readDocFromIsNoNS(InputStream is) throws Exception {
		return readDoc(is, false);
	}

	private static Document readDoc(InputStream is, boolean namespaceAware)
			throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(namespaceAware);
		return factory.newDocumentBuilder().parse(is);
	}

	public static void dumpInputOutputStream(InputStream is, OutputStream os)
			throws IOException {
		byte[] buffer = new byte[4096];
		int read;
		while ((read = is.read(buffer)) > 0)
			os.write(buffer, 0, read);
	}

	/**
	 * Throws IllegalArgumentException when the value is not Base64.
	 */
	public static void checkBase64Signature(String value) {
		Base64.getDecoder().decode(value.replaceAll("\\s", ""));
	}

	/**
	 * Writes the element in UTF-8 without an XML declaration: names and attributes as they stand,
	 * namespaces not fixed up.
	 */
	public static void serializeElement(Element element, OutputStream os)
			throws IOException {
		Writer out = new OutputStreamWriter(os, "UTF-8");
		write(element, out);
		out.flush();
	}

	/**
	 * Writes the document in UTF-8 with an XML declaration, keeping what stands before the root.
	 */
	public static void serializeDocument(Document doc, OutputStream os)
			throws IOException {
		Writer out = new OutputStreamWriter(os, "UTF-8");
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling())
			write(n, out);
		out.flush();
	}

	private static void write(Node node, Writer out) throws IOException {
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
			out.write("<" + node.getNodeName());
			NamedNodeMap attrs = node.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				out.write(" " + attrs.item(i).getNodeName() + "=\""
						+ escape(attrs.item(i).getNodeValue(), true) + "\"");
			}
			out.write(">");
			for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
				write(n, out);
			out.write("</" + node.getNodeName() + ">");
			break;
		case Node.TEXT_NODE:
			out.write(escape(node.getNodeValue(), false));
			break;
		case Node.CDATA_SECTION_NODE:
			out.write("<![CDATA[" + node.getNodeValue() + "]]>");
			break;
		case Node.COMMENT_NODE:
			out.write("<!--" + node.getNodeValue() + "-->");
			break;
		case Node.PROCESSING_INSTRUCTION_NODE:
			out.write("<?" + node.getNodeName() + " " + node.getNodeValue() + "?>");
			break;
		default:
			break;
		}
	}

	private static String escape(String value, boolean attribute) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '&')
				sb.append("&amp;");
			else if (c == '<')
				sb.append("&lt;");
			else if (c == '>')
				sb.append("&gt;");
			else if (c == '\r')
				sb.append("&#13;");
			else if (attribute && c == '"')
				sb.append("&quot;");
			else if (attribute && (c == '\n' || c == '\t'))
				sb.append("&#" + (int) c + ";");
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
