/*
 * Moves itself by the finger's raw screen delta since the down event and, on each down, move, up
 * and cancel, compares the finger's raw screen position with the limits. The limits listener is
 * called on every such event, with OnOutLimits or OnInnerLimits according to where the position
 * falls, and the touch listener gets the event after the view has moved.
 */
package com.ixlevel.vedio.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view the finger drags around. The finger's screen position is checked against the limits set
 * with setLimitsX/setLimitsY: crossing them is reported to the limits listener, and isOutLimits
 * tells whether the last position lay outside.
 */
public class TouchView extends View {
    /**
     * Infinite defaults mean no position is out of limits until setLimitsX or setLimitsY is
     * called.
     */
    private float minX = Float.NEGATIVE_INFINITY;
    private float maxX = Float.POSITIVE_INFINITY;
    private float minY = Float.NEGATIVE_INFINITY;
    private float maxY = Float.POSITIVE_INFINITY;
    private boolean outLimits;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private OnLimitsListener limitsListener;
    /**
     * This is TouchView.OnTouchListener, not View.OnTouchListener, so setOnTouchListener below is
     * an overload and its listener is called from onTouchEvent.
     */
    private OnTouchListener touchListener;

    public interface OnLimitsListener {
        void OnInnerLimits(float x, float y);

        void OnOutLimits(float x, float y);
    }

    public interface OnTouchListener {
        void onDown(TouchView view, MotionEvent event);

        void onMove(TouchView view, MotionEvent event);

        void onUp(TouchView view, MotionEvent event);
    }

    public TouchView(Context context) {
        super(context);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimitsX(float min, float max) {
        minX = min;
        maxX = max;
    }

    public void setLimitsY(float min, float max) {
        minY = min;
        maxY = max;
    }

    public void setOnLimitsListener(OnLimitsListener listener) {
        limitsListener = listener;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    public boolean isOutLimits() {
        return outLimits;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                // Raises the view above its siblings so it is drawn on top while dragged.
                bringToFront();
                checkLimits(event.getRawX(), event.getRawY());
                if (touchListener != null) {
                    touchListener.onDown(this, event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // View position is the start position plus the finger delta, e.g. down at raw 300
                // with getX 100, then moved to raw 350, gives x 150, keeping the grab offset.
                setX(downX + event.getRawX() - downRawX);
                setY(downY + event.getRawY() - downRawY);
                checkLimits(event.getRawX(), event.getRawY());
                if (touchListener != null) {
                    touchListener.onMove(this, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release position is checked again so isOutLimits reflects where the finger
                // was lifted.
                checkLimits(event.getRawX(), event.getRawY());
                if (touchListener != null) {
                    touchListener.onUp(this, event);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void checkLimits(float x, float y) {
        // Limits are inclusive: a finger exactly on minX or maxX counts as inside.
        outLimits = x < minX || x > maxX || y < minY || y > maxY;
        if (limitsListener != null) {
            if (outLimits) {
                limitsListener.OnOutLimits(x, y);
            } else {
                limitsListener.OnInnerLimits(x, y);
            }
        }
    }
}
