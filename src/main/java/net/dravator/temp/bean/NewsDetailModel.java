/*
 * Holds one news detail as Gson fills it from the "data" of the reply of
 * HttpRequestHelper.getNewsDetail, matching each field to the JSON key of the same name, so
 * renaming a field stops it being filled.
 */
package net.dravator.temp.bean;

/**
 * News detail; content arrives encoded and the caller stores the finished page in news_detail.
 */
public class NewsDetailModel {

	private int id;

	private String title;

	/**
	 * Still encoded as received; DecodeUitl.decode turns it into text and gives an empty string
	 * when it is null.
	 */
	private String content;

	// 发布时间
	private String publisDate;

	// 来源
	private String source;

	private int moduleType;

	private String description;

	// "2" 外链, "0" 正文
	private String isOut;

	private String wapUrl;

	/**
	 * Gson fills this only if the reply has a news_detail key; setNews_detail is the one setter in
	 * this bean, for the caller's finished page.
	 */
	private String news_detail;

	private String commentCount;

	// 栏目名称
	private String modilarTitle;

	private int newsType;

	private String imgUrl;

	// 分享地址
	private String shortUrl;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPublisDate() {
		return publisDate;
	}

	public String getSource() {
		return source;
	}

	public int getModuleType() {
		return moduleType;
	}

	public String getDescription() {
		return description;
	}

	public String getIsOut() {
		return isOut;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public String getNews_detail() {
		return news_detail;
	}

	public void setNews_detail(String news_detail) {
		this.news_detail = news_detail;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getModilarTitle() {
		return modilarTitle;
	}

	public int getNewsType() {
		return newsType;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getShortUrl() {
		return shortUrl;
	}

}
