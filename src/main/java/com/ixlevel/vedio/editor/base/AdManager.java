package com.ixlevel.vedio.editor.base;

import android.app.Activity;

/**
 * The interstitial of ad type 2, loaded once the main screen is up.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private Activity activity;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Asks the ad SDK for the interstitial; it shows only when one is filled. */
    public void load(boolean show) {
        AdManager2.showInterstitial(activity, () -> { });
    }
}
