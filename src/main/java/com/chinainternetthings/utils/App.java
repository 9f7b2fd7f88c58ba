/*
 * Application subclass that publishes itself through a static field, keeps network flags that are
 * only ever set from outside, and reads screen size and user id on demand. initImageLoad must run
 * before any ImageLoaderUtil call, because it is the only place the image loader singleton is
 * configured. Its disk cache has no size limit, and default displays cache both in memory and on
 * disk.
 */
package com.chinainternetthings.utils;

import android.app.Application;
import android.util.DisplayMetrics;

import com.chinainternetthings.file.SharedPreferencesDao;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Application base: keeps the instance, the network state and sets up the image loader.
 */
public class App extends Application {

	private static App instance;

	private boolean hasNetWork;

	private int wsNetWorkType;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set after super.onCreate(), so getInstance() returns null for any caller that runs
		// before this line.
		instance = this;
	}

	/**
	 * Sets up Universal Image Loader with a disk cache in cacheDir (one file per url, see
	 * ImageLoaderUtil.getFileCachePath).
	 */
	public void initImageLoad(File cacheDir) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	public void setHasNetWork(boolean hasNetWork) {
		this.hasNetWork = hasNetWork;
	}

	public boolean isHasNetWork() {
		return hasNetWork;
	}

	public void setWsNetWorkType(int wsNetWorkType) {
		this.wsNetWorkType = wsNetWorkType;
	}

	public int getUserId() {
		return SharedPreferencesDao.getUserId(this);
	}

	public int getWight() {
		// Read fresh on each call, so the value follows the current orientation; getHeight works
		// the same way.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public int getHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
