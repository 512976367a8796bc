/*
 * Shows the login screen and signs the user in by one of two paths. When a stored auto-login flag
 * is set and the screen was not opened from logout, a background task logs in without the form.
 * Otherwise the typed account and password are checked and sent through PKTJsonService. A
 * successful login of either kind dismisses the progress dialog, opens MainActivity and starts the
 * push service. A manual login also stores the username, password and auto-login flag that the
 * next launch reads.
 */
package com.valtavan.panketong;

import android.app.Notification;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.valtavan.bean.jsonresult.LoginInfo;
import com.valtavan.net.PKTJsonService;
import com.valtavan.net.PKTNetHelper;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.LoginUtil;
import com.valtavan.util.MyLogger;
import com.valtavan.util.PushUtils;
import com.valtavan.util.SharedPreferencesUtils;
import com.valtavan.util.SystemUtil;
import com.valtavan.util.Utils;

public class LoginActivity extends PKTBaseActivity implements View.OnClickListener {

	private MyLogger mylogger = MyLogger.getLogger();

	private EditText username;
	private EditText password;
	private Button btn_login;
	private String usrnameStr;
	private String pswStr;
	boolean isAutoLogin = false;
	private CheckBox ckb_auto_login;
	private TextView tv_findPsw;
	boolean formLogout = false; //是否是点击注销跳转而来
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// Defaults to false, so an ordinary launch may still auto-login.
		formLogout = getIntent().getBooleanExtra("fromLogout", false);
		isAutoLogin = (Boolean) SharedPreferencesUtils.getParam(self, "autoLogin", false);
		String usernameTmp = (String) SharedPreferencesUtils.getParam(self, "username", "");
		initViews();
		initListeners();

		// Opening from logout always shows the form, even with the stored flag set, so the user is
		// not signed straight back in.
		if (!formLogout && isAutoLogin) {
			new AutoLoginTask().execute();
		} else {
			username.setText(usernameTmp);
		}

		//推送自定义样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(self, R.layout.notification_push, R.id.ivAddTab, R.id.tvTitle, R.id.tvContent);
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(R.drawable.nf_icon);

		PushManager.setNotificationBuilder(self, 1, cBuilder); 
	}

	private void initViews() {
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		tv_findPsw = (TextView)findViewById(R.id.tv_findPsw);
		ckb_auto_login = (CheckBox) findViewById(R.id.ckb_auto_login);
		// The check box mirrors the stored auto-login flag read in onCreate, so initViews must run
		// after that read.
		if (isAutoLogin) {
			ckb_auto_login.setChecked(true);
		}
		btn_login = (Button) findViewById(R.id.btn_login);
		// These locals only pre-fill the inputs. The fields with the same names are assigned only
		// when the login button is pressed.
		String usrnameStr = (String) SharedPreferencesUtils.getParam(self, "username", "");
		String pswStr = (String) SharedPreferencesUtils.getParam(self, "password", "");
		username.setText(usrnameStr);
		password.setText(pswStr);
	}

	private void initListeners() {
		btn_login.setOnClickListener(this);
		tv_findPsw.setOnClickListener(this);
		ckb_auto_login.setOnClickListener(this);
	}

	/**
	 * On a false result only the dialog is dismissed, and the pre-filled form stays on screen.
	 */
	class AutoLoginTask extends AsyncTask<Void, Void, Boolean> {

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("正在登录...");
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			boolean loginsuccess = PKTNetHelper.tryloginWithoutUI(self,false);

			return loginsuccess;
		}

		protected void onPostExecute(Boolean result) {

			canceRequestDialog();
			if (result) {
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				intent.putExtra("loginFrom", true); //登录成功后进入的 未注销
				intent.putExtra("firstRun", true);
				startActivity(intent);
				finish();
				
				// Push work starts only if PushUtils reports no existing binding. The key comes
				// from the "api_key" meta value.
				if (!PushUtils.hasBind(getApplicationContext())) {
					PushManager.startWork(getApplicationContext(),
							0,
							PushUtils.getMetaValue(LoginActivity.this, "api_key"));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_findPsw:
			Intent intent = new Intent(this, BackPswActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			usrnameStr = username.getText().toString();
			pswStr = password.getText().toString();
			// An empty account is reported before the format check, so only one toast appears.
			if (usrnameStr == null || "".equals(usrnameStr)) {
				Toast.makeText(this, "请输入帐号.", Toast.LENGTH_SHORT).show();
				username.requestFocus();
			} else {
				// Accepts 11 digits starting with 1, 18 digits, or 17 digits plus x or X. For
				// example, "13800001111" matches the first form and "1380000111" (10 digits)
				// matches none.
				String accountRegex = "^((1\\d{10})|(\\d{18})|(\\d{17}(x{1}|X{1})))$";
				if(Utils.checkRegex(accountRegex, usrnameStr)){
					if (pswStr == null || "".equals(pswStr)) {
						Toast.makeText(this, "请输入密码.", Toast.LENGTH_SHORT).show();
						password.requestFocus();
					} else {
						// These three strings arrive as params[0], params[1] and params[2] in
						// LoginTask.doInBackground.
						new LoginTask().execute(usrnameStr, pswStr, "Android");
					}
				}else{
					Toast.makeText(this, "帐号格式不正确,必须为11位手机号或者18位身份证号.", Toast.LENGTH_LONG).show();
					username.requestFocus();
				}
			}

			break;
		default:
			break;
		}
	}

	public void onRegisterClick(View view) {
		Intent intent = new Intent(self, RegisterActivity.class);
		startActivity(intent);
	}

	class LoginTask extends AsyncTask<String, Void, LoginInfo> {

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("正在登录...");
		}

		@Override
		protected LoginInfo doInBackground(String... params) {
			PKTJsonService service = new PKTJsonService();
			return service.login(params[0], params[1], params[2]);
		}

		protected void onPostExecute(LoginInfo data) {

			canceRequestDialog();
			if (data != null) {
				// Only code "C0000" takes the success path. Any other code shows the message
				// returned with it.
				if ("C0000".equals(data.getCode())) {
					// Saves the values captured at click time and sets autoLogin to true, which
					// makes the next launch take the AutoLoginTask path.
					SharedPreferencesUtils.setParam(self, "username", usrnameStr, false);
					SharedPreferencesUtils.setParam(self, "password", pswStr, false);
					SharedPreferencesUtils.setParam(self, "autoLogin", true, false);
					
					 LoginUtil.onLoginSuccess(data);
					
					SystemUtil.gotoActivity(LoginActivity.this, MainActivity.class, true);
			
					// Unlike the auto-login path, this starts push work without checking
					// PushUtils.hasBind.
					PushManager.startWork(getApplicationContext(),  
							0,PushUtils.getMetaValue(LoginActivity.this, "api_key")); 
				
				} else {
					Toast.makeText(LoginActivity.this, data.getMsg(), Toast.LENGTH_LONG).show();
				}

			} else {
				// A null result from login gets this generic message, because there is no server
				// message to show.
				Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public boolean isCanScroll() {
		return false;
	}
}
