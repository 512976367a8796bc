/*
 * A ReturnResult list of options whose Gson keys are swapped: the JSON key value fills field name,
 * and the JSON key name fills field value.
 */
package com.valtavan.bean.jsonresult;

import com.google.gson.annotations.SerializedName;
import com.valtavan.bean.base.ReturnResult;

import java.io.Serializable;
import java.util.List;

public class PKTEnumInfoResult extends ReturnResult<List<PKTEnumInfoResult.PKTKEYValue>> {
	public static class PKTKEYValue implements Serializable {
		private static final long serialVersionUID = -6564521732908601705L;
		/**
		 * The preset default survives only when the JSON omits the value key.
		 */
		@SerializedName("value")
		public String name = "不限";
		@SerializedName("name")
		public String value;
	}

}
