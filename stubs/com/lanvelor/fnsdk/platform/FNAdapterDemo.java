// Stand-in for the FN SDK library, which can't be had: the base of the platform plugins.
package com.lanvelor.fnsdk.platform;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;

public class FNAdapterDemo extends SsjjFNAdapter {
	protected Activity mActivity;
}
