// Stand-in for the Getui push SDK: records initialisation and the tags set; messages reach the app as broadcasts to its receiver.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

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

	public synchronized void initialize(Context context) {
		this.context = context.getApplicationContext();
	}

	public synchronized void setTag(Context context, Tag[] tagArray) {
		tags.clear();
		for (Tag tag : tagArray) {
			tags.add(tag.getName());
		}
	}

	public synchronized boolean isInitialized() {
		return context != null;
	}

	public synchronized List<String> getTags() {
		return new ArrayList<String>(tags);
	}
}
