package net.dravator.main.common;

import net.dravator.temp.data.HttpPostHeader;

public class UrlUnits {

	/**
	 * The address a web page is loaded from: an http(s) link gets the app's common query
	 * parameters (HttpPostHeader.getUrlWithParams); other links stay as they are.
	 */
	public static String getDoHandUrl(String linkUrl) {
		// Checking the "http" prefix also lets https links through; null and links of any other
		// scheme are returned untouched.
		if (linkUrl == null || !linkUrl.startsWith("http")) {
			return linkUrl;
		}
		return HttpPostHeader.getInstance().getUrlWithParams(linkUrl);
	}
}
