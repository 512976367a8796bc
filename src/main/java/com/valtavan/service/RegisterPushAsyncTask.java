/*
 * Registers the device's push ids with the app server on a background thread. The constructor
 * stores the person id, channel id and user id. doInBackground posts these ids, together with the
 * fixed device type and app type codes, to the "baidunotifyAdd" action.
 */
package com.valtavan.service;

import android.content.Context;
import android.os.AsyncTask;

import com.valtavan.net.MyData;
import com.valtavan.net.PKTNetHelper;

import java.util.ArrayList;
import java.util.List;

public class RegisterPushAsyncTask extends AsyncTask<Void, Void, Boolean> {
	private static final String tag = RegisterPushAsyncTask.class
			.getSimpleName();

	public static final String KEY_BAIDU_CHANNEL_ID = "channel_id";
	public static final String KEY_BAIDU_USE_ID = "user_id";
	public static final String KEY_BAIDU_RESPONSE_PARAMS = "response_params";
	private Context context;
	private String yunChannelId;
	private String yunUserId;
	private String personId;
	/**
	 * The values are sent unchanged as the deviceType and appType parameters.
	 */
	public static final String KEY_DEVICE_TYPE = "3";// 设备类型
	public static final String KEY_APP_TYPE = "PKTDK";// 客户端类型

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public RegisterPushAsyncTask(Context context, String personId,
			String yunChannelId, String yunUserId) {
		this.context = context;
		this.personId = personId;
		this.yunChannelId = yunChannelId;
		this.yunUserId = yunUserId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = false;
		try {
			 String action="baidunotifyAdd";
			 // Each task builds its own request, so concurrent bindings do not share request
			 // state.
			 PKTNetHelper registerPushRequest = new PKTNetHelper(null, action);

		     /** 构造请求参数 **/
		     List<MyData> mParams = new ArrayList<MyData>();
		     mParams.add(new MyData("personId",personId));
		     mParams.add(new MyData("userId",yunUserId));
		     mParams.add(new MyData("channelId",yunChannelId));
		     mParams.add(new  MyData("deviceType",KEY_DEVICE_TYPE));   
		     mParams.add(new  MyData("appType",KEY_APP_TYPE));
		       	     
		     // The reply is not read, and the returned flag stays false whether or not the post
		     // succeeded.
		     registerPushRequest.httpPost(mParams);
	     

		} catch (Exception e) {
			// Network or other errors are printed and swallowed, so the caller gets no sign that
			// registration failed.
			e.printStackTrace();
		}

		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
}
