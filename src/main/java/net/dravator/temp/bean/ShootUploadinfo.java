package net.dravator.temp.bean;

import java.util.List;

/**
 * Body of an upload post, sent as Gson JSON; field names are the keys the server reads.
 */
public class ShootUploadinfo {

	// 图片服务器ID
	private int serverId;

	private String nickName;

	/**
	 * Zero when never set; Gson still writes it, unlike an unset String.
	 */
	private int userId;

	private String title;

	private String content;

	// 投诉对象
	private String complainant;

	/**
	 * Pictures already uploaded by FTP; Gson leaves an unset list out of the JSON.
	 */
	private List<Img> img;

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setComplainant(String complainant) {
		this.complainant = complainant;
	}

	public void setImg(List<Img> img) {
		this.img = img;
	}

}
