/*
 * Runs each video tool from the edit screen under Robolectric and checks the files the tools write
 * with the real ffmpeg and ffprobe programs, which must be on the path. setUp makes a fresh 4 s
 * clip with makeVideo. Tests open the edit screen with openEdit and a tool with openTool, feed the
 * players media info through prepare, and tap save through save or assertRefused. The output is
 * then judged by ffprobe fields from probe and by single RGB frames from frame and assertColor.
 * Every screen opened is kept in controllers, which tearDown walks to close them.
 */
package com.ixlevel.vedio.editor.video;

import static com.ixlevel.vedio.editor.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.MainActivity;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.ViewIds;
import com.ixlevel.vedio.editor.activity.CcActivity;
import com.ixlevel.vedio.editor.activity.EditActivity;
import com.ixlevel.vedio.editor.activity.EditVideoActivity;
import com.ixlevel.vedio.editor.activity.GraffitiActivity;
import com.ixlevel.vedio.editor.activity.InvertedActivity;
import com.ixlevel.vedio.editor.activity.MirrorActivity;
import com.ixlevel.vedio.editor.activity.MuteActivity;
import com.ixlevel.vedio.editor.base.AppConfig;
import com.ixlevel.vedio.editor.entity.SaveEvent;
import com.ixlevel.vedio.editor.fragment.Tab2Fragment;
import com.ixlevel.vedio.editor.view.VideoSliceSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The video tools (J4-J11), each run from its start on a short video the test makes with ffmpeg:
 * left half red, right half blue, a white top-left box from 2 s on, a 440 Hz tone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoToolsTest {
    /**
     * Clip size in pixels. makeVideo's drawbox values are written for 160 × 120, so changing these
     * alone moves the colour boundaries that the pixel checks expect.
     */
    private static final int W = 160, H = 120;
    /**
     * Every controller that build opens, closed in tearDown.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Application app;
    private String video;

    @Before
    public void setUp() throws Exception {
        AppConfig.adDisabled = true;
        app = App.getInstance();
        // All-files storage access is granted by default; pickVideoOpensEditScreen withdraws it to
        // take the permission path.
        allowStorage(AppOpsManager.MODE_ALLOWED);
        // a space in the name: each tool hands the path to ffmpeg whole
        video = makeVideo("my video.mp4", 4, "red");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    // ---- J4: pick a video from the creation tab ----
    @Test
    public void pickVideoOpensEditScreen() throws Exception {
        // a new user: all-files access not held yet
        allowStorage(AppOpsManager.MODE_ERRORED);
        // The main screen is made visible so the creation tab's list lays out and its rows can be
        // tapped.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().visible();
        controllers.add(c);
        MainActivity main = c.get();
        Tab2Fragment tab = null;
        // The creation tab is found among the attached fragments by type; if there were several,
        // the last one would win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof Tab2Fragment) tab = (Tab2Fragment) f;
        assertNotNull(tab);
        ShadowActivity shadow = shadowOf(main);
        // a grid icon: first the settings screen; granted there and back, the picker asks for a
        // video, and its answer opens the edit screen with that icon's code
        item(tab.getView().findViewById(R.id.list), 2).performClick();
        waitFor(() -> false, 200);
        // Without all-files access, the tap only opens the system settings page for it.
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadow.getNextStartedActivity().getAction());
        allowStorage(AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming is how the return from settings reaches the screen; with access now
        // held, it goes on to the picker.
        c.pause().resume();
        waitFor(() -> false, 200);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());
        // The for-result start is also in the plain started list; reading it from there leaves the
        // edit intent as the next one below.
        assertEquals(pick.intent, shadow.getNextStartedActivity());
        // A file Uri for the test clip is handed back as the picker's answer.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(video))));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(video, edit.getStringExtra("videoPath"));
        assertEquals("视频涂鸦", edit.getStringExtra("title"));
        // Grid item 2 gives type 2 with its title, and the path arrives as a plain path taken from
        // the file Uri.
        assertEquals(2, edit.getIntExtra("type", -1));
        // the edit button, permission held: a cancelled pick does nothing
        tab.getView().findViewById(R.id.qibedit).performClick();
        waitFor(() -> false, 200);
        pick = shadow.getNextStartedActivityForResult();
        assertEquals(pick.intent, shadow.getNextStartedActivity());
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing.
        assertNull(shadow.getNextStartedActivity());
    }

    // ---- J5: the edit screen ----
    @Test
    public void editScreenOpensToolsAndSaves() throws Exception {
        // Type 6 is used wherever a test picks its tool from the grid afterwards.
        EditActivity edit = openEdit(video, 6);
        VideoView vv = edit.findViewById(ViewIds.videoView);
        assertEquals(video, shadowOf(vv).getVideoPath());
        // Nothing plays until prepare reports the player ready; after it the video must be
        // playing.
        prepare(vv, video);
        assertTrue(vv.isPlaying());
        // the six tools, from the grid and from the type extra
        List<Class<?>> tools = Arrays.asList(CcActivity.class, MirrorActivity.class, MuteActivity.class,
                InvertedActivity.class, EditVideoActivity.class, GraffitiActivity.class);
        for (int i = 0; i < 6; i++) {
            // The grid tap and a fresh edit screen opened with type i must both lead to the same
            // tool, in the order of the list above, with the source path passed on.
            item(edit.findViewById(ViewIds.toolList), i).performClick();
            Intent next = shadowOf(edit).getNextStartedActivity();
            assertEquals(tools.get(i).getName(), next.getComponent().getClassName());
            assertEquals(video, next.getStringExtra("videoPath"));
            EditActivity typed = openEdit(video, i);
            assertEquals(tools.get(i).getName(), shadowOf(typed).getNextStartedActivity().getComponent().getClassName());
        }
        // a processed file comes back by SaveEvent; save copies the current video to Movies
        String other = makeVideo("other.mp4", 1, "green");
        // A SaveEvent switches the edit screen over to the given file.
        EventBus.getDefault().post(new SaveEvent(other));
        assertEquals(other, shadowOf(vv).getVideoPath());
        // a portrait video is fitted to the whole video area, not inside the landscape fit before it
        prepare(vv, other, H, W);
        View box = edit.findViewById(ViewIds.videoContainer), area = (View) box.getParent();
        assertEquals(area.getHeight(), box.getHeight());
        // Fitted by height, so width = area height × 120 / 160: for example 450 px for a 600 px
        // area, within 1 px.
        assertEquals(area.getHeight() * H / W, box.getWidth(), 1);
        File movies = new File(App.getInstance().getMoviesAppPath());
        edit.findViewById(R.id.top_bar_right_text).performClick();
        // Save copies the current file into the app's Movies folder under a name starting with
        // video_ and ending in .mp4; exactly one such file, with the same bytes as other, must
        // appear.
        File[] saved = movies.listFiles((d, n) -> n.startsWith("video_") && n.endsWith(".mp4"));
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(new File(other).toPath()), Files.readAllBytes(saved[0].toPath()));
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // a missing file is refused, and no tool opens with it
        EditActivity missing = openEdit(video + ".gone.mp4", 0);
        assertEquals("视频错误或不存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    // ---- J6: crop and trim ----
    @Test
    public void cropAndTrim() throws Exception {
        EditActivity edit = openEdit(video, 6);
        CcActivity cc = openTool(edit, 0, CcActivity.class);
        prepare(cc.findViewById(ViewIds.videoView), video);
        VideoSliceSeekBar bar = cc.findViewById(ViewIds.sliceSeekBar);
        // The bar's range is the 4000 ms duration that prepare reported.
        assertEquals(4000, bar.getMaxValue());
        // Left thumb moved from 0 to 1500 ms and right from 4000 to 3500 ms; the label shows the
        // kept span as mm:ss.
        drag(bar, thumbX(bar, 0), thumbX(bar, 1500));
        drag(bar, thumbX(bar, 4000), thumbX(bar, 3500));
        assertEquals("裁剪时长：00:02", ((TextView) cc.findViewById(ViewIds.cropDurationText)).getText().toString());
        String out = save(cc, edit, R.id.top_bar_right_text);
        // The output's format duration from ffprobe must be 2 s within 0.15 s.
        assertEquals(2.0, Double.parseDouble(probe(out, "format=duration")), 0.15);
        int w = Integer.parseInt(probe(out, "stream=width")), h = Integer.parseInt(probe(out, "stream=height"));
        // Cropping must shrink both sides but keep at least half of each.
        assertTrue(w + "x" + h, w < W && h < H && w >= W / 2 && h >= H / 2);
        // kept from 1 s: the white box (from 2 s on) comes in after one second
        assertColor(frame(out, 0.1), w, 5, 5, Color.RED);
        assertColor(frame(out, 1.5), w, 5, 5, Color.WHITE);
        assertColor(frame(out, 1.5), w, w - 5, h / 2, Color.BLUE);
    }

    // ---- J7: mirror ----
    @Test
    public void mirror() throws Exception {
        EditActivity edit = openEdit(video, 6);
        MirrorActivity mirror = openTool(edit, 1, MirrorActivity.class);
        // The controller that build added last belongs to the mirror screen and drives its
        // lifecycle here.
        ActivityController<?> c = controllers.get(controllers.size() - 1);
        // the preview: back from the background, its surface made anew, the old player is
        // released and the new one shows the same mirrored picture
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Every player created from here on reports 160 × 120, so the old player and the one made
        // after the restart agree.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", W);
            ReflectionHelpers.setField(shadow, "videoHeight", H);
        });
        TextureView tv = mirror.findViewById(R.id.textureView);
        SurfaceTexture st = new SurfaceTexture(0);
        // The surface callback is called by hand with a test SurfaceTexture; invoking the new
        // player's prepared listener must set a mirrored, non-identity transform on the
        // TextureView.
        mirror.onSurfaceTextureAvailable(st, W, H);
        MediaPlayer player = ReflectionHelpers.getField(mirror, "mediaPlayer");
        shadowOf(player).invokePreparedListener();
        Matrix shown = tv.getTransform(null);
        assertFalse(shown.isIdentity());
        c.pause().stop();
        // Stopping and losing the surface must release the old player, leaving it in END.
        mirror.onSurfaceTextureDestroyed(st);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Coming back and getting a surface again must make a new player, read afresh from the
        // field, whose transform matches the first.
        c.restart().start().resume();
        mirror.onSurfaceTextureAvailable(st, W, H);
        shadowOf((MediaPlayer) ReflectionHelpers.getField(mirror, "mediaPlayer")).invokePreparedListener();
        assertEquals(shown, tv.getTransform(null));
        String out = save(mirror, edit, R.id.top_bar_right_text);
        byte[] first = frame(out, 0);
        // Mirrored left to right, the red left half ends up on the right and the blue half on the
        // left.
        assertColor(first, W, 20, H / 2, Color.BLUE);
        assertColor(first, W, W - 20, H / 2, Color.RED);
    }

    // ---- J8: mute ----
    @Test
    public void mute() throws Exception {
        EditActivity edit = openEdit(video, 6);
        MuteActivity mute = openTool(edit, 2, MuteActivity.class);
        // ffprobe lists one codec_type per line; the source's second stream is audio.
        assertEquals("audio", probe(video, "stream=codec_type").split("\n")[1]);
        mute.findViewById(ViewIds.muteButton).performClick();
        String out = save(mute, edit, R.id.top_bar_right_text);
        // After mute only the video stream is left, and the 4 s length is kept within 0.2 s.
        assertEquals("video", probe(out, "stream=codec_type"));
        assertEquals(4.0, Double.parseDouble(probe(out, "format=duration")), 0.2);
    }

    // ---- J9: reverse ----
    @Test
    public void reverse() throws Exception {
        EditActivity edit = openEdit(video, 6);
        InvertedActivity inv = openTool(edit, 3, InvertedActivity.class);
        // Video reversal starts checked; tapping the audio box adds audio reversal, so both
        // streams are expected in the output.
        assertTrue(((CheckBox) inv.findViewById(ViewIds.checkVideo)).isChecked());
        inv.findViewById(ViewIds.checkAudio).performClick();
        String out = save(inv, edit, R.id.top_bar_right_text);
        // the source starts without the white box and ends with it: reversed, it starts with it
        assertColor(frame(video, 0), W, 10, 10, Color.RED);
        assertColor(frame(out, 0), W, 10, 10, Color.WHITE);
        // 3.9 s into the 4 s output is close to the source's start, before the box appears.
        assertColor(frame(out, 3.9), W, 10, 10, Color.RED);
        assertEquals("video\naudio", probe(out, "stream=codec_type"));
    }

    // ---- J10: sticker watermark ----
    @Test
    public void stickers() throws Exception {
        EditActivity edit = openEdit(video, 6);
        EditVideoActivity sticker = openTool(edit, 4, EditVideoActivity.class);
        RecyclerView panel = sticker.findViewById(ViewIds.recycler_sticker);
        // The sticker panel is open from the start, and tapping its first item puts one sticker in
        // the container.
        assertEquals(View.VISIBLE, panel.getVisibility());
        item(panel, 0).performClick();
        ViewGroup container = sticker.findViewById(ViewIds.stickerContainer);
        assertEquals(1, container.getChildCount());
        // saving waits for the player, whose video size the overlay is scaled to
        assertRefused(sticker, R.id.top_bar_right_image, "视频加载中，请稍后");
        prepare(sticker.findViewById(ViewIds.videoView), video);
        String out = save(sticker, edit, R.id.top_bar_right_image);
        // the yellow sticker sits in the middle, over the red/blue border
        byte[] f = frame(out, 1);
        // The centre pixel is yellow, while (10, H / 2) on the red half shows the video untouched
        // there.
        assertColor(f, W, W / 2, H / 2, Color.YELLOW);
        assertColor(f, W, 10, H / 2, Color.RED);
    }

    // ---- J11: graffiti ----
    @Test
    public void graffiti() throws Exception {
        EditActivity edit = openEdit(video, 6);
        GraffitiActivity g = openTool(edit, 5, GraffitiActivity.class);
        prepare(g.findViewById(ViewIds.videoView), video);
        item(g.findViewById(R.id.colorList), 5).performClick(); // green
        View paper = g.findViewById(R.id.graffitiView);
        float y = paper.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // One stroke across the middle from 10% to 90% of the paper's width, in steps of a tenth
        // so the line is continuous.
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, paper.getWidth() * 0.1f, y, 0));
        for (int i = 2; i <= 9; i++) {
            paper.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, paper.getWidth() * i / 10f, y, 0));
        }
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, paper.getWidth() * 0.9f, y, 0));
        String out = save(g, edit, R.id.top_bar_right_text);
        byte[] f = frame(out, 1);
        // A quarter and three quarters of the width lie on the stroke; a point a quarter of the
        // way down stays red.
        assertColor(f, W, W / 4, H / 2, Color.GREEN);
        assertColor(f, W, 3 * W / 4, H / 2, Color.GREEN);
        assertColor(f, W, W / 4, H / 4, Color.RED);
    }

    // ---- the rules: nothing changed, neither checkbox, a sticker dropped outside its limits ----
    @Test
    public void nothingChangedIsRefused() throws Exception {
        EditActivity edit = openEdit(video, 6);
        MirrorActivity mirror = openTool(edit, 1, MirrorActivity.class);
        mirror.findViewById(R.id.mirrorButton).performClick(); // back to the unmirrored picture
        assertRefused(mirror, R.id.top_bar_right_text, "未修改，无需保存！");
        // Mute with its button untouched and graffiti with no stroke are refused, each with its
        // own toast.
        assertRefused(openTool(edit, 2, MuteActivity.class), R.id.top_bar_right_text, "未修改，无需保存！");
        assertRefused(openTool(edit, 5, GraffitiActivity.class), R.id.top_bar_right_text, "未添加涂鸦，无需保存");
        InvertedActivity inv = openTool(edit, 3, InvertedActivity.class);
        // Audio starts unchecked, so unchecking video leaves neither box checked.
        inv.findViewById(ViewIds.checkVideo).performClick();
        assertRefused(inv, R.id.top_bar_right_text, "至少有一个视频或音频倒放！");

        EditVideoActivity sticker = openTool(edit, 4, EditVideoActivity.class);
        prepare(sticker.findViewById(ViewIds.videoView), video);
        item(sticker.findViewById(ViewIds.recycler_sticker), 0).performClick();
        ViewGroup container = sticker.findViewById(ViewIds.stickerContainer);
        View st = container.getChildAt(0);
        TextView hint = sticker.findViewById(ViewIds.deleteHint);
        int[] at = new int[2];
        st.getLocationOnScreen(at);
        // Touch points are in screen coordinates, 10 px inside the sticker's top-left corner.
        float x0 = at[0] + 10, y0 = at[1] + 10;
        int screenH = app.getResources().getDisplayMetrics().heightPixels;
        // dragged inside the limits it stays, with the hint white
        long t = SystemClock.uptimeMillis();
        st.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Pressing a sticker shows the delete hint.
        assertEquals(View.VISIBLE, hint.getVisibility());
        st.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, x0 + 20, y0 + 20, 0));
        // While the sticker is within the limits the hint stays white.
        assertEquals(Color.WHITE, hint.getCurrentTextColor());
        st.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, x0 + 20, y0 + 20, 0));
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, hint.getVisibility());
        // dropped below the limits it is deleted
        st.getLocationOnScreen(at);
        st.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        // A move to 5 px above the screen's bottom is past the limit: the hint turns red, and
        // lifting there deletes the sticker.
        st.dispatchTouchEvent(MotionEvent.obtain(t, t + 4, MotionEvent.ACTION_MOVE, at[0] + 10, screenH - 5, 0));
        assertEquals(Color.RED, hint.getCurrentTextColor());
        st.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, at[0] + 10, screenH - 5, 0));
        assertEquals(0, container.getChildCount());
        // With no sticker left nothing has changed, so save is refused.
        assertRefused(sticker, R.id.top_bar_right_image, "未修改，无需保存");
    }

    // ---- the failure path: ffmpeg fails after opening its output, which is then deleted ----
    @Test
    public void failureDeletesOutput() throws Exception {
        // a raw-video file named .mp4: copying its stream into MP4 fails after the output is made
        String bad = new File(app.getCacheDir(), "bad.mp4").getPath();
        exec("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=64x48:d=1", "-c:v", "rawvideo", "-f", "matroska", bad);
        EditActivity edit = openEdit(bad, 6);
        MuteActivity mute = openTool(edit, 2, MuteActivity.class);
        mute.findViewById(ViewIds.muteButton).performClick();
        File cache = new File(App.getInstance().getCachePath());
        mute.findViewById(R.id.top_bar_right_text).performClick();
        String fail = "处理失败，可能格式不支持或已处理过！";
        // The failure toast may come later, so the test waits up to 20 s for it.
        assertTrue(waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The partial output must be gone from the cache, the tool stays open, and the edit screen
        // keeps the source.
        assertEquals(0, cache.listFiles((d, n) -> n.startsWith("video_")).length);
        assertFalse(mute.isFinishing());
        assertEquals(bad, shadowOf((VideoView) edit.findViewById(ViewIds.videoView)).getVideoPath());
    }

    // ---- the slice bar keeps its minimum gap whichever thumb is dragged ----
    @Test
    public void sliceBarKeepsMinGap() throws Exception {
        CcActivity cc = openTool(openEdit(video, 6), 0, CcActivity.class);
        prepare(cc.findViewById(ViewIds.videoView), video);
        VideoSliceSeekBar bar = cc.findViewById(ViewIds.sliceSeekBar);
        int[] seen = new int[2];
        // The listener records the last pair of positions the bar reports.
        bar.setSeekBarChangeListener((l, r) -> { seen[0] = l; seen[1] = r; });
        // The thumbs must stay at least 1000 ms apart.
        bar.setProgressMinDiff(1000);
        // Dragging the left thumb to the far end stops it at 4000 − 1000 = 3000.
        drag(bar, thumbX(bar, 0), bar.getWidth());
        assertArrayEquals(new int[]{3000, 4000}, new int[]{bar.getLeftProgress(), bar.getRightProgress()});
        assertArrayEquals(new int[]{3000, 4000}, seen);
        // Dragging from the right thumb's place while the left sits at 3000 leaves both thumbs
        // where they are.
        drag(bar, thumbX(bar, 4000), 0);
        assertArrayEquals(new int[]{3000, 4000}, new int[]{bar.getLeftProgress(), bar.getRightProgress()});
        // Once the left thumb is back at 0, dragging the right one to 0 stops it at 0 + 1000.
        drag(bar, thumbX(bar, 3000), 0);
        drag(bar, thumbX(bar, 4000), 0);
        assertArrayEquals(new int[]{0, 1000}, seen);
    }

    // ---- helpers ----

    private void allowStorage(int mode) {
        // Sets the MANAGE_EXTERNAL_STORAGE app op for this app's uid and package in Robolectric's
        // AppOpsManager.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), mode);
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        controllers.add(c);
        // A condition that never holds makes waitFor a plain 100 ms wait for posted work.
        waitFor(() -> false, 100);
        return c.get();
    }

    private EditActivity openEdit(String path, int type) throws Exception {
        // start3 starts the edit screen from the application context; the intent it started is
        // read back from the application's shadow and built.
        EditActivity.start3(app, path, "视频编辑", type);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return build(EditActivity.class, intent);
    }

    /** Taps the tool in the edit screen's grid and starts the screen it asks for. */
    private <T extends Activity> T openTool(EditActivity edit, int position, Class<T> cls) throws Exception {
        item(edit.findViewById(ViewIds.toolList), position).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return build(cls, next);
    }

    private static View item(RecyclerView list, int position) throws Exception {
        // Rows bind after layout, so the holder gets up to 1 s to appear; if it never does, the
        // second lookup returns null and itemView throws.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the player reports once prepared: the video's duration and size. */
    private void prepare(VideoView view, String path) throws Exception {
        prepare(view, path, W, H);
    }

    private void prepare(VideoView view, String path, int width, int height) throws Exception {
        // Registering media info for the path lets the shadow player accept it: 4000 ms long, with
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(path);
        mp.prepare();
        // The reported video size is written straight into the shadow's fields by reflection.
        ReflectionHelpers.setField(shadowOf(mp), "videoWidth", width);
        ReflectionHelpers.setField(shadowOf(mp), "videoHeight", height);
        // The view's own prepared listener is called with this player, as if the view had prepared
        // it.
        shadowOf(view).getOnPreparedListener().onPrepared(mp);
        waitFor(() -> false, 200);
    }

    /** Taps save, waits for the tool to close, and checks the edit screen loaded the output. */
    private String save(Activity tool, EditActivity edit, int saveId) throws Exception {
        tool.findViewById(saveId).performClick();
        // Up to 30 s for ffmpeg to finish and the tool to close.
        assertTrue("tool closed", waitFor(tool::isFinishing, 30000));
        String out = shadowOf((VideoView) edit.findViewById(ViewIds.videoView)).getVideoPath();
        // The edit screen must now show a new, non-empty file rather than the source.
        assertNotEquals(video, out);
        assertTrue(out, new File(out).length() > 0);
        return out;
    }

    private void assertRefused(Activity tool, int saveId, String message) throws Exception {
        File cache = new File(App.getInstance().getCachePath());
        tool.findViewById(saveId).performClick();
        waitFor(() -> false, 300);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(tool.isFinishing());
        // A refusal must leave no video_ file in the cache path.
        assertEquals(0, cache.listFiles((d, n) -> n.startsWith("video_")).length);
    }

    private static float thumbX(VideoSliceSeekBar bar, int progress) {
        // Each thumb is inset by 8 dp, so positions run from r to width − r: with width 400 at
        // density 1, 1500 of 4000 maps to 8 + 384 × 1500 / 4000 = 152.
        float r = 8 * bar.getResources().getDisplayMetrics().density;
        return r + (bar.getWidth() - 2 * r) * progress / bar.getMaxValue();
    }

    private static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // A single move at the midpoint, between a down at the start point and an up at the end
        // point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, to, y, 0));
    }

    private String makeVideo(String name, int seconds, String color) throws Exception {
        String path = new File(app.getCacheDir(), name).getPath();
        // A 10 fps colour source with a blue right half (from x 80, 80 wide) and a 40 × 30 white
        // box at the top left, drawn only from t ≥ 2 s. A 440 Hz sine of the same length is the
        // audio, and -shortest ends the file at the shorter input.
        exec("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=" + color + ":s=" + W + "x" + H + ":r=10:d=" + seconds
                        + ",drawbox=x=80:y=0:w=80:h=120:color=blue:t=fill,drawbox=x=0:y=0:w=40:h=30:color=white:t=fill:enable='gte(t,2)'",
                "-f", "lavfi", "-i", "sine=f=440:d=" + seconds, "-pix_fmt", "yuv420p", "-shortest", path);
        return path;
    }

    private static String probe(String path, String entries) throws Exception {
        // nw=1 drops the section wrappers and nk=1 the keys, leaving one bare value per line, for
        // example "video\naudio" for two streams.
        return new String(exec("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", path)).trim();
    }

    /** One frame at the given second as RGB bytes. */
    private static byte[] frame(String path, double second) throws Exception {
        // -ss before -i seeks the input to that time, and one frame goes to stdout as rgb24 raw
        // bytes, 3 per pixel: 160 × 120 × 3 = 57600 for the test clip.
        return exec("ffmpeg", "-v", "error", "-ss", String.valueOf(second), "-i", path, "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
    }

    private static void assertColor(byte[] rgb, int width, int x, int y, int color) {
        // Rows are width pixels of 3 bytes each, so (5, 5) in a 160-wide frame starts at (5 × 160
        // + 5) × 3 = 2415.
        int i = (y * width + x) * 3;
        // & 255 turns the signed bytes into values from 0 to 255.
        int[] got = {rgb[i] & 255, rgb[i + 1] & 255, rgb[i + 2] & 255};
        int[] want = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int k = 0; k < 3; k++) {
            // Each channel may be off by less than 70, which absorbs compression error.
            assertTrue("pixel " + x + "," + y + " " + Arrays.toString(got), Math.abs(got[k] - want[k]) < 70);
        }
    }

    private static byte[] exec(String... command) throws Exception {
        // stderr goes to the test's own stderr. stdout is read fully before waitFor so that a
        // large output such as a frame cannot fill the pipe and block the process.
        java.lang.Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        byte[] out = p.getInputStream().readAllBytes();
        // A non-zero exit fails the test with the command line as the message.
        assertEquals(String.join(" ", command), 0, p.waitFor());
        return out;
    }
}
