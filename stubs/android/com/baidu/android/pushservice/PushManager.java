/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice), not the real SDK.
 * As the push service's stand-in, startWork binds at once: it sends the app (only) the
 * FrontiaPushMessageReceiver.ACTION_RECEIVE broadcast with method_bind, error 0 and a JSON content
 * holding the api key as appid, a user id and a channel id (made once at random and kept in the
 * SharedPreferences "baidu_push") and a request id. setNotificationBuilder keeps the builder.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PushManager {
	private static final Map<Integer, PushNotificationBuilder> builders = new HashMap<Integer, PushNotificationBuilder>();

	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = context.getSharedPreferences("baidu_push", Context.MODE_PRIVATE);
		String userId = prefs.getString("user_id", null), channelId = prefs.getString("channel_id", null);
		if (userId == null || channelId == null) {
			Random random = new Random();
			userId = String.valueOf(random.nextLong() >>> 1);
			channelId = String.valueOf(random.nextLong() >>> 1);
			prefs.edit().putString("user_id", userId).putString("channel_id", channelId).commit();
		}
		Map<String, String> content = new HashMap<String, String>();
		content.put("appid", apiKey);
		content.put("user_id", userId);
		content.put("channel_id", channelId);
		content.put("request_id", String.valueOf(System.currentTimeMillis()));
		context.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, FrontiaPushMessageReceiver.METHOD_BIND)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_MSG, 0)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_CONTENT, new JSONObject(content).toString()));
	}

	public static void setNotificationBuilder(Context context, int builderId, PushNotificationBuilder builder) {
		builders.put(builderId, builder);
	}
}
