// Replacement for the AndBase library's AbTaskListener, written from its callers: the hooks of a background task.
package com.ab.task;

/**
 * Subclasses override the hooks: pre() runs on the thread that calls AbThread.execute, get() on
 * the worker thread, update() on the main thread once the work has handed over a result.
 */
public class AbTaskListener {

	public void pre() {
		// hook: nothing to do before the work by default
	}

	public void get() {
		// hook: the background work goes in an override
	}

	public void update() {
		// hook: the UI update goes in an override
	}
}
