/*
 * Minimal plugin on top of FNAdapterDemo: init logs the app open, stores the activity in the
 * inherited mActivity and reports success, while checkAndUpdateVersion tells any given listener
 * there is no new version.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

public class FNPluginEmpty extends FNAdapterDemo {

	public void init(Activity activity, SsjjFNInitListener listener) {
		SsjjFNLogManager.getInstance().logAppOpen(activity);
		this.mActivity = activity;

		if (null != listener) {
			listener.onSucceed();
		}
	}

	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
		if (listener != null) {
			listener.onNotNewVersion();
		}
	}

}
