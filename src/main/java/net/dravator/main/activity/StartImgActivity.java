/*
 * Shows a start image handed over through the application parameter "startImg" for three seconds,
 * then opens FragmentHomeActivity and finishes. A download button saves the image through
 * StartImgAction when the SD card is present. Its listener reports success only when the action's
 * data is Boolean true. The back key is swallowed, so the screen always ends through the delayed
 * handler message.
 */
package net.dravator.main.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import net.dravator.d0992.R;
import net.dravator.main.common.Appconfig;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.StartImgAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.common.BitmapRecycle;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.FileRwUtil;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 启动页面
 * */

public class StartImgActivity extends BaseActivity {

	private ImageView ivStartImg;
	private Bitmap bitmap;
	private StartImgAction startImgAction;
	private ImageButton ibtnDownload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.start_pager_activity);

		super.onCreate(savedInstanceState);

		ibtnDownload = (ImageButton) findViewById(R.id.ibtnDownload);
		ibtnDownload.setVisibility(View.VISIBLE);
		ibtnDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving is attempted only when FileRwUtil reports the card present; otherwise a
				// failure toast is shown.
				if (FileRwUtil.sdcardState()) {
					startImgAction.saveLocal();
				} else {
					ToastView.showToast("下载失败,存储卡不存在");
				}
			}
		});

		ivStartImg = (ImageView) findViewById(R.id.ivStartImg);

		// The bitmap is taken from the application and its entry removed, so the application no
		// longer references it and onDestroy can recycle it.
		Object object = UIApplication.application.getParam("startImg");
		if (null != object) {
			bitmap = (Bitmap) object;
			ivStartImg.setImageBitmap(bitmap);
			ivStartImg.setVisibility(View.VISIBLE);
			UIApplication.application.removeParam("startImg");
		}

		// After 3000 ms the handler opens home, which is the only way out of this screen because
		// back is ignored.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);

			}
		}, 3000);

		startImgAction = new StartImgAction(this);
		startImgAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// Null data and false both count as a failed save.
				Object object = startImgAction.getData();
				if (object != null) {
					boolean save = (Boolean) object;
					if (save) {
						ToastView.showToast("保存成功");
					} else {
						ToastView.showToast("保存失败");
					}
				} else {
					ToastView.showToast("保存失败");
				}
			}

		});

	}

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if (Appconfig.homeTemplate == Appconfig.AppHomeTemplate.TEMPLATELEFTRIGHT) {
				// Home opens with an empty url and title, then this screen finishes.
				FragmentHomeActivity.launcher(StartImgActivity.this, "", "");
			} else {
				FragmentHomeActivity.launcher(StartImgActivity.this, "", "");
			}
			finish();
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The view drops the bitmap before it is recycled, so it is never drawn after recycling.
		ivStartImg.setImageBitmap(null);
		BitmapRecycle.recycle(bitmap);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this, this.getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, this.getClass().getName());
		AnalyticsAgent.onPause(this);
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the user cannot leave before the timer fires.
		return true;
	}
}
