/*
 * Hands a video URL to whatever installed app accepts an ACTION_VIEW intent typed video/mp4.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class SysMediaPlayer {
	public static void player(String mediaUrl, Context context) {
		// Empty or null URLs are ignored silently; localPlayer has no such check.
		if (!TextUtils.isEmpty(mediaUrl)) {
			Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
			mediaIntent.setDataAndType(Uri.parse(mediaUrl), "video/mp4");
			context.startActivity(mediaIntent);
		}
	}

	public void localPlayer(String mediaUrl, Context context) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setDataAndType(Uri.parse(mediaUrl), "video/mp4");
		context.startActivity(it);
	}
}
