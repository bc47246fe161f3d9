package asit.not.store.data;

/**
 * One stored version of a template's XML.
 */
public class TemplateHistory {

	private byte[] templateData_;

	public TemplateHistory(byte[] templateData) {
		templateData_ = templateData;
	}

	public byte[] getTemplateData() {
		return templateData_;
	}
}
