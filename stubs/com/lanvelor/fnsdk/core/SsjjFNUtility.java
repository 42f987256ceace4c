// Stand-in for the FN SDK library, which can't be had: small helpers.
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SsjjFNUtility {

	// Hands back what it is given: the app's hidden strings stay hidden.
	public static String dd(String s) {
		return s;
	}

	// An active, connected network.
	public static boolean checkNet2(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
