/*
 * An X5 WebView subclass that offers only the Context constructor.
 */
package com.lanvelor.fnweb.smtt;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public class FNWebView extends WebView {

    public FNWebView(Context context) {
        super(context);
    }
}
