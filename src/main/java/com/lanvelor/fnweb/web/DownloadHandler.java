/*
 * Handles WebView downloads by passing the URL to whichever app views it, through an ACTION_VIEW
 * intent.
 */
package com.lanvelor.fnweb.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;

public class DownloadHandler implements DownloadListener {
    private Activity activity;

    public DownloadHandler(Activity activity) {
        this.activity = activity;
    }

    // 下载交给浏览器打开
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the URL is used; the user agent, content disposition, MIME type and length are
        // ignored.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
