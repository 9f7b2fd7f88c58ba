/*
 * Starts playback of the video URL held by a news model or a hot-video model, choosing by network
 * type. Type 1 plays at once, type 0 shows a network error, and any other type passes the path and
 * a fixed message to the network-changed dialog. An empty URL shows a URL error instead. Both
 * methods follow the same steps and differ only in the model class.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.text.TextUtils;

import net.dravator.d0992.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.HotVideoModel;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.SysMediaPlayer;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINetWorkAlertView;

public class PlayerVideoHelper {

	/**
	 * A null model does nothing. alertView is checked only for UIAlertView and anything else is
	 * cast to ToastView, so any other type throws ClassCastException. Each error is shown as an
	 * image with a string through UIAlertView, or as a string toast through ToastView.
	 */
	public static void playerMovie(NewsModel videoModel, Activity context,Object alertView) {
		if (videoModel != null) {
			String path = videoModel.getVideoUrl();
			if (!TextUtils.isEmpty(path)) {

				// The network type is read up to twice, once for each test, so the two checks can
				// see different values.
				if (UIApplication.getInstance().getNetWorkType() == 1) {
					SysMediaPlayer.player(path, context);

				} else if (UIApplication.getInstance().getNetWorkType() == 0) {
					if(alertView instanceof UIAlertView){
						((UIAlertView) alertView).show(R.drawable.network_error,
								R.string.network_error);	
					}else{
						((ToastView)alertView).showToast(R.string.network_error);	
					}
				} else {
					UINetWorkAlertView
							.showNetWorkChangedDialog(
									context,
									"\u5f53\u524d\u60a8\u6240\u5728\u7684\u7f51\u7edc\u4e3a\u975eWiFi\u73af\u5883\u3002\u8bf7\u6ce8\u610f\u6570\u636e\u6d41\u91cf\u4f7f\u7528!",
									path);
				}
			} else {
				if(alertView instanceof UIAlertView){
					((UIAlertView) alertView).show(R.drawable.network_error,
							R.string.url_error);
				}else{
					((ToastView)alertView).showToast(R.string.url_error);	
				}
			}
		}
	}

	/**
	 * Same flow as playerMovie, with the URL taken from a HotVideoModel.
	 */
	public static void playerHotMovie(HotVideoModel videoModel, Activity context,Object alertView) {
		if (videoModel != null) {
			String path = videoModel.getVideoUrl();
			if (!TextUtils.isEmpty(path)) {

				if (UIApplication.getInstance().getNetWorkType() == 1) {
					SysMediaPlayer.player(path, context);

				} else if (UIApplication.getInstance().getNetWorkType() == 0) {
					if(alertView instanceof UIAlertView){
						((UIAlertView) alertView).show(R.drawable.network_error,
								R.string.network_error);	
					}else{
						((ToastView)alertView).showToast(R.string.network_error);	
					}
				} else {
					UINetWorkAlertView
							.showNetWorkChangedDialog(
									context,
									"\u5f53\u524d\u60a8\u6240\u5728\u7684\u7f51\u7edc\u4e3a\u975eWiFi\u73af\u5883\u3002\u8bf7\u6ce8\u610f\u6570\u636e\u6d41\u91cf\u4f7f\u7528!",
									path);
				}
			} else {
				if(alertView instanceof UIAlertView){
					((UIAlertView) alertView).show(R.drawable.network_error,
							R.string.url_error);	
				}else{
					((ToastView)alertView).showToast(R.string.url_error);	
				}
			}
		}
	}
}
