/*
 * Binds QFJSONResult to a list of QFAreaEnum values and adds nothing else.
 */
package com.valtavan.bean.jsonresult;

import com.valtavan.bean.QFAreaEnum;
import com.valtavan.net.QFJSONResult;

import java.util.List;

public class QFAreaEnumSResult extends QFJSONResult<List<QFAreaEnum>> {
	
}
