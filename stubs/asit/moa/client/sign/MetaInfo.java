/*
 * Part of the stand-in for the signature server client asit.moa.client.sign: the mime type of
 * signed data.
 */
package asit.moa.client.sign;

public class MetaInfo {

	String mimeType_;

	public MetaInfo(String mimeType) {
		mimeType_ = mimeType;
	}
}
