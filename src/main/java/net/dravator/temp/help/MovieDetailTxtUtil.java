/*
 * Parses text as HTML after turning each CRLF into a line break; null or empty text yields null.
 */
package net.dravator.temp.help;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

public class MovieDetailTxtUtil {
	public static Spanned html(String txt){
		if (!TextUtils.isEmpty(txt)) {
			txt = txt.replace("\r\n", "<br/>");
			return Html.fromHtml(txt);
		}
		return null;
	}
}
