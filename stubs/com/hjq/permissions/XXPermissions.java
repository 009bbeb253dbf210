// Stands in for the runtime-permission request library the app was built with (XXPermissions, not
// served by any registry): setCheckMode(on), with(activity) -> permission(permissions)
// -> request(callback), isGranted(context, permissions) and startPermissionActivity(activity,
// permissions). Checks and requests go through the platform: ContextCompat.checkSelfPermission,
// ActivityCompat.requestPermissions (by the activity's ActivityResultRegistry) and, for
// MANAGE_EXTERNAL_STORAGE on API 30+, Environment.isExternalStorageManager() and the
// all-files-access settings screen, whose answer is read when the screen that asked is resumed.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** A permission request for one activity: {@code with(act).permission(perms..).request(callback)}. */
public final class XXPermissions {
    private static final String TAG = "Permissions";
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private static boolean debug;

    private final ComponentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(ComponentActivity activity) {
        this.activity = activity;
    }

    /** Check mode: when on, each request and its outcome are written to the log. */
    public static void setCheckMode(boolean enabled) {
        debug = enabled;
    }

    /** Starts a request made from the given screen. */
    public static XXPermissions with(ComponentActivity activity) {
        return new XXPermissions(activity);
    }

    /** Adds permissions to ask for. */
    public XXPermissions permission(String... perms) {
        for (String perm : perms) {
            if (!permissions.contains(perm)) permissions.add(perm);
        }
        return this;
    }

    /**
     * Asks for the permissions not yet held and reports to the callback when the answers are in;
     * when all are already held the callback hears so at once.
     */
    public void request(OnPermissionCallback callback) {
        List<String> runtime = new ArrayList<>();
        boolean special = false;
        for (String perm : permissions) {
            if (isGranted(activity, perm)) continue;
            if (isSpecial(perm)) {
                special = true;
            } else {
                runtime.addAll(platformPermissions(perm));
            }
        }
        log("request " + permissions + ", not held: " + runtime + (special ? " + special" : ""));
        if (runtime.isEmpty() && !special) {
            report(callback);
            return;
        }
        final boolean askSpecial = special;
        if (runtime.isEmpty()) {
            askSpecial(callback);
            return;
        }
        String key = "XXPermissions#" + NEXT_KEY.incrementAndGet();
        @SuppressWarnings("unchecked")
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    if (askSpecial) {
                        askSpecial(callback);
                    } else {
                        report(callback);
                    }
                });
        launcher[0].launch(runtime.toArray(new String[0]));
    }

    /**
     * Opens the all-files-access settings screen, then reports when the user comes back. The screen
     * is started without a result, so its answer reaches no onActivityResult of the host: the
     * permission is checked again once the host, having left for it, is resumed.
     */
    private void askSpecial(OnPermissionCallback callback) {
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            private boolean left;

            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    left = true;
                } else if (event == Lifecycle.Event.ON_RESUME && left) {
                    source.getLifecycle().removeObserver(this);
                    report(callback);
                }
            }
        });
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    /** Checks every asked permission again and tells the callback which are held and which not. */
    private void report(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String perm : permissions) {
            if (isGranted(activity, perm)) {
                granted.add(perm);
            } else {
                denied.add(perm);
                if (!isSpecial(perm)) {
                    for (String p : platformPermissions(perm)) {
                        if (!isGranted(activity, p)
                                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                            never = true;
                        }
                    }
                }
            }
        }
        log("granted " + granted + ", denied " + denied + (never ? " (for good)" : ""));
        if (callback == null) return;
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(denied, never);
    }

    /** Whether every given permission is held. */
    public static boolean isGranted(Context context, String... perms) {
        for (String perm : perms) {
            if (!isGranted(context, perm)) return false;
        }
        return true;
    }

    /**
     * Opens the settings page where the given permissions are granted by hand: the all-files-access
     * page for MANAGE_EXTERNAL_STORAGE on API 30+, else the app's details page.
     */
    public static void startPermissionActivity(Activity activity, String... perms) {
        String action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        for (String perm : perms) {
            if (isSpecial(perm)) action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION;
        }
        activity.startActivity(new Intent(action, Uri.parse("package:" + activity.getPackageName())));
    }

    /** MANAGE_EXTERNAL_STORAGE is granted on its own settings screen from API 30 on. */
    private static boolean isSpecial(String perm) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(perm)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** The platform permissions a name stands for: before API 30 all-files access is the storage pair. */
    private static List<String> platformPermissions(String perm) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(perm)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Arrays.asList(perm);
    }

    private static boolean isGranted(Context context, String perm) {
        // The same check as isExternalStorageManager(), asked about the primary external storage.
        if (isSpecial(perm)) return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
        for (String p : platformPermissions(perm)) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void log(String msg) {
        if (debug) Log.d(TAG, msg);
    }
}
