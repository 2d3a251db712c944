/*
 * Gives one static check of whether the device's active network exists and is connected.
 */
package com.galmebex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {

	/** True when a network is connected. */
	public static boolean haveNetworkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network, the info is null, which counts as offline.
		return info != null && info.isConnected();
	}
}
