/*
 * Relays a success or error signalled from a worker thread onto the UI thread, where subclasses
 * override the empty hooks to react.
 */
package com.valtavan.net;

import android.content.Context;

import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

/**
 * 因为每个子类处理成功都是相同的过程，所以做一个通用的实现过程，重复利用
 * 
 */
public class ResultStatusHandler {

	private MyLogger mylogger = MyLogger.getLogger();

	protected Context context;

	public ResultStatusHandler(Context context) {
		this.context = context;
	}

	/**
	 * The context must be a PKTBaseActivity; any other context throws ClassCastException before
	 * the hook runs.
	 */
	public void onResultSuccessedInOtherThread() {
		((PKTBaseActivity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				onResultSuccessedInUIThread();
			}
		});

	}

	public void onResultSuccessedInUIThread() {
		// handle somethings
	}

	public void onResultErroredInOtherThread() {
		((PKTBaseActivity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				onResultErroredInUIThread();
			}
		});
	}

	public void onResultErroredInUIThread() {
		// handle errores
	}
}
