/*
 * Task whose execute builds a new engine on each call; that engine's runOnOtherThread then calls
 * the overridable onRun hook.
 */
package com.valtavan.net;

import android.content.Context;

/**
 * 单线程的实现任务，是在一个单线程的执行
 * 
 */
public class SingleTask extends TaskBase {

	public SingleTask() {
	}

	public ResultParser getResultFormatParser() {
		return new ResultParser(this);
	}

	public void onRun(Context context) {

	}

	/**
	 * 另起一个线程，然后执行一个任务
	 */
	public TaskEnginer getTaskEnginer() {
		return new TaskEnginer() {

			@Override
			public void runOnOtherThread(Context context) {
				super.runOnOtherThread(context);
				onRun(context);
			}
		};
	}

	@Override
	public void execute(Context context, boolean isShowDialog) {
		// Because each call makes a new engine, the dialog flag kept for reTryStart lives only in
		// that engine.
		getTaskEnginer().start(context, isShowDialog);
	}

}
