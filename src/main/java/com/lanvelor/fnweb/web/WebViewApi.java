/*
 * The WebView operations the bridge needs, kept apart from the concrete view type.
 */
package com.lanvelor.fnweb.web;

import android.view.View;

/**
 * WebView 接口，由游戏界面实现
 *
 */
public interface WebViewApi {
    void loadUrl(String url);

    View getWebView();

    void addJavascriptInterface(Object injectObj, String tag);
}
