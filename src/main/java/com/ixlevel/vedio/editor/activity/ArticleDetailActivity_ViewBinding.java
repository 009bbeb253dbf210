package com.ixlevel.vedio.editor.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.b.c;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
    /**
     * Binds topbar, webView and bannerView. bannerView2 is not bound here and is looked up in
     * initViews.
     */
    public ArticleDetailActivity_ViewBinding(ArticleDetailActivity articleDetailActivity,
                                             View view) {
        articleDetailActivity.topBar = c.c(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        articleDetailActivity.webView = c.c(view, R.id.webView, "field 'webView'", ProgressWebView.class);
        articleDetailActivity.bannerView = c.c(view, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }
}
