/*
 * Has only getters, so its values come from whatever fills the fields directly. obj maps string
 * keys to string values, and the int fields stay 0 until they are set.
 */
package com.ixlevel.vedio.editor.entity;

import java.util.Map;

/**
 * The config server's answer to api/queryConfigByKey.
 */
public class AdConfigModel {
    private int code;
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}
