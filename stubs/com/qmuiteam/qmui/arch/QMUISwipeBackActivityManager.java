/*
 * Stand-in for the QMUI arch library's swipe-back activity manager (not served by any
 * registry). The app only initialises it; no screen here swipes back.
 */
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {
    private static Application application;

    private QMUISwipeBackActivityManager() {
    }

    /** Initialises the manager for the application. */
    public static void init(Application app) {
        application = app;
    }
}
