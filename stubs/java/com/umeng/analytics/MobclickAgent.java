// Stand-in for the Umeng analytics SDK: records sessions and pages in memory instead of sending them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

	/** "resume ", "pause ", "pageStart ", "pageEnd " followed by the activity class or page name, in call order. */
	private static final List<String> records = new ArrayList<String>();

	public static synchronized void onResume(Context context) {
		records.add("resume " + context.getClass().getName());
	}

	public static synchronized void onPause(Context context) {
		records.add("pause " + context.getClass().getName());
	}

	public static synchronized void onPageStart(String pageName) {
		records.add("pageStart " + pageName);
	}

	public static synchronized void onPageEnd(String pageName) {
		records.add("pageEnd " + pageName);
	}

	public static synchronized List<String> getRecords() {
		return new ArrayList<String>(records);
	}
}
