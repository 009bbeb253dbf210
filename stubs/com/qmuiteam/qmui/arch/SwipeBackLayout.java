/*
 * Stand-in for the QMUI arch library's swipe-back layout (not served by any registry). Only the
 * member the app calls: FullActivity turns swipe-back off when its content root is one of these.
 * No screen here is wrapped in it, so this only holds the switch.
 */
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private boolean enableSwipeBack = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /** Turns swiping back to close the screen on or off. */
    public void setEnableSwipeBack(boolean enableSwipeBack) {
        this.enableSwipeBack = enableSwipeBack;
    }
}
