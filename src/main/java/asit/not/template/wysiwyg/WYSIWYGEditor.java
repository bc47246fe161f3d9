/*
 * Renders stored notification templates as HTML for editing, preview and verification, and
 * prepares templates for update from a request. Both getHTMLOutput and updateTemplate load a
 * template version's XML from the template store held in storeConfiguration_, substitute request
 * parameters into it and feed it to a WYSIWYGTemplate together with the latest authority.
 * getHTMLOutput then sets the text element mode, picks a style sheet version and calls
 * createEditableOutput, which serializes the template, applies the XSLT style sheet and fills in
 * URLs. In verify mode it first adds a placeholder signature built by getDummyXAdESSignature. The
 * resulting HTML is split into head and body, and the part named by htmlParts is returned; the
 * store configuration must be set, by constructor or setStoreConfiguration, before either method
 * is used.
 */
package asit.not.template.wysiwyg;

import asit.common.Utils;
import asit.not.NotificationException;
import asit.not.config.storage.StoreConfiguration;
import asit.not.store.auth.AuthorityHistory;
import asit.not.store.data.StyleSheetHistory;
import asit.not.store.data.TemplateHistory;
import asit.not.store.profile.StyleSheetProfile;
import asit.not.template.DefaultTextElementFactory;
import asit.not.template.Editor;
import asit.not.template.Template;

