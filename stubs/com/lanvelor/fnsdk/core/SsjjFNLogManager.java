// Stand-in for the FN SDK library, which can't be had: the log and order servers are not rebuilt. Each record
// (event name and its values, with the custom's fields) is written to android.util.Log under TAG and sent
// nowhere; order ids are made here.
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

public class SsjjFNLogManager {
	public static final String TAG = "fnlog";

	private static SsjjFNLogManager instance;
	private FNLogCustom custom;
	private long orderSeq;

	public static synchronized SsjjFNLogManager getInstance() {
		if (instance == null) {
			instance = new SsjjFNLogManager();
		}
		return instance;
	}

	public void setFNLogCustom(FNLogCustom custom) {
		this.custom = custom;
	}

	public void logAppOpen(Context context) {
		write("appOpen", "package", context.getPackageName());
	}

	public void logBeforeLogin() {
		write("beforeLogin");
	}

	public void logLoginFinish(String uid) {
		write("loginFinish", "uid", uid);
	}

	public void logSelectServer(String roleLevel, String uid, String userName, String serverId) {
		write("selectServer", "roleLevel", roleLevel, "uid", uid, "userName", userName, "serverId", serverId);
	}

	public void logCreateRole(String roleName, String uid, String serverId) {
		write("createRole", "roleName", roleName, "uid", uid, "serverId", serverId);
	}

	public void logRoleLevel(String roleLevel, String uid, String serverId) {
		write("roleLevel", "roleLevel", roleLevel, "uid", uid, "serverId", serverId);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		write("enterGame", "roleId", roleId, "roleName", roleName, "roleLevel", roleLevel, "serverId", serverId,
				"serverName", serverName);
	}

	// A new order id; a price that is not a whole number is refused and "" comes back.
	public String getOrderId(SsjjFNProduct product, String callbackInfo, SsjjFNOrderListener listener) {
		try {
			Integer.parseInt(product.price);
		} catch (NumberFormatException e) {
			listener.onException(new SsjjFNException("price is not a whole number: " + product.price));
			return "";
		}
		String orderId;
		synchronized (this) {
			orderId = String.valueOf(System.currentTimeMillis() * 1000 + (++orderSeq % 1000));
		}
		write("order", "orderId", orderId, "price", product.price, "serverId", product.serverId, "uid", product.uid,
				"callbackInfo", callbackInfo);
		Bundle values = new Bundle();
		values.putString("orderId", orderId);
		listener.onCompleted(values);
		return orderId;
	}

	private void write(String event, String... pairs) {
		FNParam record = new FNParam().put("event", event);
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			record.put(pairs[i], pairs[i + 1]);
		}
		if (custom != null) {
			custom.addLogParams(record);
		}
		Log.i(TAG, record.toJson());
	}
}
