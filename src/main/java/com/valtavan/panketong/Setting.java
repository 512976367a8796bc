/*
 * Settings screen that opens the feedback, about and theme-choice screens and a recommended-app
 * download, stores a Wi‑Fi-only image-loading flag, runs a manual update check and logs the user
 * out. onCreate reads the flag from the "prefs" file before initViews, so the checkbox starts in
 * the stored state, and then initListeners sends most clicks to the shared onClick switch. The
 * update check records whether the update is forced, and the update dialog's listener reads that
 * flag. Logout goes from a confirmation dialog to LogoutTask, which closes every screen by
 * broadcast and reopens the login screen.
 */
package com.valtavan.panketong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.bean.jsonresult.PKTBaseResult;
import com.valtavan.net.PKTJsonService;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.ui.CircleLinearLayout2;
import com.valtavan.util.MyLogger;
import com.valtavan.util.SharedPreferencesUtils;
import com.valtavan.util.Utils;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class Setting extends PKTBaseActivity implements View.OnClickListener {

	private View btnBack;
	private View feedbackView;
	private View aboutView;
	private View updateView;
	private View loadPicSetingView;
	private CheckBox ckb_loadpic_setting;
	private SharedPreferences prefs;
	/**
	 * Copy of the stored preference; it is refreshed from prefs after every toggle, so it always
	 * matches what was committed.
	 */
	private boolean loadPicOnlyWifi;
	private TextView tv_version;
	private MyLogger mylogger = MyLogger.getLogger();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Must run before initViews, because initViews sets the checkbox from loadPicOnlyWifi.
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		loadPicOnlyWifi = prefs.getBoolean("loadPicOnlyWifi", false);
		initViews();
		initListeners();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public View getNetErrView() {
		return findViewById(R.id.rlay_neterr);
	}

	public void initViews() {

		((TextView) findViewById(R.id.title)).setText(getString(R.string.str_setting_tab));
		btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		feedbackView = findViewById(R.id.feedbackView);
		aboutView = findViewById(R.id.aboutView);
		updateView = findViewById(R.id.updateView);
		loadPicSetingView = findViewById(R.id.loadPicSetingView);
		ckb_loadpic_setting = (CheckBox) findViewById(R.id.ckb_loadpic_setting);
		ckb_loadpic_setting.setChecked(loadPicOnlyWifi);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("当前版本V" + Utils.getLocalVersion(self));

		findViewById(R.id.theme_choose).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(self,ThemeChooseActivity.class);
				startActivity(intent);
				
			}
		});
		
		// The attributes are resolved against the current theme; only the last index (titlebg) is
		// read below.
		TypedArray tps = obtainStyledAttributes(new int[] {R.attr.colorValue, R.attr.floatValue,
                R.attr.integerValue, R.attr.booleanValue,
                R.attr.dimensionValue, R.attr.stringValue,
                R.attr.referenceValue,  R.attr.titlebg});
		
		// the last attribute (titlebg) supplies the theme color
		System.out.println("colorValue="+tps.getColor((tps.length()-1), Color.BLACK));
		((CircleLinearLayout2)findViewById(R.id.themeTip)).setCircleColor(tps.getColor((tps.length()-1), Color.BLACK));
		
		findViewById(R.id.recommendApp).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Called before starting the browser intent, with the clicked view.
				fixRepeatSubmit(v);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri  
                        .parse("http://www.appstore.example/download/app/palm/market.apk"));  
                startActivity(intent);  
			}
		});
		
	}

	/**
	 * Back, feedback, about, update, image-setting and logout all share this activity's onClick;
	 * the theme and recommend-app rows have their own listeners from initViews.
	 */
	public void initListeners() {
		btnBack.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		updateView.setOnClickListener(this);
		loadPicSetingView.setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedbackView:
			Intent intent = new Intent(self, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.aboutView:
			Intent intent2 = new Intent(self, AboutActivity.class);
			startActivity(intent2);
			break;
		case R.id.updateView:
			// Auto popup is off, so the listener below chooses whether to show the update dialog.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					// Dismisses the "checking" dialog opened just before forceUpdate, whatever the
					// status.
					canceRequestDialog();
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(self, updateInfo);
						String cVersion = Utils.getLocalVersion(self);
						// Drops the last dot segment, e.g. local "2.3.1" becomes "2.3"; with an
						// update of "2.4.0" → "2.4" the two differ and the update is forced, while
						// "2.3.5" → "2.3" would not be forced.
						cVersion = cVersion.substring(0, cVersion.lastIndexOf("."));
						mylogger.i("友盟更新返回的数据 updateInfo == "+updateInfo.version);
						String uVersion = updateInfo.version;
						uVersion = uVersion.substring(0, uVersion.lastIndexOf("."));
						// a change before the last version segment forces the update
						if (!uVersion.equals(cVersion)) {
							setForcedUpdate(true);
						}
						break;
					case 1: // has no update
						Toast.makeText(self, "暂时没有更新.", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			});
			showRequestDialog("正在检查更新...");
			UmengUpdateAgent.forceUpdate(self);
			UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
				@Override
				public void onClick(int status) {
					switch (status) {
					// Status 5 takes no action; the remaining statuses below all run the same
					// forced-update check.
					case 5:

						break;
					case 6:
						// When the update is forced, a dialog that cannot be cancelled offers only
						// a button that closes this screen.
						if (isForcedUpdate()) {
							AlertDialog.Builder builder = new AlertDialog.Builder(self);
							builder.setTitle("提示");
							builder.setMessage("您需要更新才能继续使用.");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
							builder.setCancelable(false);
							builder.create().show();
						}
						break;
					case 7:
						if (isForcedUpdate()) {
							AlertDialog.Builder builder = new AlertDialog.Builder(self);
							builder.setTitle("提示");
							builder.setMessage("您需要更新才能继续使用.");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
							builder.setCancelable(false);
							builder.create().show();
						}
						break;
					default:
						if (isForcedUpdate()) {
							AlertDialog.Builder builder = new AlertDialog.Builder(self);
							builder.setTitle("提示");
							builder.setMessage("您需要更新才能继续使用.");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
							builder.setCancelable(false);
							builder.create().show();
						}
						break;
					}

				}

			});
			break;
		case R.id.loadPicSetingView:
			// The row click flips the checkbox, so the whole row works as the toggle.
			ckb_loadpic_setting.toggle();
			if(ckb_loadpic_setting.isChecked()){
				// clear() removes every other key in the "prefs" file before the one flag is
				// written back.
				prefs.edit().clear().putBoolean("loadPicOnlyWifi", true).commit();
			}else {
				prefs.edit().clear().putBoolean("loadPicOnlyWifi", false).commit();
			}
			loadPicOnlyWifi = prefs.getBoolean("loadPicOnlyWifi", false);
			mylogger.i("loadPicOnlyWifi=="+loadPicOnlyWifi);
			break;
		case R.id.btn_logout:
			doLogout();
			break;
		case R.id.btnBack:
			finish();
			break;
		}

	}

	/**
	 * Set from the update-status callback and read by the update dialog's button listener; nothing
	 * shown here sets it back to false.
	 */
	private boolean isForcedUpdate = false;

	public boolean isForcedUpdate() {
		return isForcedUpdate;
	}

	public void setForcedUpdate(boolean isForcedUpdate) {
		this.isForcedUpdate = isForcedUpdate;
	}

	private void doLogout(){
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		builder.setTitle("提示");
		builder.setMessage("您确定要注销吗？");
		// The negative button carries the confirm label and starts logout; the positive "cancel"
		// button has no listener, so it only dismisses the dialog.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new LogoutTask().execute();
			}
		}).setPositiveButton("取消", null);
		builder.setCancelable(false);
		builder.create().show();
	}
	/**
	 * 发送广播关闭所有界面
	 */
	public static void finishAllActivity(Context context) {
		// Sent through the application context; screens that receive this action are expected to
		// finish themselves.
		context.getApplicationContext().sendBroadcast(new Intent(Action_FinishAllActivity));
	}
	class LogoutTask extends AsyncTask<Void, Void, PKTBaseResult<?>> {

		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("正在注销...");
		}

		@Override
		protected PKTBaseResult<?> doInBackground(Void... params) {
			PKTBaseResult<?> response = new PKTJsonService().logout();
			return response;
		}

		@Override
		protected void onPostExecute(PKTBaseResult<?> baseresponse) {
			canceRequestDialog();
			if (baseresponse != null) {
				if ("C0000".equals(baseresponse.getCode())) {
					mylogger.i("注销==");
					// On success the cached agent info and the saved password are cleared and
					// autoLogin is set to true.
					getXPTAPP().setAgentInfo2(null);
					SharedPreferencesUtils.setParam(self, "password", "", false);
					
					SharedPreferencesUtils.setParam(self, "autoLogin", true, false);
				} else {
					Toast.makeText(self, baseresponse.getMsg(), Toast.LENGTH_LONG).show();
				}
			}
			// Broadcast first, then finish this screen, then open login with fromLogout so the
			// login screen can tell it was reached through logout.
			finishAllActivity(self);
			finish();
			Intent intent3 = new Intent(self, LoginActivity.class);
			intent3.putExtra("fromLogout", true);
			self.startActivity(intent3);
		}
	}

}
