/*
 * Stand-in for the verification server's client asit.moa.client.verify.VerifySignatureClient.
 * Instead of asking the server it verifies here, with Apache Santuario: every reference and the
 * signature value against the certificate in the KeyInfo, and whether that certificate is the
 * expected one.
 */
package asit.moa.client.verify;

import asit.moa.client.exception.ClientException;

import iaik.ixsil.core.Resolver;
import iaik.x509.X509Certificate;

import java.util.Arrays;

import org.apache.xml.security.Init;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureException;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Element;

public class VerifySignatureClient {

	private X509Certificate certificate_;
	private Element content_;
	private Element namespaces_;
	private String signatureLocation_;

	public VerifySignatureClient(X509Certificate certificate) {
		certificate_ = certificate;
	}

	public void setContent(Element content) {
		content_ = content;
		namespaces_ = content.getOwnerDocument().createElement("Namespaces");
	}

	public void addAdditionalNamespace(String prefix, String namespace) {
		namespaces_.setAttribute("xmlns:" + prefix, namespace);
	}

	public void setSignatureLocation(String signatureLocation) {
		signatureLocation_ = signatureLocation;
	}

	public VerifyResult sendVerifyRequest() throws ClientException {
		try {
			Init.init();
			Element element = (Element) XPathAPI.selectSingleNode(content_,
					signatureLocation_, namespaces_);
			Resolver.markIds(element);
			XMLSignature signature = new XMLSignature(element, "", false);
			signature.addResourceResolver(new Resolver());
			java.security.cert.X509Certificate cert = signature.getKeyInfo().getX509Certificate();
			boolean valid;
			try {
				valid = signature.checkSignatureValue(cert);
			} catch (XMLSignatureException e) {
				valid = false;
			}
			return new VerifyResult(valid, cert != null
					&& Arrays.equals(cert.getEncoded(), certificate_.getEncoded()));
		} catch (Exception e) {
			throw new ClientException(e);
		}
	}
}
