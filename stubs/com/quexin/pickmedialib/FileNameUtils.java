// Stands in for the pick-media library's name helper (com.quexin.pickmedialib.FileNameUtils); the
// app's util.FileUtils makes the names.
package com.quexin.pickmedialib;

public class FileNameUtils {

    public static String uniqueName() {
        return com.ixlevel.vedio.editor.util.FileUtils.uniqueId();
    }
}
