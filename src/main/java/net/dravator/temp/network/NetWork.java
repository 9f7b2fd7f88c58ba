/*
 * Reads the active network from the ConnectivityManager of the static UIApplication.application,
 * which must be set before either method runs. getNetworkStatus reports whether a usable
 * connection exists, and isWifiOr2GNetWork turns the same connection into a numeric type code.
 */
package net.dravator.temp.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import net.dravator.temp.application.UIApplication;

public class NetWork {
	
	@SuppressWarnings("static-access")
	public static boolean getNetworkStatus() {

		ConnectivityManager manager = (ConnectivityManager) UIApplication.application
				.getSystemService(UIApplication.application.CONNECTIVITY_SERVICE);

        NetworkInfo networkinfo = manager.getActiveNetworkInfo();

        // A null active network means no connection, and isAvailable false means one exists but
        // cannot be used; both count as offline.
        if (networkinfo==null||!networkinfo.isAvailable()) {
        	return false;
        }
        return true;
	}
	/**
	 * Returns 0 with no available network, 1 on Wi-Fi, 2 on a mobile GPRS, EDGE or CDMA subtype
	 * and 3 on any other mobile subtype; any other connection type also stays 0.
	 */
	@SuppressWarnings("static-access")
	public static int isWifiOr2GNetWork() {
		int netWorkType=0;
		ConnectivityManager manager = (ConnectivityManager) UIApplication.application
				.getSystemService(UIApplication.application.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo==null||!networkinfo.isAvailable()) {
        	netWorkType = 0;
        }else{
        	if(networkinfo.getType()==ConnectivityManager.TYPE_WIFI){
        		netWorkType = 1;
        	}else if(networkinfo!=null && networkinfo.getType()==ConnectivityManager.TYPE_MOBILE){
        		if(networkinfo.getSubtype()==TelephonyManager.NETWORK_TYPE_GPRS||networkinfo.getSubtype()==TelephonyManager.NETWORK_TYPE_EDGE||networkinfo.getSubtype()==TelephonyManager.NETWORK_TYPE_CDMA){
        			netWorkType = 2;
        		}else{
        			netWorkType = 3;
        		}
         	}
        }
        return netWorkType;
	}
}
