package com.valtavan.bean.jsonresult;

import com.valtavan.net.QFJSONResult;

import java.io.Serializable;
import java.util.List;

/**
 * List response of the city filter; a new QFHuxinEnum stands for "不限".
 */
public class QFHuXinEnumsResult extends QFJSONResult<List<QFHuXinEnumsResult.QFHuxinEnum>> {

	/**
	 * Element type of the list reply; it declares no fields of its own.
	 */
	public static class QFHuxinEnum implements Serializable {
	}
}
