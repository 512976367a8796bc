/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), not the real SDK.
 * Holds the WeChat app id and registers itself for SHARE_MEDIA.WEIXIN, or WEIXIN_CIRCLE after
 * setToCircle(true).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMWXHandler {
	public final String appId;
	private boolean circle;

	public UMWXHandler(Context context, String appId) {
		this.appId = appId;
	}

	public void setToCircle(boolean circle) {
		this.circle = circle;
	}

	public void addToSocialSDK() {
		SocializeConfig.setSsoHandler(circle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN, this);
	}
}
