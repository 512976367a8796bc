/*
 * Wraps a single Volley string request bound to an activity. `execute` checks connectivity and
 * shows an optional loading dialog. It then either sends the request (POST by default) or, in
 * debug mode, feeds canned data straight to the parser. Every reply is parsed with Gson into
 * `ReturnResult<T>` using the subclass's `getParseType` and dispatched on its `code` field.
 * Subclasses supply the parse type and form parameters and override the hooks such as
 * `onNormalResult`, `onResponse` and `onError`.
 */
package com.valtavan.helper;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtavan.bean.base.ReturnResult;
import com.valtavan.net.HttpHelper;
import com.valtavan.panketong.MainActivity;
import com.valtavan.panketong.base.MyApplication;
import com.valtavan.panketong.base.PKTBaseActivity;
import com.valtavan.util.MyLogger;

import java.lang.reflect.Type;
import java.util.Map;

public abstract class QFBaseVolleryRequset<T> {
	private static MyLogger mylogger = MyLogger.getLogger();

	protected PKTBaseActivity context;
	protected MyApplication mApplicaiton;
	protected int loadingResid;
	protected String url;

	public QFBaseVolleryRequset(PKTBaseActivity context, int loadingResid,
			String url) {
		super();
		this.context = context;
		// The cast requires the app's `Application` to be a `MyApplication`; any other class
		// throws `ClassCastException` here.
		this.mApplicaiton = (MyApplication) context.getApplication();
		// A string resource id for the dialog text; any value of zero or below means no dialog is
		// shown or cancelled anywhere in the request.
		this.loadingResid = loadingResid;
		this.url = url;
	}

	/**
	 * When overridden to true, `execute` never touches the network and passes `genDummpyData()` to
	 * `onParse` instead.
	 */
	protected boolean isDebugRun() {
		return false;
	}

	protected String genDummpyData() {
		return "";
	}

	public String getTag() {
		return getClass().getSimpleName();
	}

	/**
	 * A null or empty url makes this a no-op: no dialog, no request and no callback of any kind.
	 */
	public void execute() {
		if (!HttpHelper.isNetworkAvailable(context)) {// 检查当前网络是否可用
			onNetUnavailable();
		} else {
			if (!TextUtils.isEmpty(url)) {
				mylogger.i("request url -> " + url + " , " + genParams());
				if (loadingResid > 0)
					context.showRequestDialog(context.getString(loadingResid));
				if (!isDebugRun())
					doExecute();
				else {
					// The debug path is synchronous, so the dialog just shown is cancelled at once
					// before parsing.
					if (loadingResid > 0)
						context.canceRequestDialog();
					onParse(genDummpyData());
				}
			}
		}
	}

	protected void doExecute() {
		StringRequest request = new StringRequest(getMethodType(), url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (loadingResid > 0)
							context.canceRequestDialog();
						onParse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// There is only a `networkResponse` when the server answered, so timeouts
						// skip this logging; the body bytes are decoded with the platform default
						// charset.
						if (error != null && error.networkResponse != null) {
							byte[] htmlBodyBytes = error.networkResponse.data;// 错误输出
							mylogger.e("返回错误信息  :: " + new String(htmlBodyBytes));
							
							mylogger.error(error);
						}
						// The dialog is cancelled on both success and error, so every request that
						// showed it also closes it.
						if (loadingResid > 0)
							context.canceRequestDialog();
						onError(error);
					}
				}) {

			// Volley encodes this map as the form body for POST; for the default method it carries
			// all request parameters.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return genParams();
			}
		};
		// 30 s timeout, zero retries and backoff 1.0: each request is attempted exactly once.
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
		context.mQueue.add(request);
	}

	protected void onParse(String response) {
		mylogger.i("result: -> " + response);
		Gson gson = new GsonBuilder().create();
		try {
			// Any exception here, in `onParseComplete` or in `onResponse` (including subclass
			// code) ends in `onParseError`. With the default dummy data `""`, Gson returns null,
			// `data.code` throws, and the parse-error toast appears.
			ReturnResult<T> data = gson.fromJson(response, getParseType());
			onParseComplete(data);
			onResponse(response);
		} catch (Exception e) {
			onParseError();
		}
	}

	protected void onResponse(String response) {

	}

	protected void onParseComplete(ReturnResult<T> data) {
		// `code` selects the branch: `"C0000"` goes to `onNormalResult`; `"C0001"` brings
		// `MainActivity` forward, clearing activities above it; any other code toasts the server's
		// message.
		if ("C0000".equals(data.code))
			onNormalResult(data);
		else if ("C0001".equals(data.code)) {// 跳转到首页
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, data.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	protected void onNormalResult(ReturnResult<T> data) {

	}

	/**
	 * Only `TimeoutError` gives user feedback by default; every other Volley error is silent
	 * unless a subclass overrides this.
	 */
	protected void onError(VolleyError error) {
		if (TimeoutError.class.isInstance(error)) {
			onTimeoutError();
		}
	}

	protected void onNetUnavailable() {
		Toast.makeText(context, "网络不可访问,请检查您的网络设置.", Toast.LENGTH_SHORT).show();
	}

	protected void onParseError() {
		Toast.makeText(context, "解析数据出错!", Toast.LENGTH_SHORT).show();
	}

	protected void onTimeoutError() {
		Toast.makeText(context, "读取数据超时", Toast.LENGTH_SHORT).show();
	}

	protected int getMethodType() {
		return Request.Method.POST;
	}

	/**
	 * Must describe the full `ReturnResult<T>` type, since Gson needs the concrete generic type to
	 * fill `data`.
	 */
	public abstract Type getParseType();

	public abstract Map<String, String> genParams();
}
