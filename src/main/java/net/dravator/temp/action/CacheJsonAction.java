/*
 * Stores and reads JSON strings by id through the application's CacheManager, taken from
 * UIApplication at construction. It runs on the caller's thread.
 */
package net.dravator.temp.action;

import com.cache.file.core.CacheManager;

import net.dravator.temp.application.UIApplication;

public class CacheJsonAction {
	
	private CacheManager cacheManager;

	public CacheJsonAction() {
		super();
		this.cacheManager = UIApplication.application.getCacheManager();
	}
	
	public void cacheJson(String id, String json) {
		cacheManager.putStrCache(id, json);
	}

	public String getCacheJson(String id) {
		return cacheManager.getChache(id);
	}
}
