/*
 * Records what happened when one notification was issued to one receiver: whether it was
 * initialised, signed and delivered, the exception a step left, and the signed XML, HTML and PDF
 * produced. All fields start false or null, so a step that never ran reads the same as one that
 * produced nothing.
 */
package asit.not.signature;

import asit.moa.client.deliver.moazs.DeliveryResponse;

/**
 * What issuing a notification to one receiver came to: signing, rendering and delivery.
 */
public class IssueResult {

	private boolean initialised = false;
	private boolean signature = false;
	private Exception signatureException = null;
	/**
	 * The signed notification as bytes; Beispiel parses it again to read SignatureValue and
	 * SigningTime.
	 */
	private byte[] signedNotification = null;
	private byte[] htmlDocument = null;
	private byte[] pdfDocument = null;
	private boolean delivery = false;
	private Exception deliveryException = null;
	/**
	 * The delivery server's answer; Beispiel reads its type without a null check.
	 */
	private DeliveryResponse deliveryResponse = null;

	public boolean isInitialised() {
		return initialised;
	}

	public void setInitialised(boolean initialised) {
		this.initialised = initialised;
	}

	public boolean isSignature() {
		return signature;
	}

	public void setSignature(boolean signature) {
		this.signature = signature;
	}

	public Exception getSignatureException() {
		return signatureException;
	}

	public void setSignatureException(Exception signatureException) {
		this.signatureException = signatureException;
	}

	public byte[] getSignedNotification() {
		return signedNotification;
	}

	public void setSignedNotification(byte[] signedNotification) {
		this.signedNotification = signedNotification;
	}

	public byte[] getHtmlDocument() {
		return htmlDocument;
	}

	public void setHtmlDocument(byte[] htmlDocument) {
		this.htmlDocument = htmlDocument;
	}

	public byte[] getPdfDocument() {
		return pdfDocument;
	}

	public void setPdfDocument(byte[] pdfDocument) {
		this.pdfDocument = pdfDocument;
	}

	public boolean isDelivery() {
		return delivery;
	}

	public void setDelivery(boolean delivery) {
		this.delivery = delivery;
	}

	public Exception getDeliveryException() {
		return deliveryException;
	}

	public void setDeliveryException(Exception deliveryException) {
		this.deliveryException = deliveryException;
	}

	public DeliveryResponse getDeliveryResponse() {
		return deliveryResponse;
	}

	public void setDeliveryResponse(DeliveryResponse deliveryResponse) {
		this.deliveryResponse = deliveryResponse;
	}
}
