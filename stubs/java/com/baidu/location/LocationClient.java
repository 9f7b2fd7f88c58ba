// Stand-in for the Baidu location SDK's client: hands its listeners Android's last known location (LocationManager), with the address from Geocoder when asked.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	/** As on the SDK, a request within this many ms of the previous one is refused. */
	private static final long MIN_REQUEST_INTERVAL = 1000;

	/** The geocoder that gives addresses; one built on the client's context unless a test set its own. */
	private static Geocoder geocoder;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private long lastRequest;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized void setGeocoder(Geocoder testGeocoder) {
		geocoder = testGeocoder;
	}

	private static synchronized Geocoder getGeocoder(Context context) {
		if (geocoder == null) {
			geocoder = new Geocoder(context, Locale.getDefault());
		}
		return geocoder;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			lastRequest = SystemClock.elapsedRealtime();
			deliver();
		}
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Returns 0 when a location will be handed to the listeners, 1 when the client is not
	 * started, 6 when the previous request was too recent.
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		long now = SystemClock.elapsedRealtime();
		if (now - lastRequest < MIN_REQUEST_INTERVAL) {
			return 6;
		}
		lastRequest = now;
		deliver();
		return 0;
	}

	/** Hands the location to the listeners later on the main thread, as the SDK's callback does; nothing when none is known. */
	private void deliver() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = findLocation();
				if (location == null) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation findLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = new ArrayList<String>();
		providers.add(LocationManager.NETWORK_PROVIDER);
		if (option.isOpenGps()) {
			providers.add(option.getPriority() == LocationClientOption.GpsFirst ? 0 : 1, LocationManager.GPS_PROVIDER);
		}
		Location last = null;
		for (String provider : providers) {
			try {
				last = manager.getLastKnownLocation(provider);
			} catch (RuntimeException e) {
				// provider missing or permission not granted: try the next one
			}
			if (last != null) {
				break;
			}
		}
		if (last == null) {
			return null;
		}
		BDLocation location = new BDLocation();
		location.setLatitude(last.getLatitude());
		location.setLongitude(last.getLongitude());
		if ("all".equals(option.getAddrType())) {
			try {
				List<Address> addresses = getGeocoder(context).getFromLocation(last.getLatitude(),
						last.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					location.setProvince(address.getAdminArea());
					location.setCity(address.getLocality());
					location.setAddrStr(address.getAddressLine(0));
				}
			} catch (Exception e) {
				// no geocoder answer: the location goes out without an address
			}
		}
		return location;
	}
}
