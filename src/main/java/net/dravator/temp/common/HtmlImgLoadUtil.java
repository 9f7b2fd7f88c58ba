/*
 * Downloads an article page's network images in the background and swaps each into a WebView once
 * it is cached. parseHtml must run first, because it rewrites the HTML through HtmlParse and keeps
 * that parser; loadImage then reads the parser's queued URLs on a worker thread. Each finished
 * download is wrapped in an ImageCache and posted to a main-looper handler. The handler asks
 * NewsTemplateManager to point the page's image at the local cache file.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.chinainternetthings.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class HtmlImgLoadUtil {
	private WebView webView;
	private Context context;
	private ArrayList<String> alImages;
	private HtmlParse htmlParse;

	public HtmlImgLoadUtil(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	public String parseHtml(String html) {
		htmlParse = new HtmlParse();
		return htmlParse.getImageUrl(html);
	}

	public void loadImage() {
		// Without an earlier parseHtml there is no parser and so no URL list, so nothing is
		// loaded.
		if (null != htmlParse) {
			new Thread() {
				@Override
				public void run() {
					alImages = htmlParse.getImgPaths();
					DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisk(true).build();
					for (int i = 0; i < alImages.size(); ++i) {
						ImageLoader.getInstance().loadImage(alImages.get(i),
								mDisplayImageOptions,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										// The URL and its cache file path go through loadHandler
										// so that the WebView update runs on the main looper.
										String cachePath = ImageLoaderUtil
												.getFileCachePath(imageUri);
										ImageCache imageclass = new ImageCache();
										imageclass.setCachePath(cachePath);
										imageclass.setImagePath(imageUri);
										Message msg = loadHandler
												.obtainMessage();
										msg.obj = imageclass;
										loadHandler.sendMessage(msg);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}
								});
					}
				}
			}.start();
		}
	}

	/**
	 * Each message calls getInstance again, which also reloads the template asset, and then
	 * triggers the page's reloadPhoto with the original URL and the file path.
	 */
	Handler loadHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			ImageCache imageclass = (ImageCache) msg.obj;
			NewsTemplateManager.getInstance(context).loadLocalImage(
					imageclass.getImagePath(), imageclass.getCachePath(),
					webView);
		}
	};

	/**
	 * Pairs a downloaded image URL with its local cache file path for one handler message.
	 */
	public class ImageCache {
		private String cachePath;
		private String imagePath;

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public String getCachePath() {
			return cachePath;
		}

		public void setCachePath(String cachePath) {
			this.cachePath = cachePath;
		}
	}
}
