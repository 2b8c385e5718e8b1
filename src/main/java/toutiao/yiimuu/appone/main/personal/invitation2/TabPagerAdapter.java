/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry, with page titles taken
 * from a parallel array by the same index; the titles array must hold at least as many entries as
 * the fragment list.
 */
package toutiao.yiimuu.appone.main.personal.invitation2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 用于适配ViewPager
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    private final List<Fragment> fragments;

    public TabPagerAdapter(List<? extends Fragment> fragments, String[] titles, FragmentManager fm) {
        super(fm);
        // The unchecked cast keeps the caller's list, so later changes to that list show in the
        // pager.
        this.fragments = (List<Fragment>) fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
