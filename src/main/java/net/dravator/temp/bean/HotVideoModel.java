/*
 * Carries only the address of a hot video, read through getVideoUrl.
 */
package net.dravator.temp.bean;

/**
 * A hot video.
 */
public class HotVideoModel {

	private String videoUrl;

	public String getVideoUrl() {
		return videoUrl;
	}

}
