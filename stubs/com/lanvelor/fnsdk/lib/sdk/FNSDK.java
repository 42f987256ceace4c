// Stand-in for the FN SDK library, which can't be had: the SDK's entry, running each API through the adapter
// that has it (SsjjFNSDK: the channel adapter first, else the platform plugin).
package com.lanvelor.fnsdk.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.share.FNShare;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class FNSDK {
	public static final int LOGIN_SUCC = 3;
	public static final int LOGOUT = 5;
	public static final int NO_PLATFORM_EXIT_DIALOG = 2;

	// Each API and the adapter method that serves it.
	private static final Map<String, String> FUNCS = new HashMap<String, String>();
	static {
		for (String api : new String[] { "login", "logout", "switchUser", "pay", "logLoginFinish", "logSelectServer",
				"logCreateRole", "logRoleLevel", "logEnterGame" }) {
			FUNCS.put(api, api);
		}
		FUNCS.put("showExitDialog", "showPlatformExitDialog");
		FUNCS.put("checkUpdate", "checkAndUpdateVersion");
		FUNCS.put("release", "exit");
		FUNCS.put("setCallbackLoginState", "setUserListener");
	}

	private static Activity activity;
	private static FNBack loginStateBack;
	private static FNBack userCallBack;

	public static void init(FNParam param, final FNBack back) {
		activity = (Activity) param.map().get("activity");
		SsjjFNSDK sdk = SsjjFNSDK.getInstance();
		sdk.getPlugin().init(activity, null);
		sdk.getSsjjFNAdapter().setUserListener(new SsjjFNUserListener() {
			@Override
			public void onLoginSucceed(SsjjFNUser user) {
				userBack(LOGIN_SUCC, "login succ", new FNParam().put("uid", user.uid).put("name", user.name).put("ext", user.ext));
			}

			@Override
			public void onLogout() {
				userBack(LOGOUT, "logout", new FNParam());
			}
		});
		sdk.getSsjjFNAdapter().init(activity, new SsjjFNInitListener() {
			@Override
			public void onSucceed() {
				answer(back, FNCode.SUCC, "init succ", new FNParam());
			}
		});
	}

	// The user listener answers the kept login state callback and the call that asked for it.
	private static void userBack(int code, String msg, FNParam param) {
		answer(loginStateBack, code, msg, param);
		if (userCallBack != loginStateBack) {
			answer(userCallBack, code, msg, param);
		}
		userCallBack = null;
	}

	private static void answer(FNBack back, int code, String msg, FNParam param) {
		if (back != null) {
			back.onBack(code, msg, param);
		}
	}

	private static SsjjFNAdapter adapterFor(String api) {
		String func = api == null ? null : FUNCS.get(api);
		return func == null ? null : SsjjFNSDK.getInstance().getAdapterFor(func);
	}

	public static boolean isSupport(String api) {
		return "showExitDialog".equals(api) || adapterFor(api) != null;
	}

	public static void invoke(String api, FNParam fnParam, final FNBack back) {
		final FNParam param = fnParam == null ? new FNParam() : fnParam;
		SsjjFNAdapter adapter = adapterFor(api);
		if (adapter == null && !"showExitDialog".equals(api)) {
			answer(back, -1, "not support " + api, param);
			return;
		}
		switch (api) {
		case "login":
			userCallBack = back;
			adapter.login(activity);
			return;
		case "logout":
			userCallBack = back;
			adapter.logout(activity);
			return;
		case "switchUser":
			userCallBack = back;
			adapter.switchUser(activity);
			return;
		case "setCallbackLoginState":
			loginStateBack = back;
			return;
		case "pay":
			SsjjFNProduct product = new SsjjFNProduct();
			product.price = param.get("price");
			product.callbackInfo = param.get("callbackInfo");
			product.serverId = param.get("serverId");
			product.uid = param.get("uid");
			adapter.pay(activity, product, new SsjjFNPayListener() {
				@Override
				public void onSucceed() {
					answer(back, FNCode.SUCC, "pay succ", param);
				}

				@Override
				public void onFailed(String msg) {
					answer(back, -1, msg, param);
				}
			});
			return;
		case "logLoginFinish":
			adapter.logLoginFinish(param.get("uid"));
			break;
		case "logSelectServer":
			adapter.logSelectServer(param.get("roleLevel"), param.get("userName"), param.get("serverId"));
			break;
		case "logCreateRole":
			adapter.logCreateRole(param.get("roleId"), param.get("roleName"), param.get("serverId"), param.get("serverName"));
			break;
		case "logRoleLevel":
			adapter.logRoleLevel(param.get("roleLevel"), param.get("serverId"));
			break;
		case "logEnterGame":
			adapter.logEnterGame(param.get("roleId"), param.get("roleName"), param.get("roleLevel"), param.get("serverId"),
					param.get("serverName"));
			break;
		case "showExitDialog":
			if (adapter == null) {
				answer(back, NO_PLATFORM_EXIT_DIALOG, "no platform exit dialog", param);
				return;
			}
			adapter.showPlatformExitDialog(new SsjjFNExitDialogListener() {
				@Override
				public void onExit() {
					answer(back, FNCode.SUCC, "exit", param);
				}
			});
			return;
		case "checkUpdate":
			adapter.checkAndUpdateVersion(activity, new SsjjFNUpdateListener() {
				@Override
				public void onNotNewVersion() {
					answer(back, FNCode.SUCC, "no new version", param);
				}
			});
			return;
		case "release":
			adapter.exit(new SsjjFNExitListener() {
				@Override
				public void onCompleted() {
					answer(back, FNCode.SUCC, "released", param);
				}
			});
			return;
		}
		// the log calls
		answer(back, FNCode.SUCC, "succ", param);
	}

	public static void post(Runnable runnable, int delayMs) {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
	}

	public static void runOnUiThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			post(runnable, 0);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		forAdapters(a -> a.onActivityResult(requestCode, resultCode, data));
		FNShare.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent) {
		forAdapters(a -> a.onNewIntent(intent));
	}

	public static void onResume() {
		forAdapters(SsjjFNAdapter::onResume);
	}

	public static void onStart() {
		forAdapters(SsjjFNAdapter::onStart);
	}

	public static void onRestart() {
		forAdapters(SsjjFNAdapter::onRestart);
	}

	public static void onPause() {
		forAdapters(SsjjFNAdapter::onPause);
	}

	public static void onStop() {
		forAdapters(SsjjFNAdapter::onStop);
	}

	public static void onDestroy() {
		forAdapters(SsjjFNAdapter::onDestroy);
	}

	private static void forAdapters(Consumer<SsjjFNAdapter> call) {
		for (SsjjFNAdapter a : SsjjFNSDK.getInstance().getAdapters()) {
			call.accept(a);
		}
	}
}
