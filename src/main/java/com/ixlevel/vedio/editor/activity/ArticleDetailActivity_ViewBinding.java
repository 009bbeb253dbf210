/*
 * Binds ArticleDetailActivity's three @BindView fields by id. findRequiredViewAsType throws if a
 * view is missing or has the wrong type. unbind is empty, so the fields stay set afterwards.
 */
package com.ixlevel.vedio.editor.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
    /**
     * Binds topbar, webView and bannerView. bannerView2 is not bound here and is looked up in
     * initView.
     */
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity articleDetailActivity,
                                             View view) {
        articleDetailActivity.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        articleDetailActivity.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", ProgressWebView.class);
        // Bound as a plain ViewGroup, matching the field type, so any container type in the layout
        // works.
        articleDetailActivity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
    }
}
