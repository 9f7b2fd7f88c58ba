package net.dravator.temp.bean;

/**
 * One instant-report item; content arrives encoded, type "1" marks the first item.
 */
public class TitickModle {

	private String type;

	/**
	 * Encoded as delivered; DecodeUitl.decode turns a null content into empty text.
	 */
	private String content;

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
