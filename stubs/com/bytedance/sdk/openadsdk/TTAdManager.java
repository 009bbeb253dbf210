/*
 * Plain stand-in for the ad SDK (ad services are not rebuilt): it initialises, and every ad
 * request answers "no fill", so the app goes on as without ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    /** Requests made so far, of any kind. */
    public static int requestCount;
    private static final int NO_FILL = 20001;

    public TTAdNative createAdNative(Context context) {
        Handler main = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
                requestCount++;
                main.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_FILL, "no fill")));
            }

            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                requestCount++;
                main.post(() -> listener.onError(NO_FILL, "no fill"));
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
                requestCount++;
                main.post(() -> listener.onError(NO_FILL, "no fill"));
            }
        };
    }
}
