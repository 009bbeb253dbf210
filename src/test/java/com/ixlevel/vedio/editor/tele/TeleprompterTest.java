/*
 * Exercises the teleprompter screens under Robolectric on a real LitePal database: the script list
 * (TcqActivity), the script editor, the details page and the full-screen prompter. Rows are made
 * with script and folderItem, and screens are opened with open or openNext, then closed again in
 * tearDown. The list is read through its adapter by titles, and views are found by their text
 * through textView. The prompter is driven by seek-bar taps sent through the window with touch and
 * by letting simulated time pass in scrollAfterPlay. Several tests pass from one screen to the
 * next by intents, so the checks also cover how a screen refreshes after another saves or deletes.
 */
package com.ixlevel.vedio.editor.tele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.TestSupport;
import com.ixlevel.vedio.editor.ViewIds;
import com.ixlevel.vedio.editor.activity.DetailsTaibenActivity;
import com.ixlevel.vedio.editor.activity.FullActivity;
import com.ixlevel.vedio.editor.activity.ModifyTaibenActivity;
import com.ixlevel.vedio.editor.activity.TcqActivity;
import com.ixlevel.vedio.editor.adapter.TemplateAdapter;
import com.ixlevel.vedio.editor.base.AppConfig;
import com.ixlevel.vedio.editor.entity.RefreshMainEvent;
import com.ixlevel.vedio.editor.entity.TaibenFolderItemModel;
import com.ixlevel.vedio.editor.entity.TaibenModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The teleprompter (J18-J21): script list, editor, details and prompter on real SQLite. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeleprompterTest {
    /**
     * Dates are stored as yyyy-MM-dd strings. This is today's, taken once when the class loads,
     * and the list shows it as "今日" instead of the date.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    /**
     * Every controller opened, so that tearDown can take each one through pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Ads are turned off for every screen these tests open.
        AppConfig.adDisabled = true;
    }

    @After
    public void tearDown() {
        // Each controller finishes its lifecycle here, so no screen stays alive into the next
        // test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) throws Exception {
        // visible attaches the window, which layout, RecyclerView rows and window touch
        // coordinates need. The following 100 ms wait on a condition that never holds lets posted
        // work run.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        opened.add(c);
        TestSupport.waitFor(() -> false, 100);
        return c;
    }

    /** Opens the activity the given one started next, checking its class. */
    private <T extends Activity> T openNext(Activity from, Class<T> cls) throws Exception {
        // Waits up to 1 s for the started intent, then builds the activity from that same intent
        // so its extras reach the new screen.
        Intent next = TestSupport.nextStarted(from, 1000);
        assertNotNull(cls.getSimpleName() + " started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next).get();
    }

    private static TaibenModel script(String title, String content, String time) {
        TaibenModel m = new TaibenModel();
        m.setTitle(title);
        m.setContent(content);
        m.setTime(time);
        // save must succeed; it also gives the model the id the tests pass on in intents.
        assertTrue(m.save());
        return m;
    }

    private static void folderItem(long taibenId) {
        TaibenFolderItemModel item = new TaibenFolderItemModel();
        // A folder item points at a script only by its id;
        // detailsOpenPrompterAndDeleteWithFolderItems checks that deleting a script removes only
        // its own items.
        item.setTaibenId(taibenId);
        assertTrue(item.save());
    }

    private static List<String> titles(TcqActivity tcq) {
        RecyclerView rv = tcq.findViewById(ViewIds.tcqRecyclerView);
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data rather than the rows on screen, so the order holds even for
        // rows not laid out.
        for (TaibenModel m : ((TemplateAdapter) rv.getAdapter()).getData()) titles.add(m.getTitle());
        return titles;
    }

    /** The first TextView under root whose text is the given one, or null. */
    private static TextView textView(View root, String text) {
        // Depth-first, the root before its children, so the first match in that order wins;
        // getText is compared as a plain string.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int background(Activity a) {
        // The root layout's background must be a plain ColorDrawable, or the cast throws.
        return ((ColorDrawable) a.findViewById(ViewIds.rootLayout).getBackground()).getColor();
    }

    /** A tap on the window where the bar shows the given share of its range, as a finger gives it. */
    private static void touch(Activity a, SeekBar bar, float share) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The thumb's track runs between the paddings, so the share applies to the width left
        // after them: for a bar at x 0, 500 px wide with 20 px paddings, 23/33 lands at 20 + 460 ×
        // 23/33 ≈ 340.6.
        float x = at[0] + bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // Mid-height of the bar, in window coordinates like x.
        float y = at[1] + bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sending the events to the decor view lets the window's own hierarchy route them to the
        // bar, as with a real tap.
        View decor = a.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 50 ms at the same point: a tap with no movement.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** How far the prompter scrolls in the given time after play. */
    private static int scrollAfterPlay(Activity full, long millis) throws Exception {
        ScrollView sv = full.findViewById(ViewIds.scrollView);
        int before = sv.getScrollY();
        full.findViewById(ViewIds.playButton).performClick();
        // idleFor advances Robolectric's simulated clock and runs every message due in that span,
        // so the scrolling of that many milliseconds happens at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The second tap stops play, and the extra 100 ms lets any step already posted finish
        // before the distance is read.
        full.findViewById(ViewIds.playButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return sv.getScrollY() - before;
    }

    private static String longText() {
        StringBuilder sb = new StringBuilder();
        // Sixty lines make the text taller than the screen, so there is room to scroll.
        for (int i = 1; i <= 60; i++) sb.append("第").append(i).append("行 提词内容\n");
        return sb.toString();
    }

    // J18: the list shows the stored scripts newest first; add opens the editor (once); a tap opens details.
    @Test
    public void scriptListOpensEditorAndDetails() throws Exception {
        // The older date goes in first; the list must still put today's script in row 0 and this
        // one in row 1.
        TaibenModel old = script("早间新闻", "第一条", "2020-01-02");
        script("晚间新闻", "第二条", TODAY);
        ActivityController<TcqActivity> c = open(TcqActivity.class, null);
        TcqActivity tcq = c.get();
        RecyclerView rv = tcq.findViewById(ViewIds.tcqRecyclerView);
        assertNotNull(textView(rv.getChildAt(0), "晚间新闻"));
        // Today's row shows "今日" in place of its date, while the older row keeps its date.
        assertNotNull(textView(rv.getChildAt(0), "今日"));
        assertNotNull(textView(rv.getChildAt(1), "2020-01-02"));
        assertNull("nothing opens on start", shadowOf(tcq).getNextStartedActivity());
        TestSupport.screenshot(tcq, "target/screens/tcq.png");

        tcq.findViewById(ViewIds.addButton).performClick();
        // The add button opens the editor once; a later pause and resume must not open it again.
        assertNotNull(openNext(tcq, ModifyTaibenActivity.class));
        c.pause().resume();
        TestSupport.waitFor(() -> false, 300);
        assertNull("a resume does not reopen the editor", shadowOf(tcq).getNextStartedActivity());

        rv.getChildAt(1).performClick();
        Intent details = TestSupport.nextStarted(tcq, 1000);
        assertEquals(DetailsTaibenActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the tapped script's id under "Id".
        assertEquals(old.getId(), details.getLongExtra("Id", 0));
    }

    // J18 rules: empty layout, sort toggle, Create (with and without id) and Refresh events.
    @Test
    public void listSortAndEvents() throws Exception {
        TcqActivity tcq = open(TcqActivity.class, null).get();
        assertNotNull("empty layout", textView(tcq.findViewById(ViewIds.tcqRecyclerView), "暂无台本，点击右下角新建"));
        script("A", "a", TODAY);
        script("B", "b", TODAY);
        // A Refresh event reloads from the database: B, saved after A with the same date, comes
        // first.
        EventBus.getDefault().post(new RefreshMainEvent("Refresh"));
        assertEquals(List.of("B", "A"), titles(tcq));
        TaibenModel c = script("C", "c", TODAY);
        // A Create event with id 0 adds nothing even though C is already stored; with C's id, C
        // goes on top.
        EventBus.getDefault().post(new RefreshMainEvent("Create", 0));
        assertEquals(List.of("B", "A"), titles(tcq));
        EventBus.getDefault().post(new RefreshMainEvent("Create", c.getId()));
        assertEquals(List.of("C", "B", "A"), titles(tcq));
        View sort = tcq.findViewById(R.id.top_bar_right_image);
        // The sort button flips between oldest first and newest first.
        sort.performClick();
        assertEquals(List.of("A", "B", "C"), titles(tcq));
        sort.performClick();
        assertEquals(List.of("C", "B", "A"), titles(tcq));
    }

    // J19: new script from the list's add button, then an edit from its details; both screens follow.
    @Test
    public void editorSavesNewAndEditedScript() throws Exception {
        TcqActivity tcq = open(TcqActivity.class, null).get();
        tcq.findViewById(ViewIds.addButton).performClick();
        ModifyTaibenActivity editor = openNext(tcq, ModifyTaibenActivity.class);
        ((EditText) editor.findViewById(R.id.modifyTitle)).setText("开场白");
        ((EditText) editor.findViewById(R.id.modifyContent)).setText("大家好");
        // Saving a new script stores it with today's date and closes the editor; the list behind
        // must already show the new title.
        editor.findViewById(R.id.modifySave).performClick();
        assertTrue(editor.isFinishing());
        List<TaibenModel> stored = LitePal.order("id desc").find(TaibenModel.class);
        assertEquals(1, stored.size());
        TaibenModel saved = stored.get(0);
        assertEquals("大家好", saved.getContent());
        assertEquals(TODAY, saved.getTime());
        assertEquals(List.of("开场白"), titles(tcq));

        DetailsTaibenActivity.launcher.start(tcq, saved.getId());
        DetailsTaibenActivity details = openNext(tcq, DetailsTaibenActivity.class);
        // The details' top-bar image opens the editor filled from the stored script.
        details.findViewById(R.id.top_bar_right_image).performClick();
        ModifyTaibenActivity edit = openNext(details, ModifyTaibenActivity.class);
        EditText title = edit.findViewById(R.id.modifyTitle);
        assertEquals("开场白", title.getText().toString());
        title.setText("结束语");
        edit.findViewById(R.id.modifySave).performClick();
        assertTrue(edit.isFinishing());
        // After the edit the details page and the list both show the new title, and the stored row
        // is updated in place, keeping today's date, rather than added.
        assertEquals("结束语", ((TextView) details.findViewById(ViewIds.titleText)).getText().toString());
        assertEquals(List.of("结束语"), titles(tcq));
        TaibenModel again = LitePal.find(TaibenModel.class, saved.getId());
        assertEquals("结束语", again.getTitle());
        assertEquals(TODAY, again.getTime());
        assertEquals(1, LitePal.order("id desc").find(TaibenModel.class).size());
    }

    // J19 rule: an empty (or blank) title or content is refused with a toast; nothing is stored.
    @Test
    public void editorRefusesEmptyInput() throws Exception {
        TcqActivity tcq = open(TcqActivity.class, null).get();
        ModifyTaibenActivity.launcher.start(tcq);
        ModifyTaibenActivity editor = openNext(tcq, ModifyTaibenActivity.class);
        EditText title = editor.findViewById(R.id.modifyTitle);
        EditText content = editor.findViewById(R.id.modifyContent);
        // Each row holds title, content and the expected toast. Whitespace alone, newlines
        // included, counts as empty, and when both are empty the title is reported, so the title
        // is checked first.
        String[][] cases = {{"  ", "内容", "请输入标题"}, {"标题", " \n", "请输入内容"}, {"", "", "请输入标题"}};
        for (String[] k : cases) {
            title.setText(k[0]);
            content.setText(k[1]);
            editor.findViewById(R.id.modifySave).performClick();
            assertEquals(k[2], ShadowToast.getTextOfLatestToast());
            assertFalse(editor.isFinishing());
        }
        // No refused case may have stored anything.
        assertTrue(LitePal.order("id desc").find(TaibenModel.class).isEmpty());
    }

    // J20: details show the script; full opens the prompter; delete asks, cancel keeps it, confirm
    // removes the script and its folder items (only its own), refreshes the list and closes.
    @Test
    public void detailsOpenPrompterAndDeleteWithFolderItems() throws Exception {
        // Two folder items for s and one for the other script, so the delete must remove only s's
        // two.
        TaibenModel other = script("保留", "别删", TODAY);
        TaibenModel s = script("要删的", "内容", TODAY);
        folderItem(s.getId());
        folderItem(s.getId());
        folderItem(other.getId());
        TcqActivity tcq = open(TcqActivity.class, null).get();
        ((RecyclerView) tcq.findViewById(ViewIds.tcqRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        DetailsTaibenActivity details = openNext(tcq, DetailsTaibenActivity.class);
        assertEquals("要删的", ((TextView) details.findViewById(ViewIds.titleText)).getText().toString());
        assertEquals("内容", ((TextView) details.findViewById(ViewIds.contentText)).getText().toString());
        TestSupport.screenshot(details, "target/screens/details.png");

        details.findViewById(ViewIds.fullButton).performClick();
        Intent full = TestSupport.nextStarted(details, 1000);
        assertEquals(FullActivity.class.getName(), full.getComponent().getClassName());
        // The full button opens the prompter with the script's id under "Id".
        assertEquals(s.getId(), full.getLongExtra("Id", 0));

        // The delete icon asks first; cancelling leaves the script stored.
        details.findViewById(R.id.top_bar_right_image1).performClick();
        textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        assertNotNull(LitePal.find(TaibenModel.class, s.getId()));
        details.findViewById(R.id.top_bar_right_image1).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirm dialog names the script in its message.
        assertNotNull(textView(dialog, "确定删除要删的？"));
        textView(dialog, "确定").performClick();
        // Confirming removes the script and its own folder items, leaves the other script's item,
        // refreshes the list behind and closes details.
        assertNull(LitePal.find(TaibenModel.class, s.getId()));
        List<TaibenFolderItemModel> items = LitePal.order("id asc").find(TaibenFolderItemModel.class);
        assertEquals(1, items.size());
        assertEquals(other.getId(), items.get(0).getTaibenId());
        assertEquals(List.of("保留"), titles(tcq));
        assertTrue(details.isFinishing());
    }

    // J21: the prompter from the details' full button: shows the script, plays by scrolling, the
    // settings panel (back closes it first), size/speed/colour settings and orientation.
    @Test
    public void prompterShowsPlaysAndSettings() throws Exception {
        TaibenModel s = script("提词标题", longText(), TODAY);
        TcqActivity tcq = open(TcqActivity.class, null).get();
        DetailsTaibenActivity.launcher.start(tcq, s.getId());
        DetailsTaibenActivity details = openNext(tcq, DetailsTaibenActivity.class);
        details.findViewById(ViewIds.fullButton).performClick();
        FullActivity full = openNext(details, FullActivity.class);
        TextView text = full.findViewById(ViewIds.contentText);
        // The prompter text is the title, a newline, then the content.
        assertTrue(text.getText().toString().startsWith("提词标题\n第1行 提词内容\n"));
        TestSupport.screenshot(full, "target/screens/full.png");

        int moved = scrollAfterPlay(full, 2250); // default 45 ms a pixel at most (frames may add waits)
        // At the default 45 ms a pixel, 2250 ms gives at most 2250 / 45 = 50 pixels; frame timing
        // can make it less, hence the lower bound of 20.
        assertTrue("scrolled " + moved, moved >= 20 && moved <= 50);

        View panel = full.findViewById(ViewIds.settingsLayout);
        full.findViewById(ViewIds.settingsButton).performClick();
        // The settings panel gets 400 ms to become visible.
        TestSupport.waitFor(() -> false, 400);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Size progress runs 0 to 33, so a tap at 23/33 of the track gives progress 23, which is 7
        // + 23 = 30 sp.
        touch(full, full.findViewById(ViewIds.sizeSeekBar), 23 / 33f);
        // A tap at the track's end gives the top speed step: progress 9, shown as 10, and a delay
        // of 55 − 5 × 10 = 5 ms a pixel, kept in the intent's "speed" extra.
        touch(full, full.findViewById(ViewIds.speedSeekBar), 1f);
        assertEquals("10", ((TextView) full.findViewById(ViewIds.speedText)).getText().toString());
        assertEquals(5, full.getIntent().getLongExtra("speed", 0));
        RecyclerView colors = full.findViewById(ViewIds.colorRecyclerView);
        // Colour 2 makes the text red, and any colour but black gets a black background.
        colors.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(Color.BLACK, background(full));
        // Text size is set in sp, so in pixels it is 30 times the scaled density.
        assertEquals(30f * full.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        // The first back closes the settings panel and keeps the prompter open; the second back
        // below closes the prompter.
        full.getOnBackPressedDispatcher().onBackPressed();
        TestSupport.waitFor(() -> false, 400);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(full.isFinishing());

        full.findViewById(ViewIds.landscapeButton).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, full.getRequestedOrientation());
        full.findViewById(ViewIds.portraitButton).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, full.getRequestedOrientation());

        full.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(full.isFinishing());
    }

    // J21 rules: speed step -> delay (55 - 5n ms) and size (7 + progress sp) kept in the intent, so
    // a new prompter on that intent starts with them; black text gets a white background, any
    // other colour a black one; play runs to the end and stops.
    @Test
    public void prompterSettingsMappingAndContrast() throws Exception {
        TaibenModel s = script("规则", longText(), TODAY);
        // Opened directly with an intent that holds only the script id, so every setting starts
        // from its default.
        FullActivity full = open(FullActivity.class, new Intent().putExtra("Id", s.getId())).get();
        full.findViewById(ViewIds.settingsButton).performClick();
        TestSupport.waitFor(() -> false, 400);
        // Pairs of progress and expected delay: step n = progress + 1 and delay 55 − 5n, so 0 →
        // 50, 4 → 30 and 9 → 5 ms, while the label shows n.
        int[][] speeds = {{0, 50}, {4, 30}, {9, 5}};
        for (int[] k : speeds) {
            ((SeekBar) full.findViewById(ViewIds.speedSeekBar)).setProgress(k[0]);
            assertEquals(k[1], full.getIntent().getLongExtra("speed", 0));
            assertEquals(String.valueOf(k[0] + 1), ((TextView) full.findViewById(ViewIds.speedText)).getText().toString());
        }
        // Size is 7 + progress in sp, so 0 → 7 and 33 → 40, kept as a float under "size".
        int[][] sizes = {{0, 7}, {33, 40}};
        for (int[] k : sizes) {
            ((SeekBar) full.findViewById(ViewIds.sizeSeekBar)).setProgress(k[0]);
            assertEquals(k[1], full.getIntent().getFloatExtra("size", 0), 0f);
        }
        RecyclerView colors = full.findViewById(ViewIds.colorRecyclerView);
        // Colour 1 is not black, so the background turns black; colour 0 is black text on white
        // and is stored under "color".
        colors.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Color.BLACK, background(full));
        colors.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Color.WHITE, background(full));
        assertEquals(Color.BLACK, full.getIntent().getIntExtra("color", 0));

        // A new prompter on the first one's intent starts with black text on white at 40 sp, so
        // the settings carry over through the intent alone.
        FullActivity again = open(FullActivity.class, full.getIntent()).get();
        TextView text = again.findViewById(ViewIds.contentText);
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertEquals(Color.WHITE, background(again));
        assertEquals(40f * again.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        int moved = scrollAfterPlay(again, 1000); // 5 ms a pixel: over twice the default's 22 at most
        // At 5 ms a pixel, 1000 ms gives at most 200 pixels; more than 44 is over twice the
        // default's 1000 / 45 ≈ 22.
        assertTrue("scrolled " + moved, moved > 44 && moved <= 200);

        ScrollView sv = again.findViewById(ViewIds.scrollView);
        View play = again.findViewById(ViewIds.playButton);
        play.performClick();
        // The furthest a ScrollView can scroll: its child's height minus its own.
        int end = sv.getChildAt(0).getHeight() - sv.getHeight();
        // The play button stays selected while playing; it gets up to 60 s to unselect on its own
        // at the end, where the scroll must stop exactly at the bottom.
        assertTrue(TestSupport.waitFor(() -> !play.isSelected(), 60000));
        assertEquals(end, sv.getScrollY());
    }
}
