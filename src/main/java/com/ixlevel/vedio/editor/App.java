/*
 * Application subclass that publishes itself through a static field, sets up the libraries at
 * startup and hands out storage paths. The two cache paths prefer the external cache directory and
 * fall back to internal storage. The temp and movies paths create their directory before returning
 * it and only log whether that worked.
 */
package com.ixlevel.vedio.editor;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.ixlevel.vedio.editor.base.AppConfig;
import com.ixlevel.vedio.editor.util.AppInitializer;
import com.ixlevel.vedio.editor.util.FileUtils;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import com.hjq.permissions.XXPermissions;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {
    private static App instance;
    /**
     * Returns null until onCreate has run, because the field is assigned only there.
     */
    public static App getInstance() {
        return instance;
    }

    /**
     * 应用缓存目录
     */
    public String getCachePath() {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is the fallback.
        File cacheDir = getExternalCacheDir();
        if (cacheDir == null || !cacheDir.exists()) {
            cacheDir = getCacheDir();
        }
        return cacheDir.getAbsolutePath();
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the secondary dex files are loaded before onCreate touches
        // any other class.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initialisers below so anything they trigger can already reach
        // getInstance.
        instance = this;
        XXPermissions.setCheckMode(true);
        QMUISwipeBackActivityManager.init(this);
        AppInitializer.init(this);
        LitePal.initialize(this);
        UMConfigure.preInit(this, AppConfig.umengAppKey, getString(R.string.channel));
    }

    /**
     * app临时缓存目录
     */
    public String getTempCachePath() {
        // For example "<cache>/temp"; the mkdirs result is only printed, and the path is returned
        // either way.
        String path = getCachePath() + "/temp";
        File file = new File(path);
        if (!file.exists()) {
            boolean b = file.mkdirs();
            System.out.println("getCacheTempPath: " + b);
        } else if (file.isFile()) {
            boolean b = file.mkdirs();
            System.out.println("getCacheTempPath: " + b);
        }
        return file.getAbsolutePath();
    }

    public File getPicturesParentDirectory() {
        // Returns the folder that contains the public Pictures directory, not Pictures itself.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile();
    }

    public String getMoviesAppPath() {
        // Movies/<app_name>; FileUtils.createDir's result is only logged, and the path is returned
        // whether or not the folder exists.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        boolean p = FileUtils.createDir(path);
        System.out.println("getImagePath: " + p);
        return path;
    }

}
