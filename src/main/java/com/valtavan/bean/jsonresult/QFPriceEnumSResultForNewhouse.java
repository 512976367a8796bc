package com.valtavan.bean.jsonresult;

import com.valtavan.net.QFJSONResult;

import java.io.Serializable;
import java.util.List;

/**
 * List response of the city filter; a new QFPriceEnum stands for "不限".
 */
public class QFPriceEnumSResultForNewhouse extends QFJSONResult<List<QFPriceEnumSResultForNewhouse.QFPriceEnum>> {

	/**
	 * A separate type from QFPriceEnumSResult.QFPriceEnum, though both are empty; the two cannot
	 * be swapped.
	 */
	public static class QFPriceEnum implements Serializable {
	}
}
