/*
 * Builds a query string one encoded key=value pair at a time, and subclasses supply toUrl.
 */
package com.valtavan.net;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 自定义一个StringBuilder，用于拼接url参数
 * 
 */
public abstract class UrlHelper {

	public abstract String toUrl();

	StringBuilder stringBuilder = new StringBuilder();

	boolean isFirstAppend = true;

	public UrlHelper append(String key, String value) {
		// Null or empty values are skipped entirely, so no separator is written for them.
		if (!TextUtils.isEmpty(value)) {

			// One marker value is sent as an empty value but keeps its key, as in key=, while
			// "BUXIAN" drops the pair.
			if ("不限".equals(value)) {
				value = "";
			} else if ("BUXIAN".equals(value)) {
				return this;
			}
			// The first kept pair gets "?" and later ones "&", so a=1 then b=2 gives ?a=1&b=2.
			if (isFirstAppend) {
				isFirstAppend = false;
				stringBuilder.append("?");
			} else {
				stringBuilder.append("&");
			}

			try {
				// Only the value is UTF-8 encoded; the key is appended unchanged.
				stringBuilder.append(key + "=" + URLEncoder.encode(value, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

}
