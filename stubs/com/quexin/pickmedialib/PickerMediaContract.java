// Stands in for the pick-media library's picker (com.quexin.pickmedialib.PickerMediaContract): the
// platform's pick intent, whose answer is turned into MediaModels with a file path.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    private Context context;
    private int requestCode;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        this.context = context.getApplicationContext();
        this.requestCode = input.getRequestCode();
        if ("video/*".equals(input.getMimeType())) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, input.getMimeType());
            return intent;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(input.getMimeType());
        return intent;
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        List<MediaModel> picked = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            MediaModel model = toModel(intent.getData());
            if (model != null) {
                picked.add(model);
            }
        }
        return new PickerMediaResult(requestCode, picked);
    }

    private MediaModel toModel(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            return new MediaModel(file.getName(), file.getAbsolutePath(), 0, file.length());
        }
        if (context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String path = null;
        String name = null;
        long duration = 0;
        long size = 0;
        String[] projection = {
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.MediaColumns.SIZE
        };
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
                name = cursor.getString(1);
                duration = cursor.getLong(2);
                size = cursor.getLong(3);
            }
        } catch (RuntimeException e) {
            // a provider without these columns: the content is copied below
        }
        if (path == null || !new File(path).exists()) {
            path = copyToCache(resolver, uri, name);
            if (path == null) {
                return null;
            }
        }
        File file = new File(path);
        if (name == null) {
            name = file.getName();
        }
        if (size == 0) {
            size = file.length();
        }
        return new MediaModel(name, path, duration, size);
    }

    /**
     * A content with no readable file behind it is copied into the cache, so callers get a path.
     */
    private String copyToCache(ContentResolver resolver, Uri uri, String name) {
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        String fileName = name != null ? name : "media_" + System.currentTimeMillis();
        File target = new File(dir, fileName);
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return target.getAbsolutePath();
    }
}
