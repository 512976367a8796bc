/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), not the real SDK.
 * Holds the QQ app id and key and registers itself for SHARE_MEDIA.QQ.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMQQSsoHandler {
	public final String appId, appKey;

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void addToSocialSDK() {
		SocializeConfig.setSsoHandler(SHARE_MEDIA.QQ, this);
	}
}
