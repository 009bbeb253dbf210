// Stands in for the pick-media library's helpers (com.quexin.pickmedialib.MediaUtils): videos
// from the platform's MediaStore, media scans and bitmap files.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.ixlevel.vedio.editor.util.FileHelper;
import com.ixlevel.vedio.editor.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MediaUtils {

    public interface LoadCallback {
        void onLoaded(ArrayList<MediaModel> list);
    }

    /**
     * The device's videos from MediaStore, newest first, handed to the callback.
     */
    public static void loadVideos(Activity activity, LoadCallback callback) {
        ArrayList<MediaModel> list = new ArrayList<>();
        ContentResolver resolver = activity.getContentResolver();
        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE
        };
        try (Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path == null) {
                        continue;
                    }
                    String name = cursor.getString(1);
                    if (name == null) {
                        name = new File(path).getName();
                    }
                    list.add(new MediaModel(name, path, cursor.getLong(2), cursor.getLong(3)));
                }
            }
        }
        callback.onLoaded(list);
    }

    /**
     * Asks the platform's media scanner to index the file.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Writes the bitmap as a PNG (keeping transparency) under a new name in dir; returns its path,
     * or null when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        FileUtils.createDir(dir);
        File file = new File(dir, FileUtils.uniqueId() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public static String updateTime2(long ms) {
        return FileHelper.formatTime(ms);
    }
}
