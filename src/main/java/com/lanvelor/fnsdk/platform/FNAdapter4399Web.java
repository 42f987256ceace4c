/*
 * Implements the SDK core's adapter for a web channel that has no login or payment UI of its own.
 * The constructor copies the channel ids from FNConfig4399Web into the shared FNConfig fields.
 * init and login run on the activity's UI thread and report success straight to their listeners.
 * login keeps the uid in mUid, which logLoginFinish may replace and which the select-server,
 * create-role and role-level logs attach. pay only asks SsjjFNLogManager for an order id and turns
 * that order callback into the pay listener's result, while exit and the exit dialog finish at
 * once.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FNAdapter4399Web extends SsjjFNAdapter {
	/**
	 * Holds the last activity passed to init, login or pay, each time assigned inside a UI-thread
	 * runnable.
	 */
	private Activity mActivity;
	/**
	 * Set by setUserListener; while it is null, login and logout reach no one, so it must be set
	 * before login for the result to be seen.
	 */
	private SsjjFNUserListener mUserListener;
	/**
	 * Starts as the uid built by toUser at login, and logLoginFinish overwrites it only with a
	 * non-blank value.
	 */
	private String mUid;
	/**
	 * Holds the order id that getOrderId returned for the most recent pay call.
	 */
	private String mFNSDKOrderId = "";

	/**
	 * toUser reads the FNConfig ids copied here, so they hold 265, 3 and web4399 once this adapter
	 * has been constructed.
	 */
	FNAdapter4399Web() {
		FNConfig.fn_gameId = FNConfig4399Web.fn_gameId;
		FNConfig.fn_platformId = FNConfig4399Web.fn_platformId;
		FNConfig.fn_platformTag = FNConfig4399Web.fn_platformTag;
	}

	public String hasImpl() {
		return "false";
	}

	@Override
	public boolean isSurportFunc(String fnName) {
		// Delegates to the inherited isIn check on the function name.
		return isIn(fnName);
	}

	@Override
	public void init(final Activity activity, final SsjjFNInitListener initListener) {
		// init has no failure path: once on the UI thread it logs the app open and calls
		// onSucceed.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mActivity = activity;
				SsjjFNLogManager.getInstance().logAppOpen(activity);
				if (null != initListener) {
					initListener.onSucceed();
				}
			}
		});

	}

	@Override
	public void setUserListener(SsjjFNUserListener userListener) {
		this.mUserListener = userListener;
	}

	@Override
	public void login(final Activity activity) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SsjjFNLogManager.getInstance().logBeforeLogin();

				mActivity = activity;
				// No account prompt is shown: the user is built locally and reported as logged in
				// straight away.
				SsjjFNUser userInfo = toUser();
				mUid = userInfo.uid;
				if (null != mUserListener) {
					mUserListener.onLoginSucceed(userInfo);
				}
			}
		});
	}

	private SsjjFNUser toUser() {
		// ext becomes JSON with fnpid and fngid taken from FNConfig, for example
		// {"fnpid":"3","fngid":"265"}; uid and name stay empty strings.
		JSONObject exJsonObj = new JSONObject();
		String uid = "";
		String name = "";

		try {
			exJsonObj.put("fnpid", FNConfig.fn_platformId);
			exJsonObj.put("fngid", FNConfig.fn_gameId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SsjjFNUser user = new SsjjFNUser();
		user.uid = uid;
		user.name = name;
		user.ext = exJsonObj.toString();

		return user;
	}

	/**
	 * switchUser does nothing and calls no listener.
	 */
	@Override
	public void switchUser(final Activity activity) {
	}

	@Override
	public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mActivity = activity;
				// For callbackInfo "abc", serverId "7" and uid "u1", the string is
				// "c__abcs__7u__u1".
				String callbackInfo = "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__"
						+ productInfo.uid;
				JSONObject callbackInfoObj = new JSONObject();
				try {
					callbackInfoObj.put("callback", callbackInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The order request carries the product and the JSON {"callback": ...}, and each
				// order callback posts back to the UI thread, so the pay listener is always called
				// there.
				mFNSDKOrderId = SsjjFNLogManager.getInstance().getOrderId(productInfo, callbackInfoObj.toString(),
						new SsjjFNOrderListener() {

							@Override
							public void onException(final SsjjFNException e) {
								Log.d("fnsdk", "order fail: " + e.getMessage());
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (listener != null) {
											// The failure text is a fixed prefix, a newline, then
											// the exception message.
											listener.onFailed("下单失败！\n" + e.getMessage());
										}
									}
								});
							}

							@Override
							public void onCompleted(Bundle values) {
								// Success is reported once the order exists, on the UI thread as a failure is.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (listener != null) {
											listener.onSucceed();
										}
									}
								});
							}
						});
				try {
					Integer.valueOf(productInfo.price);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void logLoginFinish(String playerUid) {
		// A null or blank player uid keeps the login uid, but it is still passed unchanged to the
		// log manager.
		if (playerUid != null && playerUid.trim().length() > 0 ) {
			mUid = playerUid;
		}
		SsjjFNLogManager.getInstance().logLoginFinish(playerUid);
	}

	@Override
	public void logSelectServer(String roleLevel, String userName, String serverId) {
		// The stored mUid is sent with the caller's role level, user name and server id.
		SsjjFNLogManager.getInstance().logSelectServer(roleLevel, mUid, userName, serverId);
	}

	@Override
	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		// Only roleName, mUid and serverId are forwarded; roleId and serverName are not used.
		SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);
	}

	@Override
	public void logRoleLevel(String roleLevel, String serverId) {
		SsjjFNLogManager.getInstance().logRoleLevel(roleLevel, mUid, serverId);
	}

	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		// All five arguments pass through as given, without mUid.
		SsjjFNLogManager.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
	}

	@Override
	public void logout(Activity activity) {
		// Logout only notifies the listener; mUid is not cleared.
		if (null != mUserListener) {
			mUserListener.onLogout();
		}
	}

	@Override
	public void exit(SsjjFNExitListener listener) {
		if (null != listener) {
			listener.onCompleted();
		}
	}

	@Override
	public void showPlatformExitDialog(SsjjFNExitDialogListener dialogListener) {
		// No platform dialog is shown; onExit is called at once.
		if (dialogListener != null) {
			dialogListener.onExit();
		}
	}


}
