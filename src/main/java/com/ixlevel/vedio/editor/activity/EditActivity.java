/*
 * Plays a video chosen by the "videoPath" extra in a VideoView that loops on completion, after
 * checkVideoPath confirms the file exists, and sizes its container to the video's aspect ratio on
 * the first prepare. A six-column grid lists editing tools; a tap, or the "type" extra at startup,
 * launches the matching activity with the current path. ProgressHandler, on the main looper, ticks
 * every 50 ms while the video plays to swap the play/pause icon and record the position. Starting
 * playback, toggling it and completing it each restart the ticks. Save copies the current file
 * into the app's movies folder and closes; a SaveEvent swaps in a new path and sets up playback
 * again.
 */
package com.ixlevel.vedio.editor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.ViewIds;
import com.ixlevel.vedio.editor.adapter.CategoryAdapter;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.entity.SaveEvent;
import com.ixlevel.vedio.editor.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class EditActivity extends BaseActivity {
    /**
     * It is bound to the main looper, so its ticks run on the UI thread and may touch the video
     * view and the play button.
     */
    private final EditActivity.ProgressHandler progressHandler;
    private String videoPath;
    private int videoWidth;
    private int videoHeight;
    /**
     * Refreshed on each tick while the video plays, with the view's current position in
     * milliseconds.
     */
    private int playPosition;
    private String duration;
    /**
     * Comes from the "type" extra, default 0, and selects which tool initView opens at once.
     */
    private int editType;
    public Map<Integer, View> viewCache;
    public static final Launcher launcher = new Launcher();

    public EditActivity() {
        super();

        this.progressHandler = new EditActivity.ProgressHandler(Looper.getMainLooper());
        this.viewCache = new LinkedHashMap();
    }

    public static final void start3(Context context, String path, String title, int type) {
        launcher.start(context, path, title, type);
    }

    @SuppressLint({"SetTextI18n"})
    private final void setupVideo() {
        // A one-element array lets the prepared lambda flip the flag. Each setupVideo call creates
        // a new one, so after a SaveEvent the next prepare starts playback and refits the
        // container again, while repeated prepares within the same call are ignored.
        final boolean[] isPrepared = {false};
        ((VideoView)this.findCachedView(ViewIds.videoView)).setVideoPath(this.videoPath);
        ((VideoView)this.findCachedView(ViewIds.videoView)).setOnPreparedListener((mp)-> {
            onVideoPrepared(isPrepared, this, mp);
        });
        ((VideoView)this.findCachedView(ViewIds.videoView)).setOnCompletionListener((mp)-> {
            onVideoCompleted(this, mp);
        });
        ((VideoView)this.findCachedView(ViewIds.videoView)).pause();
        ((ImageView)this.findCachedView(ViewIds.playButton)).setOnClickListener((view)->{
            togglePlayback(this, view);
        });
    }

    private static final void onVideoPrepared(final boolean[] isPrepared, EditActivity this$0, MediaPlayer it){
        int height;
        if (!isPrepared[0]) {
            isPrepared[0] = true;
            String formatted = com.quexin.pickmedialib.MediaUtils.updateTime2(it.getDuration());
            this$0.duration = formatted;
            ((VideoView)this$0.findCachedView(ViewIds.videoView)).start();
            // Starts the tick loop together with playback so the play button shows the pause icon.
            this$0.progressHandler.scheduleTick();
            this$0.videoWidth = it.getVideoWidth();
            this$0.videoHeight = it.getVideoHeight();
            // Fit the container to the video's aspect ratio
            ViewGroup.LayoutParams layoutParams = ((RelativeLayout)this$0.findCachedView(ViewIds.videoContainer)).getLayoutParams();
            // The container keeps whichever side of its parent's area limits the fit and scales the
            // other. For a 1920x1080 video (ratio 1.78) in a 1080x1200 area (0.9), the width stays
            // 1080 and the height becomes 1080 / 1.78 ≈ 607. The area, not the container fitted to
            // an earlier video, is measured, so a video loaded later is fitted afresh.
            float videoRatio = (float)this$0.videoWidth / this$0.videoHeight;
            View area = (View)this$0.findCachedView(ViewIds.videoContainer).getParent();
            float containerRatio = (float)area.getWidth() / area.getHeight();
            RelativeLayout container = (RelativeLayout)this$0.findCachedView(ViewIds.videoContainer);
            // Equal ratios take the else branch. For a 1080x1200 area and a video with the same
            // 0.9 ratio, the width is 0.9 x 1200 = 1080 and the height is 1200, so the container
            // fills the area.
            if (videoRatio > containerRatio) {
                layoutParams.width = area.getWidth();
                height = (int)(area.getWidth() / videoRatio);
            } else {
                layoutParams.width = (int)(videoRatio * area.getHeight());
                height = area.getHeight();
            }

            layoutParams.height = height;
            container.setLayoutParams(layoutParams);
        }

    }

    /**
     * Playback loops by seeking to 0 and starting again on completion. The tick loop may have
     * ended at the completion, so it is restarted with playback.
     */
    private static final void onVideoCompleted(EditActivity this$0, MediaPlayer it){
        ((VideoView)this$0.findCachedView(ViewIds.videoView)).seekTo(0);
        ((VideoView)this$0.findCachedView(ViewIds.videoView)).start();
        this$0.progressHandler.scheduleTick();
    }

    /**
     * Pausing schedules nothing. The running loop's next tick finds the view not playing, sets the
     * play icon and posts no further tick, which ends the loop.
     */
    private static final void togglePlayback(EditActivity this$0, View it){
        if (((VideoView)this$0.findCachedView(ViewIds.videoView)).isPlaying()) {
            ((VideoView)this$0.findCachedView(ViewIds.videoView)).pause();
        } else {
            ((VideoView)this$0.findCachedView(ViewIds.videoView)).start();
            this$0.progressHandler.scheduleTick();
        }

    }

    private final void setupToolList() {
        EditActivity this_ = this;
        // Six columns, matching the six positions 0 to 5 that onToolClicked handles.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.mActivity, 6);

        ((RecyclerView)this_.findCachedView(ViewIds.toolList)).setLayoutManager(layoutManager);
        BaseQuickAdapter adapter = new CategoryAdapter();
        ((RecyclerView)this_.findCachedView(ViewIds.toolList)).setAdapter(adapter);
        // Clicks pass the grid position straight to onToolClicked; the adapter's data is not
        // consulted.
        adapter.setOnItemClickListener((quickAdapter, view, position)-> {
            onToolClicked(this_, quickAdapter, view, position);
        });
    }

    /**
     * Positions map to the same tools as editType in initView. Here the last argument (isshow for
     * position 4) is true, while initView passes false. Position 4 starts EditVideoActivity with
     * type 7 and has no null check on videoPath.
     */
    private static final void onToolClicked(EditActivity this$0, BaseQuickAdapter adapter, View view, int position){
        switch (position) {
            case 0:
                if (this$0.videoPath != null) {
                    CcActivity.Companion.start2(this$0.mActivity, this$0.videoPath,"视频裁剪",true);
                }
                break;
            case 1:
                if (this$0.videoPath != null) {
                    MirrorActivity.Companion.launch(this$0.mActivity,this$0.videoPath,"视频镜像",true);

                }
                break;
            case 2:
                if (this$0.videoPath != null) {
                    MuteActivity.Companion.start5(this$0.mActivity,this$0.videoPath,"视频静音",true);
                }
                break;
            case 3:
                if (this$0.videoPath != null) {
                    InvertedActivity.LAUNCHER.start4(this$0.mActivity,this$0.videoPath,"视频倒放",true);

                }
                break;
            case 4:
                Intent intent = new Intent(this$0.mActivity, EditVideoActivity.class);
                intent.putExtra("type", 7);
                intent.putExtra("videoPath", this$0.videoPath);
                intent.putExtra("isshow", true);
                this$0.startActivity(intent);
                break;
            case 5:
                if (this$0.videoPath != null) {
                    GraffitiActivity.Companion.launch(this$0.mActivity, this$0.videoPath, "视频涂鸦", true);

                }
                // This log runs for position 5 whether or not videoPath is null.
                Log.i("8989", "initrv: 11");

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initView() {
        EditActivity this_ = this;
        ((QMUITopBarLayout)this_.findCachedView(ViewIds.topBar)).setTitle("编辑");
        ((QMUITopBarLayout)this_.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener((view)-> {
            onBackClicked(this_, view);
        });
        ((QMUITopBarLayout)this_.findCachedView(ViewIds.topBar)).addRightTextButton("保存", R.id.top_bar_right_text)
                .setOnClickListener((view)-> {
                    onSaveClick(this_, view);
                });

        // Without a "type" extra this is 0, so case 0 below opens CcActivity straight away; values
        // outside 0 to 5 open no tool.
        this_.editType = this_.getIntent().getIntExtra("type", 0);
        // checkVideoPath also fills videoPath from the Intent, so it must run before setupVideo,
        // which hands that path to the video view.
        if (this_.checkVideoPath()) {
            setupVideo();
            setupToolList();
        } else {
            return;
        }

        // This switch runs only when checkVideoPath succeeded; a failed check has already
        // finished the activity, so no tool is opened with the missing file.
        switch (this_.editType) {
            case 0:
                if (this_.videoPath != null) {
                    CcActivity.Companion.start2(this_.mActivity, this_.videoPath, "视频裁剪", false);

                }
                break;
            case 1:
                if (this_.videoPath != null) {
                    MirrorActivity.Companion.launch(this_.mActivity, this_.videoPath, "视频镜像", false);

                }
                break;
            case 2:
                if (this_.videoPath != null) {
                    MuteActivity.Companion.start5(this_.mActivity, this_.videoPath, "视频静音", false);

                }
                break;
            case 3:
                if (this_.videoPath != null) {
                    InvertedActivity.LAUNCHER.start4(this_.mActivity, this_.videoPath, "视频倒放", false);

                }
                break;
            case 4:
                Intent intent = new Intent(EditActivity.this.mActivity, EditVideoActivity.class);
                intent.putExtra("type", 7);
                intent.putExtra("videoPath", EditActivity.this.videoPath);
                intent.putExtra("isshow", false);
                EditActivity.this.startActivity(intent);
                break;
            case 5:
                if (EditActivity.this.videoPath != null) {
                    GraffitiActivity.Companion.launch(this_.mActivity, this_.videoPath, "视频涂鸦", false);
                }
                Log.i("8989", "initrv: 11222");
        }

    }

    private static final void onBackClicked(EditActivity this$0, View it){
        this$0.finish();
    }

    private static final void onSaveClick(EditActivity this$0, View it){
        // The copy lands in the app's movies directory as "video_" plus a generated name plus the
        // source's extension, dot included; a source ending in "clip.mp4" gives ".mp4".
        String target = App.getInstance().getMoviesAppPath() + "/video_" + FileUtils.generateName();
        String extension = null;
        if (this$0.videoPath != null) {
            extension = this$0.videoPath.substring(this$0.videoPath.lastIndexOf("."));
        }
        FileUtils.copyFile(this$0.videoPath, target + extension);
        Toast.makeText(this$0.mContext, "保存成功~", Toast.LENGTH_SHORT).show();
        this$0.finish();
    }
    public static final class Launcher {
        private Launcher(){

        }

        public void start(Context context, String path, String title, int type) {
            // The "videoPath" and "type" keys match the extras that checkVideoPath and initView
            // read; "title" is not read in this class.
            AnkoInternals.internalStartActivity(context, EditActivity.class, new Pair[]{TuplesKt.to("videoPath", path), TuplesKt.to("title", title), TuplesKt.to("type", type)});
        }
    }


    // Polls the playback state every 50 ms while the video is playing
    private final class ProgressHandler extends Handler {

        public ProgressHandler(Looper looper) {
            super(looper);
        }

        /**
         * Each tick calls back into scheduleTick through doRun. While the video plays this gives
         * the loop handleMessage, a 50 ms delay, scheduleTick, then handleMessage again.
         */
        private final Runnable tickRunnable = () -> doRun(this);

        private final Runnable getTickRunnable() {
            return tickRunnable;
        }

        /**
         * Only the arrival of a message matters; handleMessage never reads its content. A tick
         * still pending is dropped first, so a restart never runs two loops at once.
         */
        public final void scheduleTick() {
            // A null token removes every pending message and callback, including a queued
            // tickRunnable.
            removeCallbacksAndMessages(null);
            sendEmptyMessage(0);
        }

        @Override
        @SuppressLint({"SetTextI18n"})
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The playing state decides both the icon and whether the loop continues. A single
            // false reading stops the loop until something calls scheduleTick again.
            if (((VideoView) EditActivity.this.findCachedView(ViewIds.videoView)).isPlaying()) {
                ((ImageView) EditActivity.this.findCachedView(ViewIds.playButton)).setImageResource(R.mipmap.ic_video_pause);
                playPosition = ((VideoView) EditActivity.this.findCachedView(ViewIds.videoView)).getCurrentPosition();
                postDelayed(this.getTickRunnable(), 50L);
            } else {
                ((ImageView) EditActivity.this.findCachedView(ViewIds.playButton)).setImageResource(R.mipmap.ic_video_play);
            }

        }


    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void SaveEvent(SaveEvent event){
            // A null event leaves videoPath null. setupVideo then points the view at the new path
            // with a fresh prepared flag, so playback restarts and the container is refitted to
            // the new video's size.
            videoPath = (event != null ? event.getPath() : null);
            setupVideo();
        Log.i("TAG", "SaveEvent: ");
    }

    /**
     * It lives on the outer class only to forward a tick back to the handler's scheduleTick.
     */
    private final void doRun(ProgressHandler this$0) {
        this$0.scheduleTick();
    }

    // Caches views looked up by id
    public View findCachedView(int i) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            // Misses are not cached, so an id absent from the layout is searched for on every
            // call.
            if (view == null) {
                return null;
            }

            cache.put(i, view);
        }

        return view;
    }





    protected final boolean checkVideoPath() {
        this.videoPath = this.getIntent().getStringExtra("videoPath");
        // A null or empty path, or one with no file behind it, fails: a toast is shown, the
        // activity finishes and false is returned, which makes initView skip all video and tool
        // setup.
        if (!TextUtils.isEmpty(this.videoPath) && (new File(this.videoPath)).exists()) {
            return true;
        } else {
            Toast.makeText(this, "视频错误或不存在！", Toast.LENGTH_SHORT).show();
            this.finish();
            return false;
        }
    }




}
