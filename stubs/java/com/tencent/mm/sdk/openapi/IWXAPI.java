// Stand-in for the WeChat SDK's API object: turns an intent WeChat sent into a call of the app's handler.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	/** Returns false when the intent carries neither a request nor an answer from WeChat. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
