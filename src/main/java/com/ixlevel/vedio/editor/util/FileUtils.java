package com.ixlevel.vedio.editor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers: folders, copies, deletes and the one maker of unique file names.
 */
public class FileUtils {
    private static long lastNameTime;

    /**
     * Makes the folder and its parents; true when it exists afterwards.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies the file at src to dst (parents made as needed); true when the copy is complete.
     */
    public static boolean copyFile(String src, String dst) {
        if (src == null || dst == null) {
            return false;
        }
        File target = new File(dst);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the file; true when it is gone.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * A name made from the current time to the millisecond, e.g. 20240131154502123; each call in
     * this process gets a different one.
     */
    public static synchronized String uniqueId() {
        long time = System.currentTimeMillis();
        if (time <= lastNameTime) {
            time = lastNameTime + 1;
        }
        lastNameTime = time;
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date(time));
    }

    public static String getFileName() {
        return uniqueId();
    }

    public static String getTimeString() {
        return uniqueId();
    }

    public static String currentTimeName() {
        return uniqueId();
    }

    public static String generateName() {
        return uniqueId();
    }
}
