/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil: where the signature goes,
 * the child at index of the element an XPath selects.
 */
package iaik.ixsil.core;

public class Position {

	private String xPath_;
	private String namespaces_;
	private int index_;

	/**
	 * @param namespaces prefix and namespace pairs, separated by spaces
	 */
	public Position(String xPath, String namespaces, int index) {
		xPath_ = xPath;
		namespaces_ = namespaces;
		index_ = index;
	}

	public String getXPath() {
		return xPath_;
	}

	public String getNamespaces() {
		return namespaces_;
	}

	public int getIndex() {
		return index_;
	}
}
