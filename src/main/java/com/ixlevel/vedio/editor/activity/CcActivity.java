/*
 * Video crop-and-trim screen. When the VideoView is first prepared, the crop overlay is sized to
 * the video's aspect ratio inside its current bounds, and the slice bar is set to the video's
 * length. Moving the slice bar updates the start and end seconds, and choosing a ratio constrains
 * the crop window. processVideo converts the crop edges from overlay pixels to video pixels, then
 * runs an EpEditor clip and crop into the cache directory. The playback position is saved on pause
 * and restored on resume and on every prepare. Views are reached through findViewCached.
 */
package com.ixlevel.vedio.editor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.CropImageView;
import com.ixlevel.vedio.editor.adapter.AspectRatioAdapter;
import com.ixlevel.vedio.editor.entity.AspectRatio;
import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.ViewIds;
import com.ixlevel.vedio.editor.util.FileHelper;
import com.ixlevel.vedio.editor.util.FileUtils;
import com.ixlevel.vedio.editor.view.VideoSliceSeekBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CcActivity extends BaseVideoActivity {

    /**
     * Video size in pixels from MediaPlayer, used to scale crop edges from overlay pixels.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Crop rectangle in video pixels, filled only in processVideo.
     */
    private float cropWidth;
    private float cropHeight;
    private float cropLeft;
    private float cropTop;
    /**
     * setupPlayer runs on every prepare; this flag limits overlay sizing and slice-bar setup to
     * the first one.
     */
    private boolean sliceInitialized;
    /**
     * Whole seconds truncated from the slice bar's millisecond values.
     */
    private int startSeconds;
    private int endSeconds;
    /**
     * Millisecond position saved in onPause and sought to on resume or re-prepare.
     */
    private int playPosition;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts CcActivity with the extras "videoPath", "title" and "isshow". It throws if
         * context, videoPath or title is null; the message names videoPath as "path".
         */
        public final void start2(Context context, String videoPath, String title, boolean isshow) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(videoPath, "path");
            Intrinsics.checkNotNullParameter(title, "title");
            AnkoInternals.internalStartActivity(context, CcActivity.class, new Pair[]{TuplesKt.to("videoPath", videoPath), TuplesKt.to("title", title), TuplesKt.to("isshow", isshow)});
        }
    }


    private void initVideoPlayer() {
        CcActivity ccActivity = this;
        ((VideoView) findViewCached(ViewIds.videoView)).setOnPreparedListener((mp) -> {
            ccActivity.setupPlayer(ccActivity, mp);
        });
        playVideoLooped(((VideoView) findViewCached(ViewIds.videoView)), videoPath);
        ((RecyclerView) findViewCached(ViewIds.toolList)).setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        RecyclerView toolList = (RecyclerView) findViewCached(ViewIds.toolList);
        AspectRatioAdapter adapter = new AspectRatioAdapter();
        adapter.setSelectedColor(ContextCompat.getColor(this, R.color.colorPrimary));
        adapter.setOnRatioSelectedListener(aspectRatio -> {
            ccActivity.onAspectRatioChanged(ccActivity, aspectRatio);
        });
        toolList.setAdapter(adapter);
    }

    private static void setupPlayer(CcActivity ccActivity, MediaPlayer mediaPlayer) {
        Intrinsics.checkNotNullParameter(ccActivity, "this$0");
        // Restarts from the saved position whenever the player is prepared while not playing.
        if (!((VideoView) ccActivity.findViewCached(ViewIds.videoView)).isPlaying()) {
            ((VideoView) ccActivity.findViewCached(ViewIds.videoView)).seekTo(ccActivity.playPosition);
            ((VideoView) ccActivity.findViewCached(ViewIds.videoView)).start();
        }
        if (ccActivity.sliceInitialized) {
            return;
        }
        ccActivity.videoWidth = mediaPlayer.getVideoWidth();
        ccActivity.videoHeight = mediaPlayer.getVideoHeight();
        ViewGroup.LayoutParams layoutParams = ((CropImageView) ccActivity.findViewCached(ViewIds.cropImageView)).getLayoutParams();
        // Fits the video's ratio inside the overlay's current size. For example, a 1920x1080 video
        // (1.78) in a 1000x1000 overlay gets width 1000 and height 1000/1.78 = 561. A 1080x1920
        // video (0.5625) gets width 562 and height 1000.
        float ratio = ((float) ccActivity.videoWidth) / ccActivity.videoHeight;
        if (ratio > (((float) ((CropImageView) ccActivity.findViewCached(ViewIds.cropImageView)).getWidth()) / ((CropImageView) ccActivity.findViewCached(ViewIds.cropImageView)).getHeight())) {
            layoutParams.width = ((CropImageView) ccActivity.findViewCached(ViewIds.cropImageView)).getWidth();
            layoutParams.height = (int) (((CropImageView) ccActivity.findViewCached(ViewIds.cropImageView)).getWidth() / ratio);
        } else {
            layoutParams.width = (int) (((CropImageView) ccActivity.findViewCached(ViewIds.cropImageView)).getHeight() * ratio);
            layoutParams.height = ((CropImageView) ccActivity.findViewCached(ViewIds.cropImageView)).getHeight();
        }
        ((CropImageView) ccActivity.findViewCached(ViewIds.cropImageView)).setLayoutParams(layoutParams);
        ((CropImageView) ccActivity.findViewCached(ViewIds.cropImageView)).setImageBitmap(Bitmap.createBitmap(layoutParams.width, layoutParams.height, Bitmap.Config.ARGB_8888));
        ((VideoSliceSeekBar) ccActivity.findViewCached(ViewIds.sliceSeekBar)).setSeekBarChangeListener((left, right) -> {
            onSliceChanged(ccActivity, left, right);
        });
        ((VideoSliceSeekBar) ccActivity.findViewCached(ViewIds.sliceSeekBar)).setMaxValue(mediaPlayer.getDuration());
        ((VideoSliceSeekBar) ccActivity.findViewCached(ViewIds.sliceSeekBar)).setLeftProgress(0);
        ((VideoSliceSeekBar) ccActivity.findViewCached(ViewIds.sliceSeekBar)).setRightProgress(mediaPlayer.getDuration());
        ((VideoSliceSeekBar) ccActivity.findViewCached(ViewIds.sliceSeekBar)).setProgressMinDiff(0);
        ccActivity.sliceInitialized = true;
    }

    private static void onSliceChanged(CcActivity ccActivity, int left, int right) {
        Intrinsics.checkNotNullParameter(ccActivity, "this$0");
        ((TextView) ccActivity.findViewCached(ViewIds.startTimeText)).setText(FileHelper.formatTime(left));
        ((TextView) ccActivity.findViewCached(ViewIds.endTimeText)).setText(FileHelper.formatTime(right));
        // Integer division truncates, for example 12,750 ms to 12 s and 30,999 ms to 30 s.
        ccActivity.startSeconds = left / 1000;
        ccActivity.endSeconds = right / 1000;
        ((TextView) ccActivity.findViewCached(ViewIds.cropDurationText)).setText(FileHelper.formatDuration("裁剪时长：", ccActivity.endSeconds, ccActivity.startSeconds));
    }

    private static void onAspectRatioChanged(CcActivity ccActivity, AspectRatio aspectRatio) {
        Intrinsics.checkNotNullParameter(ccActivity, "this$0");
        ((CropImageView) ccActivity.findViewCached(ViewIds.cropImageView)).setFixedAspectRatio(aspectRatio.isFixed());
        if (aspectRatio.isFixed()) {
            ((CropImageView) ccActivity.findViewCached(ViewIds.cropImageView)).setAspectRatio(aspectRatio.getX(), aspectRatio.getY());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_cc;
    }

    @Override
    protected void initView() {
        initTopBar(((QMUITopBarLayout) findViewCached(ViewIds.topBar)));
        // The player and banner are set up only when checkVideoFile returns true.
        if (checkVideoFile()) {
            initVideoPlayer();
            showBanner(((FrameLayout) findViewCached(ViewIds.contentFrame)), ((FrameLayout) findViewCached(ViewIds.bannerFrame)));
        }
    }

    @Override
    protected void processVideo() {
        showLoading("处理中...");
        // Edge coordinates are the cropper's static values for the current window, in overlay
        // pixels, scaled by video size over overlay size. For example, with a 1000-wide overlay
        // and a 1920-wide video, edges at 250 and 750 give cropLeft 480 and cropWidth 1440 - 480 =
        // 960.
        this.cropLeft = (com.edmodo.cropper.cropwindow.edge.Edge.LEFT.getCoordinate() * this.videoWidth) / ((CropImageView) findViewCached(ViewIds.cropImageView)).getWidth();
        this.cropTop = (com.edmodo.cropper.cropwindow.edge.Edge.TOP.getCoordinate() * this.videoHeight) / ((CropImageView) findViewCached(ViewIds.cropImageView)).getHeight();
        this.cropWidth = ((com.edmodo.cropper.cropwindow.edge.Edge.RIGHT.getCoordinate() * this.videoWidth) / ((CropImageView) findViewCached(ViewIds.cropImageView)).getWidth()) - this.cropLeft;
        this.cropHeight = ((com.edmodo.cropper.cropwindow.edge.Edge.BOTTOM.getCoordinate() * this.videoHeight) / ((CropImageView) findViewCached(ViewIds.cropImageView)).getHeight()) - this.cropTop;
        // Output goes to the cache directory as "video_" plus a time string plus the source's
        // extension from its last ".", for example ".mp4".
        String outputFilePath = App.getInstance().getCachePath() + "/video_" + FileUtils.getTimeString() + videoPath.substring(videoPath.lastIndexOf("."));
        EpVideo task = new EpVideo(videoPath);
        // clip takes a start and a duration, so start 12 and end 30 trim 18 seconds.
        task.clip(this.startSeconds, this.endSeconds - this.startSeconds);
        task.crop(cropWidth, cropHeight, cropLeft, cropTop);
        EpEditor.exec(task, new EpEditor.OutputOption(outputFilePath), createProgressCallback(outputFilePath));
    }

    /**
     * Memoises findViewById in viewCache. A missing id returns null and is not cached, so it is
     * looked up again next time.
     */
    public View findViewCached(int i) {
        Map<Integer, View> map = viewCache;
        View view = map.get(i);
        if (view == null) {
            View found = findViewById(i);
            if (found == null) {
                return null;
            }
            map.put(i, found);
            return found;
        }
        return view;
    }

    /**
     * Keyed by view id and initialised at construction, so it exists before initView calls
     * findViewCached.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    protected void onPause() {
        // The position is saved only while playing; otherwise the last saved value is kept.
        if (((VideoView) findViewCached(ViewIds.videoView)).isPlaying()) {
            this.playPosition = ((VideoView) findViewCached(ViewIds.videoView)).getCurrentPosition();
            ((VideoView) findViewCached(ViewIds.videoView)).pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes from the saved position if the player is not already running.
        if (!((VideoView) findViewCached(ViewIds.videoView)).isPlaying()) {
            ((VideoView) findViewCached(ViewIds.videoView)).seekTo(this.playPosition);
            ((VideoView) findViewCached(ViewIds.videoView)).start();
        }
    }

}
