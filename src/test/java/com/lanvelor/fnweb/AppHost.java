/*
 * Test helper that builds GameActivity through Robolectric, moves time forward on the main looper,
 * calls the page bridge directly, and reads the page's answers back from the URLs that
 * RecordingWebView records. A test makes one AppHost, then alternates call with answer or answers.
 * Because the recorded URLs live in a static list, the constructor clears them first. The static
 * helpers also find views by text, swap the SDK's channel adapter and register share apps with the
 * package manager.
 */
package com.lanvelor.fnweb;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnweb.web.JsBridge;
import com.lanvelor.fnweb.web.WebViewHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays Android's part around the app, for the tests and the start: starts GameActivity as Android does, hands
 * the page's calls to the JS bridge on the WebView, and reads the answers the page was sent.
 */
public class AppHost {
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;

    public AppHost() {
        // The recorded URL list is static and outlives each test, so it is cleared before the
        // activity starts.
        RecordingWebView.urls.clear();
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // the web start-up (2 s, then 0.2 s) and the splash (1.2 s, then its 0.8 s fade)
        idle(4000);
    }

    public static void idle(long ms) {
        // Runs every main-looper task due within ms and moves the clock forward; idle(0) runs only
        // the tasks already due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    public com.tencent.smtt.sdk.WebView webView() {
        return (com.tencent.smtt.sdk.WebView) activity.getWebView();
    }

    public ShadowWebView web() {
        // The X5 view's getView() gives the android.webkit.WebView underneath, which is the view
        // Robolectric shadows.
        return shadowOf((WebView) webView().getView());
    }

    // the page's script calls the bridge
    public void call(String json) {
        ((JsBridge) web().getJavascriptInterface(WebViewHandler.JS_NAME)).invoke(json);
        // Tasks the call posted run here, so its answers are already recorded when call returns.
        idle(0);
    }

    // the answers the page got through javascript:name(...) for the call with that _id_, in order
    public static List<FNParam> answers(String name, String id) {
        String prefix = "javascript:" + name + "(";
        List<FNParam> found = new ArrayList<FNParam>();
        for (String url : RecordingWebView.urls) {
            // Cuts off the prefix and the last two characters, so "javascript:f({"_id_":"1"});"
            // gives {"_id_":"1"}.
            FNParam p = url.startsWith(prefix) ? new FNParam(url.substring(prefix.length(), url.length() - 2)) : null;
            // URLs without the prefix are skipped, and so are answers to other ids.
            if (p != null && id.equals(p.get("_id_"))) {
                found.add(p);
            }
        }
        return found;
    }

    // the last answer to the call with that _id_ through the default callback
    public static FNParam answer(String id) {
        List<FNParam> found = answers("onCallbackFNSDK", id);
        // Null when no answer with that id was recorded.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    // the first view under root that is of that class and, where text is given, shows that text (spaces around it aside)
    public static <T extends View> T find(View root, Class<T> type, String text) {
        // When text is given, the match is cast to TextView, so type must then be a TextView
        // class. The search is depth first, parent before children, and returns the first match.
        if (type.isInstance(root) && (text == null || text.trim().equals(((TextView) root).getText().toString().trim()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // puts adapter in the SDK's place of the channel adapter, and gives back the one that was there
    public static SsjjFNAdapter swapChannel(SsjjFNAdapter adapter) throws Exception {
        // The SDK singleton's private adapter field is replaced by reflection. The change outlives
        // the test, so callers put the old adapter back in a finally block.
        Field channel = SsjjFNSDK.class.getDeclaredField("adapter");
        channel.setAccessible(true);
        SsjjFNAdapter old = (SsjjFNAdapter) channel.get(SsjjFNSDK.getInstance());
        channel.set(SsjjFNSDK.getInstance(), adapter);
        return old;
    }

    // the social apps that take a share: WeChat, QQ and Weibo
    public static void installShareApps() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String pkg : new String[] { "com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo" }) {
            ComponentName share = new ComponentName(pkg, pkg + ".Share");
            // Each package gets one activity named package + ".Share" that takes ACTION_SEND with
            // plain text or images, so share intents to those packages resolve.
            pm.addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            filter.addDataType("image/*");
            pm.addIntentFilterForActivity(share, filter);
        }
    }
}
