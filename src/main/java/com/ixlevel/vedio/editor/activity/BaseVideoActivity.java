/*
 * Base screen for previewing one input video and running a processing step on it. The intent
 * supplies "title" and "videoPath". initTopBar wires a back button and a 处理并保存 button, and that
 * button goes through processWithPermission, which hands the subclass's processVideo to the
 * storage permission request. checkVideoFile fills videoPath and closes the screen when the file
 * is absent. createProgressCallback turns the processor's success or failure into loading-state
 * changes, output cleanup, a SaveEvent and a toast.
 */
package com.ixlevel.vedio.editor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.VideoView;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.entity.SaveEvent;
import com.ixlevel.vedio.editor.util.FileHelper;
import com.ixlevel.vedio.editor.util.FileUtils;
import com.ixlevel.vedio.editor.util.PermissionHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;

import video.ProcessListener;

import java.io.File;

public abstract class BaseVideoActivity extends BaseActivity {
    /**
     * Set by checkVideoFile from the "videoPath" extra, and null until that method has run.
     */
    protected String videoPath;

    private void onBackClick(View view) {
        finish();
    }

    private void onProcessClick(View view) {
        processWithPermission();
    }

    /**
     * 初始化 TopBar
     */
    protected void initTopBar(QMUITopBarLayout topbar) {
        String title = getIntent().getStringExtra("title");
        topbar.setTitle(title);
        topbar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
        Button button = topbar.addRightTextButton("处理并保存", R.id.top_bar_right_text);
        button.setTextSize(12);
        button.setOnClickListener(v -> onProcessClick(v));
    }

    /**
     * 权限申请成功后子类处理核心视频逻辑
     */
    protected abstract void processVideo();

    /**
     * 检查视频文件是否有效
     */
    protected boolean checkVideoFile() {
        getIntent().getBooleanExtra("isshow", false);

        videoPath = getIntent().getStringExtra("videoPath");
        // A null or empty extra fails, and so does a path with no file behind it; for example, an
        // extra pointing at a deleted file toasts, finishes the activity and returns false, so
        // callers should stop when they get false.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(mContext, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * 创建进度回调，自动处理成功/失败结果展示
     *
     * @param outPath 输出文件路径
     */
    protected ProcessListener createProgressCallback(String outPath) {
        // The result callbacks post their work through runOnUiThread because hideLoading, Toast
        // and finish touch the UI, whichever thread the processor reports on.
        return new ProcessListener() {
            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> showFailure(outPath));
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> showSuccess(outPath));
            }

            private void showFailure(String outPath) {
                hideLoading();
                FileHelper.cleanUpOutput(mContext, outPath);
                FileHelper.cleanUpRecord(mContext, outPath);
                // After the two FileHelper clean-up calls, deleteFile is also called on outPath so
                // a failed run is not left at the output path.
                FileUtils.deleteFile(outPath);
                Toast.makeText(mContext, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
            }

            private void showSuccess(String outPath) {
                hideLoading();
                FileHelper.notifySaved(mContext, outPath);
                // The SaveEvent carrying outPath is posted before finish, so subscribers get the
                // new file's path while this screen closes.
                EventBus.getDefault().post(new SaveEvent(outPath));
                finish();
            }
        };
    }

    /**
     * 播放视频完成后循环播放
     */
    protected void playVideoLooped(VideoView videoView, String videoPath) {
        videoView.setVideoPath(videoPath);
        // Seeking back to 0 and starting again on each completion keeps the video looping for as
        // long as the view plays.
        videoView.setOnCompletionListener(mp -> {
            videoView.seekTo(0);
            videoView.start();
        });
        videoView.start();
    }

    /**
     * 申请存储权限，授权后执行视频处理
     */
    protected void processWithPermission() {
        // processVideo is passed as the callback that PermissionHelper runs for this permission
        // request, so processing starts only through that helper.
        PermissionHelper.requestPermissions(this, this::processVideo,
                "android.permission.MANAGE_EXTERNAL_STORAGE");
    }
}
