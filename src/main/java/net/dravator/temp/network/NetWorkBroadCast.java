/*
 * Relays a has-network flag through an app-defined broadcast action. sendNetorkBroadCast puts the
 * flag into an intent, and the receiver registered by registerNetworkBroadCast reads it back and
 * hands it to an INetWorkStateListener. The Context is held in a static field, so every instance
 * sends and registers through the Context from the most recent constructor call.
 */
package net.dravator.temp.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class NetWorkBroadCast {
	private static Context context;
	private NetworkBroadCastListener networkBroadCastListener;

	private final String NETWORK_STATE_SEND_BROADCAST = "network.state.send.broadcast";

	public NetWorkBroadCast(Context mContext) {
		context = mContext;
	}

	public void sendNetorkBroadCast(boolean hasNetwork) {
		Intent intent = new Intent();
		intent.putExtra("hasNetwork", hasNetwork);
		intent.setAction(NETWORK_STATE_SEND_BROADCAST);
		context.sendBroadcast(intent);
	}

	/**
	 * Each call unregisters this object's earlier receiver, then registers a new one in the field.
	 */
	public void registerNetworkBroadCast(INetWorkStateListener netWorkStateListener) {
		if (networkBroadCastListener != null) {
			context.unregisterReceiver(networkBroadCastListener);
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(NETWORK_STATE_SEND_BROADCAST);

		networkBroadCastListener = new NetworkBroadCastListener(
				netWorkStateListener);

		context.registerReceiver(networkBroadCastListener, intentFilter);
	}

	/**
	 * Holds the caller's listener; with a null listener, received broadcasts do nothing.
	 */
	private class NetworkBroadCastListener extends BroadcastReceiver {
		INetWorkStateListener netWorkStateListener;

		public NetworkBroadCastListener(
				INetWorkStateListener netWorkStateListener) {
			this.netWorkStateListener = netWorkStateListener;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (netWorkStateListener != null) {
				// The flag comes from the "hasNetwork" extra written by sendNetorkBroadCast, and a
				// missing key reads as false.
				netWorkStateListener.hasNetWork(intent.getExtras().getBoolean(
						"hasNetwork"));
			}
		}

	}

	public interface INetWorkStateListener {
		public void hasNetWork(boolean hasNetwork);
	}

}
