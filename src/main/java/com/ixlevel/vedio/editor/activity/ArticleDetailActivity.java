/*
 * Shows one article in a WebView. It reads a DataModel from the intent, uses its name as the title
 * and its content as the page URL. A background thread fetches the page with Jsoup, resizes
 * images, strips links, keeps only the matching summary block and posts the HTML back to the UI
 * thread. The loading indicator is shown before the fetch and hidden on success or failure.
 */
package com.ixlevel.vedio.editor.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.entity.DataModel;
import com.ixlevel.vedio.editor.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("NonConstantResourceId")
public class ArticleDetailActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initView() {
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
        // The intent must carry a serialised DataModel under "model"; its content field is used as
        // a URL, not as HTML.
        DataModel model = (DataModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(model.name);
        loadArticle(model.content);
        ViewGroup bannerView2 = findViewById(R.id.bannerView2);
        showBanner(bannerView, bannerView2);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void loadArticle(String url) {
        showLoading("加载中...");
        // The network fetch runs off the main thread, which Android requires. Results return
        // through topBar.post because views may only be touched on the UI thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    final Document document = Jsoup.connect(url).get();
                    Elements images = document.getElementsByTag("img");
                    for (Element element : images) {
                        // Inline styles are dropped and width 100% with auto height is set, so
                        // images scale to the WebView width.
                        element.removeAttr("style");
                        String src = element.attr("src");
                        element.attr("src", src).attr("width", "100%").attr("height", "auto");
                    }

                    Elements links = document.getElementsByTag("a");
                    for (Element a : links) {
                        // Removing href leaves links as plain text that cannot be followed.
                        a.removeAttr("href");
                    }
                    Elements elementsByClass = document.getElementsByClass("reply-read");
                    if (elementsByClass != null) elementsByClass.remove();
                    // Only elements matching this class string are kept. Their outer HTML becomes
                    // the page, and if none match, the content is an empty string.
                    Elements abstracts = document.getElementsByClass("v-overflowHidden doulist-subject");

                    String content = abstracts.toString();
                    topBar.post(() -> showContent(content));
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the indicator is hidden and nothing is loaded.
                    topBar.post(ArticleDetailActivity.this::hideLoading);
                }

            }

            private void showContent(String content) {
                hideLoading();
                // Loaded as an HTML string with no base URL and no history URL.
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        }.start();
    }

}
