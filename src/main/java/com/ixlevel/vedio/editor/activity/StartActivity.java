/*
 * Entry screen that gates the app on the privacy dialog. When showPrivacy returns false,
 * LauncherActivity opens at once. Otherwise, accepting the dialog opens LauncherActivity and
 * declining only closes this screen. The no-dialog path and both dialog choices finish
 * StartActivity.
 */
package com.ixlevel.vedio.editor.activity;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.view.PrivacyDialog;

import java.util.LinkedHashMap;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {
    public StartActivity() {
        new LinkedHashMap<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegtiveClick() {
                StartActivity.this.finish();
            }

            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                StartActivity.this.finish();
            }
        })) {
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }

}
