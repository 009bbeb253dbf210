package com.ixlevel.vedio.editor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixlevel.vedio.editor.common.AdActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * The one base of every screen: sets the layout, binds ButterKnife, registers screens that
 * subscribe to events, and holds the busy dialog, banner, back and action hooks.
 */
public abstract class BaseActivity extends AdActivity {
    protected Activity mActivity;
    protected Context mContext;
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                BaseActivity.this.handleBackPressed();
            }
        });
        initView();
    }

    private boolean hasSubscriber() {
        for (Method method : getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
        onPermissionCheck();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    /** Back pressed: finishes unless a screen overrides it to close a panel first. */
    protected void handleBackPressed() {
        finish();
    }

    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(msg)
                    .create(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /** A short tip about the given view. */
    protected void showTip(View anchor, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows the banner in the container while ads are on; with ads off both stay empty. */
    protected void showBanner(ViewGroup container, ViewGroup container2) {
        if (AppConfig.adDisabled || container == null) return;
        AdManager2.loadBanner(this, container);
    }

    /** An action that may show an interstitial first (while ads are on), then onResumed(). */
    protected void requestAction() {
        if (AppConfig.adDisabled) {
            onResumed();
        } else {
            AdManager2.showInterstitial(this, this::onResumed);
        }
    }

    /** Called once after requestAction() is through. */
    protected void onResumed() {
    }

    /** Called each time the screen resumes. */
    protected void onRefresh() {
    }

    /** Called each time the screen resumes, to check permissions again. */
    protected void onPermissionCheck() {
    }

    protected void onLoadData() {
    }

    protected void onContentReady() {
    }
}
