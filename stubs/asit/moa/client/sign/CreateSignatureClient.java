/*
 * Stand-in for the signature server's client asit.moa.client.sign.CreateSignatureClient. Instead of
 * asking the server it signs here, with the key and certificate of a PKCS#12 key store: an
 * enveloped XML signature with the XAdES signing time and certificate, and a manifest of the
 * binary references. Ids: signature-1-1, reference-1-n, dsig-manifest-1-1, etsi-signed-1-1.
 */
package asit.moa.client.sign;

import asit.common.Utils;
import asit.moa.client.exception.ClientException;

import iaik.ixsil.algorithms.CanonicalizationAlgorithmImplCanonicalXML;
import iaik.ixsil.algorithms.DigestAlgorithmImplSHA1;
import iaik.ixsil.algorithms.SignatureAlgorithmImplRSA;
import iaik.ixsil.core.Position;
import iaik.ixsil.core.Signer;
import iaik.ixsil.core.SignerReference;
import iaik.ixsil.core.SignerSignature;
import iaik.ixsil.core.SignerSignedInfo;
import iaik.ixsil.keyinfo.KeyManagerImpl;
import iaik.ixsil.keyinfo.x509.KeyProviderImplX509Data;
import iaik.ixsil.keyinfo.x509.X509Data;
import iaik.ixsil.util.URI;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CreateSignatureClient {

	private static final String DSIG_NS = "http://www.w3.org/2000/09/xmldsig#";
	private static final String ETSI_NS = "http://uri.etsi.org/01903/v1.1.1#";

	private File keyStore_;
	private String password_;
	private SingleSignatureInfo[] infos_;

	public CreateSignatureClient(File keyStore, String password) {
		keyStore_ = keyStore;
		password_ = password;
	}

	public void setSingleSignatureInfos(SingleSignatureInfo[] infos) {
		infos_ = infos;
	}

	/**
	 * Signs the first signature info.
	 * 
	 * @return the root of the signed document, parsed without namespaces
	 */
	public Element sendSignatureRequest() throws ClientException {
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			InputStream is = new FileInputStream(keyStore_);
			try {
				keyStore.load(is, password_.toCharArray());
			} finally {
				is.close();
			}
			String alias = (String) keyStore.aliases().nextElement();
			X509Certificate cert = new X509Certificate(
					(java.security.cert.X509Certificate) keyStore.getCertificate(alias));

			SingleSignatureInfo info = infos_[0];
			Document doc = info.document_.getOwnerDocument();
			Signer signer = new Signer(doc, new URI(""), new Position(info.xPath_,
					info.namespaces_.trim(), info.index_));
			SignerSignature signature = signer.getSignature();
			SignerSignedInfo signedInfo = signature.getSignerSignedInfo();
			signedInfo.setCanonicalizationAlgorithm(new CanonicalizationAlgorithmImplCanonicalXML());
			SignatureAlgorithmImplRSA signatureAlg = new SignatureAlgorithmImplRSA();
			signatureAlg.setSignerKey((PrivateKey) keyStore.getKey(alias, password_.toCharArray()));
			signedInfo.setSignatureAlgorithm(signatureAlg);
			DigestAlgorithmImplSHA1 digestAlg = new DigestAlgorithmImplSHA1();

			Element manifest = null;
			String[] mimeTypes = new String[info.references_.size()];
			for (int i = 0; i < mimeTypes.length; i++) {
				SignReference ref = (SignReference) info.references_.get(i);
				mimeTypes[i] = ref.metaInfo_.mimeType_;
				if (ref.childOfManifest_) {
					if (manifest == null) {
						manifest = doc.createElementNS(DSIG_NS, "dsig:Manifest");
						manifest.setAttribute("Id", "dsig-manifest-1-1");
					}
					Element entry = add(manifest, DSIG_NS, "dsig:Reference", null);
					entry.setAttribute("Id", "reference-1-" + (i + 1));
					entry.setAttribute("URI", ref.reference_);
					add(entry, DSIG_NS, "dsig:DigestMethod", null).setAttribute("Algorithm", digestAlg.getURI());
					add(entry, DSIG_NS, "dsig:DigestValue", new String(Util.Base64Encode(
							MessageDigest.getInstance("SHA-1").digest(ref.binaryContent_))));
				} else {
					SignerReference reference = signedInfo.createReference();
					reference.setId("reference-1-" + (i + 1));
					reference.setURI(new URI(ref.reference_));
					reference.setDigestAlgorithm(digestAlg);
					for (int j = 0; j < ref.transformations_.length; j++)
						reference.insertTransformAt(ref.transformations_[j], j);
					signedInfo.addReference(reference);
				}
			}
			if (manifest != null) {
				signature.addObject(signature.createObject(manifest));
				SignerReference manifestRef = signedInfo.createReference();
				manifestRef.setType(new URI(DSIG_NS + "Manifest"));
				manifestRef.setURI(new URI("#dsig-manifest-1-1"));
				manifestRef.setDigestAlgorithm(digestAlg);
				signedInfo.addReference(manifestRef);
			}

			iaik.ixsil.core.Object etsi = signature.createObject(createQualifyingProperties(doc, cert, mimeTypes));
			etsi.setId("etsi-signed-1-1");
			signature.addObject(etsi);
			SignerReference etsiRef = signedInfo.createReference();
			etsiRef.setType(new URI(ETSI_NS + "SignedProperties"));
			etsiRef.setURI(new URI("#xmlns(etsi=" + ETSI_NS.replaceAll("#", "%23")
					+ ")%20xpointer(id('etsi-signed-1-1')/child::etsi:QualifyingProperties/child::etsi:SignedProperties)"));
			etsiRef.setDigestAlgorithm(digestAlg);
			signedInfo.addReference(etsiRef);

			X509Data x509Data = new X509Data();
			x509Data.insertHintAt(cert, 0);
			KeyProviderImplX509Data provider = new KeyProviderImplX509Data(doc);
			provider.insertX509DataAt(x509Data, 0);
			KeyManagerImpl keyManager = new KeyManagerImpl(doc);
			keyManager.addKeyProvider(provider);
			signature.setKeyManager(keyManager);
			signature.sign();

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Utils.serializeDocument(doc, out);
			return Utils.readDocFromIsNoNS(new ByteArrayInputStream(out.toByteArray()))
					.getDocumentElement();
		} catch (Exception e) {
			throw new ClientException(e);
		}
	}

	/**
	 * The XAdES properties: signing time now, the signing certificate, the mime type of each
	 * reference.
	 */
	private Element createQualifyingProperties(Document doc, X509Certificate cert,
			String[] mimeTypes) throws Exception {
		SimpleDateFormat xadesTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		xadesTime.setTimeZone(TimeZone.getTimeZone("UTC"));

		Element qualifying = doc.createElementNS(ETSI_NS, "etsi:QualifyingProperties");
		qualifying.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:etsi", ETSI_NS);
		qualifying.setAttribute("Target", "#signature-1-1");
		Element signed = add(qualifying, ETSI_NS, "etsi:SignedProperties", null);
		Element signatureProps = add(signed, ETSI_NS, "etsi:SignedSignatureProperties", null);
		add(signatureProps, ETSI_NS, "etsi:SigningTime", xadesTime.format(new Date()));
		Element certElement = add(add(signatureProps, ETSI_NS, "etsi:SigningCertificate", null),
				ETSI_NS, "etsi:Cert", null);
		Element certDigest = add(certElement, ETSI_NS, "etsi:CertDigest", null);
		add(certDigest, ETSI_NS, "etsi:DigestMethod", null).setAttribute("Algorithm", DSIG_NS + "sha1");
		add(certDigest, ETSI_NS, "etsi:DigestValue", new String(Util.Base64Encode(cert.getFingerprintSHA())));
		Element issuerSerial = add(certElement, ETSI_NS, "etsi:IssuerSerial", null);
		add(issuerSerial, DSIG_NS, "dsig:X509IssuerName", cert.getIssuerDN().getRFC2253String());
		add(issuerSerial, DSIG_NS, "dsig:X509SerialNumber", cert.getSerialNumber().toString());
		add(add(signatureProps, ETSI_NS, "etsi:SignaturePolicyIdentifier", null), ETSI_NS,
				"etsi:SignaturePolicyImplied", null);
		Element dataObjects = add(signed, ETSI_NS, "etsi:SignedDataObjectProperties", null);
		for (int i = 0; i < mimeTypes.length; i++) {
			Element format = add(dataObjects, ETSI_NS, "etsi:DataObjectFormat", null);
			format.setAttribute("ObjectReference", "#reference-1-" + (i + 1));
			add(format, ETSI_NS, "etsi:MimeType", mimeTypes[i]);
		}
		return qualifying;
	}

	private static Element add(Element parent, String namespace, String name, String text) {
		Element child = parent.getOwnerDocument().createElementNS(namespace, name);
		if (text != null)
			child.appendChild(parent.getOwnerDocument().createTextNode(text));
		parent.appendChild(child);
		return child;
	}
}
