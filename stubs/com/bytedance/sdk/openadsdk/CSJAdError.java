/*
 * Plain stand-in for the ad SDK (ad services are not rebuilt): it initialises, and every ad
 * request answers "no fill", so the app goes on as without ads.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
