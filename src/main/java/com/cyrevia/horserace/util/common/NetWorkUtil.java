package com.cyrevia.horserace.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyrevia.horserace.Cyrevia;

public class NetWorkUtil {

	/**
	 * True when the app's active network is connected; no active network gives false.
	 */
	public static boolean networkCanUse() {
		ConnectivityManager manager = (ConnectivityManager) Cyrevia.sContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
