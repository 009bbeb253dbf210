// Stands in for the pick-media library's time helper (com.quexin.pickmedialib.TimeUtils).
package com.quexin.pickmedialib;

public class TimeUtils {

    /**
     * Milliseconds as "mm:ss".
     */
    public static String updateTime2(long ms) {
        return MediaUtils.updateTime2(ms);
    }
}
