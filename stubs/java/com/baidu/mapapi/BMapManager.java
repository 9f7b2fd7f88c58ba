// Stand-in for the Baidu map SDK's engine manager: keeps the key it was initialised with and whether it runs.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private String key;
	private boolean started;

	public BMapManager(Context context) {
	}

	/** The caller passes no general listener, so any listener object is accepted and not called. */
	public boolean init(String strKey, Object listener) {
		key = strKey;
		return key != null && key.length() > 0;
	}

	/** Returns false, as the SDK does, when init has not been given a key. */
	public boolean start() {
		started = key != null && key.length() > 0;
		return started;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		started = false;
		key = null;
	}

	public boolean isStarted() {
		return started;
	}
}
