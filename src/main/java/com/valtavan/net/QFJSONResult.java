package com.valtavan.net;

import com.valtavan.bean.base.ReturnResult;

/**
 * Reply of the filter and customer endpoints. status is "true" or "false"; the error text comes
 * as message, or as msg in the local error replies of HttpHelper.
 */
public class QFJSONResult<T> extends ReturnResult<T> {
	String status;
	String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		// Falls back to msg only when message is null, not when it is empty.
		return message != null ? message : msg;
	}
}
