package com.valtavan.net;

/**
 * Carries the result of a background job to the UI thread; subclasses read it in run().
 */
public class ASYNResultHandler implements Runnable {
	/**
	 * Untyped, so run() must cast it to whatever the job stored.
	 */
	private Object result;

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	@Override
	public void run() {
	}
}
