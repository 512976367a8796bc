/*
 * Holds a task's result object, which parsers read through getResult, plus a public taskMark;
 * execute does nothing here.
 */
package com.valtavan.net;

import android.content.Context;

public class TaskBase implements ITask {

	public Object handledResult;

	public Object getResult() {
		return handledResult;
	}

	public void setHandledResult(Object handledResult) {
		this.handledResult = handledResult;
	}

	@Override
	public void execute(Context context, boolean isShowDialog) {

	}

	public int taskMark;

}
