/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil: the XSLT transform, which
 * carries its style sheet.
 */
package iaik.ixsil.algorithms;

import iaik.ixsil.util.URI;

import org.w3c.dom.Element;

public class TransformImplXSLT extends Transform {

	private Element styleSheet_;

	public void setStyleSheet(Element styleSheet, URI baseURI) {
		styleSheet_ = styleSheet;
	}

	public Element getStyleSheet() {
		return styleSheet_;
	}

	public String getURI() {
		return "http://www.w3.org/TR/1999/REC-xslt-19991116";
	}
}
