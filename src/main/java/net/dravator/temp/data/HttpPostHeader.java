/*
 * Builds the request parameters the app sends with its server calls. doPost appends client,
 * device, location and user fields to the caller's list and hands it to the shared
 * HttpPostRequest. getUrlWithParams instead builds a fresh list through addOutUrlParam and joins
 * it onto a URL as a query string. Field values are read at call time from UIApplication,
 * PackageUtil, PhoneUtil, MyLocationUtil and SharedPreferencesDao, and addOutUrlParam also reads
 * its parameter names by reflection.
 */
package net.dravator.temp.data;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.common.MyLocationUtil;
import net.dravator.temp.common.PackageUtil;
import net.dravator.temp.common.PhoneUtil;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.file.SharedPreferencesDao;

import org.apache.http.message.BasicNameValuePair;

public class HttpPostHeader {

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static HttpPostHeader httpPostHeader = new HttpPostHeader();
    /**
     * Fetched once when the singleton is built and reused for every doPost.
     */
    private HttpPostRequest httpPostRequest = HttpPostRequest.getInstance();

    public static HttpPostHeader getInstance() {
        return httpPostHeader;
    }

    /**
     * Mutates the passed list: the caller's own entries come first, then these fields, then userID
     * and clientNet from addParams. Reusing one list for two calls therefore sends each field
     * twice. Returns whatever HttpPostRequest.doPost returns.
     */
    public String doPost(ArrayList<BasicNameValuePair> params, String url) {

        params.add(new BasicNameValuePair("clientBundleID", PackageUtil.getPackageInfo().packageName));
        params.add(new BasicNameValuePair("clientWidth", UIApplication.getInstance().getWight() + ""));
        params.add(new BasicNameValuePair("clientHeight", UIApplication.getInstance().getHeight() + ""));
        // Indexes 17 and 1 of TempHttpParams.appConfing must exist, or this throws
        // ArrayIndexOutOfBoundsException before the request is sent.
        params.add(new BasicNameValuePair("clientMarket", TempHttpParams.appConfing[17]));
        params.add(new BasicNameValuePair("deviceIMS", PhoneUtil.getPhoneIMSI(UIApplication.application)));
        params.add(new BasicNameValuePair("deviceBrand", PhoneUtil.getPhoneBrand()));
        params.add(new BasicNameValuePair("province", MyLocationUtil.getClientPosition().getProvince() + ""));
        params.add(new BasicNameValuePair("address", MyLocationUtil.getClientPosition().getAddress() + ""));

        params.add(new BasicNameValuePair("clientApp", ""));
        params.add(new BasicNameValuePair("appId", TempHttpParams.appConfing[1]));
        params.add(new BasicNameValuePair("isDev", "1"));
        params.add(new BasicNameValuePair("clientKeys", ""));
        params.add(new BasicNameValuePair("clientModel", PhoneUtil.getPhoneModel()));
        params.add(new BasicNameValuePair("clientOs", PhoneUtil.getPhoneOs()));
        params.add(new BasicNameValuePair("clientToken", ""));
        params.add(new BasicNameValuePair("clientType", "2"));
        params.add(new BasicNameValuePair("clientVer", PackageUtil.getPackageInfo().versionName));
        params.add(new BasicNameValuePair("clientId", SharedPreferencesDao.getClientId(UIApplication.application)));
        params.add(new BasicNameValuePair("clientLongitude", MyLocationUtil.getClientPosition().getClientLongitude() + ""));
        params.add(new BasicNameValuePair("clientLatitude", MyLocationUtil.getClientPosition().getClientLatitude() + ""));
        addParams(params);
        return httpPostRequest.doPost(url, params);
    }

    /**
     * Sends userID as 0 when UIApplication has no user model, otherwise the model's user id as
     * text.
     */
    public void addParams(ArrayList<BasicNameValuePair> params) {
        params.add(new BasicNameValuePair("userID", UIApplication.getInstance().getUserModel() != null ? UIApplication.getInstance().getUserModel().getUserId() + ""
				: "0"));

        params.add(new BasicNameValuePair("clientNet", UIApplication.application.getNetWorkType() + ""));
    }

