/*
 * Converts the display width from pixels to dp by dividing by density; for example, 1080 px at
 * density 3.0 gives 360 dp.
 */
package com.ixlevel.vedio.editor.common;

import android.content.Context;

/**
 * Screen sizes that QMUIDisplayHelper does not give.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static float getScreenWidthDp(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density;
    }
}
