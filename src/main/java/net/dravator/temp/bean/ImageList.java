package net.dravator.temp.bean;

import android.graphics.Bitmap;

/**
 * One tile of the picked-media grid: mediaType 3 is the "add" tile, 2 a picked image.
 */
public class ImageList {

	private int mediaType;

	private String mediaPath;

	/**
	 * Only set for picked images; the add tile shows a drawable instead.
	 */
	private Bitmap bitmap;

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
