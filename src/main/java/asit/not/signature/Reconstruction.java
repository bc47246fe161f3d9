/*
 * Builds an enveloped XML signature over a notification document, signed with an RSA key read from
 * the classpath and carrying ETSI qualifying properties as a signed object.
 * generateNotificationSignature drives the flow. It reparses the notification and sets up a signer
 * at an XPath position. It then adds a SHA-1 reference to the whole document, an optional manifest
 * object with its own reference, and the qualifying-properties object with a third reference, and
 * signs last. getManifest and getManifestHash build the same manifest from the same list: one as a
 * DOM element to embed, the other as a canonical byte stream whose digest goes into the manifest
 * reference.
 */
package asit.not.signature;

import asit.common.Utils;
import asit.moa.client.exception.ClientException;

import iaik.asn1.structures.Name;
import iaik.ixsil.algorithms.CanonicalizationAlgorithmImplCanonicalXML;
import iaik.ixsil.algorithms.DigestAlgorithmImplSHA1;
import iaik.ixsil.algorithms.SignatureAlgorithmImplRSA;
import iaik.ixsil.algorithms.Transform;
import iaik.ixsil.algorithms.TransformImplCanonicalXML;
import iaik.ixsil.core.Position;
import iaik.ixsil.core.Signer;
import iaik.ixsil.core.SignerReference;
import iaik.ixsil.core.SignerSignature;
import iaik.ixsil.core.SignerSignedInfo;
import iaik.ixsil.exceptions.DOMUtilsException;
import iaik.ixsil.keyinfo.KeyManagerImpl;
import iaik.ixsil.keyinfo.x509.KeyProviderImplX509Data;
import iaik.ixsil.keyinfo.x509.X509Data;
import iaik.ixsil.util.URI;
import iaik.security.rsa.RSAPrivateKey;
import iaik.utils.RFC2253NameParserException;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Reconstruction
{
  private static Logger log_ = Logger.getLogger(Reconstruction.class);
  
  /**
   * Namespace URIs and prefixes for the elements built here. Prefixes are written straight into
   * element names, and the matching xmlns attributes are set by hand on each root element.
   */
  public static final String ETSI_NS = "http://uri.etsi.org/01903/v1.1.1#";
  public static final String ETSI_PREFIX = "etsi";
  public static final String DSIG_PREFIX = "dsig";
  public static final String SHA1_URI = "http://www.w3.org/2000/09/xmldsig#sha1";
  public static final String DSIG_NS = "http://www.w3.org/2000/09/xmldsig#";
  public static final String B_NS =
    "http://reference.e-government.gv.at/namespace/notificationdata/20040510#";
  public static final String P_NS =
    "http://reference.e-government.gv.at/namespace/persondata/de/20040201#";
  public static final String C_NS = "http://www.egiz.gv.at/namespace/notification/20060727#";
  
  /**
   * Creates a dsig:Manifest with the given Id and one child per list entry, each produced by
   * ManifestElement.getElement against doc; a null list gives an empty manifest. Since
   * createElement builds unqualified nodes with prefixed names, the element is serialized with its
   * xmlns declarations and parsed again namespace-aware. The returned element therefore belongs to
   * a fresh document rather than to doc. Returns null if serializing or parsing throws.
   */
  public static Element getManifest(Document doc, List manifestElements, String manifestId)
  {
    Element manifest = doc.createElement(DSIG_PREFIX + ":Manifest");
    manifest.setAttribute("xmlns:b", B_NS);
    manifest.setAttribute("xmlns:dsig", DSIG_NS);
    manifest.setAttribute("xmlns:p", P_NS);
    manifest.setAttribute("Id", manifestId);
    if (manifestElements != null) {
      for(int i = 0; i < manifestElements.size(); i++) {
        ManifestElement me = (ManifestElement)manifestElements.get(i);
        manifest.appendChild(me.getElement(doc));
      }
    }
    
    
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      Utils.serializeElement(manifest, out);
      
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document newDoc = builder.parse(new ByteArrayInputStream(out.toByteArray()));
      
      Element ret = newDoc.getDocumentElement();
      ret.removeAttribute("xmlns:dsig");
      ret.removeAttribute("xmlns:b");
      ret.removeAttribute("xmlns:p");
      
    return ret;
    }
    catch(Exception e) {
      e.printStackTrace();
      return null;
    }
    
  }
  
  
  /**
   * Builds the same manifest as getManifest and returns it as canonical XML bytes, which
   * generateNotificationSignature hands to the manifest reference as the data to digest. That
   * digest only matches the embedded manifest if getElement yields the same content on both calls
   * for each list entry. Returns null if serializing or canonicalizing throws.
   */
  public static InputStream getManifestHash(Document doc, List manifestElements, String manifestId)
  {
    Element manifest = doc.createElement(DSIG_PREFIX + ":Manifest");
    manifest.setAttribute("xmlns:b", B_NS);
    manifest.setAttribute("xmlns:dsig", DSIG_NS);
    manifest.setAttribute("xmlns:p", P_NS);
    // The embedded manifest also has the c prefix of the notification's root in scope.
    manifest.setAttribute("xmlns:c", C_NS);
    manifest.setAttribute("Id", manifestId);
    if (manifestElements != null) {
      for(int i = 0; i < manifestElements.size(); i++) {
        ManifestElement me = (ManifestElement)manifestElements.get(i);
        manifest.appendChild(me.getElement(doc));
      }
    }
    
    
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      Utils.serializeElement(manifest, out);
      
      TransformImplCanonicalXML c14n = new TransformImplCanonicalXML();
      // No reparse here: the canonicalizing transform reads the serialized bytes directly, with
      // the declarations set above as part of its input.
      c14n.setInput(new ByteArrayInputStream(out.toByteArray()), null);
      return (InputStream)c14n.transform();
    }
    catch(Exception e) {
      e.printStackTrace();
      return null;
    }
  }
  
  
  /**
   * Builds an etsi:QualifyingProperties tree whose Target points at the signature Id. It holds the
   * signing time, a digest and issuer/serial of the signing certificate, an implied signature
   * policy, and one DataObjectFormat per MIME type. Like getManifest, it reparses the serialized
   * tree namespace-aware, so the returned element lives in a new document. Parse and serialize
   * errors are thrown to the caller.
   */
  public static Element createXAeDS(
    String sigTime, 
    String signatureId, 
    String referenceId,
    X509Certificate certificate,
    Document doc,
    String[] mimeTypes
  ) throws DOMException, RFC2253NameParserException, DOMUtilsException, ParserConfigurationException, SAXException, IOException
  {
    Element qualifyingProperties = doc.createElement(ETSI_PREFIX + ":QualifyingProperties");
    qualifyingProperties.setAttribute("xmlns:dsig", DSIG_NS);
    qualifyingProperties.setAttribute("Target", "#" + signatureId);
    qualifyingProperties.setAttribute("xmlns:etsi", ETSI_NS);
    
    Element signedProperties = doc.createElement(ETSI_PREFIX + ":SignedProperties");
    qualifyingProperties.appendChild(signedProperties);
    
    Element signedSignatureProperties = doc.createElement(ETSI_PREFIX + ":SignedSignatureProperties");
    signedProperties.appendChild(signedSignatureProperties);
    
    Element signingTime = doc.createElement(ETSI_PREFIX + ":SigningTime");
    signingTime.appendChild(doc.createTextNode(sigTime));
    signedSignatureProperties.appendChild(signingTime);
    
    Element signingCertificate = doc.createElement(ETSI_PREFIX + ":SigningCertificate");
    signedSignatureProperties.appendChild(signingCertificate);
    
    Element cert = doc.createElement(ETSI_PREFIX + ":Cert");
    signingCertificate.appendChild(cert);
  
    Element certDigest = doc.createElement(ETSI_PREFIX + ":CertDigest");
    cert.appendChild(certDigest);
      
    Element digestMethod = doc.createElement(ETSI_PREFIX + ":DigestMethod");
    digestMethod.setAttribute("Algorithm", SHA1_URI);
    certDigest.appendChild(digestMethod);
    
    Element digestValue = doc.createElement(ETSI_PREFIX + ":DigestValue");
    // The certificate digest is the Base64 of getFingerprintSHA, which matches the SHA-1 URI named
    // in DigestMethod above.
    digestValue.appendChild(doc.createTextNode(new String(Util.Base64Encode(certificate.getFingerprintSHA()))));
    certDigest.appendChild(digestValue);
    
    Element issuerSerial = doc.createElement(ETSI_PREFIX + ":IssuerSerial");
    cert.appendChild(issuerSerial);
    
    Element x509IssuerName = doc.createElement(DSIG_PREFIX + ":X509IssuerName");
    Name issuer = (Name)certificate.getIssuerDN();
    // Issuer is written as an RFC 2253 string, and the serial number below as a decimal integer
    // string.
    x509IssuerName.appendChild(doc.createTextNode(issuer.getRFC2253String()));
    issuerSerial.appendChild(x509IssuerName);
    
    Element x509SerialNumber = doc.createElement(DSIG_PREFIX + ":X509SerialNumber");
    x509SerialNumber.appendChild(doc.createTextNode(certificate.getSerialNumber().toString()));
    issuerSerial.appendChild(x509SerialNumber);
    
    Element signaturePolicyIdentifier = doc.createElement(ETSI_PREFIX + ":SignaturePolicyIdentifier");
    signedSignatureProperties.appendChild(signaturePolicyIdentifier);
    Element signaturePolicyImplied = doc.createElement(ETSI_PREFIX + ":SignaturePolicyImplied");
    signaturePolicyIdentifier.appendChild(signaturePolicyImplied);
    
    Element signedDataObjectProperties = doc.createElement(ETSI_PREFIX + ":SignedDataObjectProperties");
    signedProperties.appendChild(signedDataObjectProperties);
    
    // Entry i refers to #reference-1-(i+1). With the list built in generateNotificationSignature,
    // text/html comes first as #reference-1-1, and two manifest entries would follow as
    // #reference-1-2 and #reference-1-3. A null array leaves SignedDataObjectProperties empty.
    if (mimeTypes != null) {
      for(int i = 0; i < mimeTypes.length; i++) {
        Element dataObjectFormat = doc.createElement(ETSI_PREFIX + ":DataObjectFormat");
        dataObjectFormat.setAttribute("ObjectReference", "#reference-1-" + (i+1));
        signedDataObjectProperties.appendChild(dataObjectFormat);
        
        Element mimeType = doc.createElement(ETSI_PREFIX + ":MimeType");
        mimeType.appendChild(doc.createTextNode(mimeTypes[i]));
        dataObjectFormat.appendChild(mimeType);
      }
    }
    
    
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Utils.serializeElement(qualifyingProperties, out);
    
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    Document newDoc = builder.parse(new ByteArrayInputStream(out.toByteArray()));
    
    Element ret = newDoc.getDocumentElement();
    // Only the dsig declaration is removed; the etsi one stays on the returned root.
    ret.removeAttribute("xmlns:dsig");
    
    return ret;
  }
  
  
  /**
   * Signs the notification and returns the signer's document, with the signature placed at the
   * given XPath position and child index. The order of steps matters: the document reference is
   * added first, then the optional manifest object and reference, then the qualifying properties
   * and their reference. Signing happens only after all of these are in place. Any failure is
   * wrapped in a ClientException.
   */
  public static Document generateNotificationSignature(
    Document notification, 
    String signatureName,
    String referenceName,
    String etsiId, 
    String signingTime, 
    Transform[] transforms,
    String xPathPosition, 
    int position,
    X509Certificate verifyCertificate, 
    List manifestElements,
    String manifestId
  ) throws ClientException
  {
    try {
      
      // must be done to fix namespace attrs to parent
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // The rest of the method works on the document read back from these bytes, not on the
      // caller's instance. The returned document comes from the signer built over that copy.
      Utils.serializeDocument(notification, bos);
      notification = Utils.readDocFromIsNS(new ByteArrayInputStream(bos.toByteArray()));
      
      
      /**
       * Used b: prefix here
       */
      Position sigPosition = new Position(xPathPosition,
          "b http://reference.e-government.gv.at/namespace/notificationdata/20040510#",
          position);

      /**
       * Create Signer object
       */
      Signer signer = new Signer(notification, new URI("file:dummy"), sigPosition);

      /**
       * Create Signature object from ValueBuilder interface
       */
      SignerSignature signature = signer.getSignature();
      /**
       * Get the SignedInfo object from the SignerSignedInfo interface. Not ideal!
       * This is because: <br>
       * <br>
       * 1. You don't have to return SignedInfo object, it can be part of
       * ValueBuilder interface<br>
       * 2. Accessing methods on 2 objects (HINT: SignerReference) to change at
       * least one object is NOT feasible. Please consider if developer calls set
       * on one reference object and then gets (by ID) another one. If you do not
       * propagate the calls then you should clone the objects (hence deep vs
       * shallow cloning!).
       */
      SignerSignedInfo signedInfo = signature.getSignerSignedInfo();

      /**
       * Set canonicalization algorithm
       */
      CanonicalizationAlgorithmImplCanonicalXML c14nAlg = new CanonicalizationAlgorithmImplCanonicalXML();
      // Canonical XML is used for SignedInfo, the same algorithm applied to the manifest bytes in
      // getManifestHash.
      signedInfo.setCanonicalizationAlgorithm(c14nAlg);

      SignatureAlgorithmImplRSA signatureAlg = new SignatureAlgorithmImplRSA();

      // The private key is read from the classpath on every call. The certificate passed in only
      // goes into the key data and the ETSI properties, so key and certificate must belong
      // together for the result to verify.
      RSAPrivateKey privateKey = loadPrivateKey();

      /**
       * Set signer's key for signing
       */
      signatureAlg.setSignerKey(privateKey);

      /**
       * Set signature algorithm in SignedInfo
       */
      signedInfo.setSignatureAlgorithm(signatureAlg);

      /**
       * Create a SignerReference object
       */
      SignerReference reference = signedInfo.createReference();

      /**
       * Set the ID of the reference object
       */
      reference.setId(referenceName);

      /**
       * This is an enveloped signature
       */
      reference.setURI(new URI(""));

      // One SHA-1 digest algorithm instance is shared by all references.
      DigestAlgorithmImplSHA1 digestAlg = new DigestAlgorithmImplSHA1();

      /**
       * Set the digest algorithm
       */
      reference.setDigestAlgorithm(digestAlg);

      /**
       * transforms
       */
      if (transforms != null) {
        // Each transform is inserted at its array index, so the reference keeps the array order; a
        // null array leaves it with none.
        for(int i = 0; i < transforms.length; i++) {
          reference.insertTransformAt(transforms[i], i);
        }
      }

      /**
       * add reference to signedinfo object
       */
      signedInfo.addReference(reference);
      
      X509Data x509Data = new X509Data();
      // The verifying certificate becomes the single hint in X509Data, which is handed to the key
      // manager below.
      x509Data.insertHintAt(verifyCertificate, 0);
      
      
      /**
       * Create a keyManager and dump it into signer
       */      
      KeyManagerImpl keyManager = new KeyManagerImpl(signer.toDocument());
      
      // Both the key manager and its provider are built over the signer's document.
      KeyProviderImplX509Data x509DataKeyProvider = new KeyProviderImplX509Data(signer
          .toDocument());
      x509DataKeyProvider.insertX509DataAt(x509Data, 0);    
      keyManager.addKeyProvider(x509DataKeyProvider);    
      signer.getSignature().setKeyManager(keyManager);
     
      
      // The manifest object and its reference are added only for a non-empty list. A null or empty
      // list yields a signature with two references.
      if (manifestElements != null && manifestElements.size() > 0) {
        Element manifest = getManifest(signer.toDocument(), manifestElements, manifestId);
        iaik.ixsil.core.Object manifestObject = signature.createObject(manifest);
        signer.getSignature().addObject(manifestObject);
        
        SignerReference manifestRef = signedInfo.createReference();
        manifestRef.setType(new URI("http://www.w3.org/2000/09/xmldsig#Manifest"));
        manifestRef.setURI(new URI("#" + manifestId));
        manifestRef.setDigestAlgorithm(digestAlg);
        // The data to digest for this reference is supplied explicitly as the canonical stream
        // from getManifestHash.
        manifestRef.setExplicitData(getManifestHash(signer.toDocument(), manifestElements, manifestId), true);
        signedInfo.addReference(manifestRef);
      }
      
      // MIME types are listed in DataObjectFormat order: text/html for the document reference
      // first, then each manifest element's type in list order. This order fixes the
      // #reference-1-n numbering in createXAeDS.
      Vector mtypes = new Vector();
      mtypes.add("text/html");
      if (manifestElements != null && manifestElements.size() > 0) {
        for(int i = 0; i < manifestElements.size(); i++) {
          ManifestElement me = (ManifestElement)manifestElements.get(i);
          mtypes.add(me.getMimeType());
        }
      }
      String[] mimeTypes = new String[mtypes.size()];
      mtypes.copyInto(mimeTypes);
      
      // signatureName becomes the Target of the qualifying properties, so it must match the Id the
      // signature carries.
      Element etsi = createXAeDS(signingTime, signatureName, referenceName, verifyCertificate, signer.toDocument(), mimeTypes);
      iaik.ixsil.core.Object object = signature.createObject(etsi);
      object.setId(etsiId);
      
      signer.getSignature().addObject(object);
      
      SignerReference etsiRef = signedInfo.createReference();
      etsiRef.setType(new URI("http://uri.etsi.org/01903/v1.1.1#SignedProperties"));
      etsiRef.setURI(new URI(("#xmlns(" + ETSI_PREFIX + "=" + ETSI_NS.replaceAll("#","%23") + ")%20xpointer(id('").concat(etsiId).concat("')" +
        "/child::etsi:QualifyingProperties/child::etsi:SignedProperties)")));
      etsiRef.setDigestAlgorithm(digestAlg);
      signedInfo.addReference(etsiRef);
      
      // sign runs after every reference and object has been added; anything added later would not
      // be covered.
      signer.getSignature().sign();
      
      return signer.toDocument();
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new ClientException(e);
      
    }
    
  }

  /**
   * Parses a DER-encoded RSA private key from the classpath resource resources/privkey.der. The
   * stream is closed in finally whether or not parsing succeeds.
   */
  private static RSAPrivateKey loadPrivateKey()
    throws Exception
  {
    InputStream keyStream = Reconstruction.class.getClassLoader()
        .getResourceAsStream("resources/privkey.der");
    try {
      return new RSAPrivateKey(keyStream);
    } finally {
      keyStream.close();
    }
  }

}
