/*
 * Base activity that locks each screen to portrait, gives it a Volley request queue tied to its
 * lifecycle, and manages a single modal "request in progress" dialog and soft-keyboard hiding.
 * onCreate builds and starts the queue, and onDestroy stops and drops it, so requests belong
 * between those two calls. The three static executors are shared by every activity in the process
 * rather than owned by one instance.
 */
package com.valtavan.panketong.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valtavan.ui.DialogFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseActivity extends FragmentActivity {

	/**
	 * A single worker thread, so tasks submitted here run one at a time in submission order.
	 */
	public static ExecutorService SINGLE_TASK_EXECUTOR = Executors.newSingleThreadExecutor();
	/**
	 * At most seven tasks run at once, and further submissions wait in the pool's queue.
	 */
	public static ExecutorService LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(7);
	/**
	 * Creates threads on demand and reuses idle ones, so submissions never wait behind each other.
	 */
	public static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
	
	public MyApplication app;
	public RequestQueue mQueue;
	public Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application class to be MyApplication or a subclass of it,
		// otherwise a ClassCastException is thrown.
		app = (MyApplication) getApplication();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getApplicationContext());
			mQueue.start();
		}
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Stopping halts the queue's dispatcher threads, and nulling the field drops the queue
			// with the activity.
			mQueue.stop();
			mQueue = null;
		}
		super.onDestroy();
	}

	public void hideInput() {
		// peekDecorView returns null when no decor view exists yet, so there is no window token to
		// hide the keyboard from and the call is skipped.
		View v = getWindow().peekDecorView();
		if (null != v) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * 显示提交请求框
	 * 
	 * @param tipText
	 */
	public void showRequestDialog(String tipText) {
		// Only one dialog is kept: any earlier one is dismissed before the new one replaces it, so
		// repeated calls do not stack dialogs.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, tipText);// 提示正在提交数据...
		mDialog.show();
	}

	/**
	 * 取消提交请求框
	 */
	public void canceRequestDialog() {
		if (mDialog != null) {
			// Any exception from dismiss is printed and swallowed, and the reference is cleared
			// either way, so a second call does nothing.
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDialog = null;
		}
	}

}
