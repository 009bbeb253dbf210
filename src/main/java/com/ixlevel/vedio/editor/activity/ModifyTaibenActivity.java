/*
 * Lets the user write a new script or edit a stored one, depending on whether the intent carries a
 * nonzero "Id" extra, which Launcher.startWithId puts there. initView loads the stored row into
 * the two text fields and keeps it in taiben. save checks both fields, writes either that row or a
 * fresh one, posts the refresh events and closes the screen. A null taiben is what marks a new
 * script, from initView through to save.
 */
package com.ixlevel.vedio.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.entity.RefreshDetailsTaibenEvent;
import com.ixlevel.vedio.editor.entity.RefreshMainEvent;
import com.ixlevel.vedio.editor.entity.TaibenModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Writes a new script (Launcher.start) or edits a stored one (Launcher.startWithId). Saving
 * stores it with LitePal and tells the list (and, for an edit, the details screen) to refresh.
 */
public class ModifyTaibenActivity extends BaseActivity {
    /**
     * This shared instance is the only way to reach the launcher methods, because Launcher's
     * constructor is private.
     */
    public static final Launcher launcher = new Launcher();
    private TaibenModel taiben;
    private EditText titleEdit;
    private EditText contentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_taiben;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.modifyTopBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        titleEdit = findViewById(R.id.modifyTitle);
        contentEdit = findViewById(R.id.modifyContent);
        // 0L is the default when the extra is missing, so an intent from Launcher.start takes the
        // new-script branch below.
        long id = getIntent().getLongExtra("Id", 0L);
        if (id != 0L) {
            taiben = LitePal.find(TaibenModel.class, id);
            topBar.setTitle("编辑台本");
            titleEdit.setText(taiben.getTitle());
            contentEdit.setText(taiben.getContent());
        } else {
            topBar.setTitle("新建台本");
        }
        findViewById(R.id.modifySave).setOnClickListener(v -> save());
    }

    private void save() {
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        // The trim rejects a title made only of spaces, but the untrimmed text is what gets
        // stored.
        if (title.trim().isEmpty()) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.trim().isEmpty()) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isNew = taiben == null;
        TaibenModel model = isNew ? new TaibenModel() : taiben;
        model.setTitle(title);
        model.setContent(content);
        // Only a new script gets the date stamp, so an edit keeps the day the script was first
        // written.
        if (isNew) {
            model.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        }
        model.save();
        if (isNew) {
            // The Create event is built after save, so it reads the id as it stands once the row
            // has been written.
            EventBus.getDefault().post(new RefreshMainEvent("Create", model.getId()));
        } else {
            // An edit sends both events: the list reloads, and the details screen re-reads the
            // row.
            EventBus.getDefault().post(new RefreshMainEvent("Refresh"));
            EventBus.getDefault().post(new RefreshDetailsTaibenEvent());
        }
        finish();
    }

    public static final class Launcher {
        private Launcher() {
        }

        /** Opens the editor for a new script. */
        public void start(Context context) {
            context.startActivity(new Intent(context, ModifyTaibenActivity.class));
        }

        /** Opens the editor for the stored script of the id. */
        public void startWithId(Context context, long id) {
            context.startActivity(new Intent(context, ModifyTaibenActivity.class).putExtra("Id", id));
        }
    }
}
