// Stand-in for the in-house analytics SDK: records sessions, pages, user and events in memory instead of sending them.
package org.drarivel.analytics.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsAgent {

	/** "resume ", "pause ", "pageStart ", "pageEnd " followed by the activity class or page name, in call order. */
	private static final List<String> pages = new ArrayList<String>();
	/** Copies of the events as they were at the call (callers reuse one BeHaviorInfo). */
	private static final List<BeHaviorInfo> events = new ArrayList<BeHaviorInfo>();
	private static String userId;
	private static String userName;

	public static synchronized void onResume(Context context) {
		pages.add("resume " + context.getClass().getName());
	}

	public static synchronized void onPause(Context context) {
		pages.add("pause " + context.getClass().getName());
	}

	public static synchronized void onPageStart(Context context, String pageName) {
		pages.add("pageStart " + pageName);
	}

	public static synchronized void onPageEnd(Context context, String pageName) {
		pages.add("pageEnd " + pageName);
	}

	public static synchronized void setUserId(Context context, String id) {
		userId = id;
	}

	public static synchronized void setUserName(Context context, String name) {
		userName = name;
	}

	public static synchronized void setEvent(Context context, BeHaviorInfo info) {
		BeHaviorInfo copy = new BeHaviorInfo();
		copy.setOperateObjID(info.getOperateObjID());
		copy.setOperateType(info.getOperateType());
		copy.setServiceParm(info.getServiceParm());
		events.add(copy);
	}

	public static synchronized List<String> getPages() {
		return new ArrayList<String>(pages);
	}

	public static synchronized List<BeHaviorInfo> getEvents() {
		return new ArrayList<BeHaviorInfo>(events);
	}

	public static synchronized String getUserId() {
		return userId;
	}

	public static synchronized String getUserName() {
		return userName;
	}
}
