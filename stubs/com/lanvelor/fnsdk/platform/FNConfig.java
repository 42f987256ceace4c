// Stand-in for the FN SDK library, which can't be had: the channel's ids, which the channel adapter sets.
package com.lanvelor.fnsdk.platform;

public class FNConfig {
	public static String fn_gameId = "";
	public static String fn_platformId = "";
	public static String fn_platformTag = "";
}
