/*
 * Serves a web page's JavaScript calls: dispatchApi resolves a requested API name to a public
 * method of this class by reflection, or else hands it to FNSDK. Every result goes back through a
 * JsCallback, which wraps code, message and data as JSON and runs them as a javascript: URL on the
 * WebView. The callback function name set by setCallbackDefault is shared state that every later
 * reply reads. The built-in APIs cover support queries, sharing, app navigation and exit,
 * login-state hooks and saving a WebView screenshot to external storage.
 */
package com.lanvelor.fnweb.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnweb.GameUrlHelper;
import com.lanvelor.fnweb.WebConfig;
import com.lanvelor.fnweb.util.AppLog;
import com.lanvelor.fnweb.util.ScreenCapture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

class JsApiHandler {

	private WebViewApi webViewApi = null;
	private AppApi appApi = null;
	private Handler uiHandler = null;
	private Activity activity = null;
	/**
	 * Shared by all JsCallback instances, so changing it also redirects replies to calls that are
	 * still pending.
	 */
	private String callbackName = null;
	
	public JsApiHandler(Activity activity, WebViewApi webViewApi, AppApi appApi) {
		this.activity = activity;
		this.webViewApi = webViewApi;
		this.appApi = appApi;
		// Bound to the main looper so that delayed screenshots run on the UI thread, where the
		// WebView is read.
		this.uiHandler = new Handler(Looper.getMainLooper());
	}

	//call js
	private void callJs(String method, final String... args) {
		if (webViewApi != null) {
			StringBuilder sb = new StringBuilder(1024);
			sb.append("javascript:").append(method).append("(");

			if (args != null && args.length > 0) {
				for (int i = 0; i < args.length; i++) {
					if (i > 0) {
						sb.append(",");
					}
					// Arguments are appended raw and unquoted, so each must already be a
					// JavaScript expression; JsCallback passes a JSON object, e.g. callJs("f",
					// "{\"code\":1}") loads javascript:f({"code":1});.
					sb.append(args[i]);
				}
			}

			sb.append(");");
			// A javascript: URL runs the script inside the page that is currently loaded.
			webViewApi.loadUrl(sb.toString());
		}
	}
	
	private void setCallbackName(String callbackName) {
		this.callbackName = callbackName;
	}
	
	private String getCallbackName() {
		if (callbackName == null || callbackName.length() == 0) {
			return "onCallbackFNSDK";
		}
		return callbackName;
	}
	
	protected boolean dispatchApi(String api, FNParam param) {
		if (param == null) {
			param = new FNParam();
		}
		
		FNBack callback = null;
		
		// An _api_ entry overrides the api argument; JsBridge always passes null, so requests from
		// the page must carry _api_.
		String p_api = param.get("_api_");
		if (p_api != null && p_api.length() != 0) {
			api = p_api;
		}
		if (api == null || api.length() == 0) {
			return false;
		}
		
		String p_id = param.get("_id_");
		String p_keep = param.get("_keep_");
		// The routing keys are removed so that the handler, and error replies that echo param, see
		// only the API's own arguments.
		param.map().remove("_api_");
		param.map().remove("_id_");
		param.map().remove("_keep_");
		
		callback = new JsCallback(api, p_id, p_keep);
		
		try {
			// Only public methods with exactly (FNParam, FNBack) match, so private helpers such as
			// doSaveScreen cannot be reached this way; e.g. _api_ "hasNet" calls hasNet(param,
			// callback).
			Method m = getClass().getMethod(api, FNParam.class, FNBack.class);
			m.invoke(this, param, callback);
		} catch (NoSuchMethodException nse) {
			// Names not handled here go to the SDK, which then owns the callback; unknown names
			// get code -1 and false is returned.
			if (FNSDK.isSupport(api)) {
				FNSDK.invoke(api, param, callback);
			} else {
				callback.onBack(-1, "不支持 " + api, param);
				return false;
			}
		} catch (Throwable e) {
			callback.onBack(-1, "invoke err: " + e, param);
			return false;
		}
		
		return true;
	}
	
