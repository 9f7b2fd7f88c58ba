// Stand-in for the WeChat SDK's factory: builds the API object that reads WeChat's intents (no WeChat app is talked to).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WXAPIFactory {

	/**
	 * Unlike the WeChat SDK, this stub ignores appId and checkSignature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras == null) {
					return false;
				}
				if (extras.containsKey(BaseResp.KEY_ERRCODE)) {
					BaseResp resp = new BaseResp();
					resp.fromBundle(extras);
					handler.onResp(resp);
					return true;
				}
				if (extras.containsKey(BaseReq.KEY_TRANSACTION)) {
					BaseReq req = new BaseReq();
					req.fromBundle(extras);
					handler.onReq(req);
					return true;
				}
				return false;
			}
		};
	}
}
