// Stands in for the pick-media library's pick request (com.quexin.pickmedialib.PickerMediaParameter).
package com.quexin.pickmedialib;

public class PickerMediaParameter {
    private String mimeType = "*/*";
    private int requestCode;

    /**
     * Picks a video.
     */
    public PickerMediaParameter video() {
        mimeType = "video/*";
        return this;
    }

    /**
     * A code handed back with the result.
     */
    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
