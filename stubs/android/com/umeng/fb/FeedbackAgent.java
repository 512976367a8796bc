/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb), not the real SDK: the conversation and the
 * user info stay on the device, in the app's SharedPreferences "umeng_fb".
 * The user info is kept there as a JSON object of its contact map.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {
	private final SharedPreferences prefs;
	private Conversation conversation;

	public FeedbackAgent(Context context) {
		prefs = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
	}

	/** null until setUserInfo has been called once. */
	public UserInfo getUserInfo() {
		String saved = prefs.getString("user_info", null);
		if (saved == null) {
			return null;
		}
		Map<String, String> contact = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(saved);
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				contact.put(key, json.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserInfo info = new UserInfo();
		info.setContact(contact);
		return info;
	}

	public void setUserInfo(UserInfo info) {
		prefs.edit().putString("user_info", new JSONObject(info.getContact()).toString()).commit();
	}

	public Conversation getDefaultConversation() {
		if (conversation == null) {
			conversation = new Conversation(prefs);
		}
		return conversation;
	}
}
