/*
 * Binds QFJSONResult to a list of TKBFollowUp entries, each holding a follow-up's ids, times and
 * message as strings.
 */
package com.valtavan.bean.jsonresult;

import com.valtavan.net.QFJSONResult;

import java.io.Serializable;
import java.util.List;

public class PKTFollowUpListResult extends QFJSONResult<List<PKTFollowUpListResult.TKBFollowUp>> {
	
	public static class TKBFollowUp implements Serializable{
		public String id;// 客户跟进Id
		public String fpersonId;
		public String fkpersonalguestId;
		public String fupdateDate;// 跟进时间
		public String fmessage;// 跟进内容
		public String fcreateDate;
	}
}
