package com.chinainternetthings.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Universal Image Loader facade (set up by App.initImageLoad).
 */
public class ImageLoaderUtil {

	public static void displayImage(ImageView imageView, String url) {
		// Uses the default options set in App.initImageLoad.
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	/**
	 * Shows defaultRes while loading and when the url is empty or cannot be loaded.
	 */
	public static void displayImage(ImageView imageView, String url, int defaultRes) {
		// These options replace the defaults, so memory and disk caching are set again here.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static void display(ImageView imageView, String url) {
		displayImage(imageView, url);
	}

	public static void display(ImageView imageView, String url, int defaultRes) {
		displayImage(imageView, url, defaultRes);
	}

	/**
	 * The disk-cache file of the url (it exists once the image has been loaded).
	 */
	public static String getFileCachePath(String url) {
		// Throws when the image loader has not been initialized.
		return ImageLoader.getInstance().getDiskCache().get(url).getAbsolutePath();
	}
}