	//===============================================================================
	
	protected class JsCallback implements FNBack {
		String callbackId = null;
		String keepFlag = null;
		String apiName = null;
		
		JsCallback(String api, String id, String keep) {
			this.apiName = api;
			this.callbackId = id;
			this.keepFlag = keep;
		}
		
		@Override
		public void onBack(int code, String msg, FNParam param) {
			// Requests without _id_ get no reply at all.
			if (callbackId == null || callbackId.length() == 0) {
				return;
			}
			if (param == null) {
				param = new FNParam();
			}

			// The envelope echoes _id_, _keep_ and _api_ so the page can match the reply to its
			// request, and the handler's output is nested under data, with a null param sent as an
			// empty object.
			FNParam ret = new FNParam();
			ret.put("_id_", callbackId);
			ret.put("_keep_", keepFlag);
			ret.put("_api_", apiName);
			ret.put("msg", msg);
			ret.putObj("code", code);
			ret.putObj("data", param);
			
			callJs(getCallbackName(), ret.toJson());
		}
	}
	
	//预留public void方法作为给js调用的api（如 public void login(FNParam info, FNBack callback){}）
	//===============================================================================
	
	public void setCallbackDefault(FNParam info, FNBack callback) {
		// A missing or empty name switches replies back to the default onCallbackFNSDK.
		setCallbackName(info.get("name"));
		callback.onBack(1, "succ", null);
	}

	public void isSupport(FNParam info, FNBack callback) {
		String api = info.get("api");
		boolean s = FNSDK.isSupport(api);
		callback.onBack(s ? 1 : -1, s ? "support" : "not support", info);
	}
	
	public void isSupports(FNParam info, FNBack callback) {
		String apis = info.get("api");
		if (apis != null && apis.length() > 0) {
			// Comma, full-width comma, semicolon and | all act as separators, and answers keep
			// input order, e.g. api "login,pay" gives ret "true|false" when only login is
			// supported.
			String split = apis.replace(",", "|").replace("，", "|").replace(";", "|");
			String items[] = split.split("\\|");
			StringBuilder sb = new StringBuilder(256);
			
			for (int i = 0; i < items.length; i++) {
				if (i > 0) {
					sb.append("|");
				}
				
				boolean b = FNSDK.isSupport(items[i]);
				sb.append(b);
			}
			
			FNParam ret = new FNParam();
			ret.put("api", apis);
			ret.put("ret", sb.toString());
			callback.onBack(1, "succ", ret);
			
		} else {
			// Without an api key, each parameter name is itself treated as an API name and mapped
			// to a boolean.
			Set<String> set = info.map().keySet();
			if (set.size() > 0) {
				FNParam ret = new FNParam();
				
				for (String name : set) {
					boolean b = FNSDK.isSupport(name);
					ret.putObj(name, b);
				}
				
				callback.onBack(1, "succ", ret);
				
			} else {
				callback.onBack(-1, "param err. not found api or json", info);
			}
		}
	}
	
	public void share(FNParam info, FNBack callback) {
		ShareHelper.share(activity, info, callback);
	}

	public void showExitDialog(FNParam info, FNBack callback) {
		if (appApi != null) {
			appApi.showExitDialog();
		}
		callback.onBack(1, "succ", new FNParam());
	}

	public void exitApp(FNParam info, FNBack callback) {
		if (appApi != null) {
			appApi.exitApp();
		}
		callback.onBack(1, "succ", new FNParam());
	}
	
	public void hasNet(FNParam info, FNBack callback) {
		boolean b = SsjjFNUtility.checkNet2(activity);
		callback.onBack(b ? 1 : -1, b ? "has net" : "not net", new FNParam());
	}

	public void loadHomePage(FNParam info, FNBack callback) {
		if (appApi != null) {
			appApi.loadHomePage();
		}
		callback.onBack(1, "succ", new FNParam());
	}
	
