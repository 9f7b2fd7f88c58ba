// Stand-in for the Umeng social SDK's share entity: the record of one share (platform, text, link, image).
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMImage;

public class SocializeEntity {

	private final SHARE_MEDIA platform;
	private final String text;
	private final String url;
	private final UMImage image;

	public SocializeEntity(SHARE_MEDIA platform, String text, String url, UMImage image) {
		this.platform = platform;
		this.text = text;
		this.url = url;
		this.image = image;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public String getText() {
		return text;
	}

	/** The link of a WeChat share, null for the other platforms. */
	public String getUrl() {
		return url;
	}

	public UMImage getImage() {
		return image;
	}
}
