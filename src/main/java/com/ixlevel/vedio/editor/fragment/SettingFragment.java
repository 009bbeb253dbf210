/*
 * Settings screen whose toggle icon shows and flips AdManager2's personalized flag. initData sets
 * the title, chooses the open or closed icon from the current flag, and shows the toggle only when
 * the channel string resource equals "vivo". viewClick sends feedback to FeedbackActivity and the
 * two privacy rows to PrivacyActivity with modes 1 and 0. On the toggle it inverts the flag, swaps
 * the icon to match and shows a toast.
 */
package com.ixlevel.vedio.editor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.activity.FeedbackActivity;
import com.ixlevel.vedio.editor.activity.PrivacyActivity;
import com.ixlevel.vedio.editor.base.AdManager2;
import com.ixlevel.vedio.editor.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initData() {
        topBar.setTitle("我的");
        // The icon follows the stored flag each time initData runs, so it starts in step with the
        // current setting.
        if (AdManager2.isPersonalizedEnabled()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // Any channel other than vivo hides the toggle with GONE, so it also takes no space in the
        // layout.
        if ("vivo".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy, R.id.qib_user_notice})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.qib_user_notice:
                // Reads the current flag and writes its opposite, setting the icon and toast text
                // to match the new value.
                if (AdManager2.isPersonalizedEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdManager2.setPersonalizedEnabled(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdManager2.setPersonalizedEnabled(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
