/*
 * Keeps two integer progresses on 0..maxValue and maps them linearly to x positions on a track
 * inset by the thumb radius. Touches pick the nearer thumb on down and feed each finger position
 * through toProgress into setLeftProgress or setRightProgress, whose clamps keep the order and the
 * minimum gap and fire the listener. Setting the minimum gap does not move the thumbs; it applies
 * from the next set.
 */
package com.ixlevel.vedio.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over 0..max with two thumbs marking the kept range. The thumbs keep at least the minimum
 * gap between them; every change of either is reported to the listener as (left, right).
 */
public class VideoSliceSeekBar extends View {
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    private int maxValue = 100;
    private int leftProgress;
    private int rightProgress = 100;
    /**
     * Zero by default, which lets both thumbs sit on the same value.
     */
    private int progressMinDiff;
    private int dragging = NONE;
    private SeekBarChangeListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public interface SeekBarChangeListener {
        void onValueChanged(int left, int right);
    }

    public VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(3 * density);
        rangePaint.setColor(Color.parseColor("#FF5722"));
        rangePaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        // Only clamps the thumbs down to the new maximum; the listener is not called.
        this.maxValue = Math.max(0, maxValue);
        leftProgress = Math.min(leftProgress, this.maxValue);
        rightProgress = Math.min(rightProgress, this.maxValue);
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setLeftProgress(int progress) {
        // Example: right 50 and minimum gap 10 turn a request of 45 into 40; when right is smaller
        // than the gap, clamp gives 0.
        leftProgress = clamp(progress, 0, rightProgress - progressMinDiff);
        changed();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public void setRightProgress(int progress) {
        rightProgress = clamp(progress, leftProgress + progressMinDiff, maxValue);
        changed();
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setProgressMinDiff(int minDiff) {
        progressMinDiff = Math.max(0, minDiff);
    }

    private static int clamp(int value, int min, int max) {
        // When min exceeds max, min wins.
        return Math.max(min, Math.min(max, value));
    }

    private void changed() {
        // Runs on every set, even when the value is unchanged, so a drag notifies the listener on
        // each move event.
        invalidate();
        if (listener != null) {
            listener.onValueChanged(leftProgress, rightProgress);
        }
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // At least 1, so toProgress never divides by zero before layout.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float toX(int progress) {
        // Example: left padding 0, radius 24 px, track 1000 px and max 100: progress 25 maps to 24
        // + 250 = 274.
        return trackStart() + (maxValue == 0 ? 0 : trackWidth() * progress / maxValue);
    }

    private int toProgress(float x) {
        // Inverse of toX, rounded; an x left of the track gives a negative value that the setters
        // clamp.
        return Math.round((x - trackStart()) / trackWidth() * maxValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height of three thumb radii, so the thumbs fit, plus padding.
        int height = (int) (thumbRadius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float left = toX(leftProgress);
        float right = toX(rightProgress);
        canvas.drawLine(trackStart(), y, trackStart() + trackWidth(), y, trackPaint);
        canvas.drawLine(left, y, right, y, rangePaint);
        canvas.drawCircle(left, y, thumbRadius, thumbPaint);
        canvas.drawCircle(right, y, thumbRadius, thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            // On a tie, such as both thumbs on one value, the left thumb is taken.
            case MotionEvent.ACTION_DOWN:
                // the nearer thumb follows the finger
                dragging = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress))
                        ? LEFT : RIGHT;
                // Stops a scrolling parent from taking over the gesture while a thumb is dragged.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final position is applied before dragging is cleared, after which moveThumb
                // does nothing.
                moveThumb(x);
                dragging = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        if (dragging == LEFT) {
            setLeftProgress(toProgress(x));
        } else if (dragging == RIGHT) {
            setRightProgress(toProgress(x));
        }
    }
}
