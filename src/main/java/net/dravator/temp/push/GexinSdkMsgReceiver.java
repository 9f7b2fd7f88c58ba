/*
 * Handles Getui push broadcasts, which carry a command code in their extras. If PushAcceptMsg
 * allows it, a message payload is parsed from JSON into a PushModel and shown as a status-bar
 * notification that opens LoadActivity. A client id is stored in UIApplication and saved through
 * SharedPreferencesDao. The notification manager and the id counter are static, so they persist
 * across receiver instances for as long as the process runs.
 */
package net.dravator.temp.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushConsts;

import net.dravator.d0992.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.PushModel;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.file.SharedPreferencesDao;

/**
 * 个推接收消息及获取clientid
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver{

	public static NotificationManager myNotificationManager = null;
	public static Notification myNotification;
	/**
	 * Used as both the notification id and the PendingIntent request code, and raised by one per
	 * notification. Each message therefore gets its own entry and PendingIntent instead of
	 * replacing the last one. The count starts again at 1000 when the process restarts.
	 */
	static int messagenotificationid = 1000;
	
	PushAcceptMsg pushAcceptMsg;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt(PushConsts.CMD_ACTION)) {
		//返回payload(消息内容)字符串时
		case PushConsts.GET_MSG_DATA:
			if(pushAcceptMsg==null){
				pushAcceptMsg= new PushAcceptMsg();
			}
			if(myNotificationManager==null){
				myNotificationManager = NotificationManagerUnits.getInstance(context);
			}
			
			// isAcceptMsg is true unless the stored state is 0, so push stays on until it is
			// turned off.
			if(pushAcceptMsg.isAcceptMsg(context)){
				byte[] payload = bundle.getByteArray("payload");
				if (payload != null) {
					// Decoded with the platform default charset, which is UTF-8 on Android.
					String data = new String(payload);
					if(TextUtils.isEmpty(data)){
						return ;
						}
						Log.v("PUSH",data);
						 PushModel info = GsonTools.getObject(data, PushModel.class);
						 // A null parse result shows no notification.
						 if(info!=null){
							 notification(info,context);
						 }
				}
			}
			
			break;
			
			//收到client_id后，可在此进行绑定client_id到用户
		case PushConsts.GET_CLIENTID:
			String clientId = bundle.getString("clientid");
			// The in-memory id is what GexinTag.setTag checks before it saves or sends any tag.
			UIApplication.getInstance().setClientGeTuiId(clientId);
			SharedPreferencesDao.saveClientId(context, clientId);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发送通知栏
	 * @param info
	 * @param context
	 */
	private void notification(PushModel info,Context context){
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context.getPackageName(),"net.dravator.temp.activity.LoadActivity"));
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK is needed to start an activity from a receiver's context, and CLEAR_TOP brings
		// an existing LoadActivity forward, clearing the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		// These match the push and id extras that PushSkipToActivityUtil reads from a launching
		// intent, where a non-zero int id opens the news detail.
		intent.putExtra("push", true);
		intent.putExtra("id", info.getId());
		intent.putExtra("content", info.getContent());
		 /*PendingIntent.FLAG_UPDATE_CURRENT,如果由该PendingIntent启动的Activity已经存在，
		  * 在Activity启动的时候会把Intent的extra数据更新为后来新的Intent的extra的值。*/
		Log.v("DEG", "requestCode:"+messagenotificationid);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,messagenotificationid, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		myNotification = new Notification();
		myNotification.icon = R.drawable.ic_launcher;
		myNotification.flags = Notification.FLAG_AUTO_CANCEL;
		myNotification.defaults = Notification.DEFAULT_SOUND;
		myNotification.contentIntent=pendingIntent;
		// The title is always the app name, and the text is the push content.
		CharSequence contentTitle = context.getResources().getString(R.string.app_name);
		CharSequence contentText = info.getContent();
		myNotification.setLatestEventInfo(context, contentTitle, contentText, pendingIntent);
		myNotificationManager.notify(messagenotificationid, myNotification);
		messagenotificationid++;
	}
}
