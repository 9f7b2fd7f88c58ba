// Stand-in for the Umeng social SDK's WeChat callback screen: the base of the app's WXEntryActivity; a request from WeChat closes it.
package com.umeng.socialize.view;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onReq(BaseReq req) {
		finish();
	}
}
