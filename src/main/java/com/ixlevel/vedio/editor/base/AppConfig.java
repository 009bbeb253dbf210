package com.ixlevel.vedio.editor.base;

import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.R;

/**
 * App-wide settings: the ad switches LauncherActivity sets from the remote config, the per-store
 * codes, and the servers the app talks to.
 */
public final class AppConfig {
    /** Base URL of the config server (api/queryConfigByKey, api/getPolicyInfo, pages under m/). */
    public static String serverUrl = "http://127.0.0.1:8090/";
    /** Base URL of the OCR server (token and rest/2.0/ocr/v1/accurate_basic). */
    public static String ocrBaseUrl = "http://127.0.0.1:8091/";
    /** Key of this app's config on the server; "1" asks by package name. */
    public static String configKey = "1";
    public static String umengAppKey = "";

    public static boolean adDisabled;
    public static int adType;
    public static int adShowMode;

    private static String appName;
    private static String huaweiCode;
    private static String vivoCode;
    private static String xiaomiCode;
    private static String oppoCode;
    private static String threeCode;

    private AppConfig() {
    }

    public static String getConfigKey() {
        return configKey;
    }

    /** The splash ad code of this build's store channel, from the codes the server gave. */
    public static String getSplashCodeId() {
        switch (App.getInstance().getString(R.string.channel)) {
            case "huawei":
                return huaweiCode;
            case "vivo":
                return vivoCode;
            case "xiaomi":
                return xiaomiCode;
            case "oppo":
                return oppoCode;
            default:
                return threeCode;
        }
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String value) {
        appName = value;
    }

    public static void setHuaweiCode(String value) {
        huaweiCode = value;
    }

    public static void setVivoCode(String value) {
        vivoCode = value;
    }

    public static void setXiaomiCode(String value) {
        xiaomiCode = value;
    }

    public static void setOppoCode(String value) {
        oppoCode = value;
    }

    public static void setThreeCode(String value) {
        threeCode = value;
    }
}
