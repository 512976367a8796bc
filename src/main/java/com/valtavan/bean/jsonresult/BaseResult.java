package com.valtavan.bean.jsonresult;

/**
 * A reply made on the client, e.g. for a network error.
 */
public class BaseResult extends PKTBaseResult<Object> {

	/**
	 * Only code and msg are supplied; this constructor sets nothing else.
	 */
	public BaseResult(String code, String msg) {
		super(code, msg);
	}
}
