package net.dravator.temp.bean;

import java.util.List;

/**
 * One tip-off row; title, description, userName, commentCount and create_Date are bound by
 * field name.
 */
public class BrokeItem {

	private int id;

	private String title;

	private String description;

	private String userName;

	private String commentCount;

	/**
	 * The underscore must stay, because binding goes by this exact field name.
	 */
	private String create_Date;

	// 详情页地址
	private String wapUrl;

	// 图片数
	private int imgCount;

	private List<Img> imgList;

	public int getId() {
		return id;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public int getImgCount() {
		return imgCount;
	}

	public List<Img> getImgList() {
		return imgList;
	}

}
