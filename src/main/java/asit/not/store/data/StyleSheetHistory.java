package asit.not.store.data;

import asit.not.signature.ReplaceHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * One stored version of a style sheet.
 */
public class StyleSheetHistory {

	private byte[] styleSheetData_;

	public StyleSheetHistory(byte[] styleSheetData) {
		styleSheetData_ = styleSheetData;
	}

	public InputStream getStyleSheetStream() {
		return new ByteArrayInputStream(styleSheetData_);
	}

	/**
	 * The style sheet with every "%1" replaced by the argument.
	 */
	public InputStream getStyleSheetStream(String argument)
			throws UnsupportedEncodingException {
		ReplaceHelper helper = new ReplaceHelper();
		helper.register("1", argument);
		return new ByteArrayInputStream(helper.evaluate(
				new String(styleSheetData_, "UTF-8")).getBytes("UTF-8"));
	}
}
