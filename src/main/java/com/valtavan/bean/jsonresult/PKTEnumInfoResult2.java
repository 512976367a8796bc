/*
 * Like PKTEnumInfoResult, a list of options with swapped Gson keys, plus from and to strings
 * filled straight from the matching JSON keys.
 */
package com.valtavan.bean.jsonresult;

import com.google.gson.annotations.SerializedName;
import com.valtavan.bean.base.ReturnResult;

import java.io.Serializable;
import java.util.List;

public class PKTEnumInfoResult2 extends ReturnResult<List<PKTEnumInfoResult2.TKBKEYValueFromTO>> {
	
	public static class TKBKEYValueFromTO implements Serializable {
		private static final long serialVersionUID = -711512004217110661L;
		public String from;
		public String to;
		
		@SerializedName("value")
		public String name;
		/**
		 * Here the preset default sits on field value, which reads the JSON key name.
		 */
		@SerializedName("name")
		public String value = "不限";
	}
	
}
