package com.valtavan.constant;

/**
 * Values found at run time: screen size (MainActivity) and the located city and position.
 */
public class Constant {
	public static int widthPixels, heightPixels;
	/**
	 * These are empty strings until the first fix. After a fix, locateCity may be null.
	 */
	public static String locateCity = "", latitude = "", longitude = "";
}
