/*
 * Plays one video with a control overlay, launched through start with a title and a path. initView
 * reads both extras, sets the top bar title and back button, and configures a NiceVideoPlayer with
 * the native player type and a TxVideoPlayerController. It then starts playback and shows the
 * banners. A back press first leaves full screen if it is on, and onDestroy releases the player
 * held by NiceVideoPlayerManager.
 */
package com.ixlevel.vedio.editor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

@SuppressLint("NonConstantResourceId")
public class SimplePlayer extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;

    private void initPlayer() {
        String title = getIntent().getStringExtra("title");
        // The "rawId" extra holds the media path handed to setUp; MyVideoActivity puts a file path
        // here.
        String path = getIntent().getStringExtra("rawId");

        topBar.setTitle(title);

        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));

        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        videoPlayer.setUp(path, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
        // bannerView2 is looked up with findViewById here, while bannerView comes from the
        // binding.
        showBanner(bannerView, findViewById(R.id.bannerView2));
    }

    private void onBackClick(View view) {
        finish();
    }

    public static void start(Context context, String title, String rawId) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initView() {
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void handleBackPressed() {
        // With full screen on, one back press only exits full screen, and a second press closes
        // the activity.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
        } else {
            super.handleBackPressed();
        }
    }
}
