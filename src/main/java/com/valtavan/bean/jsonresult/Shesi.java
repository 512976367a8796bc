package com.valtavan.bean.jsonresult;

import java.io.Serializable;

/**
 * A facility of a room, as an id and name pair.
 */
public class Shesi implements Serializable {
	/**
	 * Both fields start null; nothing here checks that id or name is present.
	 */
	public String facilityId;
	public String facilityName;
}
