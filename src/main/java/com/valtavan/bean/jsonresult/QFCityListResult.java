package com.valtavan.bean.jsonresult;

import com.valtavan.net.QFJSONResult;

import java.io.Serializable;
import java.util.List;

/**
 * List response of the city filter; a new QFCity stands for "不限".
 */
public class QFCityListResult extends QFJSONResult<List<QFCityListResult.QFCity>> {

	/**
	 * This class has no fields of its own, and a new instance is the "不限" choice.
	 */
	public static class QFCity implements Serializable {
	}
}
