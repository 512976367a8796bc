/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb), not the real SDK: the conversation and the
 * user info stay on the device, in the app's SharedPreferences "umeng_fb".
 * One message of the conversation.
 */
package com.umeng.fb.model;

public class Reply {
	public final String content;

	public Reply(String content) {
		this.content = content;
	}
}
