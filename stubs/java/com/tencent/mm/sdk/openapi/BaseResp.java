// Stand-in for the WeChat SDK's answer from WeChat to a request of the app, read from the intent extras WeChat sends.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class BaseResp {

	static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_ERRCODE, errCode);
	}

	/**
	 * Only errCode is read in this stub; the WeChat SDK's answer also carries errStr and
	 * transaction.
	 */
	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(KEY_ERRCODE);
	}
}
