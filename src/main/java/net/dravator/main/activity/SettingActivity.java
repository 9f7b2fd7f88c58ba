/*
 * Builds the settings screen: initWidget binds the buttons and three background actions, onClick
 * routes each button, and onResume calls settingLogState so the login and exit buttons match
 * whether UIApplication holds a user model. One action measures the cache and writes its size as
 * text such as "1.25M". A second clears the cache while every button is disabled. A third logs the
 * user out on the server, after which stored user details and analytics ids are wiped. The cache
 * label's text doubles as state, because "0.00M" makes the clear-cache button show a no-need alert
 * instead of clearing. The back key and the title's left button both finish the activity.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import net.dravator.d0992.R;
import net.dravator.gansu.action.UserExitAction;
import net.dravator.main.common.HttpParams;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CacheAction;
import net.dravator.temp.action.CacheSizeAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.NoviceGuideActivity;
import net.dravator.temp.activity.SuggessActivity;
import net.dravator.temp.activity.UpdatePasswordActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.PackageUtil;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.push.PushAcceptMsg;
import net.dravator.temp.update.UpdateApkVerUtil;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UIExitUserView;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 设置界面
 * */
public class SettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Shared overlay used for both the clear-cache progress and its result messages.
	 */
	private UIAlertView alertView;
	private TextView tvUserName, tvCacheSize, tvAppVer;
	private ImageButton itbnLogin, itbnClearCache, itbnUpdateVer, itbnSuggess,
			itbnAbout, itbnYinDao, ibtnPush, ibtnExitUser, itbnShare;
	private UpdateApkVerUtil updateApkVerUtil;
	private CacheSizeAction cacheSizeAction;
	private CacheAction cacheAction;
	/**
	 * Reads and writes the push preference; its current value is mirrored as a Boolean tag on
	 * ibtnPush.
	 */
	private PushAcceptMsg pushAcceptMsg;
	private ScrollView scrollView;
	private boolean update = false;
	/**
	 * Confirmation panel opened by the exit button; its listener performs the actual logout.
	 */
	private UIExitUserView exitUserView;
	/**
	 * Assigned in initWidget, and the exit panel's listener uses it, so initWidget must run before
	 * the panel can be confirmed.
	 */
	private UserExitAction userExitAction = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.setting_activity);

		super.onCreate(savedInstanceState);

		super.initView();

		showLeftButton("设 置", R.xml.white_back_click);

		initWidget();

		// scrollView is only assigned inside initWidget, so this call must stay after it or it
		// would receive null.
		initGestureEvent(scrollView, this);
	}

	/**
	 * Assigns every field that onClick and settingLogState use, so it must run before either of
	 * them.
	 */
	public void initWidget() {
		exitUserView = (UIExitUserView) findViewById(R.id.exitUserView);
		exitUserView.setExitUserListener(new UIExitUserView.IExitUserListener() {

			@Override
			public void exit() {
				// The server logout runs first (its request carries the user), then local user data
				// is wiped in its onPostExecute.
				userExitAction.execute(true);
				// The user id is read here before removeUserId; moving this after the removals
				// would log an empty id.
				BeHaviorUtils.customEventStatistics(SettingActivity.this, SharedPreferencesDao.getUserId(SettingActivity.this)+"", "016", "用户退出");
				exitUserView.hiden();
			}
		});

		cacheSizeAction = new CacheSizeAction(this);
		cacheSizeAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// The measured size arrives as text without a unit, and an empty result is shown
				// as "0.00". For example, "3.40" becomes "3.40M" and an empty result becomes
				// "0.00M".
				String cacheSize = cacheSizeAction.getData().toString();
				if (TextUtils.isEmpty(cacheSize)) {
					cacheSize = "0.00";
				}
				tvCacheSize.setText(cacheSize + "M");

			}

		});
		cacheSizeAction.execute(true);
		tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);

		ibtnPush = (ImageButton) findViewById(R.id.ibtnPush);
		ibtnPush.setOnClickListener(this);
		itbnLogin = (ImageButton) findViewById(R.id.itbnLogin);
		itbnLogin.setOnClickListener(this);
		itbnShare = (ImageButton) findViewById(R.id.itbnShare);
		itbnShare.setOnClickListener(this);
		itbnClearCache = (ImageButton) findViewById(R.id.itbnClearCache);
		itbnClearCache.setOnClickListener(this);
		itbnUpdateVer = (ImageButton) findViewById(R.id.itbnUpdateVer);
		itbnUpdateVer.setOnClickListener(this);
		itbnSuggess = (ImageButton) findViewById(R.id.itbnSuggess);
		itbnSuggess.setOnClickListener(this);
		itbnAbout = (ImageButton) findViewById(R.id.itbnAbout);
		itbnAbout.setOnClickListener(this);
		itbnYinDao = (ImageButton) findViewById(R.id.itbnYinDao);
		itbnYinDao.setOnClickListener(this);
		ibtnExitUser = (ImageButton) findViewById(R.id.ibtnExitUser);
		ibtnExitUser.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollView);

		tvAppVer = (TextView) findViewById(R.id.tvAppVer);
		tvAppVer.setText("V " + PackageUtil.getPackageInfo().versionName);

		tvUserName = (TextView) findViewById(R.id.tvUserName);

		updateApkVerUtil = new UpdateApkVerUtil();

		pushAcceptMsg = new PushAcceptMsg();
		// The saved preference sets both the icon and a Boolean tag. onClick casts that tag, so it
		// has to be set here before the button can be clicked.
		boolean acceptMsg = pushAcceptMsg.isAcceptMsg(this);
		if (acceptMsg) {
			ibtnPush.setBackgroundResource(R.drawable.push_on);
			ibtnPush.setTag(true);
		} else {
			ibtnPush.setBackgroundResource(R.drawable.push_off);
			ibtnPush.setTag(false);
		}

		alertView = (UIAlertView) findViewById(R.id.alertView);

		cacheAction = new CacheAction(this);
		cacheAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				// All nine buttons are disabled while clearing, so no second clear or navigation
				// can start during the task.
				viewClickState(false);
				alertView.showProgress(R.string.clear_cache_progress);
			}

			@Override
			public void onPostExecute() {
				alertView.show(R.drawable.clear_finish,
						R.string.clear_cache_success);
				// Writing exactly "0.00M" makes the next clear-cache click show the no-need alert
				// instead of clearing again.
				tvCacheSize.setText("0.00M");
				viewClickState(true);
			}

		});
		userExitAction = new UserExitAction(this);
		userExitAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// Runs after the server logout finishes: each stored user field is removed,
				// analytics stops tagging events with the user, and the in-memory model is
				// cleared.
				SharedPreferencesDao.removeUserName(SettingActivity.this);
				SharedPreferencesDao.removeUserId(SettingActivity.this);
				SharedPreferencesDao.removeUserEmail(SettingActivity.this);
				SharedPreferencesDao.removeUserPhone(SettingActivity.this);
				SharedPreferencesDao.removeUserLevel(SettingActivity.this);
				update = true;
				AnalyticsAgent.setUserId(SettingActivity.this, null);
				AnalyticsAgent.setUserName(SettingActivity.this, null);
				UIApplication.application.setUserModel(null);
				// With the model now null, this hides the exit button and switches the label to
				// login.
				SettingActivity.this.settingLogState();
			}
		});
	}

	/**
	 * Sets clickability of all nine buttons together; the clear-cache listener locks them at its
	 * start and releases them at its end.
	 */
	public void viewClickState(boolean state) {
		ibtnPush.setClickable(state);
		itbnLogin.setClickable(state);
		itbnShare.setClickable(state);
		itbnClearCache.setClickable(state);
		itbnUpdateVer.setClickable(state);
		itbnSuggess.setClickable(state);
		itbnAbout.setClickable(state);
		itbnYinDao.setClickable(state);
		ibtnExitUser.setClickable(state);
	}

	/**
	 * Only the in-memory user model decides the state. When it is present, the password-change
	 * label and exit button are shown; when it is null, the exit button is hidden and the login
	 * label is shown.
	 */
	public void settingLogState() {
		UserModel userEntity = UIApplication.application.getUserModel();
		if (userEntity != null) {
			tvUserName.setText(R.string.reset_pwd);
			ibtnExitUser.setVisibility(View.VISIBLE);
		} else {
			ibtnExitUser.setVisibility(View.GONE);
			tvUserName.setText(R.string.login_label);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.itbnLogin) {
			// The same button opens login when nobody is signed in and password change otherwise,
			// matching the label settingLogState set.
			if (UIApplication.application.getUserModel() == null) {
				LoginActivity.launcher(SettingActivity.this);
			} else {
				launcher(SettingActivity.this, UpdatePasswordActivity.class,
						null);
			}
		} else if (v.getId() == R.id.itbnSuggess) {
			SuggessActivity.launcher(SettingActivity.this);
		} else if (v.getId() == R.id.itbnUpdateVer) {
			// The update button is locked for 1000 ms after a check starts, so rapid taps don't
			// start several checks.
			itbnUpdateVer.setClickable(false);
			updateApkVerUtil.clickUpdateVerCheck(SettingActivity.this);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					itbnUpdateVer.setClickable(true);
				}
			}, 1000);
		} else if (v.getId() == R.id.itbnShare) {
			ShareUtil.getStance(SettingActivity.this).shareSoft();
		} else if (v.getId() == R.id.ibtnExitUser) {
			exitUserView.show();
		} else if (v.getId() == R.id.itbnAbout) {
			Bundle exBundle = new Bundle();
			exBundle.putString("title", "关于我们");
			// These three keys are the ones WapDetailActivity reads from its extras, and isHide
			// true is passed on to its WapFragment.
			exBundle.putString("linkUrl", HttpParams.appConfing[12]);
			exBundle.putBoolean("isHide", true);
			WapDetailActivity.launcher(SettingActivity.this,
					WapDetailActivity.class, exBundle);
		} else if (v.getId() == R.id.ibtnPush) {
			// The tag holds the current state. For example, true flips the icon to off, stores
			// false and tells pushAcceptMsg to stop accepting.
			boolean push = (Boolean) ibtnPush.getTag();
			if (push) {
				ibtnPush.setBackgroundResource(R.drawable.push_off);
			} else {
				ibtnPush.setBackgroundResource(R.drawable.push_on);
			}
			ibtnPush.setTag(!push);
			pushAcceptMsg.pushAccept(SettingActivity.this, !push);
		} else if (v.getId() == R.id.itbnYinDao) {
			Bundle exBundle = new Bundle();
			exBundle.putString("skipTag", "skipTag");
			launcher(this, NoviceGuideActivity.class, exBundle);
		} else if (v.getId() == R.id.itbnClearCache) {

			// The label is compared case-insensitively with "0.00M", the text both cache listeners
			// write for an empty cache; any other text starts clearing.
			String cacheSize = tvCacheSize.getText().toString();
			if ("0.00M".equalsIgnoreCase(cacheSize)) {
				alertView.show(R.drawable.request_success,
						R.string.no_need_clear_cache);
				return;
			}
			cacheAction.execute(true);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so the state is current after returning from LoginActivity or
		// the password screen.
		settingLogState();
		// Page start and resume here pair with page end and pause in onPause for analytics page
		// tracking.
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
		// Returning true marks the back key as handled once back has finished the activity through
		// the base class.
		back();
		return true;
	}

	@Override
	public boolean onClickLeft() {
		back();
		return true;
	}

	public void back() {
		finishactivity(this);
	}
}
