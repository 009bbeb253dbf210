/*
 * Plain stand-in for the ad SDK (ad services are not rebuilt): it initialises, and every ad
 * request answers "no fill", so the app goes on as without ads.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appName;
    private boolean personalized;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder personalized(boolean personalized) {
            config.personalized = personalized;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
