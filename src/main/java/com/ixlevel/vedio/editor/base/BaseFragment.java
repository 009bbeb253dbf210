package com.ixlevel.vedio.editor.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * The one base of the main screen's pages: inflates the layout, binds ButterKnife on it, then
 * initData(). A tap goes through dispatchAction(), which shows an interstitial first while ads
 * are on, then performAction().
 */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = requireActivity();
        ButterKnife.bind(this, view);
        initData();
    }

    protected void dispatchAction() {
        if (AppConfig.adDisabled) {
            performAction();
        } else {
            AdManager2.showInterstitial(requireActivity(), this::performAction);
        }
    }

    protected void performAction() {
    }
}
