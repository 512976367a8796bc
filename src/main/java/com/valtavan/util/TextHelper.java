package com.valtavan.util;

import android.text.TextUtils;

public class TextHelper {
	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	/** Returns target when src is null or equals nullEquivalent, otherwise src. */
	public static String replaceNullTOTarget(String src, String target, String nullEquivalent) {
		// nullEquivalent may be null: equals(null) is false, so then only a null src maps to
		// target.
		return src == null || src.equals(nullEquivalent) ? target : src;
	}
}
