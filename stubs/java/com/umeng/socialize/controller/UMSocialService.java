// Stand-in for the Umeng social SDK's service: the share board records what is shared and tells the listeners; sign-in answers cancel unless a test gave an account.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	/** The SDK's status of a share or info request that succeeded. */
	public static final int STATUS_OK = 200;
	/** The SDK's status of an info request on a platform not signed in to. */
	public static final int STATUS_NO_OAUTH = -101;

	/** Accounts that tests give the third-party platforms; a platform without one cancels sign-in. */
	private static final Map<SHARE_MEDIA, Map<String, Object>> accounts = new EnumMap<SHARE_MEDIA, Map<String, Object>>(SHARE_MEDIA.class);

	private final SocializeConfig config = new SocializeConfig();
	private final List<SocializeEntity> shares = new ArrayList<SocializeEntity>();
	private String shareContent;
	private UMImage shareImage;
	private SmsShareContent smsShareContent;

	/** Gives the platform an account (keys as the SDK's info: "uid", "screen_name", "location"); null takes it away. */
	public static synchronized void setAccount(SHARE_MEDIA platform, Map<String, Object> info) {
		if (info == null) {
			accounts.remove(platform);
		} else {
			accounts.put(platform, new HashMap<String, Object>(info));
		}
	}

	private static synchronized Map<String, Object> getAccount(SHARE_MEDIA platform) {
		Map<String, Object> info = accounts.get(platform);
		return info == null ? null : new HashMap<String, Object>(info);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public void setShareMedia(SmsShareContent smsShareContent) {
		this.smsShareContent = smsShareContent;
	}

	public void registerListener(CallbackConfig.ICallbackListener listener) {
		config.registerListener(listener);
	}

	/** Shows the share board: one item per platform of the config; choosing one shares to it. */
	public void openShare(Activity activity, boolean forceLogin) {
		final List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).toString();
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				share(platforms.get(which));
			}
		}).show();
	}

	/** Records the share as the platform would get it and tells the share listeners it succeeded. */
	private void share(SHARE_MEDIA platform) {
		String text = shareContent;
		String url = null;
		UMWXHandler wxHandler = config.getWXHandler(platform);
		if (wxHandler != null) {
			text = wxHandler.getTitle();
			url = wxHandler.getContentUrl();
		} else if (platform == SHARE_MEDIA.SMS && smsShareContent != null) {
			text = smsShareContent.getShareContent();
		}
		SocializeEntity entity = new SocializeEntity(platform, text, url, shareImage);
		synchronized (shares) {
			shares.add(entity);
		}
		for (CallbackConfig.ICallbackListener listener : config.getListeners()) {
			if (listener instanceof SocializeListeners.SnsPostListener) {
				SocializeListeners.SnsPostListener postListener = (SocializeListeners.SnsPostListener) listener;
				postListener.onStart();
				postListener.onComplete(platform, STATUS_OK, entity);
			}
		}
	}

	public List<SocializeEntity> getShares() {
		synchronized (shares) {
			return new ArrayList<SocializeEntity>(shares);
		}
	}

	/**
	 * This stub never calls onError; the Umeng SDK calls it when sign-in fails.
	 */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Map<String, Object> info = getAccount(platform);
		if (info == null) {
			listener.onCancel(platform);
			return;
		}
		Bundle value = new Bundle();
		value.putString("uid", String.valueOf(info.get("uid")));
		listener.onComplete(value, platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		Map<String, Object> info = getAccount(platform);
		listener.onComplete(info == null ? STATUS_NO_OAUTH : STATUS_OK, info);
	}
}
