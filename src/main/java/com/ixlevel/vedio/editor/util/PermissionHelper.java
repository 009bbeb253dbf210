package com.ixlevel.vedio.editor.util;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import g.b.a.d_2;
import g.b.a.j_2;

import java.util.List;

/**
 * Asks for permissions and runs the callback once all of them are granted.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        j_2 request = j_2.m((ComponentActivity) activity);
        for (String permission : permissions) {
            request.g(permission);
        }
        request.h(new d_2() {
            @Override
            public void a(List<String> granted, boolean all) {
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void b(List<String> denied, boolean never) {
                Toast.makeText(activity, "未授予所需权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
