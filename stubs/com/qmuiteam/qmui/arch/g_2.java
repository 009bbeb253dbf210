/*
 * Stand-in for the QMUI arch library's swipe-back activity manager (not served by any
 * registry). The app only initialises it; no screen here swipes back.
 */
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class g_2 {
    private static Application application;

    private g_2() {
    }

    /** Initialises the manager for the application. */
    public static void d(Application app) {
        application = app;
    }
}
