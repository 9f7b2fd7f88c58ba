/*
 * Fetches this app's server-side configuration at startup and spreads it into shared state. After
 * push redirection and an entry event, a background task posts to a server-parameter address keyed
 * by the last segment of the package name. The reply is parsed into InitListEntity. Its data part
 * is saved as JSON under "init" in shared preferences, and its non-empty fields are copied into
 * fixed slots of the static TempHttpParams.appConfing array, which other screens such as
 * LoginActivity read later.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.push.PushSkipToActivityUtil;

import org.apache.http.message.BasicNameValuePair;

public class LoadActivity extends Activity {
	/**
	 * Holds the anonymous task built in onCreate so the activity keeps a reference to it.
	 */
	private BaseAction initAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 实现推送服务跳转
		PushSkipToActivityUtil.skipToActivity(this);
		
		// The user id argument is empty here; event "024" is labelled as entering the client.
		BeHaviorUtils.customEventStatistics(this,"","024","进入客户端");
		// appSign 取包名最后一段
		String packs = UIApplication.getInstance().getPackageName();
		// Takes the text after the last dot, e.g. "net.example.app" gives "app"; with no dot
		// lastIndexOf returns -1, so the whole name is used.
		final String appSign = packs.substring(packs.lastIndexOf(".") +1, packs.length());
		initAction = new BaseAction(this) {
			@Override
			protected void doInbackground() {
				// The base address is read by reflection from a static field of a class named only
				// as a string; appSign is appended to the query as is, without URL encoding.
				String urlServerParam = Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "ACTION_CONFIG_INIT") + "/Main/GetServerParam?appSign=" + appSign;
				
				// The list stays empty, so every input to this request travels in the query
				// string.
				ArrayList<BasicNameValuePair> valuePair = new ArrayList<BasicNameValuePair>();

				String resultData = HttpPostHeader.getInstance().doPost(valuePair, urlServerParam);
				// 解析数据，配置
				InitListEntity entitys = GsonTools.getObject(resultData, InitListEntity.class);
				if (entitys != null) {
					// Only the data part is re-serialized, so later readers of "init" get the
					// InitEntity fields without the wrapper; Gson turns a null data part into the
					// text "null".
					String result = new Gson().toJson(entitys.getData());
					SharedPreferencesBase.getInstance(LoadActivity.this).saveParams("init", result);

					final InitEntity mInitEtity = entitys.getData();
					// Each slot is overwritten only when its field is non-empty, so a slot the
					// server leaves blank keeps its earlier value; slots 6, 7, 9 and 14 are never
					// written here.
					if (mInitEtity != null) {
						if (!TextUtils.isEmpty(mInitEtity.getWeatherCityCode()))
							TempHttpParams.appConfing[2] = mInitEtity.getWeatherCityCode().trim();
						if (!TextUtils.isEmpty(String.valueOf(mInitEtity.getAppId())))
							TempHttpParams.appConfing[1] = String.valueOf(mInitEtity.getAppId());
						if (!TextUtils.isEmpty(mInitEtity.getUrlInterface()))
							TempHttpParams.appConfing[0] = mInitEtity.getUrlInterface() + "/";
						if (!TextUtils.isEmpty(mInitEtity.getBaiduMapKey()))
							TempHttpParams.appConfing[3] = mInitEtity.getBaiduMapKey();
						if (!TextUtils.isEmpty(mInitEtity.getUrlDownload()))
							TempHttpParams.appConfing[4] = mInitEtity.getUrlDownload().trim();
						if (!TextUtils.isEmpty(mInitEtity.getWeiXinAppId()))
							TempHttpParams.appConfing[5] = mInitEtity.getWeiXinAppId().trim();
						if (!TextUtils.isEmpty(mInitEtity.getUrlSinaWeiBo()))
							TempHttpParams.appConfing[8] = mInitEtity.getUrlSinaWeiBo().trim();
						if (!TextUtils.isEmpty(mInitEtity.getUrlRegistr()))
							TempHttpParams.appConfing[10] = mInitEtity.getUrlRegistr().trim();
						if (!TextUtils.isEmpty(mInitEtity.getZgwsSiteId()))
							TempHttpParams.appConfing[11] = mInitEtity.getZgwsSiteId().trim();
						if (!TextUtils.isEmpty(mInitEtity.getUrlAbout()))
							TempHttpParams.appConfing[12] = mInitEtity.getUrlAbout().trim();
						if (!TextUtils.isEmpty(mInitEtity.getRegistrType()))
							TempHttpParams.appConfing[13] = mInitEtity.getRegistrType();
						if (!TextUtils.isEmpty(mInitEtity.getIcskey()))
							TempHttpParams.appConfing[15] = mInitEtity.getIcskey().trim();
					}
				}
			}
		};
		initAction.execute(true);
    }
}
