/*
 * Drives the app's startup and shell screens under Robolectric: the consent dialog, the launcher
 * that fetches remote config, the main tabs, the settings page, feedback, the policy web pages and
 * the app's storage paths. Tests that need remote data call serve, which writes a JSON file and
 * starts a local config server from TestSupport. launch then runs the launcher and returns the
 * intent it started. Ad and config settings live in static fields of AppConfig and AdActivity, so
 * resetConfig puts them back before each test and stopServer shuts down whatever server is left.
 */
package com.ixlevel.vedio.editor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.MainActivity;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.TestSupport;
import com.ixlevel.vedio.editor.activity.FeedbackActivity;
import com.ixlevel.vedio.editor.activity.LauncherActivity;
import com.ixlevel.vedio.editor.activity.PrivacyActivity;
import com.ixlevel.vedio.editor.activity.StartActivity;
import com.ixlevel.vedio.editor.base.AdManager2;
import com.ixlevel.vedio.editor.base.AppConfig;
import com.ixlevel.vedio.editor.common.AdActivity;
import com.ixlevel.vedio.editor.fragment.HomeFragment;
import com.ixlevel.vedio.editor.fragment.SettingFragment;
import com.ixlevel.vedio.editor.fragment.Tab2Fragment;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The app shell: consent, remote config and splash, main screen, settings, feedback, policy pages. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    /**
     * Null until serve runs; a test may stop the server itself and set this to null, which
     * stopServer allows for.
     */
    private ConfigServer server;

    @Before
    public void resetConfig() {
        // These statics keep their values from one test to the next, so each test starts with ads
        // on, show mode 0, config key "1", no splash code and no ad delay.
        // launcherAsksByPackageNameThenOpensMain relies on key "1" together with a config stored
        // only under the package name.
        AppConfig.adDisabled = false;
        AppConfig.adShowMode = 0;
        AppConfig.configKey = "1";
        AppConfig.setThreeCode(null);
        AdActivity.adDelayMillis = 0;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** A config server whose data file is the given JSON (single quotes for double). */
    private void serve(String json) throws Exception {
        Path dir = Files.createTempDirectory("config");
        Path data = dir.resolve("config.json");
        // Single quotes keep the JSON literals in the tests readable; every one becomes a double
        // quote, so the JSON itself can hold no apostrophe.
        Files.write(data, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // The m/p.html page is what a policy entry's pageUrl 'p.html' points at;
        // policyPagesComeFromServerOrBundledAsset expects it at serverUrl + "m/p.html".
        Files.createDirectories(dir.resolve("m"));
        Files.write(dir.resolve("m/p.html"), "<p>policy</p>".getBytes(StandardCharsets.UTF_8));
        server = TestSupport.startConfigServer(data.toString());
    }

    private Intent launch() throws Exception {
        // setup runs the full create, start and resume cycle, after which the launcher works on
        // its own; nextStarted waits up to 10 s for the activity it starts, which leaves room for
        // config retries.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = TestSupport.nextStarted(launcher, 10000);
        // The launcher must close itself once it hands on, so only the next screen remains.
        assertTrue(launcher.isFinishing());
        return next;
    }

    @Test
    public void firstLaunchAsksConsentOnceAndDisagreeCloses() throws Exception {
        // On a first run the consent dialog shows, and disagreeing must close the screen without
        // starting anything.
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_disagree).performClick();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // A fresh StartActivity still shows the dialog because disagreeing stored nothing;
        // agreeing hands on to the launcher.
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertEquals(LauncherActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // reset clears the last dialog Robolectric saw, so the null check below proves no dialog
        // opened once consent was stored.
        ShadowDialog.reset();
        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void launcherAsksByPackageNameThenOpensMain() throws Exception {
        // The config sits only under the package name while configKey is still "1" from
        // resetConfig.
        serve("{'configs':{'com.ixlevel.vedio.editor':{'code':200,'closeAd':0,'vacation':2,"
                + "'obj':{'three':'887','adDelay':'5'}}},'policies':{}}");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // One request means the first answer was used and no retry followed.
        assertEquals(1, server.requests.get("/api/queryConfigByKey").get());
        assertEquals("887", AppConfig.getSplashCodeId());
        assertFalse(AppConfig.adDisabled);
        assertEquals(2, AppConfig.adShowMode);
        // adDelay counts in minutes: '5' gives 5 × 60 × 1000 = 300000 ms.
        assertEquals(300000, AdActivity.adDelayMillis);
    }

    @Test
    public void launcherConfigRulesByKey() throws Exception {
        // Four configs, each chosen by setting configKey before a launch.
        serve("{'configs':{"
                + "'off':{'code':200,'closeAd':0,'vacation':2,'obj':{'status':'0','default':'1.4'}},"
                + "'otherChannel':{'code':200,'closeAd':0,'vacation':2,'obj':{'status':'0','vivo':'1.4','adMode':'1'}},"
                + "'closed':{'code':200,'closeAd':1,'vacation':0,'obj':{'adMode':'2','adDelay':'x'}},"
                + "'bare':{'code':200,'closeAd':0}},'policies':{}}");
        // A splash code and a 7 ms delay set beforehand show which values a launch leaves
        // untouched.
        AppConfig.setThreeCode("887");
        AdActivity.adDelayMillis = 7;

        // Status '0' with a 'default' value turns ads off and leaves show mode at 0 although
        // vacation is 2.
        AppConfig.configKey = "off";
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(AppConfig.adDisabled);
        assertEquals(0, AppConfig.adShowMode);

        AppConfig.adDisabled = false;
        // adDisabled is cleared by hand so the next check sees only what this launch sets. This
        // entry also has status '0', with its value under another key than 'default', and ads must
        // stay on; adMode '1' sets show mode 1 over vacation 2.
        AppConfig.configKey = "otherChannel";
        launch();
        assertFalse(AppConfig.adDisabled);
        assertEquals(1, AppConfig.adShowMode);

        // closeAd 1 turns ads off, adMode '2' gives show mode 2 despite vacation 0, and the
        // non-numeric adDelay 'x' leaves the 7 ms set above.
        AppConfig.configKey = "closed";
        launch();
        assertTrue(AppConfig.adDisabled);
        assertEquals(2, AppConfig.adShowMode);
        assertEquals(7, AdActivity.adDelayMillis);

        // adDisabled is not reset here, so this launch must itself clear the true left by
        // "closed": a config with no obj keeps ads on.
        AppConfig.configKey = "bare";
        launch();
        assertFalse(AppConfig.adDisabled);
    }

    @Test
    public void launcherTriesThreeTimesThenGoesOn() throws Exception {
        // The entry is a bare 500 rather than an object, so each query fails; the launcher must
        // try exactly three times, then open the main screen with ads off.
        serve("{'configs':{'com.ixlevel.vedio.editor':500},'policies':{}}");
        Intent next = launch();
        assertEquals(3, server.requests.get("/api/queryConfigByKey").get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppConfig.adDisabled);
    }

    @Test
    public void mainScreenTabsPagesAndBanner() throws Exception {
        // With ads off, building the main screen must make no ad request.
        AppConfig.adDisabled = true;
        int requests = TTAdManager.requestCount;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTab(0).getText().toString());
        assertEquals("创作", tabs.getTab(1).getText().toString());
        assertEquals("我的", tabs.getTab(2).getText().toString());
        assertEquals(requests, TTAdManager.requestCount);

        // Indexed by pager position: tab 0 shows Tab2Fragment and tab 1 HomeFragment.
        Class<?>[] pages = {Tab2Fragment.class, HomeFragment.class, SettingFragment.class};
        // Going from 2 down to 0 makes each selection a change, since the pager starts at position
        // 0.
        for (int i = 2; i >= 0; i--) {
            tabs.selectTab(i);
            // A condition that never holds turns waitFor into a plain 100 ms wait for the page
            // switch.
            TestSupport.waitFor(() -> false, 100);
            assertEquals(i, pager.getCurrentItem());
            // Several fragments can be attached at once, so the one for the current position is
            // found by class, and it must be the resumed one.
            Fragment page = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getClass() == pages[pager.getCurrentItem()]).findFirst().orElse(null);
            assertNotNull(page);
            assertTrue(page.isResumed());
        }

        // A second main screen with ads on must raise the ad request count.
        AppConfig.adDisabled = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> false, 100);
        assertTrue(TTAdManager.requestCount > requests);
    }

    @Test
    public void settingsOpenPagesAndToggleIsStored() throws Exception {
        AppConfig.adDisabled = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        TestSupport.waitFor(() -> false, 100);
        // The toggle is GONE, yet performClick below still runs its listener.
        ImageView toggle = main.findViewById(R.id.qib_user_notice);
        assertEquals(View.GONE, toggle.getVisibility());

        main.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestSupport.waitFor(() -> false, 50);
        main.findViewById(R.id.policy).performClick();
        // The policy row opens the policy screen with type 1 and the privacy row with type 0;
        // policyPagesComeFromServerOrBundledAsset shows which page each type loads.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        TestSupport.waitFor(() -> false, 50);
        main.findViewById(R.id.layoutPrivacy).performClick();
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));

        // Personalized ads start on; each tap on the toggle flips the stored setting, shows a
        // toast and swaps the icon.
        assertTrue(AdManager2.isPersonalizedEnabled());
        TestSupport.waitFor(() -> false, 50);
        toggle.performClick();
        assertFalse(AdManager2.isPersonalizedEnabled());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_set_notice_close, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        TestSupport.waitFor(() -> false, 50);
        toggle.performClick();
        assertTrue(AdManager2.isPersonalizedEnabled());
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> false, 50);
    }

    @Test
    public void feedbackRefusesBlankAndAcceptsText() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.etContent);
        // Spaces alone count as blank: the form must refuse them with a toast and stay open.
        content.setText("   ");
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // Idling the main looper runs whatever the first submit posted before the second one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        content.setText("导出太慢");
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String policyUrl(int type) throws Exception {
        // The type extra picks the page: 0 the privacy policy and 1 the user agreement, as the
        // fallback assets below show.
        Intent intent = new Intent(App.getInstance(), PrivacyActivity.class).putExtra("type", type);
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // Loading may wait on the config server, so the WebView gets up to 10 s to receive a URL.
        TestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null, 10000);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void policyPagesComeFromServerOrBundledAsset() throws Exception {
        // The package-name entry gives a server page for type 0; the ".UserRule" entry answers
        // code 500, which must send type 1 to its bundled asset.
        serve("{'configs':{},'policies':{'com.ixlevel.vedio.editor':{'code':200,'obj':{'pageUrl':'p.html'}},"
                + "'com.ixlevel.vedio.editor.UserRule':{'code':500,'msg':'none'}}}");
        assertEquals(AppConfig.serverUrl + "m/p.html", policyUrl(0));
        assertEquals("file:///android_asset/user_agreement.html", policyUrl(1));
        // With the server gone, type 0 also falls back to its bundled asset, and the loading
        // dialog must be dismissed on that path too.
        server.stop();
        server = null;
        assertEquals("file:///android_asset/privacy_policy.html", policyUrl(0));
        assertFalse("loading dialog left up", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void appPaths() {
        App app = App.getInstance();
        assertNotNull(app);
        assertTrue(new File(app.getTempCachePath()).isDirectory());
        // The temp directory is a subfolder of the cache path and must exist once the app is up.
        assertEquals(app.getCachePath() + "/temp", app.getTempCachePath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParent(), app.getPicturesParentDirectory().getPath());
        File movies = new File(app.getMoviesAppPath());
        assertTrue(movies.isDirectory());
        // The app's movie folder is named after the app_name string and must exist.
        assertEquals(app.getString(R.string.app_name), movies.getName());
    }
}
