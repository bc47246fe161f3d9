/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil: a dsig:Object holding one
 * element.
 */
package iaik.ixsil.core;

import org.w3c.dom.Element;

public class Object {

	private Element content_;
	private String id_;

	public Object(Element content) {
		content_ = content;
	}

	public void setId(String id) {
		id_ = id;
	}

	public String getId() {
		return id_;
	}

	public Element getContent() {
		return content_;
	}
}
