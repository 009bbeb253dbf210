/*
 * Holds a result code and a nested Obj carrying one page URL. toString prints both and writes null
 * for the URL when obj is absent, so it can be logged before obj is checked.
 */
package com.ixlevel.vedio.editor.entity;

/**
 * The config server's answer to api/getPolicyInfo.
 */
public class PolicyInfoModel {
    private int code;
    private Obj obj;

    public int getCode() {
        return code;
    }

    public Obj getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return "PolicyInfoModel{code=" + code + ", pageUrl=" + (obj == null ? null : obj.pageUrl) + "}";
    }

    public static class Obj {
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
