/*
 * Part of the stand-in for the signature server client asit.moa.client.sign: one signature to
 * create, its references and where it is embedded.
 */
package asit.moa.client.sign;

import java.util.Vector;

import org.w3c.dom.Element;

public class SingleSignatureInfo {

	Vector references_ = new Vector();
	Element document_;
	String xPath_;
	int index_;
	String namespaces_ = "";

	public void addReference(SignReference reference) {
		references_.add(reference);
	}

	/**
	 * The signature goes in as child number index of the element that xPath selects.
	 */
	public void setDocumentToEmbed(Element document, String xPath, int index) {
		document_ = document;
		xPath_ = xPath;
		index_ = index;
	}

	/**
	 * @param prefix the prefix, with or without "xmlns:"
	 */
	public void addDocumentToEmbedNamespace(String prefix, String namespace) {
		namespaces_ += prefix.replaceFirst("^xmlns:", "") + " " + namespace + " ";
	}

	public void setIsSecurityLayerConform(boolean conform) {
	}
}
