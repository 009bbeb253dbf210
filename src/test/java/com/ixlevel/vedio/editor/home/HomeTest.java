/*
 * Robolectric tests for the creation tab, the simple player, the more list and the article screen.
 * Each test builds an activity, taps views, and checks either the next started intent through
 * TestSupport.nextStarted or the state of the player or web view. The player test makes a real
 * clip with an ffmpeg process and records which data sources the shadow media player opens. The
 * article test serves a fixed HTML page from a loopback HttpServer and checks what the web view
 * was handed. tapItem and withText are package-visible helpers that RecordAndVideosTest also uses.
 */
package com.ixlevel.vedio.editor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.vedio.editor.MainActivity;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.TestSupport;
import com.ixlevel.vedio.editor.activity.ArticleDetailActivity;
import com.ixlevel.vedio.editor.activity.LupinActivity;
import com.ixlevel.vedio.editor.activity.MoreActivity;
import com.ixlevel.vedio.editor.activity.MyVideoActivity;
import com.ixlevel.vedio.editor.activity.SimplePlayer;
import com.ixlevel.vedio.editor.activity.TcqActivity;
import com.ixlevel.vedio.editor.base.AppConfig;
import com.ixlevel.vedio.editor.entity.DataModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sun.net.httpserver.HttpServer;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The creation tab (J12), the player (J13), the article list (J14) and an article (J15). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The flag is static, so setting it before every test holds it whatever order the tests run
     * in.
     */
    @Before
    public void noAds() {
        AppConfig.adDisabled = true;
    }

    /** Taps the item at pos once the list has laid it out. */
    static void tapItem(RecyclerView list, int pos) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null until the row is laid out, hence the wait
        // of up to 3 s; on timeout the message names the position.
        assertTrue("item " + pos + " shown", TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null, 3000));
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** The view under root showing exactly this text. */
    static View withText(View root, String text) {
        // Depth-first search in child order that returns the first TextView whose text equals the
        // given text exactly, or null when there is none. contentEquals compares the CharSequence
        // without converting it to a String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void creationTabOpensPlayerAndItsFourScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Switches the pager to page 1, then pauses 200 ms so the fragment's view exists before it
        // is looked up.
        main.<androidx.viewpager.widget.ViewPager>findViewById(R.id.pager).setCurrentItem(1);
        TestSupport.waitFor(() -> false, 200);
        // get() throws if no HomeFragment is attached, and requireView throws if it has no view
        // yet.
        View home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.ixlevel.vedio.editor.fragment.HomeFragment).findFirst().get().requireView();

        // Row 2 of "list" maps to index 2 of DataModel.getData(): its name must go to SimplePlayer
        // as "title" and its content as "rawId".
        tapItem(home.findViewById(R.id.list), 2);
        Intent play = TestSupport.nextStarted(main, 2000);
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(DataModel.getData().get(2).name, play.getStringExtra("title"));
        assertEquals(DataModel.getData().get(2).content, play.getStringExtra("rawId"));

        // The "rv" list is backed by getData1 instead, checked here at row 7.
        tapItem(home.findViewById(R.id.rv), 7);
        play = TestSupport.nextStarted(main, 2000);
        assertEquals(DataModel.getData1().get(7).name, play.getStringExtra("title"));
        assertEquals(DataModel.getData1().get(7).content, play.getStringExtra("rawId"));

        // The two arrays pair by index, so button qib1 must open MoreActivity and qib4
        // MyVideoActivity; the assert message names the button whose tap started nothing.
        int[] buttons = {R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4};
        Class<?>[] screens = {MoreActivity.class, LupinActivity.class, TcqActivity.class, MyVideoActivity.class};
        for (int i = 0; i < 4; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent next = TestSupport.nextStarted(main, 2000);
            assertNotNull("button " + (i + 1), next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void playerPlaysTheUrlLeavesFullScreenOnBackAndReleasesOnDestroy() throws Exception {
        // The nanoTime suffix keeps the name unique. ffmpeg must be on the PATH; it writes a
        // one-second 160x120 clip at 10 fps, and exit code 0 is asserted.
        File video = new File(System.getProperty("java.io.tmpdir"), "home_play_" + System.nanoTime() + ".mp4");
        Process ff = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10",
                "-t", "1", "-pix_fmt", "yuv420p", video.getPath()).inheritIO().start();
        assertEquals(0, ff.waitFor());
        List<DataSource> opened = new ArrayList<>();
        // The shadow player calls this for each data source it prepares; the source is recorded
        // and reported as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SimplePlayer.start(host, "片名", video.getPath());
        // SimplePlayer.start launches from host; the intent it started is used to build the
        // player.
        ActivityController<SimplePlayer> controller = Robolectric.buildActivity(SimplePlayer.class, TestSupport.nextStarted(host, 1000));
        SimplePlayer player = controller.setup().visible().get();
        NiceVideoPlayer view = player.findViewById(R.id.video_player);
        TestSupport.waitFor(() -> view.getCurrentState() == NiceVideoPlayer.STATE_PLAYING, 2000);
        assertEquals(NiceVideoPlayer.STATE_PLAYING, view.getCurrentState());
        // Exactly one source was opened, the clip path parsed as a Uri, so the player passes the
        // path through unchanged.
        assertEquals(List.of(DataSource.toDataSource(player, Uri.parse(video.getPath()), null)), opened);
        assertEquals("片名", view.getController().getTitle().toString());
        assertEquals("片名", player.<QMUITopBarLayout>findViewById(R.id.topbar).getTitleView().getText().toString());

        // Finds the full-screen control by its visible text.
        withText(view, "全屏").performClick();
        assertTrue(view.isFullScreen());
        // The first back press only leaves full screen; the player closes only on the second one.
        player.getOnBackPressedDispatcher().onBackPressed();
        assertFalse("first back leaves full screen", view.isFullScreen());
        assertFalse(player.isFinishing());
        player.getOnBackPressedDispatcher().onBackPressed();
        assertTrue("second back closes", player.isFinishing());

        // After destroy the view must be back to idle, and the manager must hold no current
        // player.
        controller.pause().stop().destroy();
        assertEquals(NiceVideoPlayer.STATE_IDLE, view.getCurrentState());
        assertEquals(null, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
        video.delete();
    }

    @Test
    public void moreListOpensTheTappedArticle() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().visible().get();
        RecyclerView list = more.findViewById(R.id.list);
        assertEquals(DataModel.getData().size(), list.getAdapter().getItemCount());
        tapItem(list, 1);
        Intent next = TestSupport.nextStarted(more, 2000);
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        DataModel model = (DataModel) next.getSerializableExtra("model");
        assertEquals(DataModel.getData().get(1).name, model.name);
        assertEquals(DataModel.getData().get(1).content, model.content);
    }

    @Test
    public void articleShowsOnlyTheCleanedAbstract() throws Exception {
        // Only the div with class "v-overflowHidden doulist-subject" should appear. The outer
        // paragraph, the title and the nested reply-read div are expected to be dropped. The link
        // is expected to lose its href, and the image to lose its style and gain width 100% and
        // height auto.
        String page = "<html><head><title>T</title></head><body><p>OUTSIDE</p>"
                + "<div class=\"v-overflowHidden doulist-subject\"><p>ABSTRACT</p>"
                + "<img src=\"/pic.png\" style=\"width:20px;height:9px\">"
                + "<a href=\"/next\">LINK</a><div class=\"reply-read\">REPLY</div></div>"
                + "</body></html>";
        // Port 0 picks a free loopback port, and backlog 0 lets the system choose the queue
        // length. Each request path is recorded so the test can check for a single fetch of
        // /article/7.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> asked = new ArrayList<>();
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The length is the exact byte count of the UTF-8 body; closing the stream completes
            // the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/article/7";
        try {
            // The page URL goes in as the model's third constructor argument.
            Intent intent = new Intent().putExtra("model", new DataModel("", "文章", url));
            ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().visible().get();
            ShadowWebView web = shadowOf((android.webkit.WebView) article.findViewById(R.id.webView));
            // Waits up to 10 s for loadDataWithBaseURL, which shows the activity fetched and
            // rewrote the page itself instead of loading the URL directly.
            assertTrue("page shown", TestSupport.waitFor(() -> web.getLastLoadDataWithBaseURL() != null, 10000));
            assertEquals(List.of("/article/7"), asked);
            String shown = web.getLastLoadDataWithBaseURL().data;
            assertTrue(shown, shown.contains("ABSTRACT") && shown.contains("LINK"));
            assertFalse("outside the abstract", shown.contains("OUTSIDE") || shown.contains("<title>"));
            assertFalse("reply block", shown.contains("REPLY"));
            assertFalse("links inert", shown.contains("href"));
            assertFalse("image style dropped", shown.contains("style"));
            assertTrue(shown, shown.contains("src=\"/pic.png\"") && shown.contains("width=\"100%\"") && shown.contains("height=\"auto\""));
        } finally {
            server.stop(0);
        }
        // the page can't be had: the loading dialog goes all the same
        Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("model", new DataModel("", "文章", url))).setup();
        assertTrue("loading dialog gone", TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
    }
}
