/*
 * Maps a collected news item onto a table through the com.ab ORM annotations, one column per
 * field, each named like its field. newsId, newsType, title, type, imageUrlOne and date have
 * setters. tempType, radioUrl and wapUrl only have getters, and _id has neither.
 */
package net.dravator.temp.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;

/**
 * A collected news item, one row of the collection table; _id orders newest first.
 */
@Table(name = "CollectionNewsModel")
public class CollectionNewsModel {

	/**
	 * A boxed Integer, so this key can hold null.
	 */
	@Column(name = "_id")
	private Integer _id;

	@Column(name = "newsId")
	private String newsId;

	// 栏目名称
	@Column(name = "newsType")
	private String newsType;

	@Column(name = "title")
	private String title;

	// 100002 视频, 100003 广播
	@Column(name = "type")
	private int type;

	@Column(name = "imageUrlOne")
	private String imageUrlOne;

	@Column(name = "date")
	private String date;

	// 模板类型, 空为新闻
	@Column(name = "tempType")
	private String tempType;

	@Column(name = "radioUrl")
	private String radioUrl;

	@Column(name = "wapUrl")
	private String wapUrl;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImageUrlOne() {
		return imageUrlOne;
	}

	public void setImageUrlOne(String imageUrlOne) {
		this.imageUrlOne = imageUrlOne;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTempType() {
		return tempType;
	}

	public String getRadioUrl() {
		return radioUrl;
	}

	public String getWapUrl() {
		return wapUrl;
	}

}
