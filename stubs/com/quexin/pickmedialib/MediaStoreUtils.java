// Stands in for the pick-media library's MediaStore helper (com.quexin.pickmedialib.MediaStoreUtils).
package com.quexin.pickmedialib;

import android.content.Context;
import android.provider.MediaStore;

public class MediaStoreUtils {

    /**
     * Removes the MediaStore record of the file at path; returns how many records went.
     */
    public static int deleteMedia(Context context, String path) {
        return context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }
}
