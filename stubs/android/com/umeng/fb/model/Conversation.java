/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb), not the real SDK: the conversation and the
 * user info stay on the device, in the app's SharedPreferences "umeng_fb".
 * sync() appends the queued replies, each with the saved user info and the time, to the JSON array
 * "replies", then always calls back on the UI thread: onReceiveDevReply with an empty list and
 * onSendUserReply with the replies it stored.
 */
package com.umeng.fb.model;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Conversation {
	public interface SyncListener {
		void onReceiveDevReply(List<DevReply> replyList);

		void onSendUserReply(List<Reply> replyList);
	}

	private final SharedPreferences prefs;
	private final List<Reply> queued = new ArrayList<Reply>();

	public Conversation(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public void addUserReply(String content) {
		queued.add(new Reply(content));
	}

	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>(queued);
		queued.clear();
		JSONArray all;
		try {
			all = new JSONArray(prefs.getString("replies", "[]"));
		} catch (JSONException e) {
			all = new JSONArray();
		}
		for (Reply reply : sent) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("content", reply.content);
			item.put("user_info", prefs.getString("user_info", null));
			item.put("created_at", System.currentTimeMillis());
			all.put(new JSONObject(item));
		}
		prefs.edit().putString("replies", all.toString()).commit();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onReceiveDevReply(new ArrayList<DevReply>());
				listener.onSendUserReply(sent);
			}
		});
	}
}
