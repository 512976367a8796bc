/*
 * Lets its marquee keep scrolling even while another view holds the real focus.
 */
package com.valtavan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line TextView whose marquee runs without focus.
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Any other code that reads isFocused also sees true.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
