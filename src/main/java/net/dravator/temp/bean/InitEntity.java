/*
 * Holds the application's start-up settings, an int app id and a set of string URLs, keys and
 * codes. UIApplication.getInitInfo builds an instance from the JSON text kept in preferences under
 * "init". When that text is empty it returns null and builds no instance. There is no logic here:
 * each field has a matching getter and setter, and the accessor names are spelled exactly like the
 * fields.
 */
package net.dravator.temp.bean;

public class InitEntity {
	/**
	 * Defaults to 0 until set, so a value of 0 cannot be told apart from an id that was never
	 * assigned.
	 */
	private int appId;
	// 关于
	private String urlAbout;
	// 接口地址
	private String urlInterface;
	// 天气接口地址
	private String urlWeather;
	// 天气城市代码
	private String weatherCityCode;
	// 百度地图Key
	private String baiduMapKey;
	// IOS下载地址
	private String urlIos;
	// android下载地址
	private String urlAdnroid;
	// APP下载统一地址
	private String urlDownload;
	// APP 注册页面地址
	private String urlRegistr;
	
	//APP 帮助地址
	private String appHelperUrl;

	/**
	 * Like every String field here, this stays null until it is assigned, and its getter returns
	 * the null unchanged.
	 */
	private String zgwsSiteId;

	private String weiXinAppId;

	private String urlWeiXin;

	private String urlSinaWeiBo;

	private String registrType;
	
	/**
	 * Kept as a raw string and returned unchanged by getIcskey.
	 */
	private String icskey;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getUrlAbout() {
		return urlAbout;
	}

	public void setUrlAbout(String urlAbout) {
		this.urlAbout = urlAbout;
	}

	public String getUrlInterface() {
		return urlInterface;
	}

	public void setUrlInterface(String urlInterface) {
		this.urlInterface = urlInterface;
	}

	public String getUrlWeather() {
		return urlWeather;
	}

	public void setUrlWeather(String urlWeather) {
		this.urlWeather = urlWeather;
	}

	public String getWeatherCityCode() {
		return weatherCityCode;
	}

	public void setWeatherCityCode(String weatherCityCode) {
		this.weatherCityCode = weatherCityCode;
	}

	public String getBaiduMapKey() {
		return baiduMapKey;
	}

	public void setBaiduMapKey(String baiduMapKey) {
		this.baiduMapKey = baiduMapKey;
	}

	public String getUrlIos() {
		return urlIos;
	}

	public void setUrlIos(String urlIos) {
		this.urlIos = urlIos;
	}

	/**
	 * The accessor spelling follows the field name urlAdnroid, so callers must use getUrlAdnroid.
	 */
	public String getUrlAdnroid() {
		return urlAdnroid;
	}

	public void setUrlAdnroid(String urlAdnroid) {
		this.urlAdnroid = urlAdnroid;
	}

	public String getUrlDownload() {
		return urlDownload;
	}

	public void setUrlDownload(String urlDownload) {
		this.urlDownload = urlDownload;
	}

	/**
	 * These accessors follow the field spelling urlRegistr.
	 */
	public String getUrlRegistr() {
		return urlRegistr;
	}

	public void setUrlRegistr(String urlRegistr) {
		this.urlRegistr = urlRegistr;
	}

	public String getZgwsSiteId() {
		return zgwsSiteId;
	}

	public void setZgwsSiteId(String zgwsSiteId) {
		this.zgwsSiteId = zgwsSiteId;
	}

	public String getWeiXinAppId() {
		return weiXinAppId;
	}

	public void setWeiXinAppId(String weiXinAppId) {
		this.weiXinAppId = weiXinAppId;
	}

	public String getUrlWeiXin() {
		return urlWeiXin;
	}

	public void setUrlWeiXin(String urlWeiXin) {
		this.urlWeiXin = urlWeiXin;
	}

	public String getUrlSinaWeiBo() {
		return urlSinaWeiBo;
	}

	public void setUrlSinaWeiBo(String urlSinaWeiBo) {
		this.urlSinaWeiBo = urlSinaWeiBo;
	}

	public String getRegistrType() {
		return registrType;
	}

	public void setRegistrType(String registrType) {
		this.registrType = registrType;
	}

	public String getIcskey() {
		return icskey;
	}

	public void setIcskey(String icskey) {
		this.icskey = icskey;
	}

	public String getAppHelperUrl() {
		return appHelperUrl;
	}

	public void setAppHelperUrl(String appHelperUrl) {
		this.appHelperUrl = appHelperUrl;
	}
	
	

}
