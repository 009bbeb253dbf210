// Stands in for the pick-media library's MediaStore helper (com.quexin.pickmedialib.MediaStoreUtils).
package com.quexin.pickmedialib;

import android.content.Context;
import android.provider.MediaStore;

public class MediaStoreUtils {

    /**
     * Removes the MediaStore record of the file at path; returns how many records went (0 when
     * the media store refuses, e.g. a record the app may not touch or no media store at all).
     */
    public static int deleteMedia(Context context, String path) {
        try {
            return context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (SecurityException e) {
            return 0;
        }
    }
}
