/*
 * Wires HomeFragment's layout to its fields: the constructor looks up each view by ID under the
 * given root, casts it to the field's type and assigns it, then attaches click listeners to the
 * four buttons. Each listener forwards the clicked view to HomeFragment.onClick, whose switch on
 * getId picks the action. Lookups use the required variants, so a missing ID or a wrong view type
 * fails here at construction rather than later. unbind has no body, so fields and listeners stay
 * set after it is called.
 */
package com.ixlevel.vedio.editor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlevel.vedio.editor.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeFragment_ViewBinding implements Unbinder {

  public HomeFragment_ViewBinding(HomeFragment target, View view) {
    target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
    target.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    // qib1 is fetched once as a plain View so the same object fills the field and receives the
    // listener; the description string names both uses for the error message when the ID is
    // absent.
    View view2 = Utils.findRequiredView(view, R.id.qib1, "field 'qib1' and method 'onClick'");
    target.qib1 = Utils.castView(view2, R.id.qib1, "field 'qib1'", QMUIAlphaImageButton.class);
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a fast double tap dispatches only once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.qib2, "field 'qib2' and method 'onClick'");
    target.qib2 = Utils.castView(view3, R.id.qib2, "field 'qib2'", QMUIAlphaImageButton.class);
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view4 = Utils.findRequiredView(view, R.id.qib3, "field 'qib3' and method 'onClick'");
    target.qib3 = Utils.castView(view4, R.id.qib3, "field 'qib3'", QMUIAlphaImageButton.class);
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view5 = Utils.findRequiredView(view, R.id.qib4, "field 'qib4' and method 'onClick'");
    target.qib4 = Utils.castView(view5, R.id.qib4, "field 'qib4'", QMUIAlphaImageButton.class);
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bg = Utils.findRequiredViewAsType(view, R.id.bg, "field 'bg'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(view, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(view, R.id.tv2, "field 'tv2'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
