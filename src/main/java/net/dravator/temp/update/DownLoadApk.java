package net.dravator.temp.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import net.dravator.temp.dialog.ToastView;

public class DownLoadApk {

	/**
	 * app下载
	 * 
	 * @param url
	 * @param context
	 */
	public static void downloadApk(String url, Context context) {
		try {
			if (!TextUtils.isEmpty(url)) {
				// Only a leading "www" gets a scheme; a bare host like "example.com" is passed
				// through without one.
				if (url.startsWith("www")) {
					url = "http://" + url;
				}
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// Hands the URL to whatever app handles ACTION_VIEW; any failure, such as no
				// handler, is told to the user by the catch below.
				context.startActivity(intent);
			} else {
				ToastView.showToast("下载应用出错了");
			}
		} catch (Exception e) {
			ToastView.showToast("下载应用出错了");
		}
	}
}
