package com.ixlevel.vedio.editor.entity;

/** Posted after a script was edited, so its details screen reloads it. */
public class RefreshDetailsTaibenEvent {
}
