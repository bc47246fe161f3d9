package asit.not.signature;

import asit.not.store.address.Adressat;
import asit.not.store.data.Attachment;
import asit.not.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class for holding data which is only relevant for just one designated
 * receiver.
 * 
 */
public class ReceiverData {
	private Long id;

	private Adressat adressat;
	private List attachments = new ArrayList();
	private boolean sendElectronic = true;

	private boolean sendRSa = false;
	private boolean sendEMail = false;
	private boolean sendPDF = false;
	private boolean print = false;
	private boolean sendXml = true;
	private boolean sendXsl = true;
	private boolean sendHtml = true;

	/**
	 * Each receiver starts with its own empty IssueResult.
	 */
	private IssueResult issueResult = new IssueResult();
	private static Logger log_ = Logger.getLogger(ReceiverData.class);

	public ReceiverData() {
		// Each instance gets a random id at creation, and setId replaces it.
		this.id = Utils.createRandomLong();
	}

	/**
	 * index must lie between 0 and size minus 1, or an IndexOutOfBoundsException is thrown.
	 */
	public void removeAttachment(int index) {
		this.attachments.remove(index);
	}

	public void addAttachment(Attachment att) {
		// setAttachments may leave the list null, so it is recreated on demand.
		if (attachments == null)
			attachments = new ArrayList();
		attachments.add(att);
	}

	/**
	 * @return Returns the adressat.
	 */
	public Adressat getAdressat() {
		return adressat;
	}

	/**
	 * @param adressat
	 *            The adressat to set.
	 */
	public void setAdressat(Adressat adressat) {
		this.adressat = adressat;
	}

	/**
	 * @return Returns the attachments.
	 */
	public List getAttachments() {
		// Returns the live list, so changes made by callers affect this receiver.
		return attachments;
	}

	/**
	 * @param attachments
	 *            The attachments to set.
	 */
	public void setAttachments(List attachments) {
		// Keeps the given list itself, without copying it; null is allowed.
		this.attachments = attachments;
	}

	/**
	 * @return Returns the sendElectronic.
	 */
	public boolean isSendElectronic() {
		return sendElectronic;
	}

	/**
	 * @param sendElectronic
	 *            The sendElectronic to set.
	 */
	public void setSendElectronic(boolean sendElectronic) {
		this.sendElectronic = sendElectronic;
	}

	/**
	 * @return Returns the sendEMail.
	 */
	public boolean isSendEMail() {
		return sendEMail;
	}

	/**
	 * @param sendEMail
	 *            The sendEMail to set.
	 */
	public void setSendEMail(boolean sendEMail) {
		this.sendEMail = sendEMail;
	}

	/**
	 * @return Returns the sendPDF.
	 */
	public boolean isSendPDF() {
		return sendPDF;
	}

	/**
	 * @param sendPDF
	 *            The sendPDF to set.
	 */
	public void setSendPDF(boolean sendPDF) {
		this.sendPDF = sendPDF;
	}

	/**
	 * @return Returns the sendRSa.
	 */
	public boolean isSendRSa() {
		return sendRSa;
	}

	/**
	 * @param sendRSa
	 *            The sendRSa to set.
	 */
	public void setSendRSa(boolean sendRSa) {
		this.sendRSa = sendRSa;
	}

	/**
	 * @return Returns the print.
	 */
	public boolean isPrint() {
		return print;
	}

	/**
	 * @param print
	 *            The print to set.
	 */
	public void setPrint(boolean print) {
		this.print = print;
	}

	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return Returns the issueResult.
	 */
	public IssueResult getIssueResult() {
		return issueResult;
	}

	/**
	 * @param issueResult
	 *            The issueResult to set.
	 */
	public void setIssueResult(IssueResult issueResult) {
		this.issueResult = issueResult;
	}

	/**
	 * @return Returns the sendHtml.
	 */
	public boolean isSendHtml() {
		return sendHtml;
	}

	/**
	 * @param sendHtml
	 *            The sendHtml to set.
	 */
	public void setSendHtml(boolean sendHtml) {
		this.sendHtml = sendHtml;
	}

	/**
	 * @return Returns the sendXml.
	 */
	public boolean isSendXml() {
		return sendXml;
	}

	/**
	 * @param sendXml
	 *            The sendXml to set.
	 */
	public void setSendXml(boolean sendXml) {
		this.sendXml = sendXml;
	}

	/**
	 * @return Returns the sendXsl.
	 */
	public boolean isSendXsl() {
		return sendXsl;
	}

	/**
	 * @param sendXsl
	 *            The sendXsl to set.
	 */
	public void setSendXsl(boolean sendXsl) {
		this.sendXsl = sendXsl;
	}
}
