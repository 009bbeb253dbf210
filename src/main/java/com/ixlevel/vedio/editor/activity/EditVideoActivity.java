/*
 * Plays a chosen video in a loop, lets the user drop draggable stickers over it, and burns the
 * stickers into a copy of the video with an FFmpeg overlay. Once the player is prepared, it
 * records the video's pixel size and shrinks the sticker container to the video's aspect ratio, so
 * container pixels map onto video pixels. Saving starts at the top bar's right button and goes
 * through onContentReady to processVideo. processVideo renders the container to a bitmap on a
 * worker thread, scales it to the video size and runs the command back on the UI thread. A
 * ProgressHandler on the main looper polls the player every 50 ms, and every view lookup goes
 * through findCachedView's map.
 */
package com.ixlevel.vedio.editor.activity;

import Jni.VideoUitls;
import VideoHandle.EpEditor;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.ViewIds;
import com.ixlevel.vedio.editor.adapter.ImageResAdapter;
import com.ixlevel.vedio.editor.util.FileUtils;
import com.ixlevel.vedio.editor.util.ThisUtils;
import com.ixlevel.vedio.editor.view.TouchView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDirection;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.BitmapUtils;
import com.quexin.pickmedialib.TimeUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 视频加水印界面.
 *
 */
public final class EditVideoActivity extends BaseVideoActivity {
    /**
     * Pixel size of the video, filled in once the player is prepared. Both stay 0 until then, and
     * the export scaling multiplies by both, so processVideo waits for the preparation.
     */
    private int videoWidth, videoHeight; // 视频宽高
    /**
     * Last playback position in milliseconds, written by each progress tick while playing;
     * onResume seeks back to it.
     */
    private int currentPosition; // 当前播放位置


    /**
     * Bound to the main looper, so each tick runs on the UI thread and may touch views directly.
     */
    private final ProgressHandler progressHandler; // 定时, 用于显示播放进度
    /**
     * Set in initStickerPanel and used only as the drag limits given to each new sticker.
     */
    private int screenWidth, screenHeight; // 当前屏宽高
    /**
     * Side length in pixels of every new square sticker, read from the dp_100 dimension and
     * truncated to int.
     */
    private int stickerSize; // 贴图大小


    /**
     * Stays "00:00" until the player is prepared, then holds the formatted total shown after the
     * slash in the time text.
     */
    private String duration = "00:00"; // 播放总时长

    // 已查找过的控件缓存
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * The handler field is final, so it has to be built here; the main looper exists before any
     * view is created.
     */
    public EditVideoActivity() {
        Looper mainLooper = Looper.getMainLooper();
        progressHandler = new ProgressHandler(mainLooper);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_video;
    }

    @Override
    protected void initView() {
        // The player, stickers and banner are set up only when checkVideoFile passes; otherwise
        // only the layout is shown.
        if (checkVideoFile()) {
            QMUITopBarLayout topBarLayout = (QMUITopBarLayout) findCachedView(ViewIds.topBar);

            topBarLayout.setTitle("视频水印").setTextColor(Color.WHITE);
            topBarLayout.addLeftBackImageButton().setOnClickListener(v -> EditVideoActivity.this.finish());
            topBarLayout.addRightTextButton("处理并保存", R.id.top_bar_right_image).setOnClickListener(v -> {
                RelativeLayout container = (RelativeLayout) findCachedView(ViewIds.stickerContainer);
                // Stickers released outside their limits are removed from the container, so a
                // child count of zero means there is nothing to burn in.
                if (container.getChildCount() > 0) {
                    EditVideoActivity.this.onContentReady();
                } else {
                    this.showTip(topBarLayout, "未修改，无需保存");
                }
            });

            initVideoPlayer();
            initStickerPanel();
            FrameLayout mContainer = (FrameLayout) findCachedView(ViewIds.bannerView);
            FrameLayout mBannerView = (FrameLayout) findCachedView(ViewIds.bannerView2);
            this.showBanner(mContainer, mBannerView);
        }
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        // Posting runs processWithPermission in a later main-thread message instead of inside the
        // current callback.
        findCachedView(ViewIds.topBar).post(() -> processWithPermission());
    }

