/*
 * A lazily created singleton that holds the application context, reports whether a network is
 * connected, and turns the system's default proxy host and port into an HttpHost.
 */
package com.valtavan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import org.apache.http.HttpHost;

/**
 * Network state and the system's default proxy, for HttpClient requests.
 */
public class WapProxy {
	private static WapProxy instance;
	private Context context;

	private WapProxy(Context context) {
		// Keeping the application context rather than the caller's stops the singleton from
		// holding an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized WapProxy getInstance(Context context) {
		if (instance == null) instance = new WapProxy(context);
		return instance;
	}

	public boolean isOnline() {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean needWapProxy() {
		// A proxy counts as needed only when the system reports a non-empty default host.
		return !TextUtils.isEmpty(Proxy.getDefaultHost());
	}

	public HttpHost getNewWapProxy() {
		return new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
	}
}
