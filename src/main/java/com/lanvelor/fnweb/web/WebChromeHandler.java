/*
 * Connects the page's progress and file inputs to the activity. Progress drives the progress bar.
 * A file request stores the page's callback and starts a system picker; the activity must pass its
 * result back through handleActivityResult, which hands the picked file to that callback.
 */
package com.lanvelor.fnweb.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WebChromeHandler extends WebChromeClient {
    private static final int REQUEST_FILE_CHOOSER = 0x4F31;

    private Activity activity;
    private ProgressBar progressBar;
    /**
     * The page's pending file callback, set while a picker is open and cleared once it has been
     * answered.
     */
    private ValueCallback<Uri[]> fileCallback;

    public WebChromeHandler(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    // 页面加载进度，加载完隐藏进度条
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        progressBar.setProgress(newProgress);
        // The bar is visible from 0 to 99 and hidden at 100.
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    // 页面选择文件
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        fileCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        // Returning true tells the WebView that the callback will be answered later.
        return true;
    }

    // 把选择的文件交给页面，没有选择时为 null
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, and so are results that arrive while no
        // picker is pending.
        if (requestCode != REQUEST_FILE_CHOOSER || fileCallback == null) {
            return;
        }
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        fileCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
        // Cleared so the same callback is never answered twice.
        fileCallback = null;
    }
}
