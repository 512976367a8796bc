package com.valtavan.bean.jsonresult;

import java.io.Serializable;

/**
 * Room type as a code and name pair.
 */
public class RoomType implements Serializable {
	/**
	 * Public fields with no defaults, so each stays null until set.
	 */
	public String roomTypeCode;
	public String roomTypeName;
}
