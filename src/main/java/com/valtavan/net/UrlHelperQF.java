/*
 * Appends a sub-path like the broker helper, but toUrl prefixes Config.prefixUrlQF, read each time
 * toUrl runs.
 */
package com.valtavan.net;

import com.valtavan.bean.Config;

public class UrlHelperQF extends UrlHelper {

	public static UrlHelperQF appendSubUrl(String subUrl) {
		UrlHelperQF helper = new UrlHelperQF();
		helper.stringBuilder.append(subUrl);
		return helper;
	}

	@Override
	public String toUrl() {
		return Config.prefixUrlQF + stringBuilder.toString();
	}

}