	public void setCallbackLoginStateApp(final FNParam info, final FNBack callback) {
		FNSDK.invoke("setCallbackLoginState", info, new FNBack() {
			@Override
			public void onBack(int code, String msg, FNParam param) {
				// The page always gets the SDK's result first; code 3 then also opens the login
				// page with uid, name and ext, each defaulting to an empty string.
				callback.onBack(code, msg, param);

				switch (code) {
				case 3:
					if (appApi != null) {
						appApi.loadLoginPage(param.get("uid", ""), param.get("name", ""), param.get("ext", ""));
					}
					break;

				case 5:
					// loadHomePage replies through the same callback, so on code 5 the page
					// receives a second result with code 1.
					loadHomePage(info, callback);
					break;

				default:
					break;
				}
			}
		});
	}

	public void setCallbackAppFrontBackState(FNParam info, FNBack callback) {
		if (appApi != null) {
			// There is no immediate reply: the callback is handed to appApi and answers only when
			// that reports a state change.
			appApi.setAppFrontBackStateListener(callback);
		}
	}
	
	public void getFNExtInfo(FNParam info, FNBack callback) {
		FNParam ret = new FNParam();
		GameUrlHelper.fillFNExt(ret);
		callback.onBack(1, "succ", ret);
	}
	
	public void addUrlPressBackShouldGoHome(FNParam info, FNBack callback) {
		if (info == null) {
			info = new FNParam();
		}
		String urls = info.get("url");
		if (isBlank(urls)) {
			urls = info.get("urls");
		}
		
		if (!isBlank(urls)) {
			String sp[] = urls.split("\\|");
			for (String url : sp) {
				if (url.length() > 10) {
					WebConfig.addGoHomeUrl(url);
				}
			}
			callback.onBack(1, "succ", info);
		} else {
			callback.onBack(-1, "no param: url", info);
		}
	}
	
