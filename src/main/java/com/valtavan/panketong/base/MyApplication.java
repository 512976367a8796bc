/*
 * Application singleton whose onCreate stores itself in a static field and builds a TinyDB and the
 * private "prefs" SharedPreferences, which getInstance, getTinyDb and getSp then hand out.
 * getInstance returns null until onCreate has run. The notification manager is fetched lazily on
 * first request.
 */
package com.valtavan.panketong.base;

import android.app.NotificationManager;
import android.content.SharedPreferences;

import com.baidu.frontia.FrontiaApplication;
import com.valtavan.interfaces.UpdateCompleteTip;
import com.valtavan.util.TinyDB;

public class MyApplication extends FrontiaApplication {

	private NotificationManager mNotificationManager;

	private String tag = MyApplication.class.getSimpleName();

	public NotificationManager getNotificationManager() {
		// Looked up on the first call and cached in the field for later ones.
		if (mNotificationManager == null)
			mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		return mNotificationManager;
	}

	static MyApplication mApplication;

	/**
	 * Holds one UpdateCompleteTip, and setCallback replaces any earlier one.
	 */
	private UpdateCompleteTip callback;

	public static synchronized MyApplication getInstance() {
		return mApplication;
	}

	public UpdateCompleteTip getCallback() {
		return callback;
	}

	public void setCallback(UpdateCompleteTip callback) {
		this.callback = callback;
	}

	private TinyDB tinyDb;

	private SharedPreferences sp;

	public SharedPreferences getSp() {
		return sp;
	}

	public void setSp(SharedPreferences sp) {
		this.sp = sp;
	}

	public TinyDB getTinyDb() {
		return tinyDb;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		tinyDb = new TinyDB(this);
		setSp(getSharedPreferences("prefs", MODE_PRIVATE));
	}
}
