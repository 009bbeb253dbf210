// Stands in for the callback interface of the runtime-permission request library the app was built
// with (XXPermissions, not served by any registry).
package com.hjq.permissions;

import java.util.List;

/** The outcome of a permission request made through {@link XXPermissions}. */
public interface OnPermissionCallback {
    /**
     * Some or all of the asked permissions are held.
     *
     * @param granted the asked permissions that are held
     * @param all     whether every asked permission is held
     */
    void onGranted(List<String> granted, boolean all);

    /**
     * Some of the asked permissions are not held.
     *
     * @param denied the asked permissions that are not held
     * @param never  whether one of them was denied for good (the system no longer asks), so only
     *               the app's settings page can grant it
     */
    void onDenied(List<String> denied, boolean never);
}
