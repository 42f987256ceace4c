/*
 * Application subclass that starts web view initialization once per process in onCreate, which
 * Android runs before any activity, and logs before and after it.
 */
package com.lanvelor.fnweb;

import android.app.Application;

import com.lanvelor.fnweb.util.AppLog;
import com.lanvelor.fnweb.smtt.WebViewInit;

public class FNHApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.log("init web start");
        WebViewInit.init(getApplicationContext());
        AppLog.log("init web end");
    }
}
