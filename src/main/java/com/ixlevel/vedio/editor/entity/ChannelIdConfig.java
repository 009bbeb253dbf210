package com.ixlevel.vedio.editor.entity;

import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.R;

/**
 * The store channel this build is for, as the policy server knows it.
 */
public final class ChannelIdConfig {
    private ChannelIdConfig() {
    }

    public static String getValue() {
        return App.getInstance().getString(R.string.channel);
    }
}
