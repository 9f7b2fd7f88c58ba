// Replacement for the AndBase library's AbOnListViewListener, written from its callers: pull-to-refresh list events.
package com.ab.view.listener;

public interface AbOnListViewListener {

	void onRefresh();

	void onLoadMore();
}
