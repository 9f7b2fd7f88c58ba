package net.dravator.temp.bean;

/**
 * An uploaded picture: url relative to the FTP directory, and its size.
 */
public class Img {

	/**
	 * Gson writes the fields by name, so renaming one changes the key the server reads.
	 */
	private String url;

	/**
	 * Width and height have setters only; the server gets them from the JSON.
	 */
	private int width;

	private int height;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
