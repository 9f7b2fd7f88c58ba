// Stand-in for the Umeng social SDK's listener registry: the listeners told of each share's result.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

public class CallbackConfig {

	public interface ICallbackListener {
	}

	private final List<ICallbackListener> listeners = new ArrayList<ICallbackListener>();

	public void registerListener(ICallbackListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterLisreners(ICallbackListener listener) {
		listeners.remove(listener);
	}

	/** A copy, so a listener may unregister itself while being told. */
	public List<ICallbackListener> getListeners() {
		return new ArrayList<ICallbackListener>(listeners);
	}
}
