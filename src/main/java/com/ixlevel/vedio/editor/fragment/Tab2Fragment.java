/*
 * Screen with six icon tiles and an edit button, each leading through a storage permission request
 * and a video picker into EditActivity. A tile tap stores its position (0 to 5) and the button
 * stores 6 in pendingIndex, then calls the inherited dispatchAction. performAction, on the list
 * view's queue, requests the permission, launches the picker on grant with the index as its
 * request code, and resets pendingIndex to -1. The picker result, registered in onAttach, opens
 * EditActivity with the first picked file's path, a title and that same index.
 */
package com.ixlevel.vedio.editor.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.activity.EditActivity;
import com.ixlevel.vedio.editor.adapter.TabIconAdapter;
import com.ixlevel.vedio.editor.base.BaseFragment;
import com.ixlevel.vedio.editor.util.PermissionHelper;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;

import java.util.ArrayList;
import java.util.List;

public class Tab2Fragment extends BaseFragment {
    @BindView(R.id.qibedit)
    QMUIAlphaImageButton qibedit;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv2)
    ImageView iv2;

    private TabIconAdapter menuAdapter;
    /**
     * Assigned in onAttach, so it exists before any tap can launch it.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;
    /**
     * Tile position, or 6 for the edit button; -1 means nothing is pending, and performAction then
     * requests nothing.
     */
    private int pendingIndex = -1;

    /**
     * Six icons in order; a tile's position in this list becomes its request code, so reordering
     * changes which EditActivity mode each tile opens.
     */
    private List<Integer> buildMenuIcons() {
        List<Integer> icons = new ArrayList<>();
        icons.add(R.mipmap.menu1);
        icons.add(R.mipmap.menu2);
        icons.add(R.mipmap.menu3);
        icons.add(R.mipmap.menu4);
        icons.add(R.mipmap.menu5);
        icons.add(R.mipmap.menu6);
        return icons;
    }

    private void initViews() {
        topbar.setTitle("首页");
        menuAdapter = new TabIconAdapter(buildMenuIcons());
        // Three columns, so the six tiles form two rows.
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener((adapter, view, position) -> onMenuItemClick(adapter, view, position));
    }

    private void onMenuItemClick(BaseQuickAdapter adapter, View view, int position) {
        pendingIndex = position;
        dispatchAction();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initData() {
        initViews();
    }

    @Override
    protected void performAction() {
        list.post(new Runnable() {
            @Override
            public void run() {
                // After the reset below, a second run finds -1 and requests nothing.
                if (pendingIndex != -1) {
                    // The grant may come back after the reset below, so the tapped index is kept here.
                    final int requestCode = pendingIndex;
                    PermissionHelper.requestPermissions(requireActivity(), new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // the menu index travels as request code and comes back with the result
                            PickerMediaParameter config = new PickerMediaParameter();
                            config.video();
                            config.requestCode(requestCode);
                            pickerLauncher.launch(config);
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                }
                pendingIndex = -1;
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens in onAttach because registerForActivityResult must be called before
        // the fragment is created.
        pickerLauncher = registerForActivityResult(new PickerMediaContract(), (result) -> {
            // Nothing happens when the picker is closed without a pick.
            if (result.isPicked()) {
                // Codes 0 to 5 open EditActivity titled 视频涂鸦 with the same index, and 6 opens it
                // titled 视频编辑; for example the third tile gives code 2 and start3(..., 2). Only
                // the first picked file's path is used.
                switch (result.getRequestCode()) {
                    case 0:
                        EditActivity.start3(context, result.getResultData().get(0).getPath(), "视频涂鸦", 0);
                        break;
                    case 1:
                        EditActivity.start3(context, result.getResultData().get(0).getPath(), "视频涂鸦", 1);
                        break;
                    case 2:
                        EditActivity.start3(context, result.getResultData().get(0).getPath(), "视频涂鸦", 2);
                        break;
                    case 3:
                        EditActivity.start3(context, result.getResultData().get(0).getPath(), "视频涂鸦", 3);
                        break;
                    case 4:
                        EditActivity.start3(context, result.getResultData().get(0).getPath(), "视频涂鸦", 4);
                        break;
                    case 5:
                        EditActivity.start3(context, result.getResultData().get(0).getPath(), "视频涂鸦", 5);
                        break;
                    case 6:
                        EditActivity.start3(context, result.getResultData().get(0).getPath(), "视频编辑", 6);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.qibedit)
    public void onClick() {
        // 6 comes right after the six tile positions, so the result handler can tell the button
        // from the tiles.
        pendingIndex = 6;
        dispatchAction();

    }
}
