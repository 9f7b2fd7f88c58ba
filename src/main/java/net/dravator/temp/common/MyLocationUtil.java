/*
 * Runs Baidu location updates and stores each usable fix in one static ClientPosition, shared by
 * every instance and read through getClientPosition. startLocation builds a new LocationClient on
 * each call, asking for bd09ll coordinates, GPS, full address data and network-first priority,
 * then registers the listener and starts it. stopListener stops and drops the client only if it is
 * running.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import net.dravator.temp.bean.ClientPosition;

public class MyLocationUtil {

	public LocationClient mLocationClient = null;
	private MyLocationListener locationListener = new MyLocationListener();
	private Context context;

	private static ClientPosition clientPosition = new ClientPosition();

	public MyLocationUtil(Context appContext) {
		context = appContext;
	}

	public static ClientPosition getClientPosition() {
		return clientPosition;
	}

	public void startLocation() {
		mLocationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setPriority(LocationClientOption.NetWorkFirst);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(locationListener);
		mLocationClient.start();
	}

	public void stopListener() {
		if (null != mLocationClient && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	/**
	 * 实现实时位置回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location) {
				// A fix without a city is not stored; another location request is issued and the
				// previous position stays in place.
				if (location.getCity()==null) {
					int type =	mLocationClient.requestLocation();
					Log.e("DEG", "first request false"+type);
					mLocationClient.requestLocation();

				}else {
					// Only fixes with a city overwrite the shared position, so readers see the
					// last such fix.
					clientPosition.setClientLatitude(location.getLatitude());
					clientPosition.setClientLongitude(location.getLongitude());
					clientPosition.setProvince(location.getProvince());
					clientPosition.setCity(location.getCity());
					clientPosition.setAddress(location.getAddrStr());
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
	}
}
