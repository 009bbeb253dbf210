/*
 * Plays a chosen video in a loop and, on processing, reverses its picture, its sound or both with
 * FFmpeg, as chosen by two checkboxes. The result is written to the cache directory with the
 * source file's extension, and the base class's progress callback receives the output path.
 * onPause and onResume save and restore the playback position. The static LAUNCHER starts the
 * screen with the path, title and isshow flag as extras.
 */
package com.ixlevel.vedio.editor.activity;

import Jni.VideoUitls;
import VideoHandle.EpEditor;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.ViewIds;
import com.ixlevel.vedio.editor.util.FileUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InvertedActivity extends BaseVideoActivity {

    /**
     * The only instance, since Launcher's constructor is private.
     */
    public static final InvertedActivity.Launcher LAUNCHER = new Launcher();
    /**
     * Position in milliseconds taken when the activity pauses during playback; it stays 0 until
     * then.
     */
    private int savedPosition;
    // 已查找过的控件缓存
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_inverted;
    }

    @Override
    protected void initView() {
        // The top bar is set up even when the video check fails, so the user can still leave the
        // screen.
        QMUITopBarLayout topBarLayout = (QMUITopBarLayout) findCachedView(ViewIds.topBar);
        initTopBar(topBarLayout);
        if (checkVideoFile()) {
            VideoView vvMain = (VideoView) findCachedView(ViewIds.videoView);
            playVideoLooped(vvMain, videoPath);
            FrameLayout mContainer = (FrameLayout) findCachedView(ViewIds.bannerView);
            FrameLayout mBannerView = (FrameLayout) findCachedView(ViewIds.bannerView2);
            showBanner(mContainer, mBannerView);
        }
    }

    @Override
    protected void processVideo() {
        // With both boxes unchecked, nothing would be reversed, so the user is told and no work
        // starts.
        if (!((CheckBox) findCachedView(ViewIds.checkAudio)).isChecked() && !((CheckBox) findCachedView(ViewIds.checkVideo)).isChecked()) {
            Toast.makeText(this, "至少有一个视频或音频倒放！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (((VideoView) findCachedView(ViewIds.videoView)).isPlaying()) {
            ((VideoView) findCachedView(ViewIds.videoView)).pause();
        }
        showLoading("处理中...");


        // For example, a source "/x/clip.mov" gives "video_<name>.mov" in the cache directory; the
        // path must contain a '.'.
        String savePath = App.getInstance().getCachePath() + "/video_" + FileUtils.getFileName()
                + videoPath.substring(videoPath.lastIndexOf("."));

        // Default is both tracks reversed. The branches below replace it to match the checkboxes.
        // Each path is one argument, so a space in it is kept.
        String[] cmd = new String[]{"-i", videoPath, "-vf", "reverse", "-af", "areverse", "-preset", "superfast", savePath};

        // Both checked: both reverse filters apply, and the superfast preset favours encoding
        // speed over file size.
        if (((CheckBox) findCachedView(ViewIds.checkVideo)).isChecked() && ((CheckBox) findCachedView(ViewIds.checkAudio)).isChecked()) {
            cmd = new String[]{"-i", videoPath, "-vf", "reverse", "-af", "areverse", "-preset", "superfast", savePath};
        } else if (((CheckBox) findCachedView(ViewIds.checkVideo)).isChecked() && !((CheckBox) findCachedView(ViewIds.checkAudio)).isChecked()) {

            // Video only: no audio filter is given, so the sound keeps its original order.
            cmd = new String[]{"-i", videoPath, "-vf", "reverse", savePath};
        } else if (!((CheckBox) findCachedView(ViewIds.checkVideo)).isChecked() && ((CheckBox) findCachedView(ViewIds.checkAudio)).isChecked()) {

            // -c:v 视频copy  -af areverse 音频逆序

            cmd = new String[]{"-i", videoPath, "-map", "0", "-c:v", "copy", "-af", "areverse", savePath};
        }

        // The source's duration is passed along with the command.
        EpEditor.execCmd(cmd, VideoUitls.getDuration(videoPath),
                createProgressCallback(savePath));
    }

    /**
     * Same lookup cache as in EditVideoActivity: hits skip findViewById, and a missing id returns
     * null uncached.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                return null;
            }
            cache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onPause() {
        // The position is saved only while playing, so pausing an already paused video keeps the
        // earlier value.
        VideoView vvMain = (VideoView) findCachedView(ViewIds.videoView);
        if (vvMain.isPlaying()) {
            savedPosition = vvMain.getCurrentPosition();
            vvMain.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoView vvMain = (VideoView) findCachedView(ViewIds.videoView);
        // Unlike the watermark screen, playback restarts here from the saved position.
        if (!vvMain.isPlaying()) {
            vvMain.seekTo(savedPosition);
            vvMain.start();
        }
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Starts InvertedActivity with extras "videoPath", "title" and "isshow".
         */
        public final void start4(Context context, String path, String title, boolean isshow) {
            AnkoInternals.internalStartActivity(context, InvertedActivity.class, new Pair[]{TuplesKt.to("videoPath", path), TuplesKt.to("title", title), TuplesKt.to("isshow", isshow)});
        }
    }
}
