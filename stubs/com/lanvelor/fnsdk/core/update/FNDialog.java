// Stand-in for the FN SDK library, which can't be had: settings of the SDK's dialogs.
package com.lanvelor.fnsdk.core.update;

public class FNDialog {
	static boolean fullScreen = true;

	public static void setFullScreen(boolean full) {
		fullScreen = full;
	}
}
