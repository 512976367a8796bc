/*
 * Calls the listener given in the constructor for every broadcast it receives; the intent's action
 * and extras are not checked.
 */
package com.valtavan.panketong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for "com.valtavan.panketong.withdraw_sucess", sent after a withdrawal succeeded.
 */
public class WithdrawSuccessReceiver extends BroadcastReceiver {

	public interface WithdrawSuccessListener {
		void onWithdrawSuccess();
	}

	private WithdrawSuccessListener listener;

	/**
	 * No no-argument constructor exists, so the receiver cannot be declared in the manifest and
	 * must be registered in code.
	 */
	public WithdrawSuccessReceiver(WithdrawSuccessListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onWithdrawSuccess();
	}
}
