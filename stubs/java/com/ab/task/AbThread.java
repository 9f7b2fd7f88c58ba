// Replacement for the AndBase library's AbThread, written from its callers: runs a task's work off the main thread.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

/**
 * execute() calls the listener's pre() at once and get() on this thread; update(Object), called
 * from the work, stores the result in the item and runs the listener's update() on the main
 * looper. A task whose work never calls update(Object) gets no update().
 */
public class AbThread extends Thread {

	private AbTaskItem item;

	public void execute(AbTaskItem item) {
		this.item = item;
		item.getListener().pre();
		start();
	}

	@Override
	public void run() {
		item.getListener().get();
	}

	public void update(final Object result) {
		final AbTaskItem target = item;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.setResult(result);
				target.getListener().update();
			}
		});
	}
}
