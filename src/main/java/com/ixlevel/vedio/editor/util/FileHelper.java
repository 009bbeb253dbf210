package com.ixlevel.vedio.editor.util;

import android.content.Context;

import com.quexin.pickmedialib.MediaStoreUtils;
import com.quexin.pickmedialib.MediaUtils;

import java.util.Locale;

/**
 * What the video screens do with an output file, and how they show times.
 */
public class FileHelper {

    /**
     * Removes a failed output file.
     */
    public static void cleanUpOutput(Context context, String path) {
        FileUtils.deleteFile(path);
    }

    /**
     * Removes the media record of a failed output file.
     */
    public static void cleanUpRecord(Context context, String path) {
        MediaStoreUtils.deleteMedia(context, path);
    }

    /**
     * Makes a saved file known to the media scanner.
     */
    public static void notifySaved(Context context, String path) {
        MediaUtils.scanFile(context, path);
    }

    /**
     * Milliseconds as "mm:ss" (minutes go past 59 for long videos), e.g. 65000 gives "01:05".
     */
    public static String formatTime(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * The span between two second marks after a prefix, e.g. ("裁剪时长：", 10, 3) gives
     * "裁剪时长：00:07".
     */
    public static String formatDuration(String prefix, int end, int start) {
        return prefix + formatTime((end - start) * 1000L);
    }
}
