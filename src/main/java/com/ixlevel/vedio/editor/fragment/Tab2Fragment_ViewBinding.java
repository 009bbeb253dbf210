/*
 * Binds Tab2Fragment's list, top bar, view, iv2 and qibedit from the given root and routes qibedit
 * clicks, through a debouncing listener, to the no-argument onClick. The clicked view is not
 * passed on, since onClick takes no parameter. Any missing or mistyped view fails in this
 * constructor.
 */
package com.ixlevel.vedio.editor.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlevel.vedio.editor.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2Fragment_ViewBinding implements Unbinder {

  public Tab2Fragment_ViewBinding(Tab2Fragment target, View view) {
    target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
    target.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    // view is stored as a plain View, so no cast is applied.
    target.view = Utils.findRequiredView(view, R.id.view, "field 'view'");
    target.iv2 = Utils.findRequiredViewAsType(view, R.id.iv2, "field 'iv2'", ImageView.class);
    View view2 = Utils.findRequiredView(view, R.id.qibedit, "field 'qibedit' and method 'onClick'");
    target.qibedit = Utils.castView(view2, R.id.qibedit, "field 'qibedit'", QMUIAlphaImageButton.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
