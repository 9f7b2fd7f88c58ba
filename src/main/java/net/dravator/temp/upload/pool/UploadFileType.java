/*
 * Integer codes for upload kinds: FLAG constants number image and video forms, TYPE constants
 * separate images from videos.
 */
package net.dravator.temp.upload.pool;

/**
 * 上传类型<br>
 */
public class UploadFileType {
	
	/**
	 * FLAG values run 1 to 4, while TYPE values reuse 1 and 2.
	 */
	public static final int FLAG_IMAGE1 = 0x01;
	
	/** 图片字符串 */
	public static final int FLAG_IMAGE2 = 0x02;
	
	/** 图片Bitmap */
	public static final int FLAG_IMAGE3 = 0x03;
	
	/** 视频 */
	public static final int FLAG_Video4 = 0x04;
	
	/** 普通图片 */
	public static final int TYPE_IMAGE = 0x02;
	
	/** 视频 */
	public static final int TYPE_VIDEO = 0x01;
}
