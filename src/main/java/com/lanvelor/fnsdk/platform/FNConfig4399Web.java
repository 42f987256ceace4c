/*
 * Holds the channel's fixed game id, platform id and tag, which the adapter copies into FNConfig.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfig4399Web {
	/**
	 * 4399渠道游戏id，不能随意修改
	 */
	public static String fn_gameId = "265";
	public static String fn_platformId = "3";
	public static String fn_platformTag = "web4399";

	public static String appid = "";
}
