/*
 * Stand-in for the Baidu push SDK's FrontiaPushMessageReceiver, not the real SDK. onReceive turns
 * the broadcasts below (sent by the PushManager stand-in, or by tests) into the callbacks:
 * ACTION_MESSAGE (EXTRA_MESSAGE_STRING, EXTRA_CUSTOM_CONTENT_STRING) -> onMessage;
 * ACTION_NOTIFICATION_CLICK (EXTRA_NOTIFICATION_TITLE, EXTRA_NOTIFICATION_CONTENT,
 * EXTRA_EXTRA_CUSTOM_CONTENT) -> onNotificationClicked;
 * ACTION_RECEIVE (EXTRA_METHOD, int EXTRA_ERROR_MSG, EXTRA_CONTENT a JSON object with
 * appid, user_id, channel_id, request_id and the arrays tags, fail_tags) -> onBind, onUnbind,
 * onSetTags / onDelTags (tags = succeeded, fail_tags = failed) or onListTags (tags).
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
	public static final String EXTRA_MESSAGE_STRING = "message_string";
	public static final String EXTRA_CUSTOM_CONTENT_STRING = "custom_content_string";
	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_ERROR_MSG = "error_msg";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
	public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";
	public static final String EXTRA_EXTRA_CUSTOM_CONTENT = "extra_extra_custom_content";
	public static final String METHOD_BIND = "method_bind";
	public static final String METHOD_UNBIND = "method_unbind";
	public static final String METHOD_SET_TAGS = "method_set_tags";
	public static final String METHOD_DEL_TAGS = "method_del_tags";
	public static final String METHOD_LIST_TAGS = "method_listtags";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE_STRING), intent.getStringExtra(EXTRA_CUSTOM_CONTENT_STRING));
		} else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(EXTRA_NOTIFICATION_TITLE),
					intent.getStringExtra(EXTRA_NOTIFICATION_CONTENT), intent.getStringExtra(EXTRA_EXTRA_CUSTOM_CONTENT));
		} else if (ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra(EXTRA_METHOD);
			int error = intent.getIntExtra(EXTRA_ERROR_MSG, 0);
			String content = intent.getStringExtra(EXTRA_CONTENT);
			JSONObject json;
			try {
				json = new JSONObject(content == null ? "{}" : content);
			} catch (JSONException e) {
				json = new JSONObject();
			}
			String requestId = string(json, "request_id");
			if (METHOD_BIND.equals(method)) {
				onBind(context, error, string(json, "appid"), string(json, "user_id"), string(json, "channel_id"), requestId);
			} else if (METHOD_UNBIND.equals(method)) {
				onUnbind(context, error, requestId);
			} else if (METHOD_SET_TAGS.equals(method)) {
				onSetTags(context, error, list(json, "tags"), list(json, "fail_tags"), requestId);
			} else if (METHOD_DEL_TAGS.equals(method)) {
				onDelTags(context, error, list(json, "tags"), list(json, "fail_tags"), requestId);
			} else if (METHOD_LIST_TAGS.equals(method)) {
				onListTags(context, error, list(json, "tags"), requestId);
			}
		}
	}

	private static String string(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	private static List<String> list(JSONObject json, String key) {
		List<String> list = new ArrayList<String>();
		JSONArray array = json.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
}
