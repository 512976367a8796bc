package com.valtavan.ui;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that tells whether its text was cut with "…" at maxLines (ellipsize end). The text
 * itself stays whole, so getText() gives it back in full.
 */
public class EllipsizingTextView extends TextView {

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True once laid out with its last visible line shortened by the ellipsis.
	 */
	public boolean isEllipsized() {
		Layout layout = getLayout();
		// The layout is null before the first layout pass, so an early call reports false.
		if (layout == null) {
			return false;
		}
		int lines = layout.getLineCount();
		// Only the last line is checked, because with ellipsize end that is where the cut appears.
		return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
	}
}
