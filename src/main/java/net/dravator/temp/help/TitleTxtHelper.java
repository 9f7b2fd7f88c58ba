/*
 * Null or empty becomes an empty string, and a two-character title gets two spaces between its
 * characters, so 专题 becomes 专  题.
 */
package net.dravator.temp.help;

import android.text.TextUtils;

public class TitleTxtHelper {
	public static String title(String title){
		if (TextUtils.isEmpty(title)) {
			title = "";
		}else{
			if (title.length()==2) {
				title = title.substring(0, 1) + "  " + title.substring(1);
			}
		}
		return title;
	}
}
