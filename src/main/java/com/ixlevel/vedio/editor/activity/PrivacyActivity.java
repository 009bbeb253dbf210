/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra
 * set in start. Each loader asks the server's api/getPolicyInfo endpoint for a page address, with
 * the subscription bound to this activity through RxLife. A response with code 200 loads that page
 * under AppConfig.serverUrl. Any other code, or a request error, loads the bundled asset instead.
 * After every finished page load, the WebViewClient calls two page scripts with the company and
 * app names taken from string resources.
 */
package com.ixlevel.vedio.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.base.AppConfig;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.entity.ChannelIdConfig;
import com.ixlevel.vedio.editor.entity.PolicyInfoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import network.request.FormRequest;
import network.request.HttpRequest;
import reactive.observer.BaseObserver;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * Requests the privacy policy page and differs from loadUserAgreement only in the "umengid"
     * value and in the fallback asset.
     */
    private void loadPrivacyPolicy() {
        showLoading("加载中...");
        FormRequest params = HttpRequest.create("api/getPolicyInfo");
        params.add("umengid", "com.ixlevel.vedio.editor");
        params.add("channelId", ChannelIdConfig.getValue());
        params.asObservable(PolicyInfoModel.class)
                .to(RxLife.to(this))
                .subscribe(new BaseObserver<PolicyInfoModel>() {
                    // hideLoading runs here and in onError; an observable ends with exactly one of
                    // the two, so the loading indicator is hidden once per request.
                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        PrivacyActivity.this.hideLoading();
                    }

                    @Override
                    public void onNext(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        // For example, code 200 with pageUrl "a.html" loads serverUrl +
                        // "m/a.html", while code 500 loads the local privacy_policy.html.
                        if (policyInfoModel.getCode() == 200) {
                            webView.loadUrl(AppConfig.serverUrl + "m/" + policyInfoModel.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        System.out.println("onError: " + throwable.getMessage());
                        // A failed request still leaves a readable page by falling back to the
                        // bundled copy.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                        PrivacyActivity.this.hideLoading();
                    }
                });
    }


    /**
     * Same flow as loadPrivacyPolicy, but with the user agreement key and user_agreement.html as
     * the fallback.
     */
    private void loadUserAgreement() {
        showLoading("加载中...");
        FormRequest params = HttpRequest.create("api/getPolicyInfo");
        params.add("umengid", "com.ixlevel.vedio.editor.UserRule");
        params.add("channelId", ChannelIdConfig.getValue());
        params.asObservable(PolicyInfoModel.class)
                .to(RxLife.to(this))
                .subscribe(new BaseObserver<PolicyInfoModel>() {
                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        PrivacyActivity.this.hideLoading();
                    }

                    @Override
                    public void onNext(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        if (policyInfoModel.getCode() == 200) {
                            webView.loadUrl(AppConfig.serverUrl + "m/" + policyInfoModel.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        System.out.println("onError: " + throwable.getMessage());
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                        PrivacyActivity.this.hideLoading();
                    }
                });
    }


    private void onBackClick(View view) {
        finish();
    }

    /**
     * Pass 0 for the privacy policy; any other value shows the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, which selects the privacy policy.
        int type = getIntent().getIntExtra("type", 0);

        // JavaScript is enabled so that the evaluateJavascript calls in onPageFinished can run the
        // page's functions.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each finished load, including the fallback assets; the script results
                // are ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });

                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
    }
}
