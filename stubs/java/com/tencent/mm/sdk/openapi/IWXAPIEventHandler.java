// Stand-in for the WeChat SDK's handler of what WeChat sends the app: requests and answers.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
