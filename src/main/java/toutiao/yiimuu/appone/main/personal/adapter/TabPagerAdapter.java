/*
 * Serves a fixed fragment list to a pager and titles each page from a parallel array.
 */
package toutiao.yiimuu.appone.main.personal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	private String[] titles;

	/**
	 * Both references are kept as given. titles needs at least as many entries as fragments,
	 * because getCount comes from fragments alone and getPageTitle indexes titles by the same
	 * position.
	 */
	public TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
		super(fragmentManager);
		this.fragments = fragments;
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
