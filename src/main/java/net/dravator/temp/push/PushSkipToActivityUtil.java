/*
 * Routes an activity that may have been launched from a push notification to its next screen.
 * skipToActivity checks the push extra on the activity's own intent: push launches go to
 * skipToPushContentPage, others to StartPageActivity, and either way the calling activity
 * finishes. Target classes are looked up by name through Reflection. currentActivity gives the top
 * activity of the newest task as a ComponentName string.
 */
package net.dravator.temp.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.dravator.temp.common.Reflection;

/**
 * push跳转类
 */
public class PushSkipToActivityUtil {
  public  static  String currentActivity(Context context){
	 
	  String cmpNameTemp = "";
	    ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for only the most recent task, and a null or empty list leaves the result as an
		// empty string.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos =mActivityManager.getRunningTasks(1);
		if(runningTaskInfos!=null&&runningTaskInfos.size()>0){
			cmpNameTemp = runningTaskInfos.get(0).topActivity.toString();
		}
	  return cmpNameTemp;
  }
  
  public static void skipToActivity(Context context){
	  // The context must be an Activity, because its intent is read and it is finished.
	  Activity  activity = (Activity)context;
	  Intent intent = activity.getIntent();
	 boolean push =  intent.getBooleanExtra("push",false);
//	 判断是否由PUSH启动
	  if(push){
//		  跳转到指定页面
		skipToPushContentPage(context,intent);
	  }else{
//		  跳到起始页
		  Intent intent1 = new Intent();
		  intent1.setClass(context,Reflection.getClass("net.dravator.main.activity.StartPageActivity"));
		  context.startActivity(intent1);
		  activity.finish();
	  }
  }
  
  public static void  skipToPushContentPage(Context context,Intent intent){
	  Intent subIntent = new Intent();
		int id = intent.getIntExtra("id", 0);
		// An id of 0, which is also the value when the extra is missing, opens the start page. For
		// example, id 57 opens NewsDetailActivity with id "57" as a string, type 4 and the
		// News/GetNewsDetail action.
		if (id == 0) {
			subIntent.setClass(context,
					Reflection.getClass("net.dravator.main.activity.StartPageActivity"));
		} else {
			subIntent.putExtra("id", id + "");
			subIntent.putExtra("push", true);
			subIntent.putExtra("type", 4);
			subIntent.putExtra("title", "详情");
			subIntent.putExtra("action", "News/GetNewsDetail");
			subIntent.setClass(context,
					Reflection.getClass("net.dravator.main.activity.NewsDetailActivity"));
		}
		context.startActivity(subIntent);
		((Activity)context).finish();
  }
}
