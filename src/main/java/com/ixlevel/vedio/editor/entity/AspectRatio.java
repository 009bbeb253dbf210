package com.ixlevel.vedio.editor.entity;

/**
 * An aspect ratio for the crop window: x to y, or free (not fixed).
 */
public class AspectRatio {
    private final String label;
    private final int x;
    private final int y;
    private final boolean fixed;

    /**
     * A free ratio: the crop window takes any shape.
     */
    public AspectRatio(String label) {
        this.label = label;
        this.x = 1;
        this.y = 1;
        this.fixed = false;
    }

    /**
     * A fixed ratio x:y.
     */
    public AspectRatio(int x, int y) {
        this.label = x + ":" + y;
        this.x = x;
        this.y = y;
        this.fixed = true;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Whether the ratio is fixed.
     */
    public boolean isFixed() {
        return fixed;
    }

    public String getLabel() {
        return label;
    }
}
