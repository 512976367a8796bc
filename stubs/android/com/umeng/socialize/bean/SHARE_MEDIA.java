/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), not the real SDK.
 * The share targets the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, WEIXIN, WEIXIN_CIRCLE
}
