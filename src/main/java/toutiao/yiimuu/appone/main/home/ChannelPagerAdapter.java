/*
 * Pages are backed by two parallel lists that the caller supplies and this class keeps by
 * reference. The page count follows fragments, so channels needs an entry for every fragment
 * index. Changes the caller makes to either list reach the pager after notifyDataSetChanged.
 */
package toutiao.yiimuu.appone.main.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import toutiao.yiimuu.appone.ad3.ChannelEntity;

/**
 * Pages of the home news tabs: page i is fragments[i], titled with channels[i]'s cateName.
 */
public final class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    private final List<ChannelEntity> channels;

    public ChannelPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<ChannelEntity> channels) {
        super(fm);
        this.fragments = fragments;
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException if channels has fewer entries than fragments.
        return channels.get(position).getCateName();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
