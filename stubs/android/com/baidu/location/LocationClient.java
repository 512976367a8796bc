/*
 * Stand-in for the Baidu location SDK (com.baidu.location), not the real SDK.
 * It hands on to android.location.LocationManager: start() and requestLocation() take the newest
 * last known location of the enabled providers, or else ask one provider for a single update
 * (30 s at most). The city name comes from android.location.Geocoder when it can. Every registered
 * listener then gets a BDLocation on the UI thread: locType 61 (GPS) or 161 (network) with
 * latitude, longitude and city, or 62 when no fix can be had.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;
	private LocationListener pending;
	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			cancel();
			deliver(null);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
		cancel();
	}

	public boolean isStarted() {
		return started;
	}

	/** 0 when a location was asked for, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		try {
			Location best = null;
			String provider = null;
			for (String p : manager.getProviders(true)) {
				if (LocationManager.PASSIVE_PROVIDER.equals(p)) {
					continue;
				}
				Location last = manager.getLastKnownLocation(p);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
				if (provider == null) {
					provider = p;
				}
			}
			if (best != null || provider == null) {
				deliver(best);
			} else {
				cancel();
				pending = new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						cancel();
						deliver(location);
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
					}
				};
				manager.requestSingleUpdate(provider, pending, Looper.getMainLooper());
				handler.postDelayed(timeout, 30000);
			}
		} catch (SecurityException e) {
			deliver(null);
		}
		return 0;
	}

	private void cancel() {
		handler.removeCallbacks(timeout);
		if (pending != null) {
			manager.removeUpdates(pending);
			pending = null;
		}
	}

	private void deliver(final Location location) {
		final BDLocation result = new BDLocation();
		final Runnable post = new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(result);
				}
			}
		};
		if (location == null) {
			result.locType = 62;
			handler.post(post);
			return;
		}
		result.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 61 : 161;
		// Raw Android coordinates: the coorType given through setLocOption is never applied,
		// unlike the Baidu SDK, which converts to the type set there, such as bd09ll.
		result.latitude = location.getLatitude();
		result.longitude = location.getLongitude();
		// the geocoder may go to the network, so it runs off the UI thread
		new Thread() {
			@Override
			public void run() {
				try {
					List<Address> found = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
					if (found != null && !found.isEmpty()) {
						result.city = found.get(0).getLocality();
					}
				} catch (IOException e) {
					// no geocoder service: the location goes out without a city
				}
				handler.post(post);
			}
		}.start();
	}
}
