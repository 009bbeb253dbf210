// Stands in for the callback interface of the runtime-permission request library the app was built
// with (not served by any registry), under the short name the app's code calls it by.
package g.b.a;

import java.util.List;

/** The outcome of a permission request made through {@link j_2}. */
public interface d_2 {
    /**
     * Some or all of the asked permissions are held.
     *
     * @param granted the asked permissions that are held
     * @param all     whether every asked permission is held
     */
    void a(List<String> granted, boolean all);

    /**
     * Some of the asked permissions are not held.
     *
     * @param denied the asked permissions that are not held
     * @param never  whether one of them was denied for good (the system no longer asks), so only
     *               the app's settings page can grant it
     */
    void b(List<String> denied, boolean never);
}
