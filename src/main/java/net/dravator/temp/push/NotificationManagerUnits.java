/*
 * Caches the system NotificationManager in a static field on the first request, and later calls
 * return it and ignore their context argument.
 */
package net.dravator.temp.push;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知栏管理
 */
public class NotificationManagerUnits {
	private static NotificationManager notificationManager;
	
	//单例
	public static NotificationManager getInstance(Context context) {
		if(notificationManager == null){
			notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}
	
}
