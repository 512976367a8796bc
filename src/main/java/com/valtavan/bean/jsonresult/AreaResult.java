package com.valtavan.bean.jsonresult;

import com.valtavan.bean.base.ReturnResult;

import java.io.Serializable;
import java.util.List;

/**
 * Areas (or the modules of an area) of a city, for registration.
 */
public class AreaResult extends ReturnResult<List<AreaResult.Area>> {

	/**
	 * The same shape serves both areas and modules, with an id and a name only.
	 */
	public static class Area implements Serializable {
		public String id, name;
	}
}
