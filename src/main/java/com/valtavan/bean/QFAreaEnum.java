package com.valtavan.bean;

import java.io.Serializable;

/**
 * An area range of the filter; a new instance stands for "不限".
 */
public class QFAreaEnum implements Serializable {
	/**
	 * Every new instance describes itself as "不限", and nothing here changes that.
	 */
	private String desc = "不限";

	public String getDesc() {
		return desc;
	}
}
