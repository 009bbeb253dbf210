/*
 * Shows a feedback form whose views and submit click are bound by FeedbackActivity_ViewBinding.
 * Submit checks only that the text is not blank, shows a toast and closes the screen; the text is
 * not stored or sent by this class.
 */
package com.ixlevel.vedio.editor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Wired to the top bar's back button in initView.
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        topBar.setTitle("问题反馈");
        topBar.addLeftImageButton(R.mipmap.icon_back, R.id.qmui_topbar_item_left_back).setOnClickListener(view -> {
            FeedbackActivity.this.onBackClick(view);
        });
        // The banner frame comes from the bound field; its second frame is looked up directly by
        // id.
        this.showBanner(bannerView, findViewById(R.id.bannerView2));
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClick(View view){
        // Only btnSubmit is bound to this method, so the default branch does nothing.
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Trimming means text made only of whitespace counts as empty.
                if (etContent.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this.mContext, "未输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.mContext, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
