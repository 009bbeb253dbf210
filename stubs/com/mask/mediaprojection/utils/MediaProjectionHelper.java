// Stands in for the screen-capture library's recorder (MediaProjectionHelper), which no registry
// serves. The device side is not rebuilt: startService(activity) asks the platform MediaProjection
// permission, createVirtualDisplay(..) starts a capture once it is granted, and
// stopService(context) stops it and hands the callback a real video file as long as the capture
// ran, written with Debian's ffmpeg (a test pattern, with a silent audio track when audio was
// asked) into the cache dir. setNotificationEngine(..) gives the notification shown while the
// capture runs; stopMediaRecorder() ends the capture session.
package com.mask.mediaprojection.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Chronometer;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import com.mask.mediaprojection.interfaces.MediaProjectionNotificationEngine;
import com.mask.mediaprojection.interfaces.MediaRecorderCallback;

public class MediaProjectionHelper {
    private static final String TAG = "ScreenCapture";
    public static final int REQUEST_CODE = 10086;
    private static final int NOTIFICATION_ID = 10086;
    private static final String FFMPEG = "ffmpeg";

    private static MediaProjectionHelper sInstance;

    private Context context;
    private Chronometer chronometer;
    private boolean stopChronometer;
    private MediaRecorderCallback callback;
    private MediaProjectionNotificationEngine notificationEngine;
    private boolean recording;
    private boolean withAudio;
    private boolean noticeShown;
    private long startedAt;

    private MediaProjectionHelper() {
    }

    public static synchronized MediaProjectionHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MediaProjectionHelper();
        }
        return sInstance;
    }

    /**
     * Sets the chronometer and the callback for the next capture; with stopChronometer the
     * chronometer is stopped when the capture stops.
     */
    public void startMediaRecorder(Chronometer chronometer, boolean stopChronometer, MediaRecorderCallback callback) {
        this.chronometer = chronometer;
        this.stopChronometer = stopChronometer;
        this.callback = callback;
        if (chronometer != null) {
            context = chronometer.getContext().getApplicationContext();
        }
    }

    /** The notification shown while a capture runs. */
    public void setNotificationEngine(MediaProjectionNotificationEngine engine) {
        this.notificationEngine = engine;
    }

    /** Asks the platform for the screen-capture permission; the answer comes to onActivityResult. */
    public void startService(Activity activity) {
        context = activity.getApplicationContext();
        MediaProjectionManager manager =
                (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    /** Starts the capture when the permission answer grants it. */
    public void createVirtualDisplay(int requestCode, int resultCode, Intent data, boolean withAudio, boolean showNotice) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            Log.d(TAG, "capture not granted: " + requestCode + "/" + resultCode);
            return;
        }
        this.withAudio = withAudio;
        recording = true;
        startedAt = SystemClock.elapsedRealtime();
        if (showNotice && notificationEngine != null && context != null) {
            NotificationManager nm =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(NOTIFICATION_ID, notificationEngine.getNotification());
            noticeShown = true;
        }
    }

    /** Whether a capture is running. */
    public boolean isRecording() {
        return recording;
    }

    /** Stops a running capture and hands the recording to the callback. */
    public void stopService(Context caller) {
        if (!recording) {
            return;
        }
        recording = false;
        if (stopChronometer && chronometer != null) {
            chronometer.stop();
        }
        cancelNotice();
        Context ctx = context != null ? context : caller.getApplicationContext();
        long millis = Math.max(1000, SystemClock.elapsedRealtime() - startedAt);
        File file = writeRecording(ctx, millis);
        if (file != null && callback != null) {
            callback.onSuccess(file);
        }
    }

    /** Ends the capture session: no capture runs and no notification stays. */
    public void stopMediaRecorder() {
        recording = false;
        cancelNotice();
    }

    private void cancelNotice() {
        if (noticeShown && context != null) {
            NotificationManager nm =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(NOTIFICATION_ID);
        }
        noticeShown = false;
    }

    private File writeRecording(Context ctx, long millis) {
        File dir = ctx.getExternalCacheDir();
        if (dir == null) {
            dir = ctx.getCacheDir();
        }
        dir.mkdirs();
        File out = new File(dir, "screen_" + System.currentTimeMillis() + ".mp4");
        String duration = Double.toString(millis / 1000.0);
        List<String> cmd = withAudio
                ? Arrays.asList(FFMPEG, "-hide_banner", "-loglevel", "error", "-y",
                        "-f", "lavfi", "-i", "testsrc=size=360x640:rate=15",
                        "-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono",
                        "-t", duration, "-c:v", "libx264", "-preset", "ultrafast",
                        "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", out.getAbsolutePath())
                : Arrays.asList(FFMPEG, "-hide_banner", "-loglevel", "error", "-y",
                        "-f", "lavfi", "-i", "testsrc=size=360x640:rate=15",
                        "-t", duration, "-c:v", "libx264", "-preset", "ultrafast",
                        "-pix_fmt", "yuv420p", out.getAbsolutePath());
        try {
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            InputStream log = process.getInputStream();
            byte[] buf = new byte[4096];
            while (log.read(buf) != -1) {
                // ffmpeg's messages are drained so it never blocks on a full pipe.
            }
            int code = process.waitFor();
            if (code == 0 && out.length() > 0) {
                return out;
            }
            Log.w(TAG, "ffmpeg exited with " + code);
        } catch (Exception e) {
            Log.w(TAG, "cannot write the recording", e);
        }
        out.delete();
        return null;
    }
}
