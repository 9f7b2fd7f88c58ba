/*
 * Static device and package lookups used by the update code; each returns null instead of throwing
 * when its lookup fails.
 */
package net.dravator.temp.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class UpdatePhoneIMEI {

	static TelephonyManager telephonyManager;

	/**
	 * 获得特定手机的IMSI
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getPhoneIMSI(Context mContext) {
		telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = null;
		try {
			// getSubscriberId can throw a SecurityException when the app lacks phone-state
			// permission; the catch leaves imsi null.
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {

		}

		return imsi;
	}

	public static String GetHostIp() {

		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback address in interface and address enumeration
					// order, which can be IPv4 or IPv6; null if every address is loopback.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {

		} catch (Exception ex) {

		}
		return null;

	}

	public static PackageInfo getPackageInfo(Activity context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Flags 0 requests no extra package data; NameNotFoundException leaves the result
			// null.
			pi = pm.getPackageInfo(context.getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {

		}
		return pi;
	}
}
