/*
 * Robolectric tests of the document picker activity. Each test first writes files under the app's
 * pictures parent directory and sets the all-files-access app op. It then launches the picker from
 * a plain caller activity with the intent its createIntent builds, and drives the list by tapping
 * rows and the top bar's right text. allowStorage and file must run before start, because the
 * picker reads that state when it opens. Results are read back from the shadow activity as the
 * result code and the "Path" extra.
 */
package com.ixlevel.vedio.editor.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.vedio.editor.App;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.TestSupport;
import com.ixlevel.vedio.editor.activity.PickerDocumentActivity;
import com.ixlevel.vedio.editor.adapter.DocumentPickerAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J25: the document picker, started by its createIntent for a result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class PickerDocumentTest {

    /**
     * Writes a one-byte file at the given path, relative to the pictures parent directory, and
     * creates any missing folders first; "x/y/c.ppt" yields the nested folders x and y. The single
     * byte only makes the file exist with content.
     */
    private static File file(String path) throws Exception {
        File f = new File(App.getInstance().getPicturesParentDirectory(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{1});
        return f;
    }

    /**
     * All-files access is an app op rather than a runtime permission, so it is set for this
     * process's uid and package, with MODE_ERRORED standing for denied.
     */
    private static void allowStorage(boolean allowed) {
        App app = App.getInstance();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Uses a real startActivityForResult from a stub caller so the picker gets exactly the intent
     * createIntent built. The shadow records that intent instead of launching it, and the test
     * then builds the picker from it and drives it through setup to visible.
     */
    private static ActivityController<PickerDocumentActivity> start() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(PickerDocumentActivity.Companion.createIntent(caller), 1);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PickerDocumentActivity.class, intent).setup().visible();
    }

    /**
     * Waits up to 10 s until the adapter reports count items and the RecyclerView has that many
     * child views laid out, because the list may fill after start returns. Requiring the children
     * too means later findViewHolderForAdapterPosition calls find holders; a timeout fails the
     * assert.
     */
    private static RecyclerView list(Activity act, int count) throws Exception {
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == count && rv.getChildCount() == count, 10000));
        return rv;
    }

    /**
     * Clicks the row's item view. The waitFor call has a condition that is never true, so it only
     * serves as a 100 ms pause for the click's follow-up work.
     */
    private static void tap(RecyclerView rv, int position) throws Exception {
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.waitFor(() -> false, 100);
    }

    /**
     * The row must be laid out; otherwise the holder lookup returns null and this throws.
     */
    private static boolean checked(RecyclerView rv, int position) {
        return ((CheckBox) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_item)).isChecked();
    }

    @Test
    public void picksDocumentAndReturnsPath() throws Exception {
        allowStorage(true);
        // This is the only file, so the list holds one row, at position 0.
        File doc = file("Documents/report.docx");
        PickerDocumentActivity act = start().get();
        tap(list(act, 1), 0);
        // The top bar's right text is the confirm action: it must finish the picker with RESULT_OK
        // and the file's absolute path under "Path".
        act.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(doc.getAbsolutePath(), shadowOf(act).getResultIntent().getStringExtra("Path"));
    }

    @Test
    public void listsVisibleDocumentsAndTogglesSelection() throws Exception {
        allowStorage(true);
        // Only five of these eleven files are expected. The list searches subfolders and matches
        // the last suffix without regard to case (txt, doc, docx, ppt, pptx). It leaves out
        // "e.pdf", a bare "txt", "f.txt.bak", the dot-file and anything inside a dot-folder.
        for (String p : new String[]{"a.txt", "Notes.Final.DOCX", "x/b.doc", "x/y/c.ppt", "d.pptx", "e.pdf", "txt",
                "f.txt.bak", ".g.txt", ".hidden/h.doc", "x/.i/j.ppt"}) {
            file(p);
        }
        PickerDocumentActivity act = start().get();
        RecyclerView rv = list(act, 5);
        DocumentPickerAdapter adapter = (DocumentPickerAdapter) rv.getAdapter();
        List<String> names = new ArrayList<>();
        for (File f : adapter.getData()) names.add(f.getName());
        // Sorted because the adapter's own order is not asserted; natural String order puts
        // "Notes.Final.DOCX" before the lowercase names.
        Collections.sort(names);
        assertEquals("[Notes.Final.DOCX, a.txt, b.doc, c.ppt, d.pptx]", names.toString());

        // A second tap on the same row unchecks it. Confirming with nothing checked shows the
        // toast and keeps the picker open.
        tap(rv, 0);
        assertTrue(checked(rv, 0));
        tap(rv, 0);
        assertFalse(checked(rv, 0));
        act.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals("请选择文档", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        // Selection is single: checking row 2 while row 0 is checked unchecks row 0, and confirm
        // returns row 2's path.
        tap(rv, 0);
        tap(rv, 2);
        assertFalse(checked(rv, 0));
        assertTrue(checked(rv, 2));
        act.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals(adapter.getItem(2).getAbsolutePath(), shadowOf(act).getResultIntent().getStringExtra("Path"));
    }

    @Test
    public void deniedStorageOffersToGrant() throws Exception {
        // With access denied, opening the picker sends the user straight to the all-files-access
        // settings screen.
        allowStorage(false);
        file("a.txt");
        ActivityController<PickerDocumentActivity> c = start();
        PickerDocumentActivity act = c.get();
        ShadowActivity sa = shadowOf(act);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, sa.getNextStartedActivity().getAction());
        c.pause().resume(); // back from the settings screen without granting
        // Pauses 300 ms so the resume handling can finish before the empty view is read.
        TestSupport.waitFor(() -> false, 300);

        // Access is still denied, so the empty view shows its title and grant button, and the list
        // stays empty; the button opens the same settings screen again.
        QMUIEmptyView empty = act.findViewById(R.id.emptyView);
        assertTrue(empty.isShowing());
        assertEquals("未授予访问存储权限，无法访问本地文档！",
                ((TextView) empty.findViewById(com.qmuiteam.qmui.R.id.empty_view_title)).getText().toString());
        TextView grant = empty.findViewById(com.qmuiteam.qmui.R.id.empty_view_button);
        assertEquals("去授权", grant.getText().toString());
        assertEquals(0, ((RecyclerView) act.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        grant.performClick();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, sa.getNextStartedActivity().getAction());

        // Granted in the settings screen: back on the picker the list loads.
        allowStorage(true);
        // Coming back with access allowed loads the list, with the one row for "a.txt", and hides
        // the empty view.
        c.pause().resume();
        list(act, 1);
        assertFalse(empty.isShowing());
    }
}
