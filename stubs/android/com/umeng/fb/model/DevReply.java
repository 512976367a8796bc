/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb), not the real SDK: the conversation and the
 * user info stay on the device, in the app's SharedPreferences "umeng_fb".
 * A developer's answer; none ever arrives here.
 */
package com.umeng.fb.model;

public class DevReply extends Reply {
	public DevReply(String content) {
		super(content);
	}
}
