/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice), not the real SDK.
 * Holds the custom notification layout and the values of the setters the app calls.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder extends PushNotificationBuilder {
	public final int layoutId, iconViewId, titleViewId, textViewId;
	public int flags, defaults, statusbarIcon;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
		this.layoutId = layoutId;
		this.iconViewId = iconViewId;
		this.titleViewId = titleViewId;
		this.textViewId = textViewId;
	}

	public void setNotificationFlags(int flags) {
		this.flags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.defaults = defaults;
	}

	public void setStatusbarIcon(int statusbarIcon) {
		this.statusbarIcon = statusbarIcon;
	}
}
