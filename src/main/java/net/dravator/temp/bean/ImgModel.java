package net.dravator.temp.bean;

/**
 * One picture of an atlas or podcast grid.
 */
public class ImgModel {

	private int id;

	private String title;

	/**
	 * Gson fills the fields by name, so renaming one loses its value.
	 */
	private String imgUrl;

	// 图片高度(像素)
	private int height;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getHeight() {
		return height;
	}

}
