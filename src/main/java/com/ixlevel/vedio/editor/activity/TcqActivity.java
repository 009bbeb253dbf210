/*
 * Script list titled 提词器, backed by TaibenModel rows stored through LitePal. The list loads sorted
 * by id descending, and the top bar's right button flips between ascending and descending order by
 * re-querying. Tapping a row opens DetailsTaibenActivity with that row's id, and the add button
 * calls requestAction. RefreshMainEvent messages, handled on the main thread, either insert a
 * newly created row at the top or reload the whole list.
 */
package com.ixlevel.vedio.editor.activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.ViewIds;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.adapter.TemplateAdapter;
import com.ixlevel.vedio.editor.entity.RefreshMainEvent;
import com.ixlevel.vedio.editor.entity.TaibenModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public final class TcqActivity extends BaseActivity {
    private TemplateAdapter adapter;
    /**
     * False at start, matching the initial id-descending load, so the first toggle switches to
     * ascending.
     */
    private boolean sortAscending;
    public Map<Integer, View> views = new LinkedHashMap();

    private static final void openModifyPage(TcqActivity tcqActivity) {
        ModifyTaibenActivity.Launcher launcher = ModifyTaibenActivity.launcher;
        Activity activity = tcqActivity.mActivity;
        launcher.start(activity);
    }

    private static final void onBackClick(TcqActivity tcqActivity, View view) {
        tcqActivity.finish();
    }

    private static final void toggleSort(TcqActivity tcqActivity, View view) {
        // Example: starting from false, the first tap sets true and loads id asc (1, 2, 3); the
        // next tap loads id desc (3, 2, 1).
        boolean ascending = !tcqActivity.sortAscending;
        tcqActivity.sortAscending = ascending;
        if (ascending) {
            tcqActivity.adapter.setList(LitePal.order("id asc").find(TaibenModel.class));
        } else {
            tcqActivity.adapter.setList(LitePal.order("id desc").find(TaibenModel.class));
        }
    }

    private static final void openDetails(TcqActivity tcqActivity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        DetailsTaibenActivity.Launcher launcher = DetailsTaibenActivity.launcher;
        Activity activity = tcqActivity.mActivity;
        // position indexes the adapter's current list, so the id passed follows whichever sort
        // order is showing.
        launcher.start(activity, tcqActivity.adapter.getItem(position).getId());
    }

    private static final void onRecordClick(TcqActivity tcqActivity, View view) {
        tcqActivity.requestAction();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tcq;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.tcqTopBar)).setTitle("提词器");
        ((QMUITopBarLayout) findViewCached(ViewIds.tcqTopBar)).addLeftBackImageButton().setOnClickListener(view -> onBackClick(this, view));
        ((QMUITopBarLayout) findViewCached(ViewIds.tcqTopBar)).addRightImageButton(R.mipmap.tab1_px, R.id.top_bar_right_image).setOnClickListener(view -> toggleSort(this, view));
        TemplateAdapter templateAdapter = new TemplateAdapter(LitePal.order("id desc").find(TaibenModel.class));
        this.adapter = templateAdapter;
        templateAdapter.setOnItemClickListener((baseAdapter, itemView, position) -> openDetails(this, baseAdapter, itemView, position));
        ((RecyclerView) findViewCached(ViewIds.tcqRecyclerView)).setLayoutManager(new LinearLayoutManager(this.mActivity));
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.tcqRecyclerView);
        recyclerView.setAdapter(this.adapter);
        // The empty layout appears whenever the list holds no rows.
        this.adapter.setEmptyView(R.layout.empty);
        ((QMUIAlphaImageButton) findViewCached(ViewIds.addButton)).setOnClickListener(view -> onRecordClick(this, view));
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        ((QMUITopBarLayout) findViewCached(ViewIds.tcqTopBar)).post(() -> openModifyPage(this));
    }

    /**
     * Caches each non-null lookup by id; a null result is not kept, and the next call tries
     * findViewById again.
     */
    public View findViewCached(int id) {
        Map<Integer, View> map = this.views;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    /**
     * Runs on the main thread, so the adapter is changed on the UI thread whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doRefreshMainEvent(RefreshMainEvent refreshMainEvent) {
        String type = refreshMainEvent.getType();
        if ("Create".equals(type)) {
            // For "Create", an id of 0 is skipped; any other id is fetched, inserted at index 0
            // and scrolled into view. Types other than "Create" and "Refresh" change nothing.
            if (refreshMainEvent.getId() != 0) {
                TaibenModel created = LitePal.find(TaibenModel.class, refreshMainEvent.getId());
                this.adapter.addData(0, created);
                ((RecyclerView) findViewCached(ViewIds.tcqRecyclerView)).scrollToPosition(0);
            }
        } else if ("Refresh".equals(type)) {
            this.adapter.setList(LitePal.order("id desc").find(TaibenModel.class));
        }
    }
}
