package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * One news item of a list; imgUrl, title and description are bound by field name.
 */
public class NewsModel implements Serializable {

	/**
	 * Serializable, so every field must stay a serializable type or writing the item fails.
	 */
	private int id;

	private String title;

	private String imgUrl;

	private String description;

	// 100002 视频
	private int newsType;

	/**
	 * Played by VideoModel, which inherits it.
	 */
	private String videoUrl;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getDescription() {
		return description;
	}

	public int getNewsType() {
		return newsType;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

}
