/*
 * Shows a confirmation dialog titled with a fixed prompt and the given message; the positive
 * button passes videoPath to SysMediaPlayer.player with the activity, while the negative button
 * has no listener and only dismisses the dialog.
 */
package net.dravator.temp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import net.dravator.temp.common.SysMediaPlayer;

/**
 * 非 WiFi 网络下播放视频前的确认框
 */
public class UINetWorkAlertView {

	/**
	 * 确认后用系统播放器播放 videoPath，取消则什么都不做
	 */
	public static void showNetWorkChangedDialog(final Activity ctx, String message, final String videoPath) {
		new AlertDialog.Builder(ctx)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ctx is also the dialog's context, so the same activity starts playback.
						SysMediaPlayer.player(videoPath, ctx);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
