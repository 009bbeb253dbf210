// Stands in for the screen-capture library's result callback (MediaRecorderCallback), which no
// registry serves: the capture hands onSuccess(File) the finished recording; subclasses override it.
package com.mask.mediaprojection.interfaces;

import java.io.File;

public class MediaRecorderCallback {
    /** Called with the recorded video file when a capture stops. */
    public void onSuccess(File file) {
    }
}
