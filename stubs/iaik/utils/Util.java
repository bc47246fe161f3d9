/*
 * Stand-in for the outside crypto library's iaik.utils.Util: Base64 and hex, over java.util.
 */
package iaik.utils;

import java.util.Base64;

public class Util {

	public static byte[] Base64Encode(byte[] data) {
		return Base64.getEncoder().encode(data);
	}

	/**
	 * The bytes as hex pairs, joined by the separator.
	 */
	public static String toString(byte[] data, String separator) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			if (i > 0)
				sb.append(separator);
			sb.append(String.format("%02X", new Object[] { Byte.valueOf(data[i]) }));
		}
		return sb.toString();
	}
}
