/*
 * Starts setting up the X5 browser core with a callback that only writes debug log lines; the flag
 * passed to onViewInitFinished tells whether the X5 core was loaded.
 */
package com.lanvelor.fnweb.smtt;

import android.content.Context;

import com.lanvelor.fnweb.util.AppLog;
import com.tencent.smtt.sdk.QbSdk;

public class WebViewInit {

    // 初始化 X5 环境
    public static void init(Context context) {
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                AppLog.log("x5 core init finished");
            }

            @Override
            public void onViewInitFinished(boolean x5) {
                AppLog.log("x5 core loaded: " + x5);
            }
        });
    }
}
