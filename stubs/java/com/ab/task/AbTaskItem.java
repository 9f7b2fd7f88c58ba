// Replacement for the AndBase library's AbTaskItem, written from its callers: a task's listener and its result.
package com.ab.task;

public class AbTaskItem {

	private AbTaskListener listener;
	private Object result;

	public AbTaskListener getListener() {
		return listener;
	}

	public void setListener(AbTaskListener listener) {
		this.listener = listener;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
