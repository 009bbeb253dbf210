/*
 * Shows one TaibenModel record, found in LitePal by the "Id" extra, with its title and content
 * bound into two text views; an absent id closes the screen at once. The top bar goes back, opens
 * ModifyTaibenActivity for the record, or asks for confirmation and then deletes the record with
 * its folder-item rows and posts RefreshMainEvent. Full screen needs two steps in order: the
 * button sets pendingAction to 2, then onLoadData posts a runnable on the top bar that, seeing 2,
 * posts SuspendData and starts FullActivity. A main-thread RefreshDetailsTaibenEvent subscriber
 * re-reads the record and rebinds the text.
 */
package com.ixlevel.vedio.editor.activity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.ViewIds;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.entity.RefreshDetailsTaibenEvent;
import com.ixlevel.vedio.editor.entity.RefreshMainEvent;
import com.ixlevel.vedio.editor.entity.SuspendData;
import com.ixlevel.vedio.editor.entity.TaibenFolderItemModel;
import com.ixlevel.vedio.editor.entity.TaibenModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public final class DetailsTaibenActivity extends BaseActivity {
    public static final Launcher launcher = new Launcher();
    /**
     * Holds -1 until the full-screen button sets it to 2; openFullScreen acts only on 2, so an
     * onLoadData call before that press opens nothing.
     */
    private int pendingAction = -1;
    /**
     * Read from the "Id" extra in initView, where 0 means the extra was absent and the screen
     * closes.
     */
    private long taibenId;
    private TaibenModel taiben;
    /**
     * Backs findCachedView and is filled lazily, one entry per view id that was found.
     */
    public Map<Integer, View> viewCache;

    public DetailsTaibenActivity(){
        super();

        this.viewCache = new LinkedHashMap();
    }

    /**
     * Runs from the runnable that onLoadData posts to the top bar, so it executes on the main
     * thread after the current message. SuspendData is posted before FullActivity starts, and
     * taibenId is passed along.
     */
    private static final void openFullScreen(final DetailsTaibenActivity this$0) {
        if (this$0.pendingAction == 2) {
            EventBus.getDefault().post(new SuspendData());
            FullActivity.Companion.start(this$0, this$0.taibenId);
        }
    }

    private static final void onBackClicked(final DetailsTaibenActivity this$0, final View it) {
        this$0.finish();
    }

    private static final void showDeleteDialog(final DetailsTaibenActivity this$0, final View it) {
        QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(this$0);
        dialogBuilder.setMessage("确定删除" + this$0.taiben.getTitle() + '？');
        dialogBuilder.addAction("取消", (dialog, index) ->
                dismissDialog(dialog, index));
        dialogBuilder.addAction("确定", (dialog, index) ->
                deleteTaiben(this$0, dialog, index));
        dialogBuilder.show();
    }

    private static final void dismissDialog(final QMUIDialog dialog, final int index) {
        dialog.dismiss();
    }

    private static final void deleteTaiben(final DetailsTaibenActivity this$0, final QMUIDialog dialog, final int index) {
        dialog.dismiss();
        // Folder-item rows are matched on the record's id, passed as a string parameter, and
        // removed before the record itself; then RefreshMainEvent is posted and the screen closes,
        // in that order.
        LitePal.deleteAll(TaibenFolderItemModel.class, "taibenId=?", String.valueOf(this$0.taiben.getId()));
        LitePal.delete(TaibenModel.class, this$0.taiben.getId());
        EventBus.getDefault().post(new RefreshMainEvent("Refresh"));
        this$0.finish();
    }

    private static final void openEditor(final DetailsTaibenActivity this$0, final View it) {
        ModifyTaibenActivity.launcher.startWithId(this$0, this$0.taiben.getId());
    }

    private static final void onFullClick(final DetailsTaibenActivity this$0, final View it) {
        // Setting the flag before onLoadData is what lets the posted runnable reach FullActivity;
        // calling onLoadData alone would open nothing.
        this$0.pendingAction = 2;
        this$0.onLoadData();
    }

    private final void bindTaiben() {
        ((TextView)this.findCachedView(ViewIds.titleText)).setText((CharSequence)this.taiben.getTitle());
        ((TextView)this.findCachedView(ViewIds.contentText)).setText((CharSequence)this.taiben.getContent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details_taiben;
    }

    @Override
    protected void initView() {
        final DetailsTaibenActivity this_ = this;
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("台本详情");
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener((view)-> {
            onBackClicked(this_, view);
        });
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_delete, R.id.top_bar_right_image1).setOnClickListener((v)-> {
            showDeleteDialog(this_, v);
        });
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_edit, R.id.top_bar_right_image).setOnClickListener((v)-> {
            openEditor(this_, v);
        });
        // A missing extra gives the 0 default, so finish is called, none of the remaining setup
        // runs and taiben stays unset.
        this.taibenId = this.getIntent().getLongExtra("Id", 0L);
        if (this.taibenId == 0L) {
            this.finish();
        } else {
            this.taiben = LitePal.find(TaibenModel.class, this.taibenId);
            this.bindTaiben();
            ((QMUIAlphaImageButton)this.findCachedView(ViewIds.fullButton)).setOnClickListener((it)-> {
                onFullClick(this_, it);
            });
            this.showBanner((FrameLayout)this.findCachedView(ViewIds.bannerContainer),this.findViewById(R.id.bannerView2));
        }
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        final DetailsTaibenActivity this_ = this;
        // Opens the full screen view once the pending full-screen request is handled
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).post((Runnable)(new Runnable() {
            @Override
            public void run() {
                openFullScreen(this_);
            }
        }));
    }

    public static final class Launcher {
        private Launcher(){

        }

        public void start(Context context, long id) {
            // Passes the id under "Id", the key that initView reads with getLongExtra.
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, DetailsTaibenActivity.class, new Pair[]{TuplesKt.to("Id", id)});
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void doRefreshDetailsTaibenEvent( RefreshDetailsTaibenEvent event) {
        // This reloads by the id of the record already held, not by taibenId, so taiben must have
        // been loaded in initView.
        this.taiben = LitePal.find(TaibenModel.class, this.taiben.getId());
        this.bindTaiben();
    }

    // Caches views looked up by id
    public View findCachedView(int i) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            // A missing view is not stored, so a later call looks it up again instead of returning
            // a cached null.
            if (view == null) {
                return null;
            }

            cache.put(i, view);
        }

        return view;
    }

}
