/*
 * Runs the launch screen: it fetches remote ad settings, writes them into shared static fields on
 * AppConfig and AdActivity, and then may show a full-screen splash ad before opening MainActivity.
 * initView picks one of two config requests. Both requests end in scheduleSplash, which waits 500
 * ms and calls startAdFlow. startAdFlow either skips straight to MainActivity or makes sure the ad
 * SDK is initialised and calls loadSplashAd2. Every failure or close path ends in goToMain, so the
 * user always reaches the main screen unless a rendered ad is null.
 */
package com.ixlevel.vedio.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixlevel.vedio.editor.MainActivity;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.common.AdActivity;
import com.ixlevel.vedio.editor.base.AdManager2;
import com.ixlevel.vedio.editor.base.AppConfig;
import com.ixlevel.vedio.editor.common.ScreenUtils;
import com.ixlevel.vedio.editor.entity.AdConfigModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import network.request.FormRequest;
import network.request.HttpRequest;
import reactive.observer.BaseObserver;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Shared by both config requests and counted from 1. The first error raises it to 2 and
     * retries, the second raises it to 3 and retries, and the third gives up because 3 > 2. That
     * makes three requests at most.
     */
    private int retryCount = 1;

    /**
     * The new screen is started before finish() closes the launcher. Clearing the container first
     * drops any splash ad view still attached to it.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    /**
     * Asks the config endpoint for the value of AppConfig.getConfigKey() and folds the response
     * into the global ad switches. It calls scheduleSplash whether the request succeeds or runs
     * out of retries. RxLife ties the subscription to this activity's lifecycle.
     */
    private void fetchAdConfig() {
        FormRequest request = HttpRequest.create("api/queryConfigByKey");
        request.add("key", AppConfig.getConfigKey());
        request.asObservable(AdConfigModel.class).to(RxLife.to(this)).subscribe(new BaseObserver<AdConfigModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        String status = obj.get("status");
                        // Ads are turned off only when status is "0" and the map's entry under
                        // this build's channel string equals "1.4", ignoring case.
                        if ("0".equals(status) && "1.4".equalsIgnoreCase(obj.get(LauncherActivity.this.getString(R.string.channel)))) {
                            AppConfig.adDisabled = true;
                        }
                        if (adConfigModel.getCloseAd() == 1) {
                            AppConfig.adDisabled = true;
                        }
                        // The later steps override the earlier ones. For example, vacation 2 with
                        // status "0" gives 0, and adding adMode "2" gives 2. Any adMode other than
                        // "1" or "2" leaves the earlier result.
                        AppConfig.adShowMode = adConfigModel.getVacation();
                        if ("0".equals(status)) {
                            AppConfig.adShowMode = 0;
                        }
                        String adMode2 = obj.get("adMode");
                        if ("1".equals(adMode2)) {
                            AppConfig.adShowMode = 1;
                        } else if ("2".equals(adMode2)) {
                            AppConfig.adShowMode = 2;
                        }
                        String adDelayStr = obj.get("adDelay");
                        if (!TextUtils.isEmpty(adDelayStr)) {
                            try {
                                // adDelay is read as minutes. For example, "5" becomes 5 * 60 *
                                // 1000 = 300000 ms. Text that is not a number keeps the previous
                                // delay.
                                AdActivity.adDelayMillis = Integer.parseInt(adDelayStr) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Unlike the branch above, which can only set the flag, these branches
                        // also clear it when closeAd is not 1.
                        AppConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AppConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                }
                scheduleSplash();
            }

            @Override
            public void onError(Throwable th) {
                // Any error, including a network failure, lands here. Retries reuse the same
                // request builder.
                if (retryCount > 2) {
                    scheduleSplash();
                } else {
                    retryCount++;
                    fetchAdConfig();
                }
            }
        });
    }

    /**
     * Analytics is set up only on the path where ads stay enabled.
     */
    private void initAnalytics() {
        UMConfigure.init(this, AppConfig.umengAppKey, getString(R.string.channel),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void startAdFlow() {
        if (!AppConfig.adDisabled) {
            initAnalytics();
            Log.i("广告TAG", "开始初始化");
            // If the SDK was already initialised in this process, the init call is skipped and the
            // ad loads at once.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd2();
            } else {
                AdManager2.initSdk(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int i, String str) {
                        Log.i("广告TAG", "初始化失败");
                        // A failed SDK init turns ads off for the rest of the session, because the
                        // flag is static.
                        AppConfig.adDisabled = true;
                        goToMain();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd2();
                    }
                });
            }
        } else {
            goToMain();
        }
    }

    private void loadSplashAd2() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = QMUIDisplayHelper.getScreenWidth(this);
        int height = QMUIDisplayHelper.getScreenHeight(this);
        float widthDp = ScreenUtils.getScreenWidthDp(this);
        float heightDp = QMUIDisplayHelper.px2dp(this, height);
        // The express view size is given in dp and the image size in raw pixels, both for the full
        // screen. For example, a 1080×2400 px screen at density 3 gives 360×800 dp.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AppConfig.getSplashCodeId()).setExpressViewAcceptedSize(widthDp, heightDp).setImageAcceptedSize(width, height).build();
        // The final argument, 3500, is the load timeout in milliseconds. Load and render failures
        // both go straight to MainActivity.
        AdManager2.getAdManager().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                goToMain();
            }

            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
                goToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                // The container stays hidden until an ad has actually rendered into it.
                if (splashAd != null) {
                    mSplashContainer.setVisibility(View.VISIBLE);
                    splashAd.showSplashView(mSplashContainer);
                    splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdClick(CSJSplashAd ad) {
                            Log.d("广告TAG", "onAdClicked");
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd ad, int i) {
                            // The user leaves for MainActivity only when the ad closes, whether by
                            // skip or countdown.
                            goToMain();
                        }

                        @Override
                        public void onSplashAdShow(CSJSplashAd ad) {
                            Log.d("广告TAG", "onAdShow");
                        }
                    });
                }
            }
        }, 3500);
    }

    /**
     * Same flow as fetchAdConfig, but the lookup key is always the package name. It also stores
     * the app name and the per-store codes read from the map. Unlike fetchAdConfig, it never
     * checks the channel value.
     */
    private void fetchChannelConfig() {
        FormRequest request = HttpRequest.create("api/queryConfigByKey");
        request.add("key", "com.ixlevel.vedio.editor");
        request.asObservable(AdConfigModel.class).to(RxLife.to(this)).subscribe(new BaseObserver<AdConfigModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        // Keys missing from the map are passed on as null.
                        AppConfig.setAppName(obj.get("appName"));
                        AppConfig.setHuaweiCode(obj.get("huawei"));
                        AppConfig.setVivoCode(obj.get("vivo"));
                        AppConfig.setXiaomiCode(obj.get("xiaomi"));
                        AppConfig.setOppoCode(obj.get("oppo"));
                        AppConfig.setThreeCode(obj.get("three"));
                        if (adConfigModel.getCloseAd() == 1) {
                            AppConfig.adDisabled = true;
                        }
                        AppConfig.adShowMode = adConfigModel.getVacation();
                        if ("0".equals(obj.get("status"))) {
                            AppConfig.adShowMode = 0;
                        }
                        String adMode2 = obj.get("adMode");
                        if ("1".equals(adMode2)) {
                            AppConfig.adShowMode = 1;
                        } else if ("2".equals(adMode2)) {
                            AppConfig.adShowMode = 2;
                        }
                        String adDelayStr = obj.get("adDelay");
                        if (!TextUtils.isEmpty(adDelayStr)) {
                            try {
                                AdActivity.adDelayMillis = Integer.parseInt(adDelayStr) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AppConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AppConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                }
                scheduleSplash();
            }

            @Override
            public void onError(Throwable th) {
                if (retryCount > 2) {
                    scheduleSplash();
                    return;
                }
                retryCount++;
                fetchChannelConfig();
            }
        });
    }

    /**
     * An empty splash code id disables ads even if the server allowed them. The Handler is bound
     * to the calling thread's looper and runs startAdFlow after 500 ms.
     */
    private void scheduleSplash() {
        if (TextUtils.isEmpty(AppConfig.getSplashCodeId())) {
            AppConfig.adDisabled = true;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                startAdFlow();
            }
        }, 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        // Started again on top of an existing task: just close
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the ad timing state and re-enables the splash before any config is applied.
        AdActivity.lastAdShownTime = 0L;
        AdActivity.lastAdClosedTime = 0L;
        AdActivity.splashEnabled = true;

        // A config key of "1" or an empty splash code id switches to the package-keyed request,
        // which is the one that stores the per-store codes.
        if ("1".equals(AppConfig.getConfigKey()) || TextUtils.isEmpty(AppConfig.getSplashCodeId())) {
            fetchChannelConfig();
            return;
        }
        fetchAdConfig();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the close transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The window feature has to be requested before any content view is set, so these calls
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
    }
}
