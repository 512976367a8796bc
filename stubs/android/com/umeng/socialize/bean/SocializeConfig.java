/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), not the real SDK.
 * It records the settings: whether the SDK toast is shown (no toast is shown here either way) and
 * the platform handlers added with addToSocialSDK().
 */
package com.umeng.socialize.bean;

import java.util.EnumMap;
import java.util.Map;

public class SocializeConfig {
	private static final Map<SHARE_MEDIA, Object> handlers = new EnumMap<SHARE_MEDIA, Object>(SHARE_MEDIA.class);
	private boolean showToast = true;

	public void closeToast() {
		showToast = false;
	}

	public static void setSsoHandler(SHARE_MEDIA platform, Object handler) {
		handlers.put(platform, handler);
	}
}
