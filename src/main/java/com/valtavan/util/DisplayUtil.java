/*
 * Both conversions add 0.5 before the int cast, so the result is rounded to the nearest whole
 * number.
 */
package com.valtavan.util;

import android.content.Context;

public class DisplayUtil {
	public static int dip2px(Context context, float dp) {
		// At density 1.5, 10 dp gives 15.5, which becomes 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2sp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
