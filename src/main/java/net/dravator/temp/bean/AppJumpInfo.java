/*
 * Holds an Android download address and a package name as two plain properties; the setters write
 * the capitalised fields directly.
 */
package net.dravator.temp.bean;

public class AppJumpInfo {
	// 安卓地址(链接方式中 下载地址)
	private String AndroidUrl;

	// 应用包名
	private String PackageName;

	public String getAndroidUrl() {
		return AndroidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		AndroidUrl = androidUrl;
	}

	public String getPackageName() {
		return PackageName;
	}

	public void setPackageName(String packageName) {
		PackageName = packageName;
	}

}