    /**
     * 贴图面板.
     */
    private void initStickerPanel() {
        screenWidth = QMUIDisplayHelper.getScreenWidth(this);
        screenHeight = QMUIDisplayHelper.getScreenHeight(this);
        stickerSize = (int) getResources().getDimension(R.dimen.dp_100);
        findCachedView(ViewIds.stickerButton).setOnClickListener(v -> {
            RecyclerView recyclerStickers = (RecyclerView) findCachedView(ViewIds.recycler_sticker);
            slideIn(recyclerStickers);
        });
        BaseQuickAdapter adapter = new ImageResAdapter(R.layout.item_sticker_v);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            RecyclerView recyclerStickers = (RecyclerView) findCachedView(ViewIds.recycler_sticker);
            slideOut(recyclerStickers);
            // The clicked position indexes ThisUtils.getStickers(), so that list has to be in the
            // same order as the adapter's items.
            int res = ThisUtils.getStickers().get(position);
            addSticker(res);
        });
        RecyclerView recyclerStickers = (RecyclerView) findCachedView(ViewIds.recycler_sticker);
        recyclerStickers.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerStickers.setAdapter(adapter);

        // An intent extra "type" of 7 opens the sticker panel at once; a missing extra defaults to
        // 0 and leaves it closed.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 7) {
            findCachedView(ViewIds.stickerButton).performClick();
        }
    }

    /**
     * 添加贴图.
     *
     * @param res 贴图母版的资源 ID
     */
    private void addSticker(int res) {
        TouchView view = new TouchView(this);
        view.setBackgroundResource(res);
        // Each sticker starts as a stickerSize square in the centre of the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(stickerSize, stickerSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        // The limits are in screen pixels; for example, a 2000 px screen and 300 px stickers give
        // a y range of 0 to 1850.
        view.setLimitsX(0, screenWidth);
        view.setLimitsY(0, screenHeight - stickerSize / 2);
        // The delete hint turns red while TouchView reports the sticker outside its limits and
        // back to white when it returns.
        view.setOnLimitsListener(new TouchView.OnLimitsListener() {
            @Override
            public void OnInnerLimits(float x, float y) {
                TextView tvDelete = (TextView) findCachedView(ViewIds.deleteHint);
                tvDelete.setTextColor(Color.WHITE);
            }

            @Override
            public void OnOutLimits(float x, float y) {
                TextView tvDelete = (TextView) findCachedView(ViewIds.deleteHint);
                tvDelete.setTextColor(Color.RED);
            }
        });
        view.setOnTouchListener(new TouchView.OnTouchListener() {
            @Override
            public void onDown(TouchView v, MotionEvent ev) {
                // The hint is visible only while a sticker is being touched; onUp hides it again.
                TextView tvDelete = (TextView) findCachedView(ViewIds.deleteHint);
                tvDelete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMove(TouchView v, MotionEvent ev) {

            }

            @Override
            public void onUp(TouchView v, MotionEvent ev) {
                TextView tvDelete = (TextView) findCachedView(ViewIds.deleteHint);
                tvDelete.setVisibility(View.GONE);
                // Dropping a sticker outside its limits deletes it, which is how the user removes
                // a sticker.
                if (v.isOutLimits()) {
                    RelativeLayout rlContainer = (RelativeLayout) findCachedView(ViewIds.stickerContainer);
                    rlContainer.removeView(v);
                }
            }
        });
        RelativeLayout rlContainer = (RelativeLayout) findCachedView(ViewIds.stickerContainer);
        rlContainer.addView(view);
    }

    @Override
    protected void processVideo() {
        // Before the player is prepared the overlay has no size to be scaled to.
        if (videoWidth == 0 || videoHeight == 0) {
            showTip(findCachedView(ViewIds.topBar), "视频加载中，请稍后");
            return;
        }
        // Pausing goes through the play button's click, so the button's toggle and the progress
        // loop stay in step; the click toggles, so it runs only when playing.
        if (((VideoView) findCachedView(ViewIds.videoView)).isPlaying()) {
            findCachedView(ViewIds.playButton).performClick();
        }
        showLoading("");
        // Rendering, scaling and writing the bitmap happen off the UI thread while the loading
        // dialog is shown.
        new Thread(() -> EditVideoActivity.exportVideo(this)).start();
    }

    /**
     * Turns the sticker container into one image with the video's exact pixel size; for example, a
     * 1080x608 container over a 1920x1080 video scales by about 1.778 and 1.776.
     */
    private static final void exportVideo(EditVideoActivity activity) {
        final Bitmap sticker;
        RelativeLayout rlContainer = (RelativeLayout) activity.findCachedView(ViewIds.stickerContainer);
        sticker = BitmapUtils.viewToBitmap(rlContainer);

        Matrix matrix = new Matrix();
        matrix.postScale(activity.videoWidth * 1f / sticker.getWidth(), activity.videoHeight * 1f / sticker.getHeight());

        // The scaled bitmap is written to the temp cache path, and the path it returns becomes the
        // second FFmpeg input.
        String stickerPath = BitmapUtils.saveBitmap(activity,
                Bitmap.createBitmap(sticker, 0, 0, sticker.getWidth(), sticker.getHeight(), matrix, true),
                App.getInstance().getTempCachePath());

        // The output keeps the source file's extension, so videoPath must contain a '.'. For example,
        // ".mp4" gives video_<name>.mp4.
        String savePath = App.getInstance().getCachePath() + "/video_" + FileUtils.getFileName() +
                activity.videoPath.substring(activity.videoPath.lastIndexOf("."));
        // With no options, overlay places the second input (the scaled sticker image) at the
        // top-left of every frame of the first. The image is exactly the video's size, so sticker
        // positions line up. Each path is one argument, so a space in it is kept.
        String[] cmd = {"-i", activity.videoPath, "-i", stickerPath,
                "-filter_complex", "overlay", savePath};


        // The FFmpeg call is started from the UI thread with the base class's progress callback
        // for savePath.
        activity.runOnUiThread(() -> EditVideoActivity.runFfmpegCommand(cmd, activity, savePath));
    }

    private static final void runFfmpegCommand(String[] cmd, EditVideoActivity activity, String savePath) {
        // The source's duration from VideoUitls is passed to EpEditor together with the command.
        EpEditor.execCmd(cmd, VideoUitls.getDuration(activity.videoPath),
                activity.createProgressCallback(savePath));
    }

    private void slideOut(View view) {
        // The panel leaves downward in 200 ms; slideIn brings it up from the bottom with the same
        // duration.
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM);
    }

    private void slideIn(View view) {
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP);
    }

    @SuppressLint("SetTextI18n")
    private void initVideoPlayer() {
        // A one-element array is used because the lambda cannot assign a local; it lets the setup
        // below run on the first prepare only.
        final boolean[] isPrepared = {false};
        ((VideoView) findCachedView(ViewIds.videoView))
                .setVideoPath(videoPath);
        ((VideoView) findCachedView(ViewIds.videoView))
                .setOnPreparedListener(mp -> {
                    if (!isPrepared[0]) {
                        isPrepared[0] = true;
                        duration = TimeUtils.updateTime2(mp.getDuration());
                        TextView tvTime = (TextView) findCachedView(ViewIds.timeText);
                        tvTime.setText("00:00/" + duration);
                        ((VideoView) EditVideoActivity.this.findCachedView(ViewIds.videoView)).start();
                        // Starts the progress loop that keeps the time text and play icon current.
                        progressHandler.sendTick();
                        // Once these are non-zero, processVideo stops refusing to export.
                        videoWidth = mp.getVideoWidth();
                        videoHeight = mp.getVideoHeight();
                        ViewGroup.LayoutParams layoutParams = findCachedView(ViewIds.stickerContainer).getLayoutParams();
                        // Fits the largest box with the video's ratio inside the container's
                        // current size; for example, a 1080x1500 container and a 1920x1080 video
                        // give a ratio of 1.778, which is above 0.72, so the box is 1080 by 607.
                        float widthHeightRatio = (float) videoWidth / videoHeight;
                        if (widthHeightRatio > findCachedView(ViewIds.stickerContainer).getWidth() * 1f / findCachedView(ViewIds.stickerContainer).getHeight()) {
                            layoutParams.width = findCachedView(ViewIds.stickerContainer).getWidth();
                            layoutParams.height = (int) (findCachedView(ViewIds.stickerContainer).getWidth() / widthHeightRatio);
                        } else {
                            layoutParams.width = (int) (findCachedView(ViewIds.stickerContainer).getHeight() * widthHeightRatio);
                            layoutParams.height = findCachedView(ViewIds.stickerContainer).getHeight();
                        }
                        findCachedView(ViewIds.stickerContainer).setLayoutParams(layoutParams);
                    }
                });

        ((VideoView) findCachedView(ViewIds.videoView))
                .setOnCompletionListener(mp ->

                {
                    // Loops playback: on completion, it rewinds and plays again, and restarts the
                    // progress loop that may have ended at the completion.
                    VideoView vvMain = (VideoView) findCachedView(ViewIds.videoView);
                    vvMain.seekTo(0);
                    vvMain.start();
                    progressHandler.sendTick();
                });

        QMUIAlphaImageButton ibPlay = (QMUIAlphaImageButton) findCachedView(ViewIds.playButton);
        ibPlay.setOnClickListener(v ->

        {
            VideoView vvMain = (VideoView) findCachedView(ViewIds.videoView);
            // Pausing sends no tick; the already queued tick then sees the player stopped, shows
            // the play icon and schedules nothing further.
            if (vvMain.isPlaying()) {
                vvMain.pause();
            } else {
                vvMain.start();
                progressHandler.sendTick();
            }
        });
    }

    /**
     * Cache hits skip findViewById. A missing view is not cached, so it is looked up again next
     * time, and callers that cast the result need the id to exist in the layout.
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
        // Pausing through the button keeps the icon and the progress loop consistent;
        // currentPosition keeps the last value a tick recorded.
        super.onPause();
        if (((VideoView) findCachedView(ViewIds.videoView)).isPlaying()) {
            findCachedView(ViewIds.playButton).performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoView vvMain = (VideoView) findCachedView(ViewIds.videoView);
        // Playback is not restarted here; it only seeks, and the user resumes with the play
        // button.
        if (!vvMain.isPlaying()) {
            vvMain.seekTo(currentPosition);
        }
    }

    @Override
    protected void handleBackPressed() {
        // Back closes the text panel, hiding the keyboard, before it closes the sticker panel;
        // only when neither is visible does the screen close.
        if (findCachedView(ViewIds.cl_edit_text).getVisibility() == View.VISIBLE) {
            ConstraintLayout layout = (ConstraintLayout) findCachedView(ViewIds.cl_edit_text);
            slideOut(layout);
            QMUIKeyboardHelper.hideKeyboard((EditText) findCachedView(ViewIds.editText));
        } else {
            RecyclerView recyclerStickers = (RecyclerView) findCachedView(ViewIds.recycler_sticker);
            if (recyclerStickers.getVisibility() == View.VISIBLE) {
                slideOut(recyclerStickers);
            } else {
                super.handleBackPressed();
            }
        }
    }

    /**
     * Self-rescheduling loop: each message updates the UI and, while the video plays, queues the
     * next tick 50 ms later.
     */
    private final class ProgressHandler extends Handler {
        private final Runnable progressTick;

        ProgressHandler(Looper looper) {
            super(looper);
            // A delayed tick calls sendTick rather than sending a message directly, so it also
            // clears anything else queued.
            progressTick = () -> this.sendTick();

        }

        public final void sendTick() {
            // A pending tick is dropped first, so a restart never runs two loops at once.
            this.removeCallbacksAndMessages(null);
            this.sendEmptyMessage(0);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the player is not playing, no tick is queued, so the loop stops until sendTick
            // is called again.
            if (((VideoView) EditVideoActivity.this.findCachedView(ViewIds.videoView)).isPlaying()) {
                ((QMUIAlphaImageButton) findCachedView(ViewIds.playButton)).setImageResource(R.mipmap.ic_video_pause);
                currentPosition = ((VideoView) findCachedView(ViewIds.videoView)).getCurrentPosition();
                TextView tvTime = (TextView) findCachedView(ViewIds.timeText);
                tvTime.setText(TimeUtils.updateTime2(currentPosition) + "/" + duration);
                this.postDelayed(this.progressTick, 50L);
            } else {
                ((QMUIAlphaImageButton) findCachedView(ViewIds.playButton)).setImageResource(R.mipmap.ic_video_play);
            }
        }
    }
}
