package com.valtavan.net;

import com.valtavan.bean.Config;

public class UrlHelperQF extends UrlHelper {

	public static UrlHelperQF appendSubUrl(String subUrl) {
		UrlHelperQF mContext = new UrlHelperQF();
		mContext.stringBuilder.append(subUrl);
		return mContext;
	}

	@Override
	public String toUrl() {
		// Config.prefixUrlQF is read when toUrl is called, not when the helper is built.
		return Config.prefixUrlQF + stringBuilder.toString();
	}

}
