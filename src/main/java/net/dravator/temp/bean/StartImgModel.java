package net.dravator.temp.bean;

/**
 * Start image; getsaveimg is set by the client once the image is saved.
 */
public class StartImgModel {

	private String imgUrl;

	private String wapUrl;

	private String title;

	/**
	 * False after parsing unless the JSON has the key; the client sets it after saving.
	 */
	private boolean getsaveimg;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public String getTitle() {
		return title;
	}

	public boolean isGetsaveimg() {
		return getsaveimg;
	}

	public void setGetsaveimg(boolean getsaveimg) {
		this.getsaveimg = getsaveimg;
	}

}
