// Stands in for the pick-media library's file helper (com.quexin.pickmedialib.FileUtils); the app's
// util.FileUtils does the work.
package com.quexin.pickmedialib;

public class FileUtils {

    public static boolean deleteFile(String path) {
        return com.ixlevel.vedio.editor.util.FileUtils.deleteFile(path);
    }
}
