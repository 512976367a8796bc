/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), not the real SDK.
 * A share hands the content on to Android: an ACTION_SEND text intent (title, text and link) in a
 * chooser, no app forced; then the listener gets onStart() and onComplete(platform, 200, ...) on the
 * UI thread.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private BaseShareContent media;

	UMSocialService() {
	}

	public void setShareMedia(BaseShareContent media) {
		this.media = media;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		String title = null;
		if (media != null) {
			title = media.title;
			StringBuilder text = new StringBuilder();
			for (String s : new String[] { media.title, media.text, media.url }) {
				if (s != null && s.length() > 0) {
					text.append(text.length() > 0 ? "\n" : "").append(s);
				}
			}
			send.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text.toString());
		}
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(platform, 200, new SocializeEntity());
			}
		});
	}

	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		postShare(context, platform, listener);
	}
}
