/*
 * Shown after registration succeeds, with the back arrow hidden and a skip button. Skip opens
 * MainActivity in a new task that replaces the current one. onAuthanClick opens
 * AuthenticationActivity with "fromRegister" set to true and leaves this screen on the stack.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

public class RegisterSuccessActivity extends PKTBaseActivity implements View.OnClickListener {
	
	private Button btn_right;
	private MyLogger mylogger = MyLogger.getLogger();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_success);
		
		initViews();
		initListeners();
	}	
	
	private void initViews(){
		findViewById(R.id.btnBack).setVisibility(View.GONE);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("跳过");
	}
	
	private void initListeners(){
		btn_right.setOnClickListener(this);
	}
	@Override
	public boolean handleBackInBase(){
		return false;
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			Intent intent = new Intent(self,MainActivity.class);
			// CLEAR_TASK together with NEW_TASK removes every activity in the task before
			// MainActivity starts, so back from MainActivity cannot return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;
		}
	}
	/**
	 * Public with a single View parameter, the signature Android's android:onClick layout
	 * attribute needs; unlike skip, it does not finish, so leaving authentication comes back to
	 * this screen.
	 */
	public void onAuthanClick(View view){
		Intent intent = new Intent(self,AuthenticationActivity.class);
		intent.putExtra("fromRegister", true);
		startActivity(intent);
	}

	@Override
	public String getTopTitle(){
		return "注册成功";
	}
	
}
