package com.edmodo.cropper.i;

/**
 * An aspect ratio for the crop window: x to y, or free (not fixed).
 */
public class a {
    private final String label;
    private final int x;
    private final int y;
    private final boolean fixed;

    /**
     * A free ratio: the crop window takes any shape.
     */
    public a(String label) {
        this.label = label;
        this.x = 1;
        this.y = 1;
        this.fixed = false;
    }

    /**
     * A fixed ratio x:y.
     */
    public a(int x, int y) {
        this.label = x + ":" + y;
        this.x = x;
        this.y = y;
        this.fixed = true;
    }

    public int a() {
        return x;
    }

    public int b() {
        return y;
    }

    /**
     * Whether the ratio is fixed.
     */
    public boolean e() {
        return fixed;
    }

    public String getLabel() {
        return label;
    }
}
