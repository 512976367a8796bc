/*
 * Common activity base that adds stored theme selection, a shared top bar, a network-status
 * banner, pause and destroy hooks, and a finish-all broadcast on top of the scrolling base.
 * onCreate applies the stored theme before super.onCreate and registers with
 * NetWorkBroadcastReceiver and a finish receiver. onResume restarts the activity if the stored
 * theme differs from the applied one, and onDestroy runs the destroy listeners and undoes the
 * registrations. Each launch passes dataSource on and blocks touches for one second. Subclasses
 * change the behavior by overriding the boolean and view hook methods.
 */
package com.valtavan.panketong.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.valtavan.bean.CommonAPP;
import com.valtavan.broadcast.NetWorkBroadcastReceiver;
import com.valtavan.db.DataHelper;
import com.valtavan.net.PKTNetHelper;
import com.valtavan.panketong.R;
import com.valtavan.panketong.ThemeChooseActivity;
import com.valtavan.util.MyLogger;
import com.valtavan.util.TextHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PKTBaseActivity extends PKTScrollActvity implements NetWorkBroadcastReceiver.NetworkEventHandler {

	private MyLogger mylogger = MyLogger.getLogger();

	/**
	 * Each runnable runs once in onDestroy, in insertion order, and the list is then cleared.
	 */
	List<Runnable> destroysListeners = new ArrayList<Runnable>();

	public void addDestroyListener(Runnable object) {
		destroysListeners.add(object);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Returns JSON with "mac" and "device_id". device_id falls back from the telephony ID to the
	 * MAC address and then to Settings.Secure.ANDROID_ID while the current value is null or empty.
	 * Any exception is printed and yields null.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();

			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isCanShowErrorDialog() {
		return true;
	}

	@Override
	public void startActivity(Intent intent) {
		// dispatchTouchEvent ignores touches while this flag is set, and it clears after 1000 ms
		// so a second tap cannot launch a duplicate screen.
		isJumpingAnotherActivity = true;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isJumpingAnotherActivity = false;
			}
		}, 1000);
		// A dataSource already on the intent wins, otherwise this activity's own value is passed
		// on, so the extra carries down a chain of screens.
		if (TextHelper.isEmpty(intent.getStringExtra("dataSource"))) {
			intent.putExtra("dataSource", dataSource);
		}
		super.startActivity(intent);
	}

	/**
	 * Disables the view for 1000 ms. If it is already disabled nothing is scheduled, so extra
	 * clicks inside the window do not extend it.
	 */
	public void fixRepeatSubmit(final View v) {
		if (v.isEnabled()) {
			v.setEnabled(false);
			v.postDelayed(new Runnable() {

				@Override
				public void run() {
					v.setEnabled(true);

				}
			}, 1000);
		}

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Same one-second touch lock and dataSource propagation as startActivity.
		isJumpingAnotherActivity = true;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isJumpingAnotherActivity = false;
			}
		}, 1000);
		if (TextHelper.isEmpty(intent.getStringExtra("dataSource"))) {
			intent.putExtra("dataSource", dataSource);
		}
		super.startActivityForResult(intent, requestCode);

	}

	/**
	 * Eleven entries, the same count as themes.
	 */
	public static String[] colors = new String[] { "#f75749", "#ffd000", "#3dc2e1", "#1abc9c", "#f29c9f", "#8c3232", "#272333",
			"#ef71a1", "#bf93b0", "#393f53", "#5b4490", };

	protected PKTBaseActivity self = this;
	public String dataSource;

	public boolean isJumpingAnotherActivity;

	Handler handler = new Handler();
	/**
	 * Indexed by the stored selectedThemeIndex. A stored value outside 0..10 makes onCreate throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int[] themes = new int[] { R.style.theme1, R.style.theme2, R.style.theme3, R.style.theme4, R.style.theme5,
			R.style.theme6, R.style.theme7, R.style.theme8, R.style.theme9, R.style.theme10, R.style.theme11, };
	/**
	 * Action that mFinishReceiver listens for. Sending it finishes every live instance that allows
	 * it.
	 */
	public static String Action_FinishAllActivity = "finish_XPT";
	public boolean stopScrollForThisTouch;
	protected RelativeLayout rlay_top;
	protected View btnBack;
	protected TextView tvTopTitle;

	protected View netErrorView;

	public boolean showTopBar() {
		return true;
	};

	public boolean handleBackInBase() {
		return true;
	}

	public String getTopTitle() {
		return "";
	};

	public boolean isActionTheme() {
		return true;
	}

	/**
	 * Index of the theme applied in onCreate, compared with the stored preference in onResume.
	 */
	int curThemeIndex;

	@Override
	protected void onResume() {
		// Cleared once the screen is resumed, so the flag set by onStartForTheme only suppresses
		// the slide-in of the restarted instance's first setContentView.
		getIntent().putExtra("themeChanged", false);
		initTopLayout();
		if (isActionTheme()) {// 如若主题已经改变，切没有指定主题不改变时
			int selectedThemeIndex = getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("selectedThemeIndex",
					ThemeChooseActivity.defaultColorIndex);
			// Another screen changed the theme while this one was hidden. For example, with
			// applied index 0 and stored index 3, the activity restarts itself with theme 3.
			if (curThemeIndex != selectedThemeIndex) {
				reStartActivity();
			}
		}
		setClose(false);
		MobclickAgent.onResume(this);
		super.onResume();
		isJumpingAnotherActivity = false;

		// Only subclasses that return a view from getNetErrView get the banner. It opens system
		// settings on tap and is visible only while the network is unavailable.
		netErrorView = getNetErrView();
		if (netErrorView != null) {
			netErrorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// SDK_INT above 10 opens the general settings screen, and older versions open
					// the wireless settings screen.
					if (Build.VERSION.SDK_INT > 10) {
						startActivity(new Intent(Settings.ACTION_SETTINGS));
					} else {
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}
			});
			if (!PKTNetHelper.isNetworkAvailable(self)) {
				netErrorView.setVisibility(View.VISIBLE);
			} else {
				netErrorView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While a launch is in progress, every touch event is swallowed.
		if (isJumpingAnotherActivity) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	public CommonAPP getXPTAPP() {
		// Requires the application class to be QFApplication, otherwise a ClassCastException is
		// thrown.
		CommonAPP xptapp = ((QFApplication) getApplication()).getXptapp();
		return xptapp;
	}

	public QFApplication getMyApplication() {
		return ((QFApplication) getApplication());
	}

	/**
	 * Persists the chosen index and restarts this activity. Other activities pick up the change in
	 * their next onResume.
	 */
	public void changeTheme(int pos) {
		SharedPreferences sharedPreferences = getSharedPreferences("theme", Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt("selectedThemeIndex", pos).commit();
		reStartActivity();
	}

	public void onStartForTheme(Intent intent) {
		intent.putExtra("themeChanged", true);
	}

	public void reStartActivity() {
		// Relaunches the same class with its own intent, marked themeChanged so the slide-in is
		// skipped, and then finishes this instance.
		Intent intent = getIntent().setClass(self, self.getClass());
		onStartForTheme(intent);
		self.startActivity(intent);
		self.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and before any view is inflated, because
		// setTheme only affects views created afterwards.
		int selectedThemeIndex = getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("selectedThemeIndex",
				ThemeChooseActivity.defaultColorIndex);
		curThemeIndex = selectedThemeIndex;
		setTheme(themes[selectedThemeIndex]);
		// Static list shared by all instances, and onDestroy removes this entry.
		NetWorkBroadcastReceiver.networkEventList.add(this);
		dataSource = getIntent().getStringExtra("dataSource");

		setClose(false);
		// requestWindowFeature must run before any content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// 注册 recevier
		IntentFilter filter = new IntentFilter();
		filter.addAction(Action_FinishAllActivity);

		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mFinishReceiver, filter);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	};

	public boolean isCanListenerFinish() {
		return true;
	}

	private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			boolean isXPTAction = Action_FinishAllActivity.equals(intent.getAction());
			if (isXPTAction) {
				mylogger.i(" ######### I am " + getLocalClassName() + ",now finishing myself...");
				// Skips instances that are already finishing and subclasses that return false from
				// isCanListenerFinish.
				if (!PKTBaseActivity.this.isFinishing() && isCanListenerFinish()) {


					PKTBaseActivity.this.finish();
				}
			}
		}
	};

	private DataHelper databaseHelper = null;
	private boolean isClose = false;

	@Override
	protected void onPause() {
		// isClose stays true from onPause until the next onResume, and again after onDestroy.
		setClose(true);
		MobclickAgent.onPause(this);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when a view has focus, using that view's window token.
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// Pause listeners stay in the list after running, so each one fires on every pause until
		// onDestroy clears the list.
		for (Runnable run : pauseListeners) {
			run.run();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		// Destroy listeners run before the receiver and the database helper are released, so they
		// can still use them.
		for (Runnable run : destroysListeners) {
			run.run();
		}
		pauseListeners.clear();
		destroysListeners.clear();
		System.out.println(getLocalClassName() + " ondestroy");
		setClose(true);
		unregisterReceiver(mFinishReceiver);
		super.onDestroy();
		// Releases the ORMLite helper only if getHelper acquired it, so the release matches the
		// single acquisition.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
		NetWorkBroadcastReceiver.networkEventList.remove(this);
	}

	/**
	 * Acquires the ORMLite helper lazily on the first call and reuses it afterwards, and onDestroy
	 * releases it.
	 */
	public DataHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return databaseHelper;
	}

	public boolean isClose() {
		return isClose;
	}

	public void setClose(boolean isClose) {
		this.isClose = isClose;
	}

	List<Runnable> pauseListeners = new ArrayList<Runnable>();

	public void addPauseListener(Runnable object) {
		pauseListeners.add(object);
	}

	/**
	 * Acts only when the subclass supplies a banner view. true hides the banner and false shows
	 * it.
	 */
	public void handleNetWorkStatu(boolean networkActivite) {
		netErrorView = getNetErrView();
		if (netErrorView != null) {
			if (networkActivite) {
				netErrorView.setVisibility(View.GONE);
			} else {
				netErrorView.setVisibility(View.VISIBLE);
			}
		}
	}

	public View getNetErrView() {
		return null;
	}

	@Override
	public void handleConnected() {
		handleNetWorkStatu(true);
	}

	@Override
	public void handleConnectFail() {
		handleNetWorkStatu(false);
	}

	private void initTopLayout() {
		if (showTopBar()) {
			rlay_top = (RelativeLayout) findViewById(R.id.rlay_top);
			if (rlay_top != null) {
				btnBack = rlay_top.findViewById(R.id.btnBack);
				tvTopTitle = (TextView) rlay_top.findViewById(R.id.title);
				if (tvTopTitle != null) {
					tvTopTitle.setVisibility(View.VISIBLE);
					// The default empty title leaves the layout's text unchanged.
					if (getTopTitle() != null && !"".equals(getTopTitle())) {

						tvTopTitle.setText(getTopTitle());
					}
				}
				// Subclasses that return false from handleBackInBase keep the back button's layout
				// visibility and their own click handling.
				if (btnBack != null && handleBackInBase()) {
					btnBack.setVisibility(View.VISIBLE);
					btnBack.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PKTBaseActivity.this.finish();
						}
					});
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity and reports the key as handled. Other keys get the
		// default handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
