/*
 * Binds QFJSONResult to a list of QFArea entries, adding no members.
 */
package com.valtavan.bean.jsonresult;

import com.valtavan.bean.QFArea;
import com.valtavan.net.QFJSONResult;

import java.util.List;

public class QFAreaResult extends QFJSONResult<List<QFArea>> {
	
}
