/*
 * Shows a countdown on a text control. Each tick disables the control and shows the
 * get_vaidate_code label followed by the remaining whole seconds. When time runs out, the plain
 * label comes back and the control is enabled again.
 */
package com.valtavan.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.valtavan.panketong.R;

public class AuthCodeTimer extends CountDownTimer {
	private TextView authCodeText;
	
	/**
	 * 
	 * @param millisInFuture 倒计时的总未来时间总量毫秒为单位
	 * @param countDownInterval 接收到倒计时onTick回调的时间间隔毫秒
	 * @param authCodeText 显示倒计时的控件
	 */
	public AuthCodeTimer(long millisInFuture, long countDownInterval, TextView authCodeText) {
		super(millisInFuture, countDownInterval);
		this.authCodeText = authCodeText;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		authCodeText.setEnabled(false);
		// Integer division truncates, so 59999 ms left shows "(59)" and anything under 1000 ms
		// shows "(0)".
		authCodeText.setText(
				new StringBuilder(authCodeText.getResources().getString(R.string.get_vaidate_code))
				.append("(").append(millisUntilFinished/1000).append(")").toString()
		);
	}
	
	@Override
	public void onFinish() {
		authCodeText.setText(R.string.get_vaidate_code);
		authCodeText.setEnabled(true);
	}

}
