/*
 * Looks up a drawable by resource name in the app's own package.
 */
package com.lanvelor.fnweb.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableUtil {

    // 名为 name 的图片，没有时为 null
    public static Drawable getDrawable(Context context, String name) {
        int id = ResourceUtil.getResId(context, name, "drawable");
        // getIdentifier gives 0 for an unknown name, which is why only a positive id is loaded.
        return id > 0 ? context.getResources().getDrawable(id) : null;
    }
}
