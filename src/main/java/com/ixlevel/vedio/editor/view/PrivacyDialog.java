/*
 * Shows a non-cancelable consent dialog only while the stored agreed flag is false; agreeing
 * stores the flag and calls onPositiveClick, while disagreeing just dismisses and calls
 * onNegtiveClick, so the dialog appears again on the next showPrivacy call.
 */
package com.ixlevel.vedio.editor.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;

import com.ixlevel.vedio.editor.R;

/**
 * The privacy consent shown on every start until the user agrees; the agreement is stored.
 */
public class PrivacyDialog extends Dialog {
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    private PrivacyDialog(Activity activity, OnClickBottomListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        // Back and outside taps cannot close it, so one of the two buttons must be chosen.
        setCancelable(false);
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            // The flag is written before the listener runs, so a showPrivacy call made inside
            // onPositiveClick already returns false.
            prefs(activity).edit().putBoolean(KEY_AGREED, true).apply();
            dismiss();
            listener.onPositiveClick();
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dismiss();
            listener.onNegtiveClick();
        });
    }

    /** Shows the dialog unless the user agreed before; returns whether it showed. */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        if (prefs(activity).getBoolean(KEY_AGREED, false)) {
            return false;
        }
        new PrivacyDialog(activity, listener).show();
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
