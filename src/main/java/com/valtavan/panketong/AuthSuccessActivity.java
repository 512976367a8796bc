/*
 * Confirmation screen after verification that sends the user to MainActivity in a new task, with
 * the old task cleared. finish() is overridden so that it only starts MainActivity; directFinish
 * goes through super.finish() to actually close this activity.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

/**
 * 认证成功
 */
public class AuthSuccessActivity extends PKTBaseActivity {

	private MyLogger mylogger = MyLogger.getLogger();

	@Override
    public String getTopTitle() {
        return "认证";
    }

    @Override
    public boolean handleBackInBase() {
        return false;
    }

    @Override
	public boolean isCanScroll() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_success);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void directFinish(){
		mylogger.i("调用了directFinish方法");
		super.finish();
	}
	
	@Override
	public void finish() {
		// Does not call super.finish(); this activity closes only through the cleared task or
		// directFinish.
		Intent intent = new Intent(self, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
	
	//返回主页
	public void onHomepageClick(View view){
		Intent intent = new Intent(self, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		directFinish();
	}
}
