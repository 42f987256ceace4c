/*
 * Gives the page's JavaScript a single entry point: invoke takes a JSON request, which may be
 * URL-encoded, and forwards it to JsApiHandler.dispatchApi on the UI thread.
 */
package com.lanvelor.fnweb.web;

import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnweb.util.AppLog;

import java.net.URLDecoder;

public class JsBridge {

	private JsApiHandler bridgeHost = null;
	
	public JsBridge(JsApiHandler host) {
		bridgeHost = host;
	}
	
	
	private FNParam parseParam(String fnpJson) {
		if (fnpJson != null && fnpJson.length() > 0 && fnpJson.startsWith("%")) {
			try {
				// Decoding is tried only for input that starts with %, and if it fails the raw
				// text is parsed instead.
				fnpJson = URLDecoder.decode(fnpJson);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		return new FNParam(fnpJson);
	}
	
	/*************************************************************************/
	
	@android.webkit.JavascriptInterface
	public void invoke(final String fnpJson) {
		
		if (AppLog.isEnabled()) {
			AppLog.log("js invoke " + fnpJson);
		}
		
		// JavaScript interface calls arrive on a WebView background thread, so dispatch moves to
		// the UI thread.
		FNSDK.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FNParam param = parseParam(fnpJson);
				bridgeHost.dispatchApi(null, param);
			}
		});
		
	}
	
}
