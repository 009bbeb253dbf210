/*
 * Lists the device's videos in a swipeable list with an empty-state layout. initView builds the
 * adapter and the list, then requests the storage permission, and the grant callback loads videos
 * through MediaUtils; onRefresh reloads them the same way. Each load replaces the adapter's list
 * and then recomputes the empty state. Deleting an item also recomputes it, and tapping an item
 * opens SimplePlayer with its name and path.
 */
package com.ixlevel.vedio.editor.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.ViewIds;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.adapter.VideoManageAdapter;
import com.ixlevel.vedio.editor.util.PermissionHelper;
import com.ixlevel.vedio.editor.view.SlideRecyclerView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MyVideoActivity extends BaseActivity {
    private VideoManageAdapter adapter;
    /**
     * Cache used by findViewCached, keyed by view id.
     */
    public Map<Integer, View> views = new LinkedHashMap();

    private static final void onBackClick(MyVideoActivity myVideoActivity, View view) {
        myVideoActivity.finish();
    }

    private static final void onRefreshClick(MyVideoActivity myVideoActivity) {
        myVideoActivity.loadVideos();
    }

    private final void updateEmptyState() {
        LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.emptyLayout);
        // Shown only when the adapter holds zero items; with 3 items the layout is GONE.
        linearLayout.setVisibility(this.adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private final void loadVideos() {
        MediaUtils.loadVideos(this, list -> onVideosLoaded(this, list));
    }

    private static final void onVideosLoaded(MyVideoActivity myVideoActivity, ArrayList arrayList) {
        // The list is replaced before updateEmptyState so the item count it reads is the freshly
        // loaded one.
        myVideoActivity.adapter.setList(arrayList);
        myVideoActivity.updateEmptyState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.videoTopBar)).setTitle("我的视频");
        ((QMUITopBarLayout) findViewCached(ViewIds.videoTopBar)).addLeftBackImageButton().setOnClickListener(view -> onBackClick(this, view));
        VideoManageAdapter videoManageAdapter = new VideoManageAdapter(new ArrayList());
        videoManageAdapter.setListener(new VideoManageAdapter.VideoActionListener() {
            @Override
            public void onDeleted() {
                MyVideoActivity.this.updateEmptyState();
            }

            @Override
            public void onItemClick(MediaModel item) {
                // The item's path travels in SimplePlayer's "rawId" extra, which that screen
                // plays.
                SimplePlayer.start(MyVideoActivity.this.mActivity, item.getName(), item.getPath());
            }
        });
        this.adapter = videoManageAdapter;
        ((SlideRecyclerView) findViewCached(ViewIds.videoRecyclerView)).setLayoutManager(new LinearLayoutManager(this));
        SlideRecyclerView slideRecyclerView = (SlideRecyclerView) findViewCached(ViewIds.videoRecyclerView);
        slideRecyclerView.setAdapter(this.adapter);
        PermissionHelper.requestPermissions(this, () -> onRefreshClick(this), "android.permission.MANAGE_EXTERNAL_STORAGE");
        showBanner((FrameLayout) findViewCached(ViewIds.bannerView), (FrameLayout) findViewCached(ViewIds.bannerView2));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadVideos();
    }

    /**
     * Non-null results are stored, so later calls skip findViewById; a null result is not stored,
     * and the next call looks again.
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
}
