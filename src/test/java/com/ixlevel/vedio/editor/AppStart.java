package com.ixlevel.vedio.editor;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;

import com.ixlevel.vedio.editor.activity.LauncherActivity;
import com.ixlevel.vedio.editor.activity.StartActivity;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The start run (README): starts the app in its host as a user does, with the config server
 * stand-in on 127.0.0.1, agrees to the privacy dialog, and goes through the launcher to the main
 * screen. Prints each screen and saves target/screens/main.png. Run with
 * `mvn -B test -Dtest=AppStart`; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ConfigServer server = TestSupport.startConfigServer("stubs/configserver/config.json");
        try {
            System.out.println("screen: App started (" + App.getInstance().getPackageName() + ")");
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            System.out.println("screen: StartActivity");
            Dialog privacy = ShadowDialog.getLatestDialog();
            assertNotNull("privacy dialog", privacy);
            System.out.println("screen: PrivacyDialog shown; tapping 同意");
            privacy.findViewById(R.id.btn_agree).performClick();

            Intent toLauncher = TestSupport.nextStarted(start, 2000);
            assertNotNull("LauncherActivity started", toLauncher);
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, toLauncher).setup().get();
            System.out.println("screen: LauncherActivity (asking the config server)");

            Intent toMain = TestSupport.nextStarted(launcher, 15000);
            assertNotNull("MainActivity started", toMain);
            System.out.println("config server answered: " + server.requests);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().visible().get();
            TestSupport.waitFor(() -> false, 300);
            System.out.println("screen: MainActivity");
            File png = TestSupport.screenshot(main, "target/screens/main.png");
            System.out.println("saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
