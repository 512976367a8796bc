/*
 * Checks date strings against a pattern, and converts between strings and dates by passing the
 * arguments on to DateTimeUtils in its order.
 */
package com.valtavan.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Format-first wrappers over DateTimeUtils.
 */
public class DateUtils {
	/** Strict (non-lenient) parse, so e.g. "2015-02-31" is invalid. */
	public static boolean isValidDate(String format, String s) {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		sf.setLenient(false);
		try {
			// parse only needs a leading match, so extra text after a valid date still counts as
			// valid.
			sf.parse(s);
			return true;
		} catch (Exception e) {
			// A null s is caught here and gives false.
			return false;
		}
	}

	public static Date getDateFromStr(String format, String s) {
		return DateTimeUtils.covertStr2Date(s, format);
	}

	public static String getDateStr(String format, Date d) {
		return DateTimeUtils.covertDate2Str(d, format);
	}
}
