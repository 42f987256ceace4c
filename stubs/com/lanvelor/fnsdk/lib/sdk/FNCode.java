// Stand-in for the FN SDK library, which can't be had: answer codes.
package com.lanvelor.fnsdk.lib.sdk;

public class FNCode {
	public static final int SUCC = 1;

	public static boolean isSucc(int code) {
		return code == SUCC;
	}
}
