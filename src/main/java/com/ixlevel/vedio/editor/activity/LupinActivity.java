/*
 * Drives a screen-recording page: the record button toggles between starting and stopping a screen
 * capture, with a chronometer showing elapsed time. Each click first requests storage and audio
 * permissions. On grant, isRecording decides whether to stop the capture service or start it along
 * with the recorder. The screen-capture result comes back through onActivityResult into
 * handleScreenResult, which sets up the virtual display and timer. The recorder callback moves the
 * finished file into the app's video folder.
 */
package com.ixlevel.vedio.editor.activity;

import android.app.Notification;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.ViewIds;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.notification.NotificationHelper;
import com.ixlevel.vedio.editor.util.FileUtils;
import com.ixlevel.vedio.editor.util.PermissionHelper;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.FileNameUtils;
import com.quexin.pickmedialib.MediaUtils;

import com.mask.mediaprojection.interfaces.MediaRecorderCallback;
import com.mask.mediaprojection.utils.MediaProjectionHelper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LupinActivity extends BaseActivity {
    /**
     * Cache for view lookups by id, filled lazily by findCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private boolean isRecording;
    private View qib_lz1;

    private final void startRecording() {
        Log.d("LuPinFragment", "doMediaRecorderStart");
        MediaProjectionHelper.getInstance().startMediaRecorder((Chronometer) findCachedView(ViewIds.chronometer), true, new MediaRecorderCallback() {
            @Override
            public void onSuccess(File file) {
                // Runs when the recorder delivers its file. The copy must finish before the
                // temporary file is deleted.
                super.onSuccess(file);
                Log.d("LuPinFragment", "MediaProjectionHelper onSuccess");
                System.out.println(file.getAbsoluteFile());
                Log.d("LuPinFragment", "file.absoluteFile " + file.getAbsoluteFile());
                // Copy the recording into the app's video folder, then drop the temporary file
                String path = App.getInstance().getMoviesAppPath() + "/vid_" + FileNameUtils.uniqueName() + ".mp4";
                FileUtils.copyFile(file.getAbsolutePath(), path);
                MediaUtils.scanFile(LupinActivity.this.mActivity, path);
                LupinActivity.this.isRecording = false;
                FileUtils.deleteFile(file.getAbsolutePath());
                Toast.makeText(LupinActivity.this.mActivity, "录屏已保存！", 0).show();
            }
        });
    }

    private final void startCapture() {
        // Set before the service starts, so a second click during setup is treated as a stop.
        isRecording = true;
        MediaProjectionHelper.getInstance().startService(this);
    }

    private final void pauseCapture() {
        MediaProjectionHelper.getInstance().stopService(this);
    }

    private static final void onBackClicked(LupinActivity this$0, View view) {
        this$0.finish();
    }

    private final void startForegroundNotice() {
        // Registers a factory that the helper calls to build its ongoing, low-priority
        // notification, using service_start as both title and text.
        MediaProjectionHelper.getInstance().setNotificationEngine(() -> buildNotification(this));
    }

    private static final Notification buildNotification(LupinActivity this$0) {
        String res = this$0.getString(R.string.service_start);
        NotificationCompat.Builder builder = NotificationHelper.getInstance().createBuilder();
        builder.setOngoing(true);
        builder.setContentTitle(res);
        builder.setContentText(res);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        return builder.build();
    }

    private final void initViews() {
        ((QMUIAlphaImageButton) findCachedView(ViewIds.recordButton)).setOnClickListener(view -> onRecordClicked(this, view));
        startForegroundNotice();
        showBanner((FrameLayout) findCachedView(ViewIds.adContainer), (FrameLayout) findCachedView(ViewIds.adContainer2));
    }

    private static final void onRecordClicked(LupinActivity this$0, View view) {
        this$0.qib_lz1 = view;
        // Permissions are requested on every click; the toggle logic runs only in the granted
        // callback.
        PermissionHelper.requestPermissions(this$0.mActivity, () -> onPermissionGranted(this$0),
                "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
    }

    private static final void onPermissionGranted(LupinActivity this$0) {
        Log.d("LuPinFragment", "permissionSuc");
        Log.d("LuPinFragment", "qib_lz = " + this$0.isRecording);
        // Stopping resets the chronometer to zero and restores the start icon. The recorder
        // callback then saves the file and clears isRecording.
        if (this$0.isRecording) {
            ((Chronometer) this$0.findCachedView(ViewIds.chronometer)).stop();
            ((Chronometer) this$0.findCachedView(ViewIds.chronometer)).setBase(SystemClock.elapsedRealtime());
            this$0.pauseCapture();
            ((QMUIAlphaImageButton) this$0.findCachedView(ViewIds.recordButton)).setImageResource(R.mipmap.kai);
            return;
        }
        this$0.startCapture();
        this$0.startRecording();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luping;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("录屏");

        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(view -> onBackClicked(this, view));
        initViews();
    }

    /**
     * Returns the view with this id and caches it after the first lookup. A missing view, returned
     * as null, is not cached, so later calls look it up again.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    public final void handleScreenResult(int requestCode, int resultCode, Intent intent) {
        Log.d("LuPinFragment", "luping data" + intent);
        // A non-null intent means capture was granted. The icon becomes the stop icon, a virtual
        // display is created, and the recorder and timer start from zero. A null intent stops the
        // service and the recorder and clears the flag.
        if (intent != null) {
            Log.d("LuPinFragment", "luping 开始录屏");
            ((QMUIAlphaImageButton) findCachedView(ViewIds.recordButton)).setImageResource(R.mipmap.stop_lz);
            MediaProjectionHelper.getInstance().createVirtualDisplay(requestCode, resultCode, intent, true, true);
            startRecording();
            ((Chronometer) findCachedView(ViewIds.chronometer)).setBase(SystemClock.elapsedRealtime());
            ((Chronometer) findCachedView(ViewIds.chronometer)).start();
            return;
        }
        Log.d("LuPinFragment", "luping 停止屏幕录制");
        this.isRecording = false;
        pauseCapture();
        MediaProjectionHelper.getInstance().stopMediaRecorder();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on, whatever its request code.
        handleScreenResult(requestCode, resultCode, data);
    }
}
