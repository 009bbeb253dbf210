/*
 * Plain stand-in for the analytics SDK (not rebuilt): it records that it was set up and sends
 * nothing.
 */
package com.umeng.analytics;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public enum PageMode {
        AUTO, MANUAL
    }
}
