/*
 * Receives WeChat's callback after a share and turns the response code into a toast. It records a
 * statistics event on success and then closes itself. onCreate builds the API object and passes
 * the launching intent to handleIntent with this activity as the handler, which leads to onReq or
 * onResp.
 */
package net.dravator.temp.activity.wxapi;

import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.view.WXCallbackActivity;

import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;

/**
 * 微信分享，回调Activity---微信好友分享
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object is created per activity instance and is used only to dispatch the intent
		// that started it.
		api = WXAPIFactory.createWXAPI(this, TempHttpParams.appConfing[5], false);
		api.handleIntent(getIntent(), this);

	}

	@Override
	// 微信发送请求到第三方应用时，会回调到该方法
	public void onReq(BaseReq req) {
		super.onReq(req);

	}

	@Override
	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	public void onResp(BaseResp resp) {
		// Unmatched error codes are shown as a failure.
		String result = "";

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			// 添加统计代码
			BeHaviorUtils.customEventStatistics(WXEntryActivity.this, "", "008", "微信好友渠道");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消分享";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "分享失败";
			break;
		default:
			result = "分享失败";
			break;
		}
		ToastView.showToast(result);
		// Finishes after every response, so the activity lives only long enough to deliver this
		// one result.
		finish();
	}

}
