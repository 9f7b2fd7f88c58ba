// Stand-in for the Getui push SDK: initialize registers the app with the push service, which hands the app's receiver a client id; tags are recorded; messages reach the receiver as the service's broadcasts.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {

	private static PushManager instance;

	private Context context;
	/** Names of the last tags set; each setTag replaces the whole set, as on the push service. */
	private final List<String> tags = new ArrayList<String>();

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/** Registers the app; the service then sends the app's receiver its client id. */
	public synchronized void initialize(Context context) {
		this.context = context.getApplicationContext();
		Intent intent = serviceIntent(PushConsts.GET_CLIENTID);
		intent.putExtra("clientid", getClientid(context));
		this.context.sendBroadcast(intent);
	}

	/** The client id of this install: made at the first registration, then kept. */
	public synchronized String getClientid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
		String clientId = prefs.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", clientId).commit();
		}
		return clientId;
	}

	/** The service delivers a pushed message (its payload text) to the registered app. */
	public synchronized void sendMessage(String payload) {
		Intent intent = serviceIntent(PushConsts.GET_MSG_DATA);
		intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
		context.sendBroadcast(intent);
	}

	/** The broadcast the service sends: action "com.igexin.sdk.action." + package, to the app only. */
	private Intent serviceIntent(int cmd) {
		Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConsts.CMD_ACTION, cmd);
		return intent;
	}

	public synchronized void setTag(Context context, Tag[] tagArray) {
		tags.clear();
		for (Tag tag : tagArray) {
			tags.add(tag.getName());
		}
	}

	public synchronized List<String> getTags() {
		return new ArrayList<String>(tags);
	}
}
