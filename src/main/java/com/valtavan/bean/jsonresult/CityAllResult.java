package com.valtavan.bean.jsonresult;

import com.valtavan.bean.base.ReturnResult;

import java.io.Serializable;
import java.util.List;

/**
 * The areas of a city, the first one being "不限".
 */
public class CityAllResult extends ReturnResult<List<CityAllResult.Area>> {

	/**
	 * The first entry is the "不限" choice, not a real area, so treat it separately.
	 */
	public static class Area implements Serializable {
		public String areaId, areaName;
	}
}
