/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), not the real SDK.
 * Common base of the share contents: text, title, link and image of the next share.
 */
package com.umeng.socialize.media;

public class BaseShareContent {
	public String text, title, url;
	public UMImage image;

	public void setShareContent(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String url) {
		this.url = url;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
