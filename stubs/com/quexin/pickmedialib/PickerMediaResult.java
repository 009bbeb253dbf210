// Stands in for the pick-media library's pick result (what PickerMediaContract hands back).
package com.quexin.pickmedialib;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaResult {
    private final int requestCode;
    private final List<MediaModel> resultData;

    public PickerMediaResult(int requestCode, List<MediaModel> resultData) {
        this.requestCode = requestCode;
        this.resultData = resultData == null ? new ArrayList<>() : resultData;
    }

    /**
     * Whether something was picked (false when the pick was cancelled).
     */
    public boolean isPicked() {
        return !resultData.isEmpty();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<MediaModel> getResultData() {
        return resultData;
    }
}
