// Stands in for the pick-media library's media item (com.quexin.pickmedialib.MediaModel).
package com.quexin.pickmedialib;

public class MediaModel {
    private final String name;
    private final String path;
    private final long duration;
    private final long size;

    /**
     * @param duration milliseconds
     * @param size     bytes
     */
    public MediaModel(String name, String path, long duration, long size) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    /**
     * One line about the item: its duration and size, e.g. "01:05  2.4MB".
     */
    public String getInfo() {
        return MediaUtils.updateTime2(duration) + "  "
                + String.format(java.util.Locale.ROOT, "%.1fMB", size / 1024f / 1024f);
    }
}
