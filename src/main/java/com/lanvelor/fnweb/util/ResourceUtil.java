/*
 * Resource lookups and dp-to-pixel conversion, both against the given context.
 */
package com.lanvelor.fnweb.util;

import android.content.Context;

public class ResourceUtil {

    // 资源id，没有时为 0
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
