package net.dravator.temp.bean;

import java.util.HashMap;

/**
 * One request for HttpRequestHelper.requestWebData: the posted fields (with "action"), whether the
 * reply is cached under cacheKey, whether it is paged, and the Gson class the reply is parsed into.
 * With isIndepenAnalysis the raw reply string is handed back for the caller to parse.
 */
public class RequestpPara {

	// 请求参数
	private HashMap<String, Object> para = new HashMap<String, Object>();

	// 是否缓存
	public boolean isCache;

	// 是否分页
	public boolean isPage;

	// 是否独立解析
	public boolean isIndepenAnalysis;

	/**
	 * Read only when isCache is set; a null key goes to the cache unchanged.
	 */
	private String cacheKey;

	// 解析的目标类
	private Class<?> targetClass;

	/**
	 * Returns the live map; callers put their fields into it, "action" and "pageNo" included.
	 */
	public HashMap<String, Object> getPara() {
		return para;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	/**
	 * Without a target class, requestWebData returns the reply text instead of a bean.
	 */
	public void setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
	}

}
