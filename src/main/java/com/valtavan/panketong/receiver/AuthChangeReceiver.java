/*
 * Forwards each broadcast it receives to the listener from its constructor and ignores the
 * intent's contents.
 */
package com.valtavan.panketong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for "com.valtavan.panketong.authChange", sent after the verification data is edited.
 */
public class AuthChangeReceiver extends BroadcastReceiver {

	public interface AuthChangeListener {
		void onAuthChanged();
	}

	private AuthChangeListener listener;

	/**
	 * With no no-argument constructor, it can only be registered in code; a null listener makes
	 * onReceive throw.
	 */
	public AuthChangeReceiver(AuthChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onAuthChanged();
	}
}
