/*
 * Describes one content item: its ids, title, image, link and display types, plus several int
 * flags. It implements Serializable, so each field type used here must stay serializable. The
 * title field carries @TitleAnnotation, and the one-argument constructor sets only imgUrl.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

import net.dravator.temp.view.tab.TitleAnnotation;

public class ShowLinkedModel implements Serializable {

	// 内容Id
	private int id;

	// 标题
	@TitleAnnotation
	private String title;

	// 图片
	private String imgUrl;

	// 内容链接类型
	private String linkedDataType;

	// 展现类型
	private String showModuleType;

	// 图集链接
	private String outLink;

	// 内容链接ID
	private int linkedDataId;

	// 详情是否是外链接
	private int isOutLink;

	// 是否是vip
	private int vip = 0;

	// 是否有公参
	private int hasComParam = 1;

	/**
	 * Like the other int fields without an initialiser, this starts at 0. Only vip (0) and
	 * hasComParam (1) have explicit defaults, so a new instance reports hasComParam as 1.
	 */
	private int androidIsShowNew;

	public ShowLinkedModel() {
	}

	/**
	 * Every other field keeps its default: null strings, 0 ids, vip 0 and hasComParam 1.
	 */
	public ShowLinkedModel(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLinkedDataType() {
		return linkedDataType;
	}

	public void setLinkedDataType(String linkedDataType) {
		this.linkedDataType = linkedDataType;
	}

	public String getShowModuleType() {
		return showModuleType;
	}

	public void setShowModuleType(String showModuleType) {
		this.showModuleType = showModuleType;
	}

	public String getOutLink() {
		return outLink;
	}

	public void setOutLink(String outLink) {
		this.outLink = outLink;
	}

	public int getLinkedDataId() {
		return linkedDataId;
	}

	public void setLinkedDataId(int linkedDataId) {
		this.linkedDataId = linkedDataId;
	}

	public int getIsOutLink() {
		return isOutLink;
	}

	public void setIsOutLink(int isOutLink) {
		this.isOutLink = isOutLink;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getHasComParam() {
		return hasComParam;
	}

	public void setHasComParam(int hasComParam) {
		this.hasComParam = hasComParam;
	}

	public int getAndroidIsShowNew() {
		return androidIsShowNew;
	}

	public void setAndroidIsShowNew(int androidIsShowNew) {
		this.androidIsShowNew = androidIsShowNew;
	}

}