    /**
     * Only the first parameter can take '?', and only when the URL has none yet; every other one
     * is joined with '&'. Example: "/list" becomes "/list?xyaid=...&xycid=...", while "/list?p=1"
     * becomes "/list?p=1&xyaid=...".
     */
    public String getUrlWithParams(String url) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addOutUrlParam(params);
        for (int i = 0; i < params.size(); i++) {
            BasicNameValuePair param = params.get(i);
            if (i == 0 && !url.contains("?")) {
                url += "?" + param.getName() + "=" + param.getValue();
            } else {
                url += "&" + param.getName() + "=" + param.getValue();
            }
        }
        Log.v("DEG", "链接地址" + url);
        return url;
    }

    /**
     * Appends nine parameters in a fixed order. For each of the first seven, it reads a static
     * property of a class by name through Reflection. If that value, turned into a string, is not
     * empty, it becomes the parameter name; otherwise a default name starting with xy is used. The
     * values do not depend on which name is chosen.
     */
    public void addOutUrlParam(ArrayList<BasicNameValuePair> params) {
        if (!TextUtils.isEmpty("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_AID"))) {
            params.add(new BasicNameValuePair("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_AID"), TempHttpParams.appConfing[1]));
        } else {
            params.add(new BasicNameValuePair("xyaid", TempHttpParams.appConfing[1]));
        }
        if (!TextUtils.isEmpty("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_CID"))) {
            params.add(new BasicNameValuePair("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_CID"), SharedPreferencesDao.getClientId(UIApplication.application)));
        } else {
            params.add(new BasicNameValuePair("xycid", SharedPreferencesDao.getClientId(UIApplication.application)));
        }
        if (!TextUtils.isEmpty("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_CTYPE"))) {
            params.add(new BasicNameValuePair("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_CTYPE"), "2"));
        } else {
            params.add(new BasicNameValuePair("xyctype", "2"));
        }
        if (!TextUtils.isEmpty("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_CVER"))) {
            params.add(new BasicNameValuePair("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_CVER"), PackageUtil.getPackageInfo().versionName));
        } else {
            params.add(new BasicNameValuePair("xycver", PackageUtil.getPackageInfo().versionName));
        }
        if (!TextUtils.isEmpty("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_CMODEL"))) {
            params.add(new BasicNameValuePair("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_CMODEL"), PhoneUtil.getPhoneModel()));
        } else {
            params.add(new BasicNameValuePair("xycmodel", PhoneUtil.getPhoneModel()));
        }
        if (!TextUtils.isEmpty("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_CNET"))) {
            params.add(new BasicNameValuePair("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_CNET"), UIApplication.application.getNetWorkType() + ""));
        } else {
            params.add(new BasicNameValuePair("xycnet", UIApplication.application.getNetWorkType() + ""));
        }
        // The user id falls back to 0 when no user model is set, as in addParams.
        if (!TextUtils.isEmpty("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_UID"))) {
            params.add(new BasicNameValuePair("" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "OUT_PARAM_UID"), UIApplication.getInstance().getUserModel() != null ? UIApplication.getInstance().getUserModel().getUserId() + ""
                    : "0"));
        } else {
            params.add(new BasicNameValuePair("xyuid", UIApplication.getInstance().getUserModel() != null ? UIApplication.getInstance().getUserModel().getUserId() + ""
                    : "0"));
        }
        // Request time in whole seconds since the epoch, truncated by integer division.
        params.add(new BasicNameValuePair("xyctime", String.valueOf(System.currentTimeMillis() / 1000)));
        String packs = UIApplication.getInstance().getPackageName();
        // Takes the text after the last dot of the package name; with no dot, lastIndexOf gives
        // -1, so the whole name is used. Example: a.b.app gives app.
        String appSign = packs.substring(packs.lastIndexOf(".") + 1, packs.length());
        params.add(new BasicNameValuePair("xyasign", appSign));
    }

}
