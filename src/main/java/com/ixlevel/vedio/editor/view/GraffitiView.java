/*
 * Records finger strokes into an off-screen ARGB bitmap and draws that bitmap stretched over the
 * view. Touches are mapped from view to bitmap coordinates, so the bitmap can have any size set by
 * setGraffitiSize; without one it takes the view's size on first use. Colour, widths and eraser
 * mode are copied into the paint at each finger-down, so changes apply from the next stroke.
 * Strokes are smoothed with quadratic curves through the midpoints of successive touch points.
 */
package com.ixlevel.vedio.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer the finger draws on, in the chosen colour and width, or erases with the
 * eraser. The drawing lives in a bitmap of the graffiti size, which getPaintBit hands out.
 */
public class GraffitiView extends View {
    private Bitmap paintBitmap;
    private Canvas paintCanvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * True between a down and its up or cancel; moves outside a stroke draw nothing.
     */
    private boolean drawing;
    /**
     * End of the last drawn curve segment, in bitmap coordinates; the next segment starts here.
     */
    private float midX;
    private float midY;
    /**
     * Previous touch point, used as the control point of the next curve.
     */
    private float lastX;
    private float lastY;
    private int color = Color.BLACK;
    private float graffitiWidth = 10f;
    private float eraserWidth = 30f;
    private boolean eraser;
    /**
     * Set only by a non-eraser stroke and never cleared, so erasing everything still leaves
     * isPaint true.
     */
    private boolean painted;

    public GraffitiView(Context context) {
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Whether anything has been drawn.
     */
    public boolean isPaint() {
        return painted;
    }

    /**
     * The drawing at the graffiti size, transparent where nothing is drawn.
     */
    public Bitmap getPaintBit() {
        ensureBitmap();
        return paintBitmap;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public boolean isEraser() {
        return eraser;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float width) {
        eraserWidth = width;
    }

    public float getGraffitiWidth() {
        return graffitiWidth;
    }

    public void setGraffitiWidth(float width) {
        graffitiWidth = width;
    }

    /**
     * Sets the drawing surface size; what was drawn so far is kept, scaled to the new size.
     */
    public void setGraffitiSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // The old drawing is stretched to fill the new size, e.g. 100x100 to 200x100 doubles its
        // horizontal scale.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (paintBitmap != null) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(paintBitmap, width, height, true), 0, 0, bitmapPaint);
        }
        paintBitmap = bitmap;
        paintCanvas = canvas;
        invalidate();
    }

    private void ensureBitmap() {
        if (paintBitmap == null) {
            // Before layout the view size is 0, so the bitmap falls back to 1x1.
            setGraffitiSize(Math.max(1, getWidth()), Math.max(1, getHeight()));
        }
    }

    private void applyPaint() {
        if (eraser) {
            // CLEAR sets the covered pixels to transparent instead of painting a colour.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setColor(Color.TRANSPARENT);
            paint.setStrokeWidth(eraserWidth);
        } else {
            paint.setXfermode(null);
            paint.setColor(color);
            paint.setStrokeWidth(graffitiWidth);
        }
    }

    /**
     * Maps a touch on the view to the drawing surface, whose size may differ from the view's.
     */
    private float toBitmapX(float x) {
        // Scales by bitmap width over view width, e.g. a 540-px-wide view over a 1080-px bitmap
        // maps a touch at x=100 to 200.
        return getWidth() > 0 ? x * paintBitmap.getWidth() / getWidth() : x;
    }

    private float toBitmapY(float y) {
        return getHeight() > 0 ? y * paintBitmap.getHeight() / getHeight() : y;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureBitmap();
        float x = toBitmapX(event.getX());
        float y = toBitmapY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                applyPaint();
                // a tap leaves a dot
                paintCanvas.drawLine(x, y, x + 0.1f, y, paint);
                lastX = x;
                lastY = y;
                midX = x;
                midY = y;
                drawing = true;
                if (!eraser) {
                    painted = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    // each step draws the curve from the last midpoint to the new one
                    Path segment = new Path();
                    segment.moveTo(midX, midY);
                    // Example: segment starts at mid (0,0), last point (10,0), new point (20,10):
                    // the new mid is (15,5) and the curve bends toward (10,0).
                    midX = (x + lastX) / 2;
                    midY = (y + lastY) / 2;
                    segment.quadTo(lastX, lastY, midX, midY);
                    paintCanvas.drawPath(segment, paint);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    // Closes the stroke with a straight line from the last midpoint to where the
                    // finger lifted, which the curves stopped short of.
                    paintCanvas.drawLine(midX, midY, x, y, paint);
                    drawing = false;
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paintBitmap != null) {
            canvas.save();
            // Scaling by view size over bitmap size maps the bitmap onto the whole view; save and
            // restore keep the scale from affecting later drawing.
            canvas.scale((float) getWidth() / paintBitmap.getWidth(), (float) getHeight() / paintBitmap.getHeight());
            canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
            canvas.restore();
        }
    }
}
