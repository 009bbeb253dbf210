/*
 * Plain stand-in for the ad SDK (ad services are not rebuilt): it initialises, and every ad
 * request answers "no fill", so the app goes on as without ads.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTAdNative {
    void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis);

    void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener);

    void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener);

    interface CSJSplashAdListener {
        void onSplashLoadFail(CSJAdError error);

        void onSplashLoadSuccess();

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);
    }

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(View adView);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoClosed();
    }
}
