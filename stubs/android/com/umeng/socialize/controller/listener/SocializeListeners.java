/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), not the real SDK.
 * Only the share callback the app uses.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
	public interface SnsPostListener {
		void onStart();

		/** eCode 200 means success. */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
