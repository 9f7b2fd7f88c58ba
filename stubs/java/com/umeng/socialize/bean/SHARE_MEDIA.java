// Stand-in for the Umeng social SDK's platform list: where a share or a third-party sign-in goes.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, QZONE, QQ, RENREN, DOUBAN, SMS, EMAIL, WEIXIN, WEIXIN_CIRCLE
}
