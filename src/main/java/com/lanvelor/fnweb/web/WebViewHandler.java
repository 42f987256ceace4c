/*
 * Sets up the bridge from the page to the app, and tracks the page being shown.
 */
package com.lanvelor.fnweb.web;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lanvelor.fnweb.WebConfig;
import com.lanvelor.fnweb.util.AppLog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewHandler extends WebViewClient {
    // 页面脚本调用的对象名：JsBridge.invoke(json)
    public static final String JS_NAME = "JsBridge";

    public WebViewHandler(Activity activity, WebViewApi webViewApi, AppApi appApi) {
        // Script calls reach JsBridge, which passes them to a JsApiHandler holding the activity
        // and both interfaces.
        webViewApi.addJavascriptInterface(new JsBridge(new JsApiHandler(activity, webViewApi, appApi)), JS_NAME);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AppLog.log("page started " + url);
        // WebConfig.url is updated when each page starts, before the page has finished loading.
        WebConfig.url = url;
    }
}
