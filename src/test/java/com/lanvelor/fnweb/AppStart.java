/*
 * Interactive driver. It starts the app under Robolectric and reads standard input one line at a
 * time. Each line either performs one host action (page start, back key, lifecycle, click, picker
 * or share answer) or goes to the page bridge. Then five seconds of main-looper time pass and
 * whatever changed is printed. The report keeps counters and sets of what it has already printed,
 * so each URL, toast, dialog, file and screen change shows up once.
 */
package com.lanvelor.fnweb;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.sy4399.ppdwc.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's start, no test: runs the app in Robolectric as Android would and plays the host's part (Android, the
 * player, the page's script, the other apps). It reads commands from standard input, one a line (README), and
 * after each prints what followed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppStart {
    private AppHost host;
    /**
     * Index into RecordingWebView.urls of the first URL not yet printed.
     */
    private int urlsShown;
    /**
     * The toast count at the last report; a higher count means a new toast.
     */
    private int toastsShown;
    /**
     * The last dialog printed, so the same dialog is not printed twice.
     */
    private Dialog dialogShown;
    private String screenShown = "";
    /**
     * The latest activity started for a result; the answer command replies to it.
     */
    private ShadowActivity.IntentForResult forResult;
    /**
     * Paths already printed; a file that is rewritten later is not printed again.
     */
    private final Set<String> filesShown = new HashSet<String>();
    private boolean finishShown;

    @Test
    public void run() throws Exception {
        // The share apps are registered before the activity starts, so everything from start-up on
        // sees them.
        AppHost.installShareApps();
        host = new AppHost();
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                // A failing command prints an error and the loop goes on; time still passes and
                // the report still runs.
                command(line.trim());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            // Lets posted and delayed tasks due within five seconds run before the report.
            AppHost.idle(5000);
            report();
        }
    }

    private void command(String line) {
        // The first word picks the action and the trimmed rest is its argument: "click 退出游戏" gives
        // click with the argument 退出游戏.
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1].trim() : "";
        // The dialog is looked up before acting, so back and click go to a showing dialog before
        // the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShowing = dialog != null && dialog.isShowing();
        switch (words[0]) {
        case "page":
            // Calls the WebViewClient directly, as if the page at arg had begun to load, without
            // loading anything.
            host.web().getWebViewClient().onPageStarted((WebView) host.webView().getView(), arg, null);
            break;
        case "back":
            if (dialogShowing) {
                dialog.onBackPressed();
            } else {
                host.activity.onBackPressed();
            }
            break;
        case "stop":
            host.controller.pause().stop();
            break;
        case "restart":
            host.controller.restart().resume();
            break;
        case "click":
            if (dialogShowing && dialog instanceof AlertDialog && clickItem((AlertDialog) dialog, arg)) {
                break;
            }
            View root = (dialogShowing ? dialog.getWindow() : host.activity.getWindow()).getDecorView();
            // When no view shows that text, find returns null, and run prints the resulting
            // NullPointerException as an error.
            AppHost.find(root, TextView.class, arg).performClick();
            break;
        case "answer":
            // the picker's answer carries a picked file
            Intent data = new Intent().setData(Uri.parse("content://media/external/file/1"));
            // arg is the result code (for example -1 for RESULT_OK), sent to the last activity
            // started for a result. Until one has started, forResult is null and the command
            // fails.
            shadowOf(host.activity).receiveResult(forResult.intent, Integer.parseInt(arg), data);
            break;
        case "wechat":
            Intent answer = new Intent().putExtra("errCode", Integer.parseInt(arg));
            // The share answer arrives as a fresh WXEntryActivity carrying errCode, and the
            // printout says whether it closed itself at once.
            boolean done = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing();
            System.out.println("WXEntryActivity " + (done ? "finished" : "open"));
            break;
        default:
            // a JSON line, or a %-encoded one, from the page's script
            host.call(line);
        }
    }

    private static boolean clickItem(AlertDialog dialog, String text) {
        // items is null for a dialog without a list; only an item whose text matches exactly is
        // clicked.
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i].toString().equals(text)) {
                shadowOf(dialog).clickOnItem(i);
                return true;
            }
        }
        return false;
    }

    private void report() {
        // Prints only the URLs loaded since the last report.
        for (; urlsShown < RecordingWebView.urls.size(); urlsShown++) {
            System.out.println("url: " + RecordingWebView.urls.get(urlsShown));
        }
        // Only the latest toast's text is printed, even if several were shown since the last
        // report.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed once, when it is new and showing.
        if (dialog != dialogShown && dialog != null && dialog.isShowing()) {
            // In the printout, the first pattern drops view lines that carry no quoted text or
            // bracketed button, and the second flattens every indent to two spaces.
            dialogShown = dialog;
            // its texts, buttons and items
            System.out.println("dialog:\n" + screen(dialog.getWindow().getDecorView(), "  ").replaceAll("(?m)^[^\"\\[]*\n", "").replaceAll("(?m)^ +", "  "));
        }
        // Drains the queue and keeps only the last intent, which the answer command then uses.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(host.activity).getNextStartedActivityForResult()) != null;) {
            forResult = r;
        }
        // Every activity started since the last report is printed once, with its extras.
        for (Intent i; (i = shadowOf(host.activity).getNextStartedActivity()) != null;) {
            System.out.println("activity started: " + i + " " + i.getExtras());
        }
        printNewFiles(Environment.getExternalStorageDirectory());
        printNewFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        String screen = screen(host.activity.findViewById(android.R.id.content), "  ");
        // The whole screen is printed again only when its text has changed.
        if (!screen.equals(screenShown)) {
            screenShown = screen;
            System.out.println("screen:\n" + screen);
        }
        // finishShown makes the finishing notice print only once.
        if (host.activity.isFinishing() && !finishShown) {
            finishShown = true;
            System.out.println("activity finishing");
        }
    }

    private void printNewFiles(File dir) {
        // listFiles gives null for a missing directory, which is treated as empty.
        for (File f : dir.listFiles() == null ? new File[0] : dir.listFiles()) {
            if (f.isDirectory()) {
                printNewFiles(f);
            } else if (filesShown.add(f.getPath())) {
                System.out.println("file written: " + f + " (" + f.length() + " bytes)");
            }
        }
    }

    // the shown views, one a line, with their texts
    private static String screen(View view, String indent) {
        // An invisible view is dropped together with its whole subtree. Zero-width leaves are
        // dropped, but zero-width groups are kept for their children.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 && !(view instanceof ViewGroup)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Button is a TextView, so buttons are caught here and shown in brackets while other
            // texts are quoted, e.g. Button [OK] and TextView "Hi".
            sb.append(view instanceof Button ? " [" : " \"").append(((TextView) view).getText())
                    .append(view instanceof Button ? "]" : "\"");
        }
        sb.append('\n');
        // Each level of children is indented two more spaces.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(screen(((ViewGroup) view).getChildAt(i), indent + "  "));
        }
        return sb.toString();
    }
}
