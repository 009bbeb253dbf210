package com.ixlevel.vedio.editor.entity;

/**
 * Posted when a tool has written its output video.
 */
public class SaveEvent {
    private final String path;

    public SaveEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
