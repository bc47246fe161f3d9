/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil: resolves what Apache
 * Santuario does not, explicit data and the #xmlns(...)xpointer(id(...)/...) references.
 */
package iaik.ixsil.core;

import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.utils.resolver.ResourceResolverContext;
import org.apache.xml.security.utils.resolver.ResourceResolverException;
import org.apache.xml.security.utils.resolver.ResourceResolverSpi;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Resolver extends ResourceResolverSpi {

	private static final Pattern XPOINTER = Pattern
			.compile("xmlns\\((\\w+)=([^)]*)\\)\\s*xpointer\\(id\\('([^']*)'\\)/(.*)\\)");

	private Hashtable explicitData_ = new Hashtable();

	public void putExplicitData(String uri, byte[] data) {
		explicitData_.put(uri, data);
	}

	public boolean engineCanResolveURI(ResourceResolverContext context) {
		String uri = context.uriToResolve;
		return uri != null && (explicitData_.containsKey(uri) || uri.startsWith("#xmlns("));
	}

	public XMLSignatureInput engineResolveURI(ResourceResolverContext context)
			throws ResourceResolverException {
		String uri = context.uriToResolve;
		byte[] data = (byte[]) explicitData_.get(uri);
		if (data != null)
			return new XMLSignatureInput(data);
		try {
			Matcher m = XPOINTER.matcher(URLDecoder.decode(uri.substring(1), "UTF-8"));
			if (!m.matches())
				throw new IllegalArgumentException("Unbekannter Verweis: " + uri);
			Document doc = context.attr.getOwnerDocument();
			Element namespaces = doc.createElement("Namespaces");
			namespaces.setAttribute("xmlns:" + m.group(1), m.group(2));
			Node target = XPathAPI.selectSingleNode(doc, "//*[@Id='" + m.group(3) + "']");
			Node node = XPathAPI.selectSingleNode(target, m.group(4), namespaces);
			XMLSignatureInput input = new XMLSignatureInput(node);
			input.setExcludeComments(true);
			return input;
		} catch (Exception e) {
			throw new ResourceResolverException(e, uri, context.baseUri, "generic.EmptyMessage");
		}
	}

	/**
	 * Makes every Id attribute below element an ID, so that #id references find it.
	 */
	public static void markIds(Element element) {
		if (element.hasAttribute("Id"))
			element.setIdAttribute("Id", true);
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				markIds((Element) n);
		}
	}
}
