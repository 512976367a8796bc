/*
 * Gathers string constants used as names and keys in one place, so every caller that refers to the
 * same entry uses exactly the same spelling.
 */
package com.valtavan.util;

public class PrefeConstant {
	public static final String PREFS_NAME = "prefs";
	public static final String PREFS_UNAME = "uname";
	public static final String PREFS_PWD = "pwd";
	public static final String PREFS_AUTOLOAD = "isautoload";
	public static final String PREFS_USER = "user";
	public static final String IMAGE = "prefs_image";
	public static final String GARDEN = "PREFS_GARDEN";
	public static final String PREFS_BASE_INFO = "PREFS_BASE_INFO";
}
