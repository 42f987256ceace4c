/*
 * Hosts the web game. The activity builds its layout through WebUI, starts SDK initialization
 * through WebGame, and after a delay creates and attaches an FNWebView. The home page is loaded
 * only once both the SDK init callback and the web view setup have finished; initDone, webInitDone
 * and homeLoaded gate that one load, and whichever step finishes last triggers it through
 * loadHomeIfReady. It implements AppApi and WebViewApi so WebGame and the web handlers can ask it
 * to load pages, inject JavaScript objects or exit. Lifecycle callbacks are forwarded to FNSDK,
 * and restart and stop are reported to an optional FNBack listener.
 */
package com.lanvelor.fnweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;
import com.lanvelor.fnweb.util.AppLog;
import com.lanvelor.fnweb.util.ResourceUtil;
import com.lanvelor.fnweb.smtt.FNWebView;
import com.lanvelor.fnweb.web.AppApi;
import com.lanvelor.fnweb.web.DownloadHandler;
import com.lanvelor.fnweb.web.WebChromeHandler;
import com.lanvelor.fnweb.web.WebViewApi;
import com.lanvelor.fnweb.web.WebViewHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;

import java.io.File;

/**
 * 游戏界面
 * 
 *
 */
public class GameActivity extends Activity implements AppApi, WebViewApi {
    private WebUI webUi;
    private WebGame webGame;
    private FNWebView webView;
    /**
     * Set through setAppFrontBackStateListener; it gets code 1 from onRestart and code 2 from
     * onStop, and null means nothing is reported.
     */
    private FNBack appStateListener = null;

    /**
     * Set when the WebGame init callback fires, whether succ is true or false.
     */
    private boolean initDone = false;
    /**
     * Set by the second delayed stage of startWebInit after it tried to attach the view, even when
     * that attach failed.
     */
    private boolean webInitDone = false;
    /**
     * Stays false while loadHomePage finds no web view, so a later loadHomeIfReady, for example
     * from the reload button, can still load home.
     */
    private boolean homeLoaded = false;

    /**
     * Replaced on each successful attachWebView; onActivityResult forwards results to it when it
     * is not null.
     */
    private WebChromeHandler chromeClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        webUi = new WebUI();

        webGame = new WebGame();

        // webUi.init must run before webGame.init and setContentView, because it creates the
        // content layout and the progress bar used later.
        webUi.init(this);
        webGame.init(this, this, new WebGame.OnInitListener() {
            @Override
            public void onFinish(boolean succ, String msg) {
                // 记住这个状态，初始化状态
                initDone = true;
                // This callback may arrive before or after the web view stage; loadHomeIfReady
                // loads home in either order.
                loadHomeIfReady();
            }
        });

        setContentView(webUi.getContentView());

        // 初始化webview
        startWebInit(2000);

