package com.ixlevel.vedio.editor.common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The ad timing that LauncherActivity sets on every cold launch, shared by all screens through
 * base.BaseActivity.
 */
public abstract class AdActivity extends AppCompatActivity {
    public static long adDelayMillis;
    public static long lastAdShownTime;
    public static long lastAdClosedTime;
    public static boolean splashEnabled;
}
