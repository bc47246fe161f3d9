/*
 * Describes one manifest entry and renders it as an XML-signature Reference with a SHA-1 digest.
 * setElementData computes the Base64 digest, so it must run before getElement.
 */
package asit.not.signature;

import iaik.utils.Util;

import java.security.MessageDigest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ManifestElement {

	private String fileName;
	
	private String mimeType;
	
	private int referenceNumber = -1;
	
	private String digest;
	
	private byte[] elementData;
	
	/**
	 * createElement puts the dsig prefix into the name without a namespace. Id is "reference-1-"
	 * plus the number, giving "reference-1--1" while the default -1 is unchanged; mimeType is not
	 * written.
	 */
	public Element getElement(Document doc){
		Element ret = doc.createElement("dsig:Reference");
		ret.setAttribute("Id", "reference-1-"+ this.referenceNumber);
		ret.setAttribute("URI", this.fileName);
		Element digestMethod = doc.createElement("dsig:DigestMethod");
		digestMethod.setAttribute("Algorithm","http://www.w3.org/2000/09/xmldsig#sha1");
		ret.appendChild(digestMethod);
		Element dv = doc.createElement("dsig:DigestValue");
		dv.appendChild(doc.createTextNode(this.digest));
		ret.appendChild(dv);
		return ret;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public byte[] getElementData() {
		return elementData;
	}

	/**
	 * Replaces any digest from setDigest; if hashing fails the error is printed and the old digest
	 * stays.
	 */
	public void setElementData(byte[] elementData) {
		this.elementData = elementData;
		try{
			MessageDigest digest = MessageDigest.getInstance("SHA");
			byte[] result = digest.digest(elementData);
			this.digest = new String(Util.Base64Encode(result));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(int referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

}