	public void saveScreen(final FNParam info, final FNBack callback) {
		int delay = info.get("delayMs", 0);
		AppLog.log("saveScreen start delayMs " + delay);
		
		// A positive delayMs defers the capture on the main looper; otherwise it runs on the
		// calling thread, which is the UI thread when the call comes through JsBridge.
		if (delay > 0) {
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					doSaveScreen(info, callback);
				}
			}, delay);
		} else {
			doSaveScreen(info, callback);
		}
	}
	
	@SuppressLint("NewApi")
	private void doSaveScreen(final FNParam info, final FNBack callback) {
		long t1 = System.currentTimeMillis();
		
		String saveName = info.get("saveName");
		String saveDir = info.get("saveDir");   //相对路径
		String format = info.get("format");     //jpg,png,webp
		
		// An explicit format wins; only when it is absent is it taken from saveName's extension.
		if (!isBlank(saveName) && isBlank(format)) {
			if (saveName.endsWith(".jpg")) {
				format = "jpg";
			} else if (saveName.endsWith(".png")) {
				format = "png";
			} else if (saveName.endsWith(".webp")) {
				format = "webp";
			}
		}

		CompressFormat fmt = CompressFormat.JPEG;
		String ext = ".jpg";
		
		// Unknown formats fall through to JPEG, and below API 14 webp does too.
		if ("png".equalsIgnoreCase(format)) {
			fmt = CompressFormat.PNG;
			ext = ".png";
			
		} else if ("webp".equalsIgnoreCase(format) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			fmt = CompressFormat.WEBP;
			ext = ".webp";
		}

		// JPEG and WEBP use the quality value; PNG is lossless, and Bitmap.compress ignores
		// quality for it.
		int quality = info.get("quality", 95);
		
		String defaultDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
		if (defaultDir.endsWith("DCIM")) {
			defaultDir = defaultDir + "/Camera"; //保存目录设到  -> /sdcard/dcim/Camera
		}
		
		if (!isBlank(saveDir)) {
			// saveDir is relative to the external storage root and replaces the DCIM default
			// entirely, e.g. "Pictures/game" gives <external>/Pictures/game.
			defaultDir = Environment.getExternalStorageDirectory() + "/" + saveDir;
		}
		
		if (isBlank(saveName)) {
			saveName = WebConfig.screenshotPrefix + "_" + (new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date())) + ext;
		} else {
			// A name that already has a known extension keeps it even when format picked another
			// encoding; any other name gets the chosen extension, e.g. "shot" with png becomes
			// shot.png.
			if (!saveName.endsWith(".jpg") && !saveName.endsWith(".png") && !saveName.endsWith(".webp")) {
				saveName = saveName + ext;
			}
		}
		
		String savePath = defaultDir + "/" + saveName;
		String msg = "";
		
		// These are stored before validation so that a failure reply still tells the page which
		// path was rejected.
		info.put("savePath", savePath);
		info.put("saveName", saveName);
		
		// 保存目录须在外部存储目录内，文件须在保存目录内
		if ((!isBlank(saveDir) && !isInside(defaultDir, Environment.getExternalStorageDirectory().getPath()))
				|| !isInside(savePath, defaultDir)) {
			// For example, saveDir "../x" canonicalises outside external storage, and a saveName
			// containing "../" escapes defaultDir; both are refused before any capture or write.
			callback.onBack(-1, "保存路径无效 " + savePath, info);
			return;
		}
		
		Bitmap bitmap = null;
		
		try {
			bitmap = ScreenCapture.captureWebView(webViewApi.getWebView());
		} catch (Throwable e) {
			e.printStackTrace();
			msg = "生成截图失败 " + e.getMessage();
		}
		
		if (bitmap != null) {
			try {
				info.put("imgW", bitmap.getWidth() + "");
				info.put("imgH", bitmap.getHeight() + "");
				
				// writeBitmap returns null on success, and isBlank treats null as no error.
				msg = writeBitmap(savePath, bitmap, fmt, quality);
				info.put("fileSize", (new File(savePath).length()) + "");
				
			} catch (Throwable e) {
				e.printStackTrace();
				msg = "保存截图失败 " + e.getMessage();
			}
		}
		
		long consumeTimeMs = System.currentTimeMillis() - t1;
		AppLog.log("saveScreen end " + consumeTimeMs + "ms -> " + savePath);
		info.put("consumeTimeMs", consumeTimeMs + "");
		
		// An empty msg means success, and the media scanner broadcast makes the new file visible
		// to gallery apps.
		if (isBlank(msg)) {
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savePath))));
			callback.onBack(1, "截图成功", info);
			return;
		}
		
		callback.onBack(-1, msg, info);
	}
	
	/**
	 * Replaces any existing file and creates missing parent directories; returns null on success,
	 * or a message saying why compression or writing failed.
	 */
	private String writeBitmap(String path, Bitmap bmp, CompressFormat format, int quality) {
		if (path == null) {
			return "path is null";
		}

		String msg = null;

		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		
		File parent = file.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}

		try (FileOutputStream fos = new FileOutputStream(file)) {
			if (!bmp.compress(format, quality, fos)) {
				msg = "图片压缩失败";
			}
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to toString because some exceptions carry no message, and a null return
			// would be read as success.
			msg = e.getMessage() != null ? e.getMessage() : e.toString();
		}

		return msg;
	}
	
	// path 是 folder 本身或其下的文件（解析 . 和 .. 之后）
	private static boolean isInside(String path, String folder) {
		try {
			String p = new File(path).getCanonicalPath();
			String f = new File(folder).getCanonicalPath();
			// The separator suffix stops a sibling with the same prefix from passing, e.g.
			// /sdcard/Pics2/a is not inside /sdcard/Pics; a path that cannot be canonicalised
			// counts as outside.
			return p.equals(f) || p.startsWith(f + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	private static boolean isBlank(String s) {
		// Strings made only of whitespace are not treated as blank.
		return s == null || s.isEmpty();
	}
	
}
