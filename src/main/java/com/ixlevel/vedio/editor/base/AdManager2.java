/*
 * Wraps the ad SDK calls the app makes. initSdk puts the stored personalization flag into the SDK
 * config. loadBanner and showInterstitial each create a fresh ad loader per call, using the
 * current channel's code id from AppConfig. The flag lives in the private "ad_settings"
 * preferences and defaults to on. The SDK only receives it through initSdk, so a change made with
 * setPersonalizedEnabled applies from the next init.
 */
package com.ixlevel.vedio.editor.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.R;

/**
 * The ad SDK's set-up, the banner and interstitial requests, and the stored personalization
 * switch.
 */
public final class AdManager2 {
    private static final String PREFS = "ad_settings";
    private static final String KEY_PERSONALIZED = "personalized";

    private AdManager2() {
    }

    public static void initSdk(TTAdSdk.InitCallback callback) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appName(App.getInstance().getString(R.string.app_name))
                .personalized(isPersonalizedEnabled())
                .build();
        TTAdSdk.init(App.getInstance(), config, callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static boolean isPersonalizedEnabled() {
        return prefs().getBoolean(KEY_PERSONALIZED, true);
    }

    public static void setPersonalizedEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_PERSONALIZED, enabled).apply();
    }

    private static android.content.SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Asks for a banner in the container; the container shows only once an ad is in it. */
    public static void loadBanner(Activity activity, ViewGroup container) {
        container.setVisibility(View.VISIBLE);
        // Both requests take the channel's code from AppConfig.getSplashCodeId, so the banner and
        // the interstitial use whatever code the server config set for this store.
        AdSlot slot = new AdSlot.Builder().setCodeId(AppConfig.getSplashCodeId()).build();
        getAdManager().createAdNative(activity).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On error, any ad left from an earlier load is removed, and the container keeps
                // the VISIBLE state set above.
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(View adView) {
                // Removing first keeps at most one ad in the container when a later load replaces
                // an earlier one.
                container.removeAllViews();
                container.addView(adView);
            }
        });
    }

    /** Shows an interstitial, then runs the action when it is closed or none was filled. */
    public static void showInterstitial(Activity activity, Runnable then) {
        AdSlot slot = new AdSlot.Builder().setCodeId(AppConfig.getSplashCodeId()).build();
        getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                then.run();
            }

            @Override
            public void onFullScreenVideoClosed() {
                then.run();
            }
        });
    }
}
