package com.valtavan.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.valtavan.net.PKTNetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared in the manifest for CONNECTIVITY_CHANGE; tells every registered screen whether the
 * network is up.
 */
public class NetWorkBroadcastReceiver extends BroadcastReceiver {

	public interface NetworkEventHandler {
		void handleConnected();

		void handleConnectFail();
	}

	/**
	 * Screens add themselves in onCreate and remove themselves in onDestroy.
	 */
	public static List<NetworkEventHandler> networkEventList = new ArrayList<NetworkEventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// The state is read once per broadcast, so every handler is told the same thing.
			boolean connected = PKTNetHelper.isNetworkAvailable(context);
			// Handlers must not add or remove themselves from inside these callbacks, because the
			// list is being iterated.
			for (NetworkEventHandler handler : networkEventList) {
				if (connected) {
					handler.handleConnected();
				} else {
					handler.handleConnectFail();
				}
			}
		}
	}
}
