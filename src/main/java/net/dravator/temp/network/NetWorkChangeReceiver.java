/*
 * On each broadcast it receives, recomputes connectivity and stores the has-network flag and type
 * code in UIApplication, and a type code in App.
 */
package net.dravator.temp.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinainternetthings.utils.App;

import net.dravator.temp.application.UIApplication;

public class NetWorkChangeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// The status and App's type come from the com.chinainternetthings.network NetWork class,
		// and only UIApplication's type comes from this package's NetWork.
		UIApplication.application.setHasNetWork(com.chinainternetthings.network.NetWork.getNetworkStatus());
		UIApplication.application.setNetWorkType(NetWork.isWifiOr2GNetWork());
		App.getInstance().setWsNetWorkType(com.chinainternetthings.network.NetWork.isWifiOr2GNetWork());
	}
}
