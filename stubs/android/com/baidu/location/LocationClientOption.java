/*
 * Stand-in for the Baidu location SDK (com.baidu.location), not the real SDK.
 * A plain holder of the options the app sets; LocationManager needs none of them.
 */
package com.baidu.location;

public class LocationClientOption {
	public boolean openGps, disableCache, poiExtraInfo;
	public String coorType, addrType;
	public int poiNumber;
	public float poiDistance;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPoiDistance(float poiDistance) {
		this.poiDistance = poiDistance;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}
}
