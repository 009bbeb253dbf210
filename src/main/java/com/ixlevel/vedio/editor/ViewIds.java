/*
 * Gathers layout view ids under one class so screens can refer to them by short names. Each field
 * copies the R.id field of the same name and adds nothing, so renaming a view in a layout also
 * means renaming it here. The class inflates no layout and checks nothing about which screen
 * actually contains a given view.
 */
package com.ixlevel.vedio.editor;

/**
 * Ids of the views the screens look up. Each constant is the R.id of the view of the same name
 * in the screen's layout; screens that share a view name (topBar, videoView, ...) share the id.
 */
public final class ViewIds {
    /**
     * The fields are kept in case-sensitive ASCII order, which puts adTop before addButton and
     * recyclerView before recycler_sticker, so a new id can be slotted in by that rule.
     */
    public static final int adBottom = R.id.adBottom;
    public static final int adContainer = R.id.adContainer;
    /**
     * adContainer2 and bannerView2 are R.id names of their own, separate from adContainer and
     * bannerView, so a layout holding two ad slots can address each one apart.
     */
    public static final int adContainer2 = R.id.adContainer2;
    public static final int adTop = R.id.adTop;
    public static final int addButton = R.id.addButton;
    public static final int backButton = R.id.backButton;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bannerFrame = R.id.bannerFrame;
    public static final int bannerView = R.id.bannerView;
    public static final int bannerView2 = R.id.bannerView2;
    public static final int checkAudio = R.id.checkAudio;
    public static final int checkVideo = R.id.checkVideo;
    public static final int chronometer = R.id.chronometer;
    public static final int cl_edit_text = R.id.cl_edit_text;
    public static final int closeButton = R.id.closeButton;
    public static final int closeSettingsButton = R.id.closeSettingsButton;
    public static final int colorRecyclerView = R.id.colorRecyclerView;
    public static final int contentFrame = R.id.contentFrame;
    public static final int contentText = R.id.contentText;
    public static final int cropDurationText = R.id.cropDurationText;
    public static final int cropImageView = R.id.cropImageView;
    public static final int deleteHint = R.id.deleteHint;
    public static final int editText = R.id.editText;
    public static final int emptyLayout = R.id.emptyLayout;
    public static final int emptyView = R.id.emptyView;
    public static final int endTimeText = R.id.endTimeText;
    public static final int fullButton = R.id.fullButton;
    public static final int landscapeButton = R.id.landscapeButton;
    public static final int maskView = R.id.maskView;
    public static final int muteButton = R.id.muteButton;
    public static final int overlayView = R.id.overlayView;
    public static final int playButton = R.id.playButton;
    public static final int portraitButton = R.id.portraitButton;
    public static final int recordButton = R.id.recordButton;
    public static final int recyclerView = R.id.recyclerView;
    public static final int recycler_sticker = R.id.recycler_sticker;
    public static final int rootLayout = R.id.rootLayout;
    public static final int scrollView = R.id.scrollView;
    public static final int settingsButton = R.id.settingsButton;
    public static final int settingsLayout = R.id.settingsLayout;
    public static final int sizeSeekBar = R.id.sizeSeekBar;
    public static final int sizeText = R.id.sizeText;
    public static final int sliceSeekBar = R.id.sliceSeekBar;
    public static final int speedSeekBar = R.id.speedSeekBar;
    public static final int speedText = R.id.speedText;
    public static final int startTimeText = R.id.startTimeText;
    public static final int stickerButton = R.id.stickerButton;
    public static final int stickerContainer = R.id.stickerContainer;
    /**
     * tcqRecyclerView, tcqTopBar, videoRecyclerView and videoTopBar are distinct R.id names from
     * recyclerView and topBar, so views with those names resolve apart from the plain ones.
     */
    public static final int tcqRecyclerView = R.id.tcqRecyclerView;
    public static final int tcqTopBar = R.id.tcqTopBar;
    public static final int timeText = R.id.timeText;
    public static final int titleText = R.id.titleText;
    public static final int toolList = R.id.toolList;
    public static final int topBar = R.id.topBar;
    public static final int videoContainer = R.id.videoContainer;
    public static final int videoRecyclerView = R.id.videoRecyclerView;
    public static final int videoTopBar = R.id.videoTopBar;
    public static final int videoView = R.id.videoView;

    /**
     * A private constructor with all members static means the class is never instantiated and
     * serves only as a namespace.
     */
    private ViewIds() {
    }
}
