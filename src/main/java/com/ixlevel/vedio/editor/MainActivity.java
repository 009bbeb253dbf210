/*
 * Main screen: a tab segment over a pager of three fragments, plus a banner area. initView builds
 * the tabs first, then attaches the fragment adapter, then sets up ads. The tabs are hand-built
 * and added before the pager is linked. The link is made with false as its second argument, so the
 * segment keeps those tabs instead of taking titles from the adapter. Tab i and fragment i are
 * paired by position.
 */
package com.ixlevel.vedio.editor;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.ixlevel.vedio.editor.adapter.MainPagerAdapter;
import com.ixlevel.vedio.editor.base.AdManager;
import com.ixlevel.vedio.editor.base.AppConfig;
import com.ixlevel.vedio.editor.base.BaseActivity;
import com.ixlevel.vedio.editor.base.BaseFragment;
import com.ixlevel.vedio.editor.fragment.HomeFragment;
import com.ixlevel.vedio.editor.fragment.SettingFragment;
import com.ixlevel.vedio.editor.fragment.Tab2Fragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;

@SuppressLint("all")
public class MainActivity extends BaseActivity {

    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // The order matters: the tabs must already exist when initFragments links the segment to
        // the pager.
        initTabs();
        initFragments();
        initBanner();
    }

    private void initFragments() {
        // List order fixes the pager positions and must match the tab order in initTabs.
        // Tab2Fragment is at 0 under the first tab, HomeFragment at 1 and SettingFragment at 2.
        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new Tab2Fragment());
        fragmentList.add(new HomeFragment());
        fragmentList.add(new SettingFragment());
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Swiping is off, so pages change only through the tab segment.
        viewPager.setSwipeable(false);
        tabSegment.setupWithViewPager(viewPager, false);
    }

    private void initTabs() {
        // One builder is reused for all three tabs. The settings on the next lines carry over to
        // each build; only the drawables and text are replaced between builds.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1f);
        // The same 13sp value, converted to pixels, is used for the normal and selected states, so
        // the label keeps its size when selected.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        builder.setAllowIconDrawOutside(false);
        builder.skinChangeWithTintColor(false);
        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        builder.setText("首页");
        QMUITab tabHome = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        builder.setText("创作");
        QMUITab tabMine = builder.build(this);

        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        builder.setText("我的");
        QMUITab tabSettings = builder.build(this);

        tabSegment.addTab(tabHome);
        tabSegment.addTab(tabMine);
        tabSegment.addTab(tabSettings);
        // Makes the segment lay out the three tabs just added.
        tabSegment.notifyDataChanged();
    }

    private void initBanner() {
        // When ads are disabled, neither the ad manager nor the banner is set up.
        if (AppConfig.adDisabled) return;
        // Only ad type 2 also loads through AdManager, bound to this activity, before the banner
        // is shown.
        if (AppConfig.adType == 2) {
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(this);
            adManager.load(false);
        }
        // bannerView2 is not a bound field, so it is looked up here.
        ViewGroup bannerView2 = findViewById(R.id.bannerView2);
        showBanner(bannerView, bannerView2);
    }

}