        // 隐藏splash
        webUi.hideSplashDelay(1200);
    }

    // 启动初始化 webview
    private void startWebInit(int delay) {
        // Works in two posted stages: after delay ms one FNWebView is built and discarded, with
        // any Throwable only logged so the next stage still runs; 200 ms later the real view is
        // attached, webInitDone is set and the home load is tried.
        String storagePath = Environment.getExternalStorageDirectory() + "";
        String debugFlagPath = storagePath + ".debug";

        // debug stays null when the resource id is not positive, and null matches neither "true"
        // nor "1" below.
        String debug = null;
        if (ResourceUtil.getResId(this, "", "string") > 0) {
            debug = getString(ResourceUtil.getResId(this, "", "string"));
        }
        // 调试模式下预先创建 WebView
        boolean debugFirst = "true".equalsIgnoreCase(debug) || "1".equalsIgnoreCase(debug)
                || new File(storagePath).exists() || new File(debugFlagPath).exists();
        // When debugFirst holds, one more FNWebView is built on a background thread and any
        // Exception from it is ignored.
        if (debugFirst) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        new FNWebView(GameActivity.this);
                    } catch (Exception e) {
                    }
                }
            }.start();
        }

        // The Thread object is handed to FNSDK.post as the task with a delay of delay ms, 2000
        // when called from onCreate.
        FNSDK.post(new Thread() {
            @Override
            public void run() {
                // 初始化Web
                try {
                    AppLog.log("new web1");
                    new FNWebView(GameActivity.this);
                    AppLog.log("new web1 end");
                } catch (Throwable e1) {
                    AppLog.log(e1 + "");
                }

                // Posted 200 ms after the first stage, so with onCreate's 2000 the view is
                // attached roughly 2.2 s after start.
                FNSDK.post(new Thread() {
                    @Override
                    public void run() {
                        AppLog.log("new web2");
                        // showWebLoadError first calls attachWebView and builds the error layout
                        // only if no view could be created.
                        showWebLoadError();
                        AppLog.log("new web2 end");

                        webInitDone = true;
                        // With a view attached this URL is loaded first; if initDone is already
                        // set, loadHomeIfReady then loads the home page right after it.
                        if (webView != null) {
                            loadUrl(SsjjFNUtility.dd(""));
                        }
                        loadHomeIfReady();
                    }
                }, 200);

            }
        }, delay);
    }

    // 展示 web 加载失败提示
    private void showWebLoadError() {
        // 显示webview
        if (!attachWebView()) {
            // 显示出错提示

            // 显示 重新初始化按钮
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;

            // The message and reload button replace whatever webLayout held; setWebViewLayout puts
            // the progress bar overlay back on top.
            LinearLayout layout = new LinearLayout(GameActivity.this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(params);

            // 切换webview
            webUi.setWebViewLayout(layout);

            TextView tv = new TextView(GameActivity.this);
            tv.setText("加载 WebView 失败...");
            layout.addView(tv);

            Button b = new Button(GameActivity.this);
            b.setText(" 重新加载  ");
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View buttonView) {
                    // A retry that succeeds swaps the error layout for the new web view, and one
                    // that fails builds a fresh error layout; loadHomeIfReady then loads home if
                    // both init flags are set and home was not loaded yet.
                    showWebLoadError();
                    loadHomeIfReady();
                }
            });
            layout.addView(b);
        }
    }

    // 附加webview
    private boolean attachWebView() {
        boolean done = true;
        // 创建webview
        webView = createWebView(GameActivity.this);
        if (webView != null) {
            // 切换webview
            webUi.setWebViewLayout(webView);

            // 设置回调
            chromeClient = new WebChromeHandler(GameActivity.this, webUi.getProgressBar());
            webView.setWebChromeClient(chromeClient);
            // WebViewHandler receives this activity for each of its three parameters.
            webView.setWebViewClient(new WebViewHandler(GameActivity.this, GameActivity.this, GameActivity.this));
            webView.setDownloadListener(new DownloadHandler(GameActivity.this));

        } else {
            done = false;
        }
        return done;
    }

    @Override
    public void showExitDialog() {
        webGame.showExitDialog();
    }

    @Override
    public void loadLoginPage(String uid, String name, String ext) {
        // The URL is built even when no view exists; it is then dropped.
        String loginUrl = webGame.getLoginPage(uid, name, ext);

        if (webView != null) {
            webView.loadUrl(loginUrl);
        }
    }

    @Override
    public boolean loadHomePage() {
        // The return value tells whether a load was issued; loadHomeIfReady stores it as
        // homeLoaded.
        boolean done = false;
        if (webView != null) {
            webView.loadUrl(webGame.getHomePage());
            done = true;
        }
        return done;
    }

    @Override
    public void exitApp() {
        // 处理释放
        stopWebLoading();

        // finishAndKill runs from the release callback whatever its success flag, so the app only
        // exits once FNSDK calls back.
        webGame.release(new WebGame.OnReleaseListener() {
            @Override
            public void onFinish(boolean succ, String msg) {
                finishAndKill();
            }
        });
    }

    @Override
    public void setAppFrontBackStateListener(FNBack listener) {
        this.appStateListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public View getWebView() {
        // Null before the first attach and after a failed attach.
        return webView;
    }

    @Override
    public void addJavascriptInterface(Object injectObj, String tag) {
        // Calls made while webView is null are dropped, not queued.
        if (webView != null) {
            webView.addJavascriptInterface(injectObj, tag);
        }
    }

    private void loadHomeIfReady() {
        // 当初始化完成、web初始化完成后，才允许加载主页
        if (initDone && webInitDone && !homeLoaded) {
            // Example: the SDK callback at 1 s finds webInitDone false and does nothing; the stage
            // at about 2.2 s sets webInitDone, finds initDone true and loads home once.
            homeLoaded = loadHomePage();
        }
    }

    // 创建Web对象
    private FNWebView createWebView(Context context) {
        // Returns null when the constructor throws, which attachWebView treats as failure;
        // otherwise the settings, cookies, user agent and background are set before the view is
        // returned.
        FNWebView webView = null;

        try {
            webView = new FNWebView(context);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

        WebSettings webSettings = webView.getSettings();
        // File access lets the view open local files; getHomePage can return a path to a page
        // found in the app's assets.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        // 支持内容重新布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        // 不支持多窗口
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);

        // 开启缓存、数据库和DomStorage支持
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);// 开启定位
        // No size limit is set on the app cache.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0, which is MODE_PRIVATE, gives each store its own private app
        // directory.
        webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        // createInstance must come before getInstance; syncCookies depends on it having run and
        // catches any Throwable.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        String ua = webSettings.getUserAgentString();
        // Appends a space, a token, a slash and WebConfig.gameTag to the engine's own user agent
        // string.
        ua = ua + " " + SsjjFNUtility.dd("") + "/" + WebConfig.gameTag;
        AppLog.log(ua + "");
        webSettings.setUserAgentString(ua);// UserAgent

        // Opaque white, matching the white webLayout and content backgrounds.
        webView.setBackgroundColor(0xFFFFFFFF);

        return webView;
    }

    // 同步cookie
    private void syncCookies() {
        try {
            CookieSyncManager.getInstance().sync();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When WebConfig.url starts with any prefix from backToHomeUrls, the first match loads the
        // home page instead of exiting; a null url or no match shows the SDK exit dialog.
        boolean exitApp = true;
        // home 页面
        if (WebConfig.url != null) {
            // 配置的特殊返回url
            for (String url : WebConfig.backToHomeUrls()) {
                if (WebConfig.url.startsWith(url)) {
                    exitApp = false;
                    loadHomePage();
                    break;
                }
            }
        }

        if (exitApp) {
            showExitDialog();
        }

        // 同步cookie
        syncCookies();
    }

    // 停止Web加载
    private void stopWebLoading() {
        if (webView != null) {
            try {
                webView.stopLoading();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void finishAndKill() {
        // Only exitApp reaches this; the whole process is killed, not just the activity.
        finish();

        killProcess();
    }

    private void killProcess() {
        try {
            // Any Throwable from the kill is ignored.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the chrome handler first, when one exists, and then always to FNSDK.
        if (chromeClient != null) {
            chromeClient.handleActivityResult(requestCode, resultCode, data);
        }

        FNSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FNSDK.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        FNSDK.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        FNSDK.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        FNSDK.onRestart();

        if (appStateListener != null) {
            // Code 1 with an empty FNParam marks the return to the foreground.
            appStateListener.onBack(1, "onRestart", new FNParam());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FNSDK.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 同步cookie
        syncCookies();

        FNSDK.onStop();

        if (appStateListener != null) {
            // Code 2 with an empty FNParam marks the move to the background.
            appStateListener.onBack(2, "onStop", new FNParam());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // FNSDK is told first, then loading is stopped and the current web view destroyed.
        FNSDK.onDestroy();

        stopWebLoading();
        if (webView != null) {
            webView.destroy();
        }
    }

}
