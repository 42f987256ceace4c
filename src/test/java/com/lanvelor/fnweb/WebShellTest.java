/*
 * Robolectric tests that start the web shell and drive it the way the page and the user would.
 * They build the app and the game activity, send bridge calls as JSON strings, and read each
 * answer back by its _id_. RecordingWebView applies to every test through the class config and
 * collects the URLs the web views load in its static list urls; tests clear that list before the
 * loads they count. State that outlives a test is reset by hand: NoWebView.fail is set back to
 * false, and the swapped SDK channel is restored in a finally block. Timed steps (the splash,
 * delayed screenshots, X5's answer) are reached through AppHost.idle rather than by real waiting.
 */
package com.lanvelor.fnweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnweb.smtt.FNWebView;
import com.lanvelor.fnweb.web.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.net.URLEncoder;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class WebShellTest {
    /**
     * The home page every test expects to be loaded, compared exactly against the recorded URLs
     * and against WebGame.getHomePage.
     */
    private static final String HOME = "http://localhost/ppdwc/index.html";

    /** A WebView that can't be made while fail is set. */
    @Implements(FNWebView.class)
    public static class NoWebView extends org.robolectric.shadows.ShadowViewGroup {
        /**
         * Static, so it outlives a single test; the one test that sets it turns it back to false
         * before it retries.
         */
        static boolean fail;

        @Implementation
        protected void __constructor__(Context context) {
            if (fail) {
                throw new IllegalStateException("no WebView");
            }
        }
    }

    @Test
    @Config(instrumentedPackages = "com.lanvelor.fnweb.smtt") // a sandbox of its own: X5 answers once in each
    public void appStartInitialisesX5AndLogsTheOutcome() throws InterruptedException {
        // The X5 log line is expected from the app's start alone, since no activity is built in
        // this test, so the application must be FNHApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FNHApplication);
        // X5 answers from its own thread through the main looper
        for (long end = System.currentTimeMillis() + 10000; !x5Logged() && System.currentTimeMillis() < end;) {
            Thread.sleep(10);
            AppHost.idle(0);
        }
        assertTrue(x5Logged());
    }

    private static boolean x5Logged() {
        // Matches the whole message under tag fnweb, and the outcome expected here is that the
        // core did not load.
        return ShadowLog.getLogsForTag("fnweb").stream().anyMatch(l -> l.msg.equals("x5 core loaded: false"));
    }

    @Test
    public void gameScreenShowsTheSplashThenLoadsTheWholeHomePageOnce() {
        RecordingWebView.urls.clear();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The activity's layout root is the first child of android.R.id.content; right after setup
        // it holds two views and the web view is not made yet.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, content.getChildCount());
        assertNull(activity.getWebView());

        // After 2200 ms of idling the web view exists, with the bridge object named JsBridge, a
        // chrome client and a download listener.
        AppHost.idle(2200);
        FNWebView webView = (FNWebView) activity.getWebView();
        // FNWebView wraps a platform WebView from getView, and that view's shadow exposes what was
        // registered on it.
        ShadowWebView web = shadowOf((WebView) webView.getView());
        assertTrue(web.getJavascriptInterface("JsBridge") instanceof JsBridge);
        assertNotNull(web.getWebChromeClient());
        assertNotNull(web.getDownloadListener());
        assertTrue(webView.getSettings().getUserAgentString().endsWith("/" + WebConfig.gameTag));
        assertEquals(HOME, WebGame.getHomePage(activity));
        // Counting HOME rather than comparing the whole list lets other loads happen, but the home
        // page must be loaded exactly once.
        assertEquals(1, Collections.frequency(RecordingWebView.urls, HOME));

        // 2000 ms later the root is down to one child, and removing the splash must not load the
        // home page a second time.
        AppHost.idle(2000);
        assertEquals(1, content.getChildCount());
        assertEquals(1, Collections.frequency(RecordingWebView.urls, HOME));
    }

    @Test
    public void aLateSdkInitStillLoadsTheHomePage() throws Exception {
        // Holds the listener the SDK is given, so the test decides when init finishes.
        SsjjFNInitListener[] init = new SsjjFNInitListener[1];
        // swapChannel returns the channel that was in place, and the finally block puts it back so
        // later tests get the normal SDK.
        SsjjFNAdapter web = AppHost.swapChannel(new SsjjFNAdapter() {
            @Override
            public void init(Activity activity, SsjjFNInitListener listener) {
                init[0] = listener;
            }
        });
        try {
            new AppHost();
            assertFalse(RecordingWebView.urls.contains(HOME));
            // Finishing init by hand, after the host is up, must load the home page exactly once;
            // before that it is not loaded at all.
            init[0].onSucceed();
            assertEquals(1, Collections.frequency(RecordingWebView.urls, HOME));
        } finally {
            AppHost.swapChannel(web);
        }
    }

    @Test
    @Config(shadows = { RecordingWebView.class, NoWebView.class })
    public void aWebViewThatCantBeMadeShowsTheErrorAndRetries() {
        // Set before the host is built, so the very first web view construction throws.
        NoWebView.fail = true;
        AppHost host = new AppHost();
        View screen = host.activity.getWindow().getDecorView();
        assertNull(host.activity.getWebView());
        // The error text is looked up by its exact string on the decor view.
        assertNotNull(AppHost.find(screen, TextView.class, "加载 WebView 失败..."));

        NoWebView.fail = false;
        // The retry button is found by its exact label, spaces included; clicking it builds the
        // web view again, now without the throw.
        AppHost.find(screen, Button.class, " 重新加载  ").performClick();
        assertNotNull(host.activity.getWebView());
        assertNull(AppHost.find(screen, Button.class, " 重新加载  "));
        // The list holds only HOME: the failed attempt loaded nothing, and the retry loaded the
        // home page once.
        assertEquals(Collections.singletonList(HOME), RecordingWebView.urls);
    }

    @Test
    public void backGoesHomeFromAnAddedUrlAndElseExits() {
        AppHost host = new AppHost();
        // Registers the shop folder as a place from which back returns to the home page.
        host.call("{\"_api_\":\"addUrlPressBackShouldGoHome\",\"_id_\":\"1\",\"url\":\"http://localhost/ppdwc/shop/\"}");
        WebView page = (WebView) host.webView().getView();
        // A page start under the registered folder makes it the current page; the clear after it
        // keeps only the loads caused by back.
        host.web().getWebViewClient().onPageStarted(page, "http://localhost/ppdwc/shop/item.html", null);
        RecordingWebView.urls.clear();
        host.activity.onBackPressed();
        // Back from that page loads HOME and leaves the activity running.
        assertEquals(Collections.singletonList(HOME), RecordingWebView.urls);
        assertFalse(host.activity.isFinishing());

        // The map page is outside every registered URL, so back now finishes the activity; the
        // test idles first so that any posted step runs.
        host.web().getWebViewClient().onPageStarted(page, "http://localhost/ppdwc/map.html", null);
        host.activity.onBackPressed();
        AppHost.idle(0);
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void bridgeRunsTheNamedApiAndAnswersThePage() throws Exception {
        AppHost host = new AppHost();
        // An unknown _api_ still gets an answer for its _id_: code -1 and a message naming the
        // api.
        host.call("{\"_api_\":\"nothing\",\"_id_\":\"1\"}");
        assertEquals("-1", AppHost.answer("1").get("code"));
        assertEquals("不支持 nothing", AppHost.answer("1").get("msg"));

        // The payload may arrive URL-encoded; the answer echoes _keep_ and _api_, gives code 1 and
        // carries the call's arguments back in data as JSON.
        host.call(URLEncoder.encode("{\"_api_\":\"isSupport\",\"_id_\":\"2\",\"_keep_\":\"1\",\"api\":\"login\"}", "UTF-8"));
        FNParam answer = AppHost.answer("2");
        assertEquals("1", answer.get("code"));
        assertEquals("1", answer.get("_keep_"));
        assertEquals("isSupport", answer.get("_api_"));
        assertEquals("login", new FNParam(answer.get("data")).get("api"));

        // A call with no _id_ must not make the web view load anything, so the recorded count
        // stays the same.
        int loaded = RecordingWebView.urls.size();
        host.call("{\"_api_\":\"isSupport\",\"api\":\"login\"}");
        assertEquals(loaded, RecordingWebView.urls.size());

        // Once setCallbackDefault names myBack, the next answer goes under that name and none is
        // found under the default.
        host.call("{\"_api_\":\"setCallbackDefault\",\"_id_\":\"3\",\"name\":\"myBack\"}");
        host.call("{\"_api_\":\"isSupport\",\"_id_\":\"4\",\"api\":\"pay\"}");
        assertEquals(1, AppHost.answers("myBack", "4").size());
        assertNull(AppHost.answer("4"));
    }

    @Test
    public void appApisAnswerFromTheAppAndTheSdk() {
        AppHost host = new AppHost();
        // Names are split on a comma, a full-width comma, a semicolon and a bar, and ret joins one
        // result per name with bars in the same order: login, pay, nothing, logout, checkUpdate
        // give true|true|false|true|true.
        host.call("{\"_api_\":\"isSupports\",\"_id_\":\"1\",\"api\":\"login,pay，nothing;logout|checkUpdate\"}");
        assertEquals("true|true|false|true|true", new FNParam(AppHost.answer("1").get("data")).get("ret"));
        // Without an api argument, the other argument names are checked and data is a JSON object
        // from name to result; with no names at all the code is -1.
        host.call("{\"_api_\":\"isSupports\",\"_id_\":\"2\",\"login\":\"\",\"nothing\":\"\"}");
        assertEquals("{\"login\":true,\"nothing\":false}", AppHost.answer("2").get("data"));
        host.call("{\"_api_\":\"isSupports\",\"_id_\":\"3\"}");
        assertEquals("-1", AppHost.answer("3").get("code"));

        host.call("{\"_api_\":\"hasNet\",\"_id_\":\"4\"}");
        assertEquals("1", AppHost.answer("4").get("code"));
        // Removing the active network turns hasNet's code from 1 to -1.
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        host.call("{\"_api_\":\"hasNet\",\"_id_\":\"5\"}");
        assertEquals("-1", AppHost.answer("5").get("code"));

        host.call("{\"_api_\":\"getFNExtInfo\",\"_id_\":\"6\"}");
        // The extra info is compared as exact JSON, key order included.
        assertEquals("{\"fnpid\":\"3\",\"fngid\":\"265\",\"fnptag\":\"web4399\"}", AppHost.answer("6").get("data"));

        // Without url or urls the call fails with "no param: url". With urls, the entries are
        // split on a bar and the call succeeds, yet only the full URL is kept among the
        // back-to-home URLs and short.html is not.
        host.call("{\"_api_\":\"addUrlPressBackShouldGoHome\",\"_id_\":\"7\"}");
        assertEquals("no param: url", AppHost.answer("7").get("msg"));
        host.call("{\"_api_\":\"addUrlPressBackShouldGoHome\",\"_id_\":\"8\",\"urls\":\"http://localhost/ppdwc/bag/|short.html\"}");
        assertEquals("1", AppHost.answer("8").get("code"));
        assertTrue(WebConfig.backToHomeUrls().contains("http://localhost/ppdwc/bag/"));
        assertFalse(WebConfig.backToHomeUrls().contains("short.html"));

        // Cleared so that the first load after loadHomePage can be checked as the home page.
        RecordingWebView.urls.clear();
        host.call("{\"_api_\":\"loadHomePage\",\"_id_\":\"9\"}");
        assertEquals(HOME, RecordingWebView.urls.get(0));
    }

    @Test
    public void frontBackStateAndExitApp() {
        AppHost host = new AppHost();
        // After registering, a move to the background answers code 2 under the same _id_ and a
        // return answers 1; answer gives the latest of these.
        host.call("{\"_api_\":\"setCallbackAppFrontBackState\",\"_id_\":\"1\"}");
        host.controller.pause().stop();
        assertEquals("2", AppHost.answer("1").get("code"));
        host.controller.restart().resume();
        assertEquals("1", AppHost.answer("1").get("code"));

        // exitApp answers code 1 and leaves the activity finishing.
        host.call("{\"_api_\":\"exitApp\",\"_id_\":\"2\"}");
        assertEquals("1", AppHost.answer("2").get("code"));
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void saveScreenWritesTheCaptureAsAsked() throws IOException {
        AppHost host = new AppHost();
        // With no arguments, the capture goes to DCIM/Camera as a JPEG named with the screenshot
        // prefix, eight digits and nine digits. The answer reports the path, the file's byte size,
        // the web view's width and height, and the time taken.
        host.call("{\"_api_\":\"saveScreen\",\"_id_\":\"1\"}");
        FNParam shot = new FNParam(AppHost.answer("1").get("data"));
        File file = new File(shot.get("savePath"));
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertEquals(camera, file.getParentFile());
        assertTrue(shot.get("saveName").matches(WebConfig.screenshotPrefix + "_\\d{8}_\\d{9}\\.jpg"));
        assertEquals(String.valueOf(file.length()), shot.get("fileSize"));
        assertEquals(String.valueOf(host.webView().getWidth()), shot.get("imgW"));
        assertEquals(String.valueOf(host.webView().getHeight()), shot.get("imgH"));
        assertNotNull(shot.get("consumeTimeMs"));
        assertEquals("image/jpeg", mime(file));

        // format png, with saveDir shots and saveName a, writes a.png under shots in external
        // storage; the extension comes from format.
        host.call("{\"_api_\":\"saveScreen\",\"_id_\":\"2\",\"format\":\"png\",\"saveDir\":\"shots\",\"saveName\":\"a\"}");
        file = new File(Environment.getExternalStorageDirectory(), "shots/a.png");
        assertEquals(file.getPath(), new FNParam(AppHost.answer("2").get("data")).get("savePath"));
        assertEquals("image/png", mime(file));

        // A name ending in .png gives a PNG even without format; with delayMs 500 there is no
        // answer at once, and the file appears in DCIM/Camera after 500 ms of idling.
        host.call("{\"_api_\":\"saveScreen\",\"_id_\":\"3\",\"saveName\":\"b.png\",\"delayMs\":\"500\"}");
        assertNull(AppHost.answer("3"));
        AppHost.idle(500);
        assertEquals("image/png", mime(new File(camera, "b.png")));

        // A saveDir or a saveName that climbs out with .. is refused with code -1, and nothing is
        // written at the target.
        host.call("{\"_api_\":\"saveScreen\",\"_id_\":\"5\",\"saveDir\":\"../out\",\"saveName\":\"c.png\"}");
        assertEquals("-1", AppHost.answer("5").get("code"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "../out/c.png").exists());
        host.call("{\"_api_\":\"saveScreen\",\"_id_\":\"6\",\"saveName\":\"../d.png\"}");
        assertEquals("-1", AppHost.answer("6").get("code"));
        assertFalse(new File(camera, "../d.png").exists());

        // A zero-size web view can't be captured: the answer is code -1 with a message that starts
        // with the capture-failure text.
        host.webView().layout(0, 0, 0, 0);
        host.call("{\"_api_\":\"saveScreen\",\"_id_\":\"4\"}");
        assertEquals("-1", AppHost.answer("4").get("code"));
        assertTrue(AppHost.answer("4").get("msg").startsWith("生成截图失败 "));
    }

    private static String mime(File file) throws IOException {
        byte[] head = Arrays.copyOf(Files.readAllBytes(file.toPath()), 12);
        String text = new String(head, StandardCharsets.ISO_8859_1);
        return head[0] == (byte) 0xFF && head[1] == (byte) 0xD8 ? "image/jpeg"
                : text.startsWith("\u0089PNG") ? "image/png" : null;
    }

    @Test
    public void progressBarFileChooserAndDownload() {
        AppHost host = new AppHost();
        WebView page = (WebView) host.webView().getView();
        // With a null text, the progress bar is found on the decor view by its type alone.
        ProgressBar bar = AppHost.find(host.activity.getWindow().getDecorView(), ProgressBar.class, null);
        // Progress below 100 shows the bar at that value, and 100 hides it with GONE.
        host.web().getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        host.web().getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, bar.getVisibility());

        Uri[][] picked = new Uri[1][];
        // The file chooser starts a GET_CONTENT activity. Feeding back RESULT_OK with one Uri
        // hands the callback an array holding just that Uri.
        host.web().getWebChromeClient().onShowFileChooser(page, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri file = Uri.parse("content://media/external/file/1");
        shadowOf(host.activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] { file }, picked[0]);

        // A download starts an ACTION_VIEW activity on the download URL.
        host.web().getDownloadListener().onDownloadStart("http://localhost/ppdwc/app.apk", "", "", "application/octet-stream", 1);
        Intent view = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/ppdwc/app.apk", view.getDataString());
    }
}
