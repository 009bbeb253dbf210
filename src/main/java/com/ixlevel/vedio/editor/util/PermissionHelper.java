/*
 * Builds one XXPermissions request holding all the given permissions and runs the callback only
 * when the library reports every one of them granted; a denial shows a toast instead.
 */
package com.ixlevel.vedio.editor.util;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Asks for permissions and runs the callback once all of them are granted.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        // The cast throws ClassCastException for an Activity that is not a ComponentActivity.
        XXPermissions request = XXPermissions.with((ComponentActivity) activity);
        for (String permission : permissions) {
            request.permission(permission);
        }
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant reports all as false, so the callback is not run.
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                Toast.makeText(activity, "未授予所需权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
