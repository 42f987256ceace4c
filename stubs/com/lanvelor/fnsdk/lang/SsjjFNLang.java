// Stand-in for the FN SDK library, which can't be had: the SDK's server addresses, set by the game's lang class.
package com.lanvelor.fnsdk.lang;

import android.util.Log;

public class SsjjFNLang {
	public static String URL_UDP = "";
	public static String URL_INIT_INFO = "";

	private static SsjjFNLang lang;

	public void afterInit() {
	}

	// Makes the class, lets it finish its addresses and keeps it.
	public static void setLang(Class<? extends SsjjFNLang> clazz) {
		try {
			SsjjFNLang l = clazz.getDeclaredConstructor().newInstance();
			l.afterInit();
			lang = l;
		} catch (Exception e) {
			Log.w("fnsdk", "setLang " + clazz + " failed", e);
		}
	}
}
