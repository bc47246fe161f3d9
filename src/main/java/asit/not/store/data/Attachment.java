/*
 * Holds one attached file as name, MIME type and raw bytes, fixed at construction; the byte array
 * is kept and returned as the same reference.
 */
package asit.not.store.data;

/**
 * A file attached to a notification.
 */
public class Attachment {

	private String fileName_;
	private String mimeType_;
	private byte[] fileData_;

	public Attachment(String fileName, String mimeType, byte[] fileData) {
		fileName_ = fileName;
		mimeType_ = mimeType;
		fileData_ = fileData;
	}

	public String getFileName() {
		return fileName_;
	}

	public String getMimeType() {
		return mimeType_;
	}

	public byte[] getFileData() {
		return fileData_;
	}
}
