// Stand-in for the FN SDK library, which can't be had.
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitListener {
	void onCompleted();
}
