/*
 * Feeds a pager from a list of fragments that callers fill through addFragment, in page order,
 * before the pager reads it; getCount and getItem read that list directly.
 */
package com.jaltatia.ipc.ui.guide;

import android.app.Fragment;
import android.app.FragmentManager;

import androidx.legacy.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public GuideFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    /**
     * 取得Fragment的个数
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 取得index位置的Fragment
     */
    @Override
    public Fragment getItem(int index) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException.
        return fragments.get(index);
    }

}
