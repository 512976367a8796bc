/*
 * Stand-in for the Baidu location SDK (com.baidu.location), not the real SDK.
 * A location result: locType 61 (GPS fix), 161 (network fix) or 62 (no fix).
 */
package com.baidu.location;

public class BDLocation {
	int locType;
	double latitude, longitude;
	String city;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The city name, null when it is not known. */
	public String getCity() {
		return city;
	}
}
