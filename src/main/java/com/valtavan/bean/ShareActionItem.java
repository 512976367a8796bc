package com.valtavan.bean;

/**
 * A share popup entry: its name and the drawable id, which click handlers switch on.
 */
public class ShareActionItem {
	public String mFunctionName;
	public int mFunctionImg;

	/**
	 * The drawable id is both the icon and the key that click handlers switch on, so two entries
	 * need different drawables.
	 */
	public ShareActionItem(String functionName, int drawableRes) {
		mFunctionName = functionName;
		mFunctionImg = drawableRes;
	}
}
