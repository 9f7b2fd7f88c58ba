// Stand-in for the Umeng social SDK's WeChat handler: keeps the link and title a WeChat share sends.
package com.umeng.socialize.controller;

public class UMWXHandler {

	private final String contentUrl;
	private String title;

	public UMWXHandler(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public void setWXTitle(String title) {
		this.title = title;
	}

	public void setCircleTitle(String title) {
		this.title = title;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public String getTitle() {
		return title;
	}
}
