/*
 * Starts the Getui push SDK through its PushManager singleton, using the given context.
 */
package net.dravator.temp.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * 个推初始化
 */
public class GexinSdkInit {
	/**
	 * 个推初始化
	 */
	public static void geXinSdkinit(Context context){
		PushManager.getInstance().initialize(context);//个推初始化
	}
}
