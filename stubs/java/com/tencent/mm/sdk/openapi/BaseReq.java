// Stand-in for the WeChat SDK's request from WeChat to the app, read from the intent extras WeChat sends.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class BaseReq {

	static final String KEY_TRANSACTION = "_wxapi_basereq_transaction";

	public String transaction;

	public void toBundle(Bundle bundle) {
		bundle.putString(KEY_TRANSACTION, transaction);
	}

	public void fromBundle(Bundle bundle) {
		transaction = bundle.getString(KEY_TRANSACTION);
	}
}
