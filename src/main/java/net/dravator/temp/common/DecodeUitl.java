package net.dravator.temp.common;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Transport encoding shared with the server for free text: upload JSON and question text go out
 * encoded, news bodies come in encoded. It is Base64 of the UTF-8 bytes.
 */
public class DecodeUitl {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Throws NullPointerException on null, unlike decode. Example: "ab" encodes to "YWI=".
	 */
	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(UTF_8));
	}

	/**
	 * Line breaks in the Base64 text are skipped; a missing text decodes to an empty one.
	 */
	public static String decode(String text) {
		if (text == null) {
			return "";
		}
		// Characters outside the Base64 alphabet are ignored; broken padding throws
		// IllegalArgumentException.
		return new String(Base64.getMimeDecoder().decode(text), UTF_8);
	}
}
