package com.ixlevel.vedio.editor.entity;

import org.litepal.crud.LitePalSupport;

/** A folder entry that points at a script by its id; removed with the script. */
public class TaibenFolderItemModel extends LitePalSupport {
    private long id;
    private long taibenId;

    public long getId() {
        return id;
    }

    public long getTaibenId() {
        return taibenId;
    }

    public void setTaibenId(long taibenId) {
        this.taibenId = taibenId;
    }
}
