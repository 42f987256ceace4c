// Stand-in for the FN SDK library, which can't be had: the base of the channel adapters and plugins; every
// call is a no-op until an adapter overrides it.
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.lang.reflect.Method;

public abstract class SsjjFNAdapter {

	// True when the adapter's own class declares a method of that name.
	public boolean isIn(String name) {
		for (Method m : getClass().getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	public boolean isSurportFunc(String name) {
		return isIn(name);
	}

	public void init(Activity activity, SsjjFNInitListener listener) {
	}

	public void setUserListener(SsjjFNUserListener listener) {
	}

	public void login(Activity activity) {
	}

	public void logout(Activity activity) {
	}

	public void switchUser(Activity activity) {
	}

	public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
	}

	public void logLoginFinish(String uid) {
	}

	public void logSelectServer(String roleLevel, String userName, String serverId) {
	}

	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
	}

	public void logRoleLevel(String roleLevel, String serverId) {
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
	}

	public void exit(SsjjFNExitListener listener) {
	}

	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
	}

	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onResume() {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
