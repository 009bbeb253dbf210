/*
 * Binds SettingFragment's views and clicks: the constructor assigns topBar and qib_user_notice
 * from the given root and routes clicks on the toggle, feedback, policy and layoutPrivacy views to
 * viewClick through debouncing listeners. Only the toggle and the top bar become fields; the other
 * three views are looked up just to attach listeners. A missing or mistyped view fails in this
 * constructor.
 */
package com.ixlevel.vedio.editor.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlevel.vedio.editor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment_ViewBinding implements Unbinder {

  public SettingFragment_ViewBinding(SettingFragment target, View view) {
    target.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    View view2 = Utils.findRequiredView(view, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
    target.qib_user_notice = Utils.castView(view2, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // Feedback, policy and privacy have no field, so their descriptions name only the method, used
    // in the error when the ID is absent.
    View view3 = Utils.findRequiredView(view, R.id.feedback, "method 'viewClick'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    View view4 = Utils.findRequiredView(view, R.id.policy, "method 'viewClick'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    View view5 = Utils.findRequiredView(view, R.id.layoutPrivacy, "method 'viewClick'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
