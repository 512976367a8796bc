/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb), not the real SDK: the conversation and the
 * user info stay on the device, in the app's SharedPreferences "umeng_fb".
 * The user's contact details (keys such as phone and city).
 */
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {
	private Map<String, String> contact;

	public Map<String, String> getContact() {
		return contact;
	}

	public void setContact(Map<String, String> contact) {
		this.contact = contact;
	}
}
