/*
 * Builds broker URLs by appending a sub-path to the inherited builder and adding the fixed broker
 * prefix on conversion.
 */
package com.valtavan.net;

/**
 * 地址有固定前缀
 * 
 */
public class UrlHelperPKT extends UrlHelper {

	public static UrlHelperPKT appendSubUrl(String subUrl) {
		UrlHelperPKT helper = new UrlHelperPKT();
		helper.stringBuilder.append(subUrl);
		return helper;
	}

	@Override
	public String toUrl() {
		return "https://broker.example/app/broker/" + stringBuilder.toString();
	}
}
