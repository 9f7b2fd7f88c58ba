/*
 * Side menu panel that shows the app version and login state and opens other screens from its
 * rows. onCreateView inflates the layout and registers this fragment as the click listener for
 * each row and the head button. onActivityCreated restores a stored user from shared preferences
 * into the application-wide user model and reports it to analytics. onResume then fills the name
 * and head image from that model, so the login state on screen follows the model each time the
 * menu returns. onClick opens a screen based on the view id.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.d0992.R;
import net.dravator.gansu.bean.AppConfigChildEntity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.HttpParams;
import net.dravator.temp.activity.CollectionNewsActivity;
import net.dravator.temp.activity.NewsSearchActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.PackageUtil;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.LoginHelper;

import org.drarivel.analytics.analytics.AnalyticsAgent;

/**
 * 描述：右边菜单页部
 * 
 */
public class RightMenuFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout llCollectionLayout,// 收藏
			llSettingLayout,// 设置
			llWeatherLayout,// 天气
			llWeiboLayout,// 微博
			llSearchLayout,// 搜索
			llYidongZhushouLayout;// 移动助手
	private TextView tvWeather, tvAppVer, tvUserLogin;// 登录用户名
	private ImageButton ibtnUserHead;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters on the root element are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.right_menu_layout, null);
		tvAppVer = (TextView) view.findViewById(R.id.tvAppVer);
		tvUserLogin = (TextView) view.findViewById(R.id.tvUserLogin);

		llSettingLayout = (RelativeLayout) view.findViewById(R.id.llSettingLayout);
		llSettingLayout.setOnClickListener(this);

		llWeatherLayout = (RelativeLayout) view.findViewById(R.id.llWeatherLayout);
		llWeatherLayout.setOnClickListener(this);

		llWeiboLayout = (RelativeLayout) view.findViewById(R.id.llWeiboLayout);
		llWeiboLayout.setOnClickListener(this);

		llCollectionLayout = (RelativeLayout) view.findViewById(R.id.llCollectionLayout);
		llCollectionLayout.setOnClickListener(this);

		ibtnUserHead = (ImageButton) view.findViewById(R.id.ibtnUserHead);
		ibtnUserHead.setOnClickListener(this);

		tvWeather = (TextView) view.findViewById(R.id.tvWeather);

		llSearchLayout = (RelativeLayout) view.findViewById(R.id.llSearchLayout);
		llYidongZhushouLayout = (RelativeLayout) view.findViewById(R.id.llYidongZhushouLayout);
		llYidongZhushouLayout.setOnClickListener(this);
		llSearchLayout.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The version text is built from the package info, so a versionName of 2.1 shows as "V
		// 2.1".
		tvAppVer.setText("V " + PackageUtil.getPackageInfo().versionName);
		String userName = SharedPreferencesDao.getUserName(getActivity());
		// A user is restored only when a non-empty name was stored; otherwise the application user
		// model is left as it was.
		if (!TextUtils.isEmpty(userName)) {
			UserModel userEntity = new UserModel();
			userEntity.setUserName(userName);
			userEntity.setUserId(SharedPreferencesDao.getUserId(getActivity()));
			userEntity.setEmail(SharedPreferencesDao.getUserEmail(getActivity()));
			userEntity.setLevel(SharedPreferencesDao.getUserLevel(getActivity()));
			UIApplication.application.setUserModel(userEntity);
			// Concatenating with an empty string passes the numeric id to analytics as text.
			AnalyticsAgent.setUserId(getActivity(), SharedPreferencesDao.getUserId(getActivity()) + "");
			AnalyticsAgent.setUserName(getActivity(), userName);
		}
	}

	/**
	 * Reads the application user model, not preferences. A non-null model shows its name and the
	 * logged-in image, while null shows the login prompt and the default head selector.
	 */
	public void setUserName() {
		UserModel userEntity = UIApplication.application.getUserModel();
		if (userEntity != null) {
			tvUserLogin.setText(userEntity.getUserName());
			ibtnUserHead.setBackgroundResource(R.drawable.login_success);
		} else {
			tvUserLogin.setText(R.string.user_login);
			ibtnUserHead.setBackgroundResource(R.xml.user_head_click);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.llCollectionLayout) {
			CollectionNewsActivity.launcher(getActivity(), CollectionNewsActivity.class, null);
		} else if (v.getId() == R.id.llSettingLayout) {
			SettingActivity.launcher(getActivity(), SettingActivity.class, null);
		}else if(v.getId() == R.id.ibtnUserHead){
			LoginHelper.login(getActivity(),true,false);
		} else if (v.getId() == R.id.llWeatherLayout) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "天气");
			// The link is the third entry of HttpParams.appConfing, and this page opens with
			// isHide true; the weibo and helper pages pass false.
			bundle.putString("linkUrl", HttpParams.appConfing[2]);
			bundle.putBoolean("isHide", true);
			WapDetailActivity.launcher(getActivity(), WapDetailActivity.class, bundle);
		}
		else if (v.getId() == R.id.llWeiboLayout) {
			// Opens only when the app config is loaded and holds a non-empty URL; otherwise the
			// tap does nothing.
			AppConfigChildEntity appConfigChildEntity = UIMainApplication.mainApplication.getAppConfigChildEntity();
			if (appConfigChildEntity != null && !TextUtils.isEmpty(appConfigChildEntity.getAppWeiBoUrl())) {
				Bundle bundle = new Bundle();
				bundle.putString("title", "微博");
				bundle.putString("linkUrl", appConfigChildEntity.getAppWeiBoUrl());
				bundle.putBoolean("isHide", false);
				WapDetailActivity.launcher(getActivity(), WapDetailActivity.class, bundle);
			}
		}
		else if (v.getId() == R.id.llSearchLayout) {
			NewsSearchActivity.launcher(getActivity(), NewsSearchActivity.class, null);
		}
		else if (v.getId() == R.id.llYidongZhushouLayout) {
			// Uses the same guard as the weibo row, applied to the helper URL.
			AppConfigChildEntity appConfigChildEntity = UIMainApplication.mainApplication.getAppConfigChildEntity();
			if (appConfigChildEntity != null && !TextUtils.isEmpty(appConfigChildEntity.getAppHelperUrl())) {
				Bundle bundle = new Bundle();
				bundle.putString("title", "我的移动");
				bundle.putString("linkUrl", appConfigChildEntity.getAppHelperUrl());
				bundle.putBoolean("isHide", false);
				WapDetailActivity.launcher(getActivity(), WapDetailActivity.class, bundle);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here means a login done on another screen shows up when the menu comes back
		// into view.
		setUserName();
		AnalyticsAgent.onPageStart(getActivity(), this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so analytics measures time on this page under the
		// class name.
		AnalyticsAgent.onPageEnd(getActivity(), this.getClass().getName());
	}
}
