package com.valtavan.util;

public class RegexUtil {
	/** 11 digits starting with 1, the rule Register1Fragment checks as well. */
	public static boolean validatePhoneNumber(String phone) {
		return Utils.checkRegex("^(1{1}[0-9]{10})$", phone);
	}

	/** Keeps the first and last 4 characters and masks the rest with '*'. */
	public static String getEncryptIdCard(String idCard) {
		// The lookarounds need four word characters on each side, so an id of 8 or fewer
		// characters comes back unchanged.
		return idCard.replaceAll("(?<=\\w{4})\\w(?=\\w{4})", "*");
	}
}
