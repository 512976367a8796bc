/*
 * Runs runOnOtherThread through MyAsyncTask, either as an async task started with the context or
 * through submitTaskNoDialog, and remembers the chosen mode for retries.
 */
package com.valtavan.net;

import android.content.Context;

public abstract class TaskEnginer {

	/**
	 * 另起一个线程，是最基本的任务，因为网络并不能都已一个线程运行，会阻塞UI
	 * 
	 * @param context
	 */
	public void runOnOtherThread(Context context) {

	}

	/**
	 * 获取一个异步对象，可以和dialog配合
	 * 
	 * @param runnable
	 * @return
	 */
	public MyAsyncTask getMyAsyncTask(final Runnable runnable) {
		MyAsyncTask mytask = new MyAsyncTask() {

			@Override
			public Object onRun(Object result) {
				// Whatever the runnable does, onRun returns null.
				runnable.run();
				return null;
			}
		};
		return mytask;
	}

	boolean isShowDialog;

	/**
	 * 可以是私用线程，可以后弹出一个dialog
	 * 
	 * @param context
	 * @param isShowDialog
	 */
	public void start(final Context context, boolean isShowDialog) {
		// Stored before starting so reTryStart can repeat the same mode.
		this.isShowDialog = isShowDialog;

		if (isShowDialog) {
			getMyAsyncTask(new Runnable() {

				@Override
				public void run() {
					runOnOtherThread(context);
				}
			}).start(context, null);
		} else {
			MyAsyncTask.submitTaskNoDialog(new Runnable() {

				@Override
				public void run() {
					runOnOtherThread(context);
				}
			});
		}
	}

	/**
	 * 重新启动一次线程，传入上次参数即可
	 * 
	 * @param context
	 */
	public void reTryStart(Context context) {
		// Without an earlier start call, isShowDialog is still false, so the retry takes the
		// no-dialog path.
		start(context, isShowDialog);
	}

}
