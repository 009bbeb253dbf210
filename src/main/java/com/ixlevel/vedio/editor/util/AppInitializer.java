package com.ixlevel.vedio.editor.util;

import android.app.Application;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Process-wide set-up that App.onCreate runs once.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Application app) {
        // A request that fails after its screen was closed has no observer left; log it instead
        // of ending the process.
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
    }
}
