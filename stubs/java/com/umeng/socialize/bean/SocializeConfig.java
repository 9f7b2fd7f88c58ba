// Stand-in for the Umeng social SDK's share settings: the platforms the share board offers and the WeChat handlers.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig extends CallbackConfig {

	/** The SDK's default board; WeChat platforms join when supported. */
	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.SINA,
			SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
			SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL));
	private final Map<SHARE_MEDIA, UMWXHandler> wxHandlers = new EnumMap<SHARE_MEDIA, UMWXHandler>(SHARE_MEDIA.class);
	private boolean defaultShareLocation = true;

	public void setDefaultShareLocation(boolean defaultShareLocation) {
		this.defaultShareLocation = defaultShareLocation;
	}

	public boolean isDefaultShareLocation() {
		return defaultShareLocation;
	}

	public void removePlatform(SHARE_MEDIA platform) {
		platforms.remove(platform);
	}

	/**
	 * This stub ignores context and appId; the Umeng SDK registers the app with WeChat here.
	 */
	public UMWXHandler supportWXPlatform(Context context, String appId, String contentUrl) {
		return support(SHARE_MEDIA.WEIXIN, contentUrl);
	}

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		return support(SHARE_MEDIA.WEIXIN_CIRCLE, contentUrl);
	}

	private UMWXHandler support(SHARE_MEDIA platform, String contentUrl) {
		UMWXHandler handler = new UMWXHandler(contentUrl);
		wxHandlers.put(platform, handler);
		if (!platforms.contains(platform)) {
			platforms.add(platform);
		}
		return handler;
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return new ArrayList<SHARE_MEDIA>(platforms);
	}

	/** The WeChat handler of the platform, or null for a platform that is not WeChat. */
	public UMWXHandler getWXHandler(SHARE_MEDIA platform) {
		return wxHandlers.get(platform);
	}
}
