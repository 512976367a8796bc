package com.valtavan.interfaces;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.valtavan.constant.Constant;

/**
 * Keeps the last Baidu fix in Constant (city, latitude, longitude) and reports it to an optional
 * listener.
 */
public class MyLocationListener implements BDLocationListener {

	public interface OnLocationListener {
		void onSucces(BDLocation location);

		void onError();
	}

	private OnLocationListener listener;

	public MyLocationListener() {
	}

	public MyLocationListener(OnLocationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// 61 is a GPS fix, 161 a network fix; every other code is a failure.
		if (location != null && (location.getLocType() == 61 || location.getLocType() == 161)) {
			// Baidu names the city "上海市", the server lists it as "上海".
			String city = location.getCity();
			// A null city is stored as null, which replaces the empty default.
			if (city != null && city.endsWith("市")) {
				city = city.substring(0, city.length() - 1);
			}
			// Only one trailing 市 is removed; any other name is kept as it is.
			Constant.locateCity = city;
			// Stored as decimal strings from String.valueOf(double).
			Constant.latitude = String.valueOf(location.getLatitude());
			Constant.longitude = String.valueOf(location.getLongitude());
			if (listener != null) {
				listener.onSucces(location);
			}
		} else if (listener != null) {
			listener.onError();
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
