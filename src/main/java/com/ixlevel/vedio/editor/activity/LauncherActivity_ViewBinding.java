/*
 * Hand-written binder that looks up splash_container in the given view and stores it in
 * mSplashContainer, failing if the view is missing or of the wrong type; unbind leaves the
 * reference in place.
 */
package com.ixlevel.vedio.editor.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlevel.vedio.editor.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    public LauncherActivity_ViewBinding(LauncherActivity launcherActivity, View view) {
        launcherActivity.mSplashContainer = Utils.findRequiredViewAsType(view, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
