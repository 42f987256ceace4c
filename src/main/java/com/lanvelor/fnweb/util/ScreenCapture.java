/*
 * Draws a view into a new bitmap of the same size in ARGB_8888; the view must already be laid out,
 * and the caller owns the bitmap.
 */
package com.lanvelor.fnweb.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ScreenCapture {

    // 把 view 画到同样大小的 Bitmap 上，view 大小为 0 时抛出异常
    public static Bitmap captureWebView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
