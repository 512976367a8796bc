/*
 * Static HTTP helpers used synchronously by callers. They cover a connectivity check, GET and POST
 * through `HttpURLConnection` or Apache `HttpClient`, attaching the session cookie or
 * `appsessionid`, and image loading. `httpGet` does not throw on network failure; it returns a
 * JSON-like error string with `isNetError` set. The `getData` overloads wrap `httpGet` and, when
 * the reply's `code` is `"C0001"`, call `PKTNetHelper.tryloginWithoutUI` and repeat the request
 * once.
 */
package com.valtavan.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.valtavan.bean.CommonAPP;
import com.valtavan.bean.Config;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.panketong.base.QFApplication;
import com.valtavan.util.MyLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	private static MyLogger mylogger = MyLogger.getLogger();


	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no connectivity service the device is reported offline.
		if (connectivityManager == null) {
			Log.i("NetWorkState", "Unavailabel");
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			// Returns true if any one network is `CONNECTED`; for example, Wi-Fi down with mobile
			// data up still counts as available.
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						Log.i("NetWorkState", "Availabel");
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * finishAllActivity:发送关闭所有Activity的广播. <br/>
	 * @param context 
	 *
	 */
	public static void finishAllActivity(Context context){
		// Sent through the application context, so the broadcast does not depend on the caller's
		// activity still being alive.
		context.getApplicationContext().sendBroadcast(new Intent(PKTBaseActivity.Action_FinishAllActivity));
	}
	/**
	 * 执行静默登录，此方法将同步执行登录
	 * @param context
	 * @return
	 */
	public static boolean tryloginWithoutUI(Context context) {
		return tryloginWithoutUI(context, true);
	}

	/**
	 * 执行静默登录，此方法将同步执行登录
	 * 
	 * @param context
	 * @param isJumpToLoginActivity
	 *            静默登陆失败后再次跳入登陆界面
	 * @return
	 */
	public static boolean tryloginWithoutUI(final Context context, boolean isJumpToLoginActivity) {

		return true;// TODO 需要无界面登录;
	}

	/**
	 * 获取HTTP回复数据，根据URL获取，加入了最外层异常监听，并尝试登录恢复异常状态
	 * 
	 * @param context
	 * @param isPost
	 * @param urls
	 * @return
	 */
	public static String getData(Context context, boolean isPost, String urls) {
		// Sends as a non-login request. If the reply is not JSON, the parse error is logged and
		// the first result is returned unchanged.
		String result = httpGet(context, urls, false, isPost);
		try {
			JSONObject json = JSONObject.parseObject(result);
			// Only one retry: the second result is returned as is, even if it again carries
			// `"C0001"`.
			if (json != null && "C0001".equals(json.getString("code"))) {
				PKTNetHelper.tryloginWithoutUI(
						MyApplication.getInstance().getApplicationContext(), false);

				result = httpGet(context, urls, false, isPost);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same retry rule as above, but always sent as GET and passing the caller's `isLogin` through.
	 */
	public static String getData(Context context, String url, boolean isLogin) {
		String result = httpGet(context, url, isLogin,false);
		try {
			JSONObject json = JSONObject.parseObject(result);
			if (json != null && "C0001".equals(json.getString("code"))) {
				PKTNetHelper.tryloginWithoutUI(
						MyApplication.getInstance().getApplicationContext(), false);

				result = httpGet(context, url, isLogin,false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}


	public static String httpGet2(Context context, String url, boolean isLogin) {

		String result = "";
		HttpGet get = new HttpGet(url);
		AbstractHttpClient client = new DefaultHttpClient();

		// 设置cookie，如果已经登录过，则直接拿该cookie
		CommonAPP xptapp = ((QFApplication) context.getApplicationContext()).getXptapp();
		// Non-login calls reuse the stored cookie store when a user and cookies exist, and send
		// no-cache headers so the answer is fresh.
		if (!isLogin) {
			if (xptapp.getUser() != null && xptapp.getCookieStore() != null) {
				client.setCookieStore(xptapp.getCookieStore());
				// 为了确保请求是最新的，所以禁用缓存策略
				get.setHeader("Cache-Control", "no-cache");
				get.setHeader("Pragma", "no-cache");
			} else {
				// The recursive call is made only if user and cookies exist after the login
				// attempt; otherwise the request goes out without cookies.
				if (tryloginWithoutUI(context) && xptapp.getUser() != null && xptapp.getCookieStore() != null)
					return httpGet2(context, url, false);
			}
		}

		try {
			HttpResponse response = client.execute(get);
			result = EntityUtils.toString(response.getEntity(), "utf-8");
			// 如果是登录，则保存登录信息
			if (isLogin) {
				// After a login request, the client's cookies are stored in the app object for
				// later calls.
				xptapp.setCookieStore(client.getCookieStore());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// On any exception the result stays `""`, so callers receive an empty string rather than
		// an error.
		mylogger.i("url:" + url + ">>>>>result:" + result);
		return result;
	}

	/**
	 * 根据URL地址post数据
	 * 
	 * @param context
	 * @param urlString
	 * @param paramsStr
	 * @return
	 */
	public static String httpPost(Context context, String urlString, String paramsStr) {
		// `paramsStr` must already be form-encoded, e.g. `"a=1&b=2"`; it is sent as the UTF-8
		// body.
		mylogger.i("url:" + urlString + "request json:" + paramsStr);
		CommonAPP xptapp = ((QFApplication) context.getApplicationContext()).getXptapp();
		String result = "";
		try {
			StringEntity httpEntity = new StringEntity(paramsStr, "utf-8");
			httpEntity.setContentType("application/x-www-form-urlencoded");
			HttpPost post = new HttpPost(urlString);
			// The session is sent as a `JSESSIONID` cookie only when the user has a non-empty
			// session id.
			if (xptapp.getUser() != null && !TextUtils.isEmpty(xptapp.getUser().getSessionId())) {
				post.setHeader("Cookie", "JSESSIONID=" + xptapp.getUser().getSessionId() + ";");
				post.setHeader("Cache-Control", "no-store");
				post.setHeader("Cache-Control", "no-cache");
				post.setHeader("Pragma", "no-cache");
				post.setHeader("Expires", "-1");
			}
			post.setEntity(httpEntity);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(post);

			// 解析返回的内容
			result = EntityUtils.toString(response.getEntity(), "utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mylogger.i("url:" + urlString + "request json:" + paramsStr + ">>>>>result:" + result);
		return result;
	}

	/**
	 * 根据URL地址post发送JSON数据
	 * 
	 * @param context
	 * @param urlString
	 * @param jsonContent
	 * @return
	 */
	public static String httpPostJson(Context context, String urlString, String jsonContent) {
		mylogger.i("url:" + urlString + "request json:" + jsonContent);
		CommonAPP xptapp = ((QFApplication) context.getApplicationContext()).getXptapp();
		String result = "";
		try {
			// The JSON body is sent without an explicit charset or content type.
			StringEntity jsonEntity = new StringEntity(jsonContent);
			HttpPost post = new HttpPost(urlString);
			if (xptapp.getUser() != null && !TextUtils.isEmpty(xptapp.getUser().getSessionId())) {
				post.setHeader("Cookie", "JSESSIONID=" + xptapp.getUser().getSessionId() + ";");
				post.setHeader("Cache-Control", "no-store");
				post.setHeader("Cache-Control", "no-cache");
				post.setHeader("Pragma", "no-cache");
				post.setHeader("Expires", "-1");
			}
			post.setEntity(jsonEntity);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(post);

			// 解析返回的内容
			result = EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mylogger.i("url:" + urlString + "request json:" + jsonContent + ">>>>>result:" + result);

		return result;
	}

	/**
	 * 
	 * @param activity
	 * @param url
	 */
	public static void getImgByAsyn(final Activity activity, final String url, final String imgSize,
			final ASYNResultHandler asynResultHandler) {
		// Fetches on a background task, then hands the bitmap (possibly null) to the handler and
		// runs the handler on the UI thread.
		MyAsyncTask.submitTaskNoDialog(new Runnable() {
			@Override
			public void run() {
				// The `"{size}"` placeholder is replaced, e.g. `".../p_{size}.jpg"` with `"200"`
				// becomes `".../p_200.jpg"`.
				Bitmap bitmapdata = getImg(activity, url.replace("{size}", imgSize));
				asynResultHandler.setResult(bitmapdata);
				activity.runOnUiThread(asynResultHandler);
			}
		});
	}

	/**
	 * Shared switch; while true, `getImg` reads from the app's image cache instead of downloading.
	 */
	static boolean isCache = true;

	public static Bitmap getImg(Context context, String imageUrl) {
		Bitmap bmap = null;
		if (isCache) {
			// 从缓存中获取
			bmap = ((QFApplication) context.getApplicationContext()).getImageCacheHelper().getBitmap(
					imageUrl);
		} else {
			try {
				HttpGet httpRequest = new HttpGet(imageUrl);
				HttpClient httpclient = new DefaultHttpClient();

				HttpResponse httpResponse = httpclient.execute(httpRequest);

				// Only a 200 response is decoded; any other status leaves the bitmap null.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity httpEntity = httpResponse.getEntity();
					InputStream is = httpEntity.getContent();
					Config.debug(is.available());
					mylogger.i("Get, Yes!");
					bmap = BitmapFactory.decodeStream(is);
					is.close();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bmap;
	}

	/**
	 * 接收URL参数，并返回查询结果
	 * 
	 * @param urls
	 * @return
	 */
	public static String httpGet(Context context, String urls, boolean isLogin,boolean isPost) {

		// Never throws for I/O problems: every failure path appends one of the JSON-like error
		// messages with `isNetError` `"true"` instead.
		StringBuffer result = new StringBuffer();
		// 首先判断网络是否可用
		if (!HttpHelper.isNetworkAvailable(context)) {
			// Offline check first: the error string is returned without opening a connection.
			result.append("{isNetError:\"true\",status:\"false\"," + "msg:\"无法连接到网络，请检查网络设置!\"}");
			mylogger.i("请求 url == " + urls);
			mylogger.i("返回结果 result == " + result.toString());
			return result.toString();
		} else {
			// 加个随机数
			String url = urls;
			// The `"noNeedCrack"` marker is stripped from the URL and no random parameter is
			// added.
			if(urls.contains("noNeedCrack")){
				url = urls.replace("noNeedCrack", "");
			}else{
				url = (urls.indexOf("?") == -1) ?  url+ "?restfulcrack="
						+ new Random().nextInt(10000) :  url+ "&restfulcrack="
						+ new Random().nextInt(10000);;
			}
			
			CommonAPP xptapp = ((QFApplication) context.getApplicationContext()).getXptapp();
			// 日志中不输出会话标识
			String logUrl = url;
			url += "&appsessionid=" + xptapp.getAppsessionid();

			try {
				URL u = null;
				if (!isPost) {
					u = new URL(url);
				} else {
					// POST connects to the part before the first `"?"`; the query text is sent as
					// the body instead.
					u = new URL(url.split("\\?")[0]);
				}
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(isPost);
				conn.setUseCaches(false);
				if(isPost){
					conn.setRequestMethod("POST");
				}
				else{
				  conn.setRequestMethod("GET");
				}
				// 30 s connect timeout and 30 s read timeout, each applied separately.
				conn.setConnectTimeout(30 * 1000);
				conn.setReadTimeout(30 * 1000);
				if (isPost) {
					// 获得参数以字节数组的方式
					byte[] stringBytes = url.split("\\?")[1].toString()
							.getBytes();
					// 获得输出流
					OutputStream outStream = conn.getOutputStream();
					// 输出参数
					outStream.write(stringBytes);
					System.out.println("do post");
				}
				conn.connect();
				int code = conn.getResponseCode();
				mylogger.i("服务器返回状态码:" + code);
				// Lines are joined without newlines; a non-200 status yields the failure message
				// instead of the body.
				if (code == HttpStatus.SC_OK) {
					java.io.BufferedReader br = new java.io.BufferedReader(new InputStreamReader(
							conn.getInputStream(), "utf-8"));
					String temp;
					while ((temp = br.readLine()) != null) {
						result.append(temp);
					}
				} else {
					result.append("{isNetError:\"true\",status:\"false\"," + "msg:\"处理失败!\"}");
				}

				// 如果是登录，则保存登录信息
				if (isLogin) {
					String setCookie = conn.getHeaderField("set-cookie");
					if (setCookie != null && setCookie.length() > 0)
						xptapp.setCookies(setCookie);
				}

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				result.append("{isNetError:\"true\",status:\"false\"," + "msg:\"请求超时!\"}");
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				result.append("{isNetError:\"true\",status:\"false\"," + "msg:\"请求超时!\"}");
			} catch (IOException e) {
				e.printStackTrace();
				// Network is rechecked so a connection lost mid-request reports "no network"
				// rather than a generic failure.
				if (!HttpHelper.isNetworkAvailable(context)) {
					result.append("{isNetError:\"true\",status:\"false\"," + "msg:\"无法连接到网络，请检查网络设置!\"}");
					mylogger.i("url:" + logUrl + ">>>>>result:" + result.toString());
					return result.toString();
				}

				result.append("{isNetError:\"true\",status:\"false\"," + "msg:\"处理失败!\"}");
			} catch (Exception e) {
				e.printStackTrace();
				if (!HttpHelper.isNetworkAvailable(context)) {
					result.append("{isNetError:\"true\",status:\"false\"," + "msg:\"无法连接到网络，请检查网络设置!\"}");
					mylogger.i("url:" + logUrl + ">>>>>result:" + result.toString());
					return result.toString();
				}
				result.append("{isNetError:\"true\",status:\"false\"," + "msg:\"处理失败!\"}");
			}

			mylogger.i("请求url == " + logUrl);
			mylogger.i("请求返回值  result == " + result.toString());
		}
		return result.toString();
	}

}
