package net.dravator.gansu.bean;

/**
 * App settings from the GanSu config service.
 */
public class AppConfigChildEntity {

	// 下载地址
	private String appDownUrl;

	// 天气地址
	private String appWeatherUrl;

	// 微博地址
	private String appWeiBoUrl;

	// 移动助手地址
	private String appHelperUrl;

	/**
	 * There are no setters, so the private fields can only be set by reflection, as when a reply
	 * is parsed.
	 */
	public String getAppDownUrl() {
		return appDownUrl;
	}

	public String getAppWeatherUrl() {
		return appWeatherUrl;
	}

	public String getAppWeiBoUrl() {
		return appWeiBoUrl;
	}

	public String getAppHelperUrl() {
		return appHelperUrl;
	}

}
