package com.valtavan.bean;

import android.content.Context;

/**
 * A popup menu entry: the title shown and the type the click handler switches on.
 */
public class ActionItem {
	public CharSequence mTitle;
	public String mType;

	/**
	 * The context is not kept. Only the title and the type are stored.
	 */
	public ActionItem(Context context, CharSequence title, String type) {
		mTitle = title;
		mType = type;
	}
}
