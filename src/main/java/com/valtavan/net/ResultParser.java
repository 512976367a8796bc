/*
 * Base parser that keeps the task and the parse context for subclasses, and always reports
 * failure.
 */
package com.valtavan.net;

import android.content.Context;

public class ResultParser {
	protected Context context;
	protected TaskBase taskBase;

	public ResultParser(TaskBase taskBase) {
		this.taskBase = taskBase;
	}

	public boolean parse(Context context, Object resultStr) {
		this.context = context;
		return false;
	}

}