import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WYSIWYGEditor implements Editor {

	private static Logger log_ =
        Logger.getLogger(WYSIWYGEditor.class);

	private static final String EDIT_ACTION = "edit";
	private static final String ISSUE_ACTION = "issue";

	/**
	 * Store access for templates, style sheets and authorities; it stays null after the
	 * no-argument constructor until setStoreConfiguration is called.
	 */
	private StoreConfiguration storeConfiguration_ = null;


	public WYSIWYGEditor() {

	}

	
	public WYSIWYGEditor(StoreConfiguration storeConfiguration) {
		this.storeConfiguration_ = storeConfiguration;
	}

	/**
	 * @see asit.not.template.Editor#updateTemplate(String, HttpServletRequest)
	 */
	public Template updateTemplate(String templateId, HttpServletRequest request)
		throws NotificationException {
		// Any failure while loading, parsing or updating is rethrown wrapped in a
		// NotificationException.
		try {
			WYSIWYGTemplate template = new WYSIWYGTemplate();
			TemplateHistory latestTemplate = storeConfiguration_.getTemplateStore()
					.getLatestHistory(templateId);
			// The template record supplies the VerfahrensID, while the history entry above
			// supplies the XML content of the latest version.
			asit.not.store.data.Template templateData = storeConfiguration_
					.getTemplateStore().getTemplate(templateId);
			//logic to edit template
			Element domTemplate = Utils.readDocFromIsNS(
					new ByteArrayInputStream(latestTemplate.getTemplateData()))
					.getDocumentElement();
			// Request parameters are substituted into the DOM before the template reads it, so the
			// template sees the filled-in values.
			domTemplate = asit.not.util.Utils.substituteParameters(domTemplate, request);
			template.update(domTemplate);
			template.setVerfahrensID(templateData.getVerfahrensID());
			//get authority
			AuthorityHistory latestAuthority = storeConfiguration_
			.getAuthorityStore().getLatestAuthorityHistory();
			// The authority is always the latest authority history, independent of the template
			// version.
			template.setAuthority(latestAuthority);
			return template;
		} catch (Exception e) {
			throw new NotificationException(e);
		}
	}

    /**
     * Renders the given template and style sheet versions (-1 meaning the latest)
     * to HTML and returns the part selected by htmlParts.
     */
    public String getHTMLOutput(
            String templateId,
            long templateVersion,
            String styleSheetId,
            long styleSheetVersion,
            String htmlParts,
            HttpServletRequest req,
            boolean preview,
            boolean verify)
            throws Exception {
        // An unconfigured editor, such as one made by getInstance, fails here with a clear message
        // instead of deep inside the store calls.
        if (storeConfiguration_ == null) {
            throw new NullPointerException(
                    "Please configure first the WYSIWYG Editor.");
        }
        WYSIWYGTemplate template = new WYSIWYGTemplate();
        //get authority
        AuthorityHistory latestAuthority = storeConfiguration_
        .getAuthorityStore().getLatestAuthorityHistory();
        template.setAuthority(latestAuthority);
        asit.not.store.data.Template template2edit = storeConfiguration_
                .getTemplateStore().getTemplate(templateId);
        
        TemplateHistory history = null;
        System.out.println("TemplateVersion: " + templateVersion);
        // A version of -1 selects the latest history; any other number is looked up as given.
        if (templateVersion == -1) {
            history = storeConfiguration_.getTemplateStore().getLatestHistory(templateId);
        } else {
            history = storeConfiguration_.getTemplateStore().getHistory(templateId, templateVersion);
        }
       
        
        Element domTemplate = Utils.readDocFromIsNS(new ByteArrayInputStream(history.getTemplateData())).getDocumentElement();
        domTemplate = asit.not.util.Utils.substituteParameters(domTemplate, req);
        template.update(domTemplate);
        
        // 1 = preview mode, 0 = edit mode
        int mode =
                preview
                ? 1
                        : 0;
        // The mode is set before createEditableOutput because rendering the template's text
        // elements happens there. The setting stays on the factory for this thread after this
        // call returns.
        DefaultTextElementFactory.getInstance().setMode(mode);
        byte[] output = null;
        // The style sheet is found through the id in the template record's StyleSheetProfile.
        StyleSheetProfile ssProfile =
            template2edit.getStyleSheetProfile();
        StyleSheetHistory styleSheetHistory = null;
        System.out.println("StyleSheetVersion: " + styleSheetVersion + "/" + -1);
        if (styleSheetVersion == -1) {
            styleSheetHistory = storeConfiguration_.getStyleSheetStore().getLatestHistory(ssProfile.getId());
        } else {
        	// A specific style sheet version is looked up together with the template version.
        	styleSheetHistory = storeConfiguration_.getStyleSheetStore().getHistory(ssProfile.getId(),
        			styleSheetVersion, templateVersion);
        }
        
        //In verify mode, the verification profile must be installed
        //and a certificate available
        if (verify) {
            // Verify mode needs a certificate from the template's verification profile, which goes
            // into a placeholder signature; a missing profile or certificate ends the call with a
            // NotificationException.
            asit.not.store.data.Template t = storeConfiguration_.getTemplateStore().getTemplate(templateId);
            if (t.getVerificationProfile() == null) {
                throw new NotificationException("Please define first a verification profile before going into verification mode.");
            }
            else {
                X509Certificate cert = t.getVerificationProfile().getCertificate();
                if (cert == null) {
                    throw new NotificationException(
                    "Verify Mode: Kein Zertifikat gefunden.");
                }
                // Versions are passed on as strings for the URL lookups, so -1 becomes "-1" rather
                // than the resolved latest number.
                output = createEditableOutput(templateId, String.valueOf(templateVersion), String.valueOf(styleSheetVersion), req, template, styleSheetHistory.getStyleSheetStream(), cert);
                
            }
        } else {//not in verify mode => no signature
            output = createEditableOutput(templateId, String.valueOf(templateVersion), String.valueOf(styleSheetVersion), req, template, styleSheetHistory.getStyleSheetStream(), null);
        }
        
        // The HTML from the style sheet is parsed without namespaces so the unprefixed XPaths for
        // head and body match; each takes the first such element in document order.
        Document prepareDoc = Utils.readDocFromIsNoNS(new ByteArrayInputStream(output));
        Node head = XPathAPI.selectSingleNode(prepareDoc, "descendant-or-self::head");
        Node body = XPathAPI.selectSingleNode(prepareDoc, "descendant-or-self::body");
        ByteArrayOutputStream hos = new ByteArrayOutputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Utils.serializeElement((Element)head, hos);
        Utils.serializeElement((Element)body, bos);
        String headString = hos.toString("UTF-8");
        String bodyString = bos.toString("UTF-8");
        // The bare variants cut the tag text by length, expecting the serialized element to start
        // exactly with the bare start tag; for example "<body><p>x</p></body>" gives "<p>x</p>".
        if ("body".equals(htmlParts)) {
        	return bodyString.substring("<body>".length(), bodyString.length() - "</body>".length());
        } else if ("body_parent".equals(htmlParts)) {
        	return bodyString;
        } else if ("head_and_body".equals(htmlParts)) {
            return headString + bodyString;
        } else if ("head_and_body_parent".equals(htmlParts)) {
        	return "<html>" + headString + bodyString + "</html>";
        } else if ("head".equals(htmlParts)) { 
            return headString.substring("<head>".length(), headString.length() - "</head>".length());
        } else if ("head_parent".equals(htmlParts)) {
            return headString;
        } else {
        	// An unknown or null htmlParts gives the same result as "head_and_body".
        	return headString + bodyString;
        }
    }

	private byte[] createEditableOutput(String templateId, String tVersion,
			String sVersion, HttpServletRequest request,
	        WYSIWYGTemplate template, InputStream styleSheet,
	        X509Certificate cert) throws Exception {
		// Without a certificate no signature is set on the template.
		if (cert != null) {
			template.setSignature(getDummyXAdESSignature(template, cert));
		}
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		// The template is built into a fresh namespace-aware document, serialized and parsed
		// again, so the transform runs on a parsed copy rather than on the built element.
		Element output = template.toElement(dbf.newDocumentBuilder()
				.newDocument());
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Utils.serializeElement(output, buffer);
		Source xslSource = new StreamSource(styleSheet);
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = factory
				.newTransformer(xslSource);

		transformer.transform(new DOMSource(dbf.newDocumentBuilder().parse(
				new ByteArrayInputStream(buffer.toByteArray()))),
				new StreamResult(out));
		
		// Both this conversion and getBytes below use the platform default charset.
		String outString = new String(out.toByteArray());
		// Literal replacement, so a '$' or '\' in a URL is kept as it is.
		outString = outString.replace("%BILDMARKEURL", this.storeConfiguration_.getTemplateStore().getBildmarkeURL(templateId, tVersion, sVersion));
		outString = outString.replace("%VERIFYURL", this.storeConfiguration_.getTemplateStore().getVerifyURL(templateId, tVersion, sVersion));
		
		// The text escaped into the signature placeholders by getDummyXAdESSignature passes
		// through the transform as character data and reaches Escaper.unescape here with the rest
		// of the output.
		return Escaper.unescape(outString).getBytes();
	}

	/*
	 * Inserts dummy Input fields into Signature template
	 */
	public Element getDummyXAdESSignature(WYSIWYGTemplate template, X509Certificate cert) throws Exception {
		// Parsing without namespaces lets the unprefixed paths below match the Signature elements
		// of the classpath resource /xml/dummysig.xml; each path must find a text node there.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(false);
		Document doc = dbf.newDocumentBuilder().parse(
		WYSIWYGEditor.class.getResourceAsStream("/xml/dummysig.xml"));
		//replace signature value
		Node sigValue = XPathAPI.selectSingleNode(doc, "/Signature/SignatureValue/text()");
		// With the default sizes this yields rows="3" cols="50"; values from the template's
		// b:Signatur attributes are copied in as given.
		String nodeEditor = "<textarea name=\"sigvalue\" rows=\""
				+ template.getSignatureRows() + "\" cols=\""
				+ template.getSignatureCols() + "\" style=\""
				+ HTMLFormField.STYLE + "\">Base64-Signaturwert</textarea>";
		// The markup is stored as escaped text, so it stays a text value inside the XML until the
		// final output is unescaped.
		sigValue.setNodeValue(Escaper.escape(nodeEditor));
		//replace signingtime value
		Node sigTime = XPathAPI.selectSingleNode(doc, "/Signature/Object/QualifyingProperties/SignedProperties/SignedSignatureProperties/SigningTime/text()");
		nodeEditor =
            "<input name=\"sigtime\" type=\"text\" size=\"19\" maxlength=\"30\" style=\"" + HTMLFormField.STYLE + "\"></input>";
		sigTime.setNodeValue(Escaper.escape(nodeEditor));
		//issuer and serial
		Node issuer = XPathAPI.selectSingleNode(doc, "/Signature/Object/QualifyingProperties/SignedProperties/SignedSignatureProperties/SigningCertificate/Cert/IssuerSerial/X509IssuerName/text()");
		// Issuer name and serial number come from the verification certificate, so the placeholder
		// shows that certificate's data.
		issuer.setNodeValue(cert.getIssuerDN().toString());
		Node serial = XPathAPI.selectSingleNode(doc, "/Signature/Object/QualifyingProperties/SignedProperties/SignedSignatureProperties/SigningCertificate/Cert/IssuerSerial/X509SerialNumber/text()");
		serial.setNodeValue(cert.getSerialNumber().toString());
		return doc.getDocumentElement();
	}

	/**
	 * @see asit.not.template.Editor#getInstance()
	 */
	public Editor getInstance() {
		// The new instance has no store configuration; setStoreConfiguration must be called before
		// rendering.
		return new WYSIWYGEditor();
	}

	public void setStoreConfiguration(StoreConfiguration config) {
		this.storeConfiguration_ = config;
	}

    /**
     * Not supported without a request; always returns null.
     */
    public String getHTMLOutput(String templateId, long templateVersion,
            String styleSheetId, long styleSheetVersion, String htmlParts, boolean preview, boolean verify) throws Exception {
        return null;
    }


}
