// Stand-in for the Umeng social SDK's SMS share content: the text an SMS share sends.
package com.umeng.socialize.media;

public class SmsShareContent {

	private final String shareContent;

	public SmsShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}
}
