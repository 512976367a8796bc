/*
 * Hosts the two-step registration flow as fragments in one container. Fragments call back through
 * dealWithFragmentByTag with a tag: a step tag adds that step on top, BackStack_TAG steps back,
 * and FINISH_TAG closes the screen. When FINISH_TAG comes with the parameter "RegisterSuccess",
 * RegisterSuccessActivity opens after a 100 ms delay. The hardware back key follows the same
 * back-stack rule as BackStack_TAG.
 */
package com.valtavan.panketong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.fragment.Register1Fragment;
import com.valtavan.panketong.fragment.Register2Fragment;
import com.valtavan.panketong.fragment.RegisterBaseFragment;
import com.valtavan.util.MyLogger;

import java.io.Serializable;

public class RegisterActivity extends PKTBaseActivity implements RegisterBaseFragment.Callbacks{
	public static final String BackStack_TAG = "backStack";
	public static final String FINISH_TAG = "finish_tag";
	public static final String REGISTER_TAG1 = "register1";
	public static final String REGISTER_TAG2 = "register2";
	
	private FragmentManager mFragmentManager;

	private MyLogger mylogger = MyLogger.getLogger();
	Handler handler = new Handler();
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pkt_register);
		mFragmentManager = getSupportFragmentManager();

		// The first step goes through the same add path as later steps, so it also sits on the
		// back stack; a count of 1 therefore means only the first step is showing.
		dealWithFragmentByTag(REGISTER_TAG1, null);
	}
	
	
	@Override
	public void dealWithFragmentByTag(String tag, Object mParam) {
		
		mylogger.w("显示frgment :: " + tag);
		
		if(FINISH_TAG.equals(tag)){
			if("RegisterSuccess".equals(mParam)){
				// The delayed jump to RegisterSuccessActivity is queued before finish, so it still runs on
				// this handler after the activity finishes.
				handler.postDelayed(jumptoThread, 100);
			}
			finish();
		}
		else if (BackStack_TAG.equals(tag)){ //后退到上一个fragment
			// At one entry or fewer the activity finishes instead of popping, because popping the
			// first step would leave the container empty.
			if(mFragmentManager.getBackStackEntryCount()<=1){
				finish();
			}else{
				mFragmentManager.popBackStack();
			}
		}
		else{
			Fragment fragment = null;
			//生成fragment
			if(REGISTER_TAG1.equals(tag)){
				fragment = new Register1Fragment();
			}else if(REGISTER_TAG2.equals(tag)){
				fragment = new Register2Fragment();
			}
			//传参
			if (mParam!=null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("key", (Serializable)mParam);
				fragment.setArguments(bundle);
			}
			//更改fragment
			mFragmentManager.beginTransaction().
			add(R.id.register_FrameLayout, fragment,tag).
			addToBackStack(tag).
			commit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true for back consumes the key so default back handling does not also run;
		// every other key goes to the superclass.
		boolean tag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			mylogger.w("fm.getBackStackEntryCount() == " + mFragmentManager.getBackStackEntryCount());
			if(mFragmentManager.getBackStackEntryCount()<=1){
				finish();
			}else{
				mFragmentManager.popBackStack();
			}
		}
		else {
			tag = super.onKeyDown(keyCode, event);
		}
		
		return tag;
	}
	
	Runnable jumptoThread = new Runnable() {
		
		@Override
		public void run() {
			Intent intent = new Intent(self,RegisterSuccessActivity.class);
			// Clears the task so back cannot return into registration.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	};
}
