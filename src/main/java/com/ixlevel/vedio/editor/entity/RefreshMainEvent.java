package com.ixlevel.vedio.editor.entity;

/**
 * Posted when the script list must change: type "Create" with the new script's id, or
 * "Refresh" to reload the list.
 */
public class RefreshMainEvent {
    private final String type;
    private final long id;

    public RefreshMainEvent(String type) {
        this(type, 0L);
    }

    public RefreshMainEvent(String type, long id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public long getId() {
        return id;
    }
}
