/*
 * Tests for the screen-recording activity and the my-videos list, run against a fake MediaStore.
 * Before each test, MediaStoreProvider is registered under MediaStore.AUTHORITY, so the app's
 * queries, inserts and deletes on media URIs reach one in-memory SQLite table. setUp also allows
 * all-files access and grants RECORD_AUDIO, and closeStore closes the database after each test.
 * addVideo writes real clips with ffmpeg and registers them in the store, and records counts the
 * rows. The recording test starts with both permissions denied and walks through granting them,
 * the capture consent and saving; the list tests check playback, the empty state and deleting only
 * after confirmation.
 */
package com.ixlevel.vedio.editor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.TestSupport;
import com.ixlevel.vedio.editor.activity.LupinActivity;
import com.ixlevel.vedio.editor.activity.MyVideoActivity;
import com.ixlevel.vedio.editor.activity.SimplePlayer;
import com.ixlevel.vedio.editor.base.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Screen recording (J16) and my videos (J17) on a test-made MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class RecordAndVideosTest {
    /** The device's MediaStore as far as the app uses it: one table of media files. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The uri passed to each method is ignored, so every media collection shares this one
         * table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so each test's provider starts empty. The
            // columns are the MediaStore ones that addVideo fills.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table files (_id integer primary key, _data text, _display_name text,"
                    + " duration integer, _size integer, date_added integer)");
            return true;
        }

        @Override
        public void shutdown() {
            db.close();
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Columns, selection, arguments and sort order pass straight to SQLite, with no
            // grouping; null columns return every column.
            return db.query("files", columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the uri with the new row id appended; SQLite's insert gives -1 on failure,
            // and that value is appended as is.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Returns the number of rows removed; a null where clause removes them all.
            return db.delete("files", where, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            // Updates are not applied, and zero changed rows is reported.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private MediaStoreProvider store;

    @Before
    public void setUp() {
        AppConfig.adDisabled = true;
        // Creates the provider and registers it for the MediaStore authority, so content resolver
        // calls on media URIs reach it.
        store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Default state for every test: all-files access allowed and microphone granted. The
        // recording test overrides both.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void closeStore() {
        // Closes the in-memory database so nothing carries over to the next test's provider.
        store.shutdown();
    }

    /**
     * Prefixes each command with "ffmpeg -v error -y": only errors are printed, and an existing
     * output is overwritten. inheritIO sends those errors to the test output, and a non-zero exit
     * fails the test.
     */
    private static void ffmpeg(String... args) throws Exception {
        String[] cmd = new String[args.length + 4];
        cmd[0] = "ffmpeg";
        cmd[1] = "-v";
        cmd[2] = "error";
        cmd[3] = "-y";
        System.arraycopy(args, 0, cmd, 4, args.length);
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    /** A one-second video in the public Movies folder, recorded in MediaStore. */
    private File addVideo(String name, long added) throws Exception {
        // Writes to the public Movies folder. The row gets the file path, the display name, a 1000
        // ms duration to match the one-second clip, the real size and the given added time, which
        // the list's ordering depends on.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
        file.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "1", "-pix_fmt", "yuv420p", file.getPath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.DURATION, 1000);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, added);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private int records() {
        // The try-with-resources closes the cursor after counting.
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void recordingIsCopiedScannedAndTheTemporaryFileDeleted() throws Exception {
        // a new user: neither the microphone nor all-files access held yet
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ActivityController<LupinActivity> c = Robolectric.buildActivity(LupinActivity.class).setup().visible();
        LupinActivity lupin = c.get();
        View record = lupin.findViewById(R.id.recordButton);

        // Granted in the dialog, then in the settings screen: back from it, the capture is asked.
        record.performClick();
        // The first tap asks for the microphone alone.
        ShadowActivity.PermissionsRequest mic = shadowOf(lupin).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(mic.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The shadow only records the permission request, so the test updates the grant itself and
        // calls the callback by hand.
        lupin.onRequestPermissionsResult(mic.requestCode, mic.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // With the microphone granted but all-files access still denied, the activity sends the
        // user to that settings screen.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(lupin).getNextStartedActivity().getAction());
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Pause and resume stand for coming back from settings with access now allowed, which must
        // trigger the capture consent request. filterEquals compares action, data, type, component
        // and categories, not extras.
        c.pause().resume();
        Intent ask = shadowOf(lupin).getNextStartedActivityForResult().intent;
        assertTrue("capture asked", ask.filterEquals(app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent()));

        // Refused capture: nothing saved, and the next tap asks again.
        shadowOf(lupin).receiveResult(ask, Activity.RESULT_CANCELED, null);
        // A refused consent must leave nothing pending, so the next tap starts a fresh capture
        // request.
        record.performClick();
        ShadowActivity.IntentForResult again = shadowOf(lupin).getNextStartedActivityForResult();
        assertNotNull("asked again", again);
        ask = again.intent;

        // Accepting the consent starts recording, which must post exactly one ongoing notification
        // on the "screen_record" channel with the expected title.
        shadowOf(lupin).receiveResult(ask, Activity.RESULT_OK, new Intent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification notice = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("正在录屏", notice.extras.getString(Notification.EXTRA_TITLE));
        assertTrue("ongoing", (notice.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("screen_record", notice.getChannelId());

        // Advances the main looper clock by 3 s; the saved file's duration must then match 3.0 s
        // within 0.2.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // The second tap stops the recording, shows the saved toast and removes the notification.
        record.performClick();
        assertEquals("录屏已保存！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // Exactly one "vid_*.mp4" must land in the app's movies path.
        File[] saved = new File(App.getInstance().getMoviesAppPath()).listFiles((d, n) -> n.startsWith("vid_") && n.endsWith(".mp4"));
        assertEquals(1, saved.length);
        // ffprobe reports the first video stream's codec type, which must be "video".
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=codec_type", "-of", "csv=p=0", saved[0].getPath()).start();
        assertEquals("video", new String(probe.getInputStream().readAllBytes()).trim());
        probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", saved[0].getPath()).start();
        assertEquals("as long as the recording", 3.0, Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim()), 0.2);
        // The saved path must have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        // listFiles returns null when the cache folder is missing, which counts as no leftover
        // files.
        File[] left = lupin.getExternalCacheDir().listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals("temporary recording deleted", 0, left == null ? 0 : left.length);
    }

    @Test
    public void myVideosListsTheStoreAndATapPlays() throws Exception {
        // second.mp4 has the later date_added (200 against 100). So row 1 being first.mp4 shows
        // the list puts the newest video first.
        File first = addVideo("first.mp4", 100);
        File second = addVideo("second.mp4", 200);
        MyVideoActivity videos = Robolectric.buildActivity(MyVideoActivity.class).setup().visible().get();
        RecyclerView list = videos.findViewById(R.id.videoRecyclerView);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2, 3000));
        assertEquals(View.GONE, videos.findViewById(R.id.emptyLayout).getVisibility());
        HomeTest.tapItem(list, 1);
        Intent play = TestSupport.nextStarted(videos, 2000);
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("first.mp4", play.getStringExtra("title"));
        assertEquals(first.getPath(), play.getStringExtra("rawId"));
        // Playing one video must leave the other file in place.
        assertTrue(second.exists());
    }

    @Test
    public void emptyUntilAVideoComesAndDeleteOnlyOnConfirm() throws Exception {
        ActivityController<MyVideoActivity> controller = Robolectric.buildActivity(MyVideoActivity.class).setup().visible();
        MyVideoActivity videos = controller.get();
        RecyclerView list = videos.findViewById(R.id.videoRecyclerView);
        View empty = videos.findViewById(R.id.emptyLayout);
        // Pauses 200 ms so the initial load can finish; with an empty store the empty layout must
        // be visible.
        TestSupport.waitFor(() -> false, 200);
        assertEquals("none on the device", View.VISIBLE, empty.getVisibility());

        File video = addVideo("clip.mp4", 300);
        // Resuming reloads the list from the store, which now has one row, so the empty layout
        // hides.
        controller.pause().resume();
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1, 3000));
        assertEquals(View.GONE, empty.getVisibility());

        // Cancel must run first, because after a confirmed delete there is no row left. tb_item
        // opens the confirm dialog. Cancel keeps the file, the store row and the list item;
        // confirm removes all three and shows the empty layout. Either way the dialog closes.
        for (String answer : Arrays.asList("取消", "确定")) {
            assertTrue(TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, 3000));
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tb_item).performClick();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            HomeTest.withText(dialog, answer).performClick();
            TestSupport.waitFor(() -> false, 200);
            boolean kept = answer.equals("取消");
            assertEquals(answer, kept, video.exists());
            assertEquals(answer, kept ? 1 : 0, records());
            assertEquals(answer, kept ? 1 : 0, list.getAdapter().getItemCount());
            assertEquals(answer, kept ? View.GONE : View.VISIBLE, empty.getVisibility());
            assertFalse(answer, ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
