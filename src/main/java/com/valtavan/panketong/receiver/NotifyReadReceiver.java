/*
 * Relays each received broadcast to the listener held from the constructor, without looking at the
 * intent.
 */
package com.valtavan.panketong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for "com.valtavan.panketong.notify_readed", sent when the notice list was read.
 */
public class NotifyReadReceiver extends BroadcastReceiver {

	public interface ReadNotifyListener {
		void onNotifyRead();
	}

	private ReadNotifyListener listener;

	/**
	 * The listener is kept for the receiver's whole life and must not be null.
	 */
	public NotifyReadReceiver(ReadNotifyListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onNotifyRead();
	}
}
