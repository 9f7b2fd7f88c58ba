/*
 * Plays a video path according to network type. Type 1 plays at once, type 0 reports a network
 * error, and any other value passes the path and a fixed message to the network-changed dialog. An
 * empty path reports a URL error.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.text.TextUtils;

import net.dravator.d0992.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.common.SysMediaPlayer;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINetWorkAlertView;

public class VideoPlayerHelper {

	/**
	 * Takes the path directly rather than from a model. When alertView is null, a fixed Chinese
	 * text is shown through ToastView's static showToast instead of the image-and-string alert.
	 */
	public static void palyVideo(String path, Activity context,UIAlertView alertView) {

		if (!TextUtils.isEmpty(path)) {

			if (UIApplication.getInstance().getNetWorkType() == 1) {
				SysMediaPlayer.player(path, context);

			} else if (UIApplication.getInstance().getNetWorkType() == 0) {
				if (alertView != null) {
					alertView.show(R.drawable.network_error,
							R.string.network_error);	
				}else{
					ToastView.showToast("您的网络不给力哦");	
				}
			} else {
				UINetWorkAlertView
						.showNetWorkChangedDialog(
								context,
								"\u5f53\u524d\u60a8\u6240\u5728\u7684\u7f51\u7edc\u4e3a\u975eWiFi\u73af\u5883\u3002\u8bf7\u6ce8\u610f\u6570\u636e\u6d41\u91cf\u4f7f\u7528!",
								path);
			}
		} else {
			if (alertView != null) {
				alertView.show(R.drawable.network_error, R.string.url_error);
			}else{
				ToastView.showToast("视频播放地址为空");		
			}
		}
	
	}
}
