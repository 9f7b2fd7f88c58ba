/*
 * Remote folder paths for photos, videos and head images, all reassignable.
 */
package net.dravator.temp.upload;

public class FtpConfig {
	public static String FTP_IMAGE_DIR = "/photo/";
	public static String FTP_VIDEO_DIR = "/video/";
	public static String FTP_HEAD_DIR = "/headimage/";

}
