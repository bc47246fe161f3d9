/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil: builds an enveloped XML
 * signature into a document.
 */
package iaik.ixsil.core;

import iaik.ixsil.util.URI;

import org.w3c.dom.Document;

public class Signer {

	private Document doc_;
	private SignerSignature signature_;

	public Signer(Document doc, URI baseURI, Position position) {
		doc_ = doc;
		signature_ = new SignerSignature(doc, baseURI, position);
	}

	public SignerSignature getSignature() {
		return signature_;
	}

	public Document toDocument() {
		return doc_;
	}
}
