/*
 * Runs the launch sequence: it loads app config, requests the home grid items and, when the
 * network is up, downloads start-image metadata whose result may trigger loading the image bitmap.
 * Three seconds after creation, message 0 either launches FragmentHomeActivity at once or, if a
 * bitmap has loaded, fades it in. In that case it also starts a thread that sends message 1 three
 * seconds later to launch home. Tapping the image when a link exists opens home with that link and
 * title and interrupts the thread, so message 1 never arrives. Loaded items and the bitmap are
 * stored as UIApplication parameters.
 */
package net.dravator.main.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.gansu.action.GanConfigUnits;
import net.dravator.main.common.Appconfig;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.action.StartImgAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StartImgModel;
import net.dravator.temp.common.BitmapRecycle;
import net.dravator.temp.help.FilePathUtil;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 启动页面
 * */

public class StartPageActivity extends BaseActivity {

	private Animation alphaAnimation = null;
	private StartImgAction imgDownAction, imgLoadAction;
	private Bitmap startBitmap;
	private ImageView ivStartImg, ivIcon;
	/**
	 * Link and title from the downloaded metadata; an empty link leaves the start image
	 * unclickable.
	 */
	private String wapurl = "";
	private String startTitle = "";
	/**
	 * Second 3-second wait, started only once a bitmap is shown; interrupting it cancels the
	 * automatic launch.
	 */
	private Thread thread = null;
	private ShowLinkedModelAction homeItemAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.start_pager_activity);
		super.onCreate(savedInstanceState);

		// Fades the start image from 10% to full opacity over 1000 ms.
		alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(1000);

		ivIcon = (ImageView) findViewById(R.id.ivStartIcon);
		ivStartImg = (ImageView) findViewById(R.id.ivStartImg);

		ivIcon.setVisibility(View.VISIBLE);
		ivIcon.setImageResource(R.drawable.start_icon_pic);

		GanConfigUnits.getIns().loadGanSuAppConfig(StartPageActivity.this);

		homeItemAction = new ShowLinkedModelAction(this);
		homeItemAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = homeItemAction.getData();
				if (null != object) {
					List allItem = (List) object;
					// Only a non-empty list is stored as "homeItems"; a null or empty result
					// leaves any earlier value in place.
					if ((null != allItem) && (0 != allItem.size())) {
						UIApplication.application.setParam("homeItems", allItem);
					}
				}
			}
		});
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowByKey");
		requestParams.put("key", "Jiugongge");
		homeItemAction.setRequestParams(requestParams);
		homeItemAction.execute(true);

		// The first 3000 ms wait gives the download and load tasks time to fill startBitmap before
		// message 0 checks it.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);

			}
		}, 3000);

		/***
		 * 下载启动图片;
		 * */
		if (UIApplication.application.isHasNetWork()) {
			// Without network no metadata is fetched, and imgLoadAction is then never started
			// here. startBitmap stays null, so message 0 goes straight to home.
			imgDownAction = new StartImgAction(this);
			imgDownAction.setReturnType(1);
			imgDownAction.setTaskListener(new BaseAction.TaskListener() {

				@Override
				public void onPreExecute() {
				}

				@Override
				public void onPostExecute() {
					// On null metadata the cached start image file is deleted. Otherwise the link
					// and title are kept, and the bitmap is loaded only when isGetsaveimg is true.
					StartImgModel object = (StartImgModel) imgDownAction
							.getData();
					if (object != null) {
						wapurl = object.getWapUrl();
						startTitle = object.getTitle();
						if (object.isGetsaveimg()) {
							// imgLoadAction is read from the field, so this uses the instance
							// assigned further down in onCreate.
							imgLoadAction.startImageLoad();
						}
					} else {
						File startImg = new File(
								FilePathUtil.STARTIMG_PIC_CACHE);
						if (startImg.exists()) {
							startImg.delete();
						}
					}
				}
			});
			imgDownAction.startImageDownload();
		}

		/***
		 * 加载启动图片
		 * */
		imgLoadAction = new StartImgAction(this);
		imgLoadAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = imgLoadAction.getData();
				if (object != null) {
					// The bitmap is kept for message 0 and also stored as the "startImg"
					// parameter.
					startBitmap = (Bitmap) object;
					UIApplication.application.setParam("startImg", startBitmap);
				}
			}

		});

		/***
		 * 停留3秒的线程;
		 * */
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// An interrupt during this sleep skips sending message 1.
					Thread.sleep(3000);
					handler.sendEmptyMessage(1);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}

			}
		});

	}

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				// A bitmap that finishes loading after this check is never shown, and the launch
				// goes ahead without it.
				if (startBitmap != null) {
					ivStartImg.setImageBitmap(startBitmap);
					ivStartImg.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(wapurl)) {

						ivStartImg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								FragmentHomeActivity.launcher(StartPageActivity.this, wapurl, startTitle);
								// Interrupting the sleeping thread stops its message 1 from
								// launching home a second time.
								thread.interrupt();
								finish();

							}
						});
					}
					ivStartImg.startAnimation(alphaAnimation);
					// This is the only place the thread is started, and message 0 is posted once,
					// so start is never called twice.
					thread.start();
				} else {
					if (Appconfig.homeTemplate ==   Appconfig.AppHomeTemplate.TEMPLATELEFTRIGHT){
						FragmentHomeActivity.launcher(StartPageActivity.this, "", "");
					} else {
						FragmentHomeActivity.launcher(StartPageActivity.this, "", "");
					}
					finish();
				}

			} else if (msg.what == 1) {
				if (Appconfig.homeTemplate ==   Appconfig.AppHomeTemplate.TEMPLATELEFTRIGHT){
					FragmentHomeActivity.launcher(StartPageActivity.this, "", "");
				} else {
					FragmentHomeActivity.launcher(StartPageActivity.this, "", "");
				}
				finish();
			}
			return false;
		}
	});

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
		// Back is consumed, so the sequence always ends through a handler message or an image tap.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared entry is removed before recycling, so the application does not keep a
		// recycled bitmap, and the view is cleared first so it never draws it.
		UIApplication.application.removeParam("startImg");
		ivStartImg.setImageBitmap(null);
		BitmapRecycle.recycle(startBitmap);
	}
}
