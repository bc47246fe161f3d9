/*
 * Holds the inputs for delivering one notification as plain mutable fields, filled by setters
 * before NotificationUtils.deliverNotifcation reads them. Nothing is checked or copied: arrays,
 * the list and the DOM document are kept as the given references, and every object field starts
 * null. Only the three part flags sendXml, sendXsl and sendHtml start true; the other flags start
 * false.
 */
package asit.not.signature;

import asit.not.config.storage.StoreConfiguration;
import asit.not.person.Adressat;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;

/**
 * Everything NotificationUtils.deliverNotifcation needs to deliver one notification. The xml, xsl
 * and html parts are sent unless switched off.
 */
public class DeliveryProfile {

	private StoreConfiguration config;
	private HttpServletRequest request;
	private Document doc;
	/**
	 * The style sheet travels as raw bytes next to the DOM document in doc.
	 */
	private byte[] styleSheetDocument;
	private Adressat adressat;
	/**
	 * A raw List with no element type; what it holds is left to the code that fills it.
	 */
	private List attachments;
	private asit.not.store.data.Template template;
	private String geschaeftsZahl;
	/**
	 * The electronic and e-mail channels stay off unless their setters are called.
	 */
	private boolean sendElectronic;
	private boolean sendEmail;
	private String appDeliveryID;
	/**
	 * Free text; nothing here checks its value.
	 */
	private String deliveryQuality;
	private boolean requiresEncryption;
	/**
	 * Kept as a String, unlike the byte arrays of the style sheet and the PDF.
	 */
	private String htmlOs;
	private byte[] pdfDocument;
	/**
	 * These start true, so a profile built only through the other setters still sends the xml, xsl
	 * and html parts; set one false to leave that part out.
	 */
	private boolean sendXml = true;
	private boolean sendXsl = true;
	private boolean sendHtml = true;

	public StoreConfiguration getConfig() {
		return config;
	}

	public void setConfig(StoreConfiguration config) {
		this.config = config;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public Document getDoc() {
		return doc;
	}

	public void setDoc(Document doc) {
		this.doc = doc;
	}

	public byte[] getStyleSheetDocument() {
		return styleSheetDocument;
	}

	public void setStyleSheetDocument(byte[] styleSheetDocument) {
		this.styleSheetDocument = styleSheetDocument;
	}

	public Adressat getAdressat() {
		return adressat;
	}

	public void setAdressat(Adressat adressat) {
		this.adressat = adressat;
	}

	public List getAttachments() {
		return attachments;
	}

	public void setAttachments(List attachments) {
		this.attachments = attachments;
	}

	public asit.not.store.data.Template getTemplate() {
		return template;
	}

	public void setTemplate(asit.not.store.data.Template template) {
		this.template = template;
	}

	public String getGeschaeftsZahl() {
		return geschaeftsZahl;
	}

	public void setGeschaeftsZahl(String geschaeftsZahl) {
		this.geschaeftsZahl = geschaeftsZahl;
	}

	public boolean isSendElectronic() {
		return sendElectronic;
	}

	public void setSendElectronic(boolean sendElectronic) {
		this.sendElectronic = sendElectronic;
	}

	public boolean isSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}

	public String getAppDeliveryID() {
		return appDeliveryID;
	}

	public void setAppDeliveryID(String appDeliveryID) {
		this.appDeliveryID = appDeliveryID;
	}

	public String getDeliveryQuality() {
		return deliveryQuality;
	}

	public void setDeliveryQuality(String deliveryQuality) {
		this.deliveryQuality = deliveryQuality;
	}

	public boolean isRequiresEncryption() {
		return requiresEncryption;
	}

	public void setRequiresEncryption(boolean requiresEncryption) {
		this.requiresEncryption = requiresEncryption;
	}

	public String getHtmlOs() {
		return htmlOs;
	}

	public void setHtmlOs(String htmlOs) {
		this.htmlOs = htmlOs;
	}

	public byte[] getPdfDocument() {
		return pdfDocument;
	}

	public void setPdfDocument(byte[] pdfDocument) {
		this.pdfDocument = pdfDocument;
	}

	public boolean isSendXml() {
		return sendXml;
	}

	public void setSendXml(boolean sendXml) {
		this.sendXml = sendXml;
	}

	public boolean isSendXsl() {
		return sendXsl;
	}

	public void setSendXsl(boolean sendXsl) {
		this.sendXsl = sendXsl;
	}

	public boolean isSendHtml() {
		return sendHtml;
	}

	public void setSendHtml(boolean sendHtml) {
		this.sendHtml = sendHtml;
	}
}
