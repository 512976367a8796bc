/*
 * Passes each broadcast it receives on to the listener given at construction; the intent's extras
 * are never read.
 */
package com.valtavan.panketong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for "com.valtavan.panketong.notify_reached", sent when new notices were loaded.
 */
public class NotifyReachReceiver extends BroadcastReceiver {

	public interface NotifyReachListener {
		void onNotifyReach();
	}

	private NotifyReachListener listener;

	public NotifyReachReceiver(NotifyReachListener listener) {
		this.listener = listener;
	}

	/**
	 * When registered without a Handler, this runs on the main thread, so the listener may update
	 * views directly.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onNotifyReach();
	}
}
