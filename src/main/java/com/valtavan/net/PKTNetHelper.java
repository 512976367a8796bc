/*
 * Sends form-encoded POST requests to a broker server and returns the reply body as a string,
 * turning network and HTTP failures into a JSON error string with an "e0xx" code instead of
 * throwing. The one-argument httpPost calls the two-argument one. If the reply's code is "C0001",
 * it runs tryloginWithoutUI, which posts the stored credentials to "login/submit" with isLogin
 * true, then repeats the request once. Requests that are not logins read the session id from the
 * application object and send it both as a JSESSIONID cookie and as an "appsessionid" form field.
 */
package com.valtavan.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.bean.CommonAPP;
import com.valtavan.bean.jsonresult.BaseResult;
import com.valtavan.bean.jsonresult.LoginInfo;
import com.valtavan.panketong.LoginActivity;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.util.LoginUtil;
import com.valtavan.util.MyLogger;
import com.valtavan.util.SharedPreferencesUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PKTNetHelper {
	private String url;
	private String action;
	private static MyLogger mylogger = MyLogger.getLogger();

	/**
	 * The action is appended with no separator, so a given prefix must end with one; a null prefix
	 * with action "login/submit" gives the fixed broker address plus "login/submit".
	 */
	public PKTNetHelper(String urlPrefix, String action) {
		if (urlPrefix != null) {
			this.url = urlPrefix + action;
		} else {
			this.url = "https://broker.example/app/broker/" + action;
		}
		this.action = action;
		mylogger.i("请求地址==" + this.url);
	}

	/**
	 * 判断网络是否联通
	 * 
	 * @param context
	 *            上下文
	 * @return--true 可以联通
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service, control falls through to return false.
		if (cm == null) {
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Any single interface in the CONNECTED state is enough; this checks link
					// state, not whether the server is reachable.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}

			}
		}
		return false;
	}

	/**
	 * 根据输入流将返回内容存储到一个字符串中
	 * 
	 * @param is
	 *            输入流 网络输入流
	 * @return 网络输入
	 */
	private String convertStreamToString(InputStream is) {

		// 将输入流转化为 BufferedReader 对象
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		// The reader uses the platform default charset, since no charset is given to
		// InputStreamReader.
		StringBuilder sb = new StringBuilder();
		String line = null;

		try {
			// 逐行读取BufferedReader 并且叠加到 StringBuilder
			while ((line = reader.readLine()) != null) {
				// Each line is re-terminated with "\n", so the result always ends with a newline
				// when the body has any lines.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			// On a read error the text read so far is still returned.
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 返回字符串
		return sb.toString();
	}

	/**
	 * Broker post请求的封装
	 * 
	 * @param mParames
	 *            请求的参数集合
	 * @return 服务器返回的字符串
	 */
	public String httpPost(List<MyData> mParames) {
		// Passing false means the session id is attached.
		String response = httpPost(mParames, false);
		String code = null;
		try {
			// A reply that is not JSON, such as a plain-text body, raises JSONException and is
			// returned unchanged.
			JSONObject object = JSONObject.parseObject(response);
			code = object.getString("code");
			if ("C0001".equals(code)) {
				mylogger.i("****************还没有登陆，先登录再发送一次请求****************");
				// The false flag keeps a failed automatic login from closing activities or opening
				// the login screen; the request is retried either way.
				PKTNetHelper.tryloginWithoutUI(
						MyApplication.getInstance().getApplicationContext(),false);
				// Only one retry is made; its reply is returned even if it is "C0001" again.
				response = httpPost(mParames, false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Broker post请求的封装
	 * 
	 * @param mParames
	 *            请求的参数集合
	 * @param isLogin
	 *            是否登录请求
	 * @return 服务器返回的字符串
	 */
	public String httpPost(List<MyData> mParames, boolean isLogin) {
		String result_str = null;
		// When offline, no request is attempted and "e002" is returned.
		if (!isNetworkAvailable(MyApplication.getInstance())) {
			BaseResult result = new BaseResult("e002",
					"网络不可访问,请检查您的网络设置.");
			result_str = JSONObject.toJSONString(result);
		} else {
			try {
				// 请求对象
				HttpPost httpPost = new HttpPost(url);
				// 参数定义
				List<NameValuePair> parames = new ArrayList<NameValuePair>();
				// Login requests skip the session so the server can issue a new one.
				if (!isLogin) {
					QFApplication application = (QFApplication) MyApplication
							.getInstance().getApplicationContext();
					CommonAPP myapp = application.getXptapp();
					String appsessionid = myapp.getAppsessionid();
					if (appsessionid != null
							&& !TextUtils.isEmpty(appsessionid)) {
						httpPost.setHeader("Cookie", "JSESSIONID="
								+ appsessionid + ";");

						httpPost.setHeader("Cache-Control", "no-store");
						// setHeader replaces the earlier Cache-Control header, so only "no-cache"
						// is sent.
						httpPost.setHeader("Cache-Control", "no-cache");
						httpPost.setHeader("Pragma", "no-cache");
						httpPost.setHeader("Expires", "-1");

						// The session field is added before the caller's parameters, so it comes
						// first in the body.
						parames.add(new BasicNameValuePair("appsessionid",
								appsessionid));
						mylogger.i(" appsessionid set");
					}
				}
				// 添加参数到请求体中
				if (mParames != null && mParames.size() > 0) {
					for (MyData madata : mParames) {
						parames.add(new BasicNameValuePair(madata.key,
								madata.value));
						mylogger.i("请求参数::" + madata.key + "=" + madata.value);
					}
				}
				HttpEntity httpentity = new UrlEncodedFormEntity(parames,
						"utf-8");
				httpPost.setEntity(httpentity);

				HttpParams httpparams = new BasicHttpParams();
				// 30 seconds, used for both the connect timeout and the socket read timeout.
				int timeOut = 30 * 1000;
				HttpConnectionParams.setConnectionTimeout(httpparams, timeOut);
				HttpConnectionParams.setSoTimeout(httpparams, timeOut);
				// A new client is built for each call, so no connection or cookie state carries
				// over between requests.
				HttpClient httpclient = new DefaultHttpClient(httpparams);
				HttpResponse httpresponse = httpclient.execute(httpPost);
				mylogger
						.i("httpPost == "
								+ String.valueOf(httpresponse.getStatusLine()
										.getStatusCode()));

				// 取得应答的字符串
				if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result_str = convertStreamToString(httpresponse
							.getEntity().getContent());
				} else {
					BaseResult result = new BaseResult("e009", "处理失败！");
					result_str = JSONObject.toJSONString(result);
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				BaseResult result = new BaseResult("e003", "网络异常！");
				result_str = JSONObject.toJSONString(result);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				BaseResult result = new BaseResult("e004", "网络异常！");
				result_str = JSONObject.toJSONString(result);
			} catch (ConnectTimeoutException ecte) {
				ecte.printStackTrace();
				BaseResult result = new BaseResult("e005", "请求超时！");
				result_str = JSONObject.toJSONString(result);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				BaseResult result = new BaseResult("e006", "请求超时！");
				result_str = JSONObject.toJSONString(result);
			} catch (IOException e) {
				e.printStackTrace();
				BaseResult result = new BaseResult("e007", "网络异常！");
				result_str = JSONObject.toJSONString(result);
			} catch (Exception e) {
				e.printStackTrace();
				BaseResult result = new BaseResult("e008", "处理失败！");
				result_str = JSONObject.toJSONString(result);
			}
		}
		return result_str;
	}

	/**
	 * 不弹出登陆框，直接重新登陆
	 * 
	 * @param context
	 * @return
	 */
	public static boolean tryloginWithoutUI(Context context) {
		// The one-argument form goes to the login screen on failure.
		return tryloginWithoutUI(context, true);
	}

	/**
	 * 不弹出登陆框，直接重新登陆
	 * 
	 * @param context
	 * @param isJumpToLoginActivity
	 *            是否在登陆失败的情况下跳转到登陆界面
	 * @return
	 */
	public static boolean tryloginWithoutUI(Context context,
			boolean isJumpToLoginActivity) {
		mylogger.i("try login!");
		// Allowing everything on the calling thread's policy lets the blocking login request run
		// even on the main thread; the policy stays in force for that thread afterwards.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String username = (String) SharedPreferencesUtils.getParam(context,
				"username", "");
		String password = (String) SharedPreferencesUtils.getParam(context,
				"password", "");
		mylogger.i("username==" + username);
		// With no stored username, no request is sent and control goes straight to the failure
		// path.
		if (!"".equals(username)) {
			List<MyData> parames = new ArrayList<MyData>();
			parames.add(new MyData("userName", username));
			parames.add(new MyData("passWord", password));
			parames.add(new MyData("appType", "Android"));

			PKTNetHelper pktNet = new PKTNetHelper(null, "login/submit");
			String result = pktNet.httpPost(parames, true);

			mylogger.i("自动登录返回值==" + result);

			Type type = new TypeToken<LoginInfo>() {
			}.getType();
			LoginInfo loginInfos = new Gson().fromJson(result, type);
			// Only code "C0000" counts as success; an error string from httpPost, or any other
			// code, falls through to return false.
			if (loginInfos != null
					&& "C0000".equals(loginInfos.getCode())) {
				// The credentials are written to the default shared preferences before the session
				// state is updated.
				preferences.edit().putString("username", username)
						.putString("password", password).commit();
				LoginUtil.onLoginSuccess(loginInfos);
				return true;

			}
		}
		
		//当你是登陆情况下不允许跳转到登陆界面,你仍然会继续当返回false
		if(isJumpToLoginActivity){
			// When navigating, context must be an Activity, because it is cast and finished here.
			PKTNetHelper.finishAllActivity(context);
			((Activity)context).finish();
			context.startActivity(new Intent(context,LoginActivity.class));
		}
		
		return false;

	}
	
	/**
	 * 发送广播，finish所有的Activity
	 * @param context
	 */
	public static void finishAllActivity(Context context){
		Intent mIntent = new Intent(
				PKTBaseActivity.Action_FinishAllActivity);
		// The broadcast goes through the application context, so it does not depend on the calling
		// activity staying alive.
		context.getApplicationContext().sendBroadcast(mIntent);
	}
}
