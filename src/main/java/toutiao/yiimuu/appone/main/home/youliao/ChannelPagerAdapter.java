/*
 * Pager adapter that serves the prebuilt channel fragments and uses each channel's name as the
 * page title. The page count comes from the fragment list, so the title list must hold a channel
 * at every fragment index.
 */
package toutiao.yiimuu.appone.main.home.youliao;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import toutiao.yiimuu.appone.news.NewsModels2.Channel;

public final class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    public ChannelPagerAdapter(FragmentManager fm, List<? extends Fragment> info, List<Channel> titles) {
        super(fm);
        this.fragments = (List<Fragment>) info;
        this.titles = titles;
    }

    private final List<Fragment> fragments;
    private final List<Channel> titles;

    @Override
    public Fragment getItem(int position) {
        // Returns the same prebuilt instance for a position each time instead of creating a new
        // one.
        Fragment fragment = (Fragment) fragments.get(position);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles with the pager's position, relying on it lining up with fragments.
        Channel channel = (Channel) titles.get(position);
        String title = channel.getChannelName();
        return title;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
