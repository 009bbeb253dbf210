package com.ixlevel.vedio.editor.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A teleprompter script stored with LitePal: its title, its content and the day it was written
 * (yyyy-MM-dd).
 */
public class TaibenModel extends LitePalSupport {
    private long id;
    private String title;
    private String content;
    private String time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
