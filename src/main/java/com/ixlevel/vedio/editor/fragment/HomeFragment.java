/*
 * Home screen with two grids of DataModel items and four buttons, each tap recording a numeric
 * action code before calling the inherited dispatchAction. Buttons qib1 to qib4 set codes 0 to 3.
 * A tap on either grid sets code 5 and stores the tapped item in selectedItem. performAction
 * copies the code and item, then on the list view's queue opens the matching activity or, for
 * codes 4 and 5, starts SimplePlayer with the item's name and content, clearing selectedItem
 * afterwards. initData must run before any tap, since it creates the adapters the tap handlers
 * read from.
 */
package com.ixlevel.vedio.editor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.activity.LupinActivity;
import com.ixlevel.vedio.editor.activity.MoreActivity;
import com.ixlevel.vedio.editor.activity.MyVideoActivity;
import com.ixlevel.vedio.editor.activity.SimplePlayer;
import com.ixlevel.vedio.editor.activity.TcqActivity;
import com.ixlevel.vedio.editor.adapter.VideoGridAdapter;
import com.ixlevel.vedio.editor.adapter.VideoListAdapter;
import com.ixlevel.vedio.editor.base.BaseFragment;
import com.ixlevel.vedio.editor.entity.DataModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * The switch in onClick uses R.id constants as case labels, which lint flags as
 * NonConstantResourceId because those IDs need not be constant in library modules; this annotation
 * silences that check.
 */
@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {
    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.qib4)
    QMUIAlphaImageButton qib4;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;

    /**
     * Backs the three-column list with the DataModel.getData() items; toolAdapter backs the
     * two-column rv with getData1().
     */
    private VideoListAdapter courseAdapter;
    private VideoGridAdapter toolAdapter;
    /**
     * Item from the last grid tap, read by performAction for codes 4 and 5; the posted runnable
     * sets it back to null once it has run.
     */
    private DataModel selectedItem;
    /**
     * Action code for performAction: -1 before any tap, 0 to 3 from the buttons, 5 from either
     * grid. Nothing in this class resets it, so it keeps the last tap's value.
     */
    int pendingAction = -1;

    /**
     * The adapters must be assigned before the listeners are attached, because each handler reads
     * its own adapter field to resolve the tapped position.
     */
    private void initViews() {
        topbar.setTitle("创作课堂");
        courseAdapter = new VideoListAdapter(DataModel.getData());
        toolAdapter = new VideoGridAdapter(DataModel.getData1());
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        list.setAdapter(courseAdapter);
        rv.setAdapter(toolAdapter);
        courseAdapter.setOnItemClickListener((adapter, view, position) ->
                onCourseItemClick(adapter, view, position));
        toolAdapter.setOnItemClickListener((adapter, view, position) ->
                onToolItemClick(adapter, view, position));
    }

    /**
     * Each grid handler resolves the position against its own adapter, so a tap at position 2 in
     * rv reads toolAdapter's third item, never courseAdapter's.
     */
    private void onCourseItemClick(BaseQuickAdapter adapter, View view, int position) {
        pendingAction = 5;
        selectedItem = courseAdapter.getItem(position);
        dispatchAction();
    }

    private void onToolItemClick(BaseQuickAdapter adapter, View view, int position) {
        pendingAction = 5;
        selectedItem = toolAdapter.getItem(position);
        dispatchAction();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initData() {
        initViews();
    }

    @Override
    protected void performAction() {
        // Posted to the list's queue. The code and item are taken now, so a tap made before the
        // runnable runs does not change this action.
        final int action = pendingAction;
        final DataModel item = selectedItem;
        // post runs the switch later on the UI thread, after the current click has been handled,
        // and uses the copies taken above rather than the fields.
        list.post(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                switch (action) {
                    case 0:
                        intent = new Intent(activity, MoreActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(activity, LupinActivity.class);
                        startActivity(intent);
                        break;

                    case 2:
                        intent = new Intent(activity, TcqActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(activity, MyVideoActivity.class);
                        startActivity(intent);
                        break;
                    // Code 4 shares the player branch with code 5; when no item has been recorded,
                    // the item is null and nothing is played.
                    case 4:
                    case 5:
                        if (item != null) {
                            SimplePlayer.start(getContext(), item.getName(), item.getContent());
                        }
                        break;
                }
                // Only the field is cleared; a runnable queued after a later tap has already
                // captured its own item and still plays it.
                selectedItem = null;
            }
        });
    }

    /**
     * Maps each button to its code: qib1 to 0 (MoreActivity), qib2 to 1 (LupinActivity), qib3 to 2
     * (TcqActivity), qib4 to 3 (MyVideoActivity).
     */
    @OnClick({R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib1:
                pendingAction = 0;
                dispatchAction();
                break;
            case R.id.qib2:
                pendingAction = 1;
                dispatchAction();
                break;
            case R.id.qib3:
                pendingAction = 2;
                dispatchAction();
                break;
            case R.id.qib4:
                pendingAction = 3;
                dispatchAction();
                break;
        }
    }
}
