/*
 * Reports whether the device has an active network that is already connected.
 */
package net.dravator.temp.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether a network is available for the update check.
 */
public class UpdateNetWorkUtil {

	public static boolean netWorkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// A null NetworkInfo means no network is active; one that is still connecting also counts
		// as unavailable.
		return networkInfo != null && networkInfo.isConnected();
	}
}
