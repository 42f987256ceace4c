// Stand-in for the FN SDK library, which can't be had: an SDK call's answer.
package com.lanvelor.fnsdk.lib.sdk;

public interface FNBack {
	void onBack(int code, String msg, FNParam param);
}
