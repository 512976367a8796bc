package com.valtavan.bean.jsonresult;

import com.valtavan.bean.base.ReturnResult;

import java.io.Serializable;
import java.util.List;

/**
 * Enumerations of the release form (labels, facilities, types...) under data.
 */
public class PKTEnumsResult extends ReturnResult<List<PKTEnumsResult.PKTDescValue>> {
	/**
	 * This count and the flag are read from the reply alongside the list under data.
	 */
	private boolean isReceiveLabel;// 是否领取过标签
	private int roomLabelCount;// 前端标签总数

	public boolean isReceiveLabel() {
		return isReceiveLabel;
	}

	public int getRoomLabelCount() {
		return roomLabelCount;
	}

	/**
	 * name is the code sent to the server, value the label shown; checked is the choice on
	 * screen.
	 */
	public static class PKTDescValue implements Serializable {
		/**
		 * Send name and show value. Sending value instead would give the server a label it does
		 * not know as a code.
		 */
		public String name;
		public String value;
		/**
		 * This is screen state only and does not come from the server's list.
		 */
		public boolean checked;
	}
}
