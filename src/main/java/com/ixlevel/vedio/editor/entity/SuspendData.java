package com.ixlevel.vedio.editor.entity;

/** Posted just before the full-screen prompter opens. */
public class SuspendData {
}
