package asit.not.template.wysiwyg.auto;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 
 * Formats dates with the SimpleDateFormat patterns given as parameters.
 * Without content the current date is returned.
 * 
 */
public class DateFormatValue implements AutoValue {

	private static Logger log_ =
        Logger.getLogger(DateFormatValue.class);
		
	public static final String ID = "date";
	
	
	public String getAutoValue(String content, String[] params, int mode) {
		// Without parameters the result is empty, whatever the content.
		if (params == null || params.length == 0) {
			return "";
		}
		//first parameter is the format of the content
		String formatMode = params[0];
		//optional second parameter is the output format in preview mode (1);
		//the content is then parsed with the first parameter
		if (params.length > 1 && mode == 1) {
			formatMode = params[1];
		}
		// An invalid pattern throws IllegalArgumentException here, which is not caught.
		SimpleDateFormat format = new SimpleDateFormat(formatMode);
		// Empty content gives the current date in the selected format, in both modes.
		if (content == null || "".equals(content)) {
			return format.format(new Date());
		} else {
			if (mode == 1) {
				//try to read the date from content and format it
				SimpleDateFormat fromOrig = new SimpleDateFormat(params[0]);
				try {
					Date date = fromOrig.parse(content);
					return  format.format(date);
				} catch (Exception e) {
					e.printStackTrace();
					//return current date
					return format.format(new Date());
				}
			} else {//edit mode
				return content;
			}
		}
		
	}

	public String getId() {
		return ID;
	}
	
}
