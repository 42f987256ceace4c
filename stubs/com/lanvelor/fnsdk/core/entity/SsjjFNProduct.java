// Stand-in for the FN SDK library, which can't be had: what is paid for.
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {
	public String callbackInfo;
	public String serverId;
	public String uid;
	public String price;
}
