/*
 * Robolectric shadow for android.webkit.WebView that appends every loadUrl argument to one static
 * list and then loads as usual. Tests read that list and clear it.
 */
package com.lanvelor.fnweb;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's WebView, keeping every URL loaded, in order. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    public static final List<String> urls = new ArrayList<String>();

    @Implementation
    protected void loadUrl(String url) {
        // The URL is recorded before the usual handling, so javascript: answers to the page are
        // kept too.
        urls.add(url);
        super.loadUrl(url);
    }
}
