/*
 * Receives one OCR step's outcome: recognized text or a failure message.
 */
package com.ixlevel.vedio.editor.ocr;

public interface OcrCallback {
    void onSuccess(String result);

    void onFailure(String error);
}
