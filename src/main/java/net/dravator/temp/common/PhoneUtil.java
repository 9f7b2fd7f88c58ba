/*
 * Returns device details from Build fields and, through a TelephonyManager cached statically from
 * the first Context given, the device id and the subscriber id.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机工具类
 *
 */
public class PhoneUtil {

	/**
	 * 获取OS版本
	 * 
	 * @return OS版本
	 */
	public static String getPhoneOs() {
		return Build.VERSION.RELEASE;
	}
	/**
	 * 获取机型
	 * 
	 * @return 机型
	 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}
	
	/**
	 * 获取手机品牌
	 * @return
	 */
	public static String getPhoneBrand(){
		return Build.BRAND;
	}
	
	static TelephonyManager telephonyManager;
	/**
	 * 获取IMEI
	 * 
	 * @return IMEI
	 */
	public static String getIMEI(Context mContext) {
		if(telephonyManager==null){
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		// getDeviceId needs the phone-state permission and returns null when no device id is
		// available.
		String imei = telephonyManager.getDeviceId();
		return imei;
	}

	/**
	 * 获取IMSI
	 * 
	 * @return IMSI
	 */
	public static String getPhoneIMSI(Context mContext) {
		if(telephonyManager==null){
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		// getSubscriberId likewise returns null when no subscriber id is available.
		String imsi = telephonyManager.getSubscriberId();
		return imsi;
	}
	
}
