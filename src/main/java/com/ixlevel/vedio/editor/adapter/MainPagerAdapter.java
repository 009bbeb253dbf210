/*
 * Gives a view pager one page per fragment, in list order. A page takes its title from titles only
 * when that list has the same size as the fragment list; otherwise the base class title is used.
 */
package com.ixlevel.vedio.editor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixlevel.vedio.editor.base.BaseFragment;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public MainPagerAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (fragments == null) this.fragments = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title list of a different size is ignored as a whole: 2 titles for 3 fragments gives
        // no custom title to any page.
        if (titles == null || titles.size() != fragments.size()) {
            return super.getPageTitle(position);
        }
        return titles.get(position);
    }
}
