/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil: the signature being
 * built. sign() hands the XML signature work on to Apache Santuario.
 */
package iaik.ixsil.core;

import iaik.ixsil.algorithms.TransformImplXSLT;
import iaik.ixsil.keyinfo.KeyManagerImpl;
import iaik.ixsil.keyinfo.x509.KeyProviderImplX509Data;
import iaik.ixsil.util.URI;

import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xml.security.Init;
import org.apache.xml.security.keys.content.X509Data;
import org.apache.xml.security.signature.ObjectContainer;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.ElementProxy;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SignerSignature {

	private Document doc_;
	private URI baseURI_;
	private Position position_;
	private SignerSignedInfo signedInfo_ = new SignerSignedInfo();
	private KeyManagerImpl keyManager_;
	private Vector objects_ = new Vector();

	SignerSignature(Document doc, URI baseURI, Position position) {
		doc_ = doc;
		baseURI_ = baseURI;
		position_ = position;
	}

	public SignerSignedInfo getSignerSignedInfo() {
		return signedInfo_;
	}

	public void setKeyManager(KeyManagerImpl keyManager) {
		keyManager_ = keyManager;
	}

	public Object createObject(Element content) {
		return new Object(content);
	}

	public void addObject(Object object) {
		objects_.add(object);
	}

	/**
	 * Places the signature at its position, digests every reference and signs the SignedInfo.
	 */
	public void sign() throws Exception {
		Init.init();
		// The default prefix is static in Santuario, so every signature element it builds later in
		// the same process also gets the dsig prefix, not only this one.
		ElementProxy.setDefaultPrefix(Constants.SignatureSpecNS, "dsig");
		XMLSignature signature = new XMLSignature(doc_, baseURI_.toString(),
				signedInfo_.signatureAlgorithm_.getURI(),
				signedInfo_.canonicalizationAlgorithm_.getURI());

		Element namespaces = doc_.createElement("Namespaces");
		StringTokenizer tokens = new StringTokenizer(position_.getNamespaces(), " ");
		while (tokens.hasMoreTokens())
			namespaces.setAttribute("xmlns:" + tokens.nextToken(), tokens.nextToken());
		Element parent = (Element) XPathAPI.selectSingleNode(doc_, position_
				.getXPath(), namespaces);
		parent.insertBefore(signature.getElement(), parent.getChildNodes().item(
				position_.getIndex()));

		for (int i = 0; i < objects_.size(); i++) {
			Object object = (Object) objects_.get(i);
			ObjectContainer container = new ObjectContainer(doc_);
			if (object.getId() != null)
				container.setId(object.getId());
			container.appendChild(doc_.importNode(object.getContent(), true));
			signature.appendObject(container);
		}
		Resolver.markIds(signature.getElement());

		Resolver resolver = new Resolver();
		for (int i = 0; i < signedInfo_.references_.size(); i++) {
			SignerReference reference = (SignerReference) signedInfo_.references_.get(i);
			Transforms transforms = null;
			if (!reference.transforms_.isEmpty()) {
				transforms = new Transforms(doc_);
				transforms.setSecureValidation(false);
				for (int j = 0; j < reference.transforms_.size(); j++) {
					iaik.ixsil.algorithms.Transform transform =
						(iaik.ixsil.algorithms.Transform) reference.transforms_.get(j);
					if (transform instanceof TransformImplXSLT) {
						transforms.addTransform(transform.getURI(), (Element) doc_.importNode(
								((TransformImplXSLT) transform).getStyleSheet(), true));
					} else {
						transforms.addTransform(transform.getURI());
					}
				}
			}
			if (reference.explicitData_ != null)
				resolver.putExplicitData(reference.uri_.toString(), reference.explicitData_.readAllBytes());
			signature.addDocument(reference.uri_.toString(), transforms,
					reference.digestAlgorithm_.getURI(), reference.id_,
					reference.type_ == null ? null : reference.type_.toString());
		}
		signature.addResourceResolver(resolver);

		if (keyManager_ != null) {
			for (int i = 0; i < keyManager_.getKeyProviders().size(); i++) {
				Vector data = ((KeyProviderImplX509Data) keyManager_.getKeyProviders().get(i)).getX509Data();
				for (int j = 0; j < data.size(); j++) {
					Vector hints = ((iaik.ixsil.keyinfo.x509.X509Data) data.get(j)).getHints();
					X509Data x509Data = new X509Data(doc_);
					for (int k = 0; k < hints.size(); k++)
						x509Data.addCertificate(((iaik.x509.X509Certificate) hints.get(k)).getEncoded());
					signature.getKeyInfo().add(x509Data);
				}
			}
		}
		signature.sign(signedInfo_.signatureAlgorithm_.getSignerKey());
	}
}
