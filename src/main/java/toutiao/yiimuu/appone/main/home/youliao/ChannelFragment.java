/*
 * Shows the home sub-page as tabs over a ViewPager, one page per channel. initView wires both
 * listeners and asks the presenter for channels; the result returns through loadDataSuccess into
 * showChannels. showChannels rebuilds the tabs and one content fragment per channel, installs a
 * new ChannelPagerAdapter and moves to the first page. Tab selection and page swipes drive each
 * other, with selectedPosition as the shared state that controls tab styling. Views are looked up
 * through an id cache that is emptied when the view is destroyed.
 */
package toutiao.yiimuu.appone.main.home.youliao;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.BaseFragment2;
import toutiao.yiimuu.appone.main.home.youliao.content.ChannelContentFragment;
import toutiao.yiimuu.appone.news.NewsModels2.Channel;

/**
 * 首页子页面，按频道分页展示
 */

public final class ChannelFragment extends BaseFragment2 implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, ChannelContract.ChannelView {
    /**
     * Map from view id to the view found under this fragment's root; filled lazily by
     * findCachedView.
     */
    private HashMap viewCache;

    /**
     * Builds the presenter with this fragment as its view; createPresenter delegates here.
     */
    protected ChannelContract.ChannelPresenter newPresenter() {
     return new ChannelContract.ChannelPresenter(this);
    }

    @Override
     public BasePresenter createPresenter() {
        return (BasePresenter) newPresenter();
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.fragment_home_sub;
    }


    /**
     * Parallel lists: fragments.get(i) is the page for channelTitles.get(i). Both are rebuilt
     * together in showChannels, and the adapter holds these same list objects.
     */
    private final ArrayList<Fragment> fragments = new ArrayList();
    private final ArrayList<Channel> channelTitles = new ArrayList();

    
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views may not exist yet, so each lookup is null-checked before use.
        ViewPager viewPager = (ViewPager)findCachedView(R.id.viewPager);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
        TabLayout tabLayout = (TabLayout)findCachedView(R.id.tablayout);
        if (tabLayout != null) {
            tabLayout.addOnTabSelectedListener(this);
        }
        // Channels start loading as soon as the views are wired.
        ChannelContract.ChannelPresenter mPresenter = (ChannelContract.ChannelPresenter)this.mPresenter;
        if (mPresenter != null) {
            mPresenter.loadChannels();
        }

    }


    /**
     * Index of the selected tab; drives styling in updateTabStyles and starts at 0, the first tab.
     */
    private int selectedPosition;

    
    @Override
    public boolean isActive() {
        // True only while the host activity passes the actived check and this fragment is
        // attached; the presenter drops results when it is false.
        return ActivityExtKt.actived(getActivity()) && isAdded();
    }

    
    @Override
    public void loadDataSuccess(List<? extends Channel> obj) {
        this.showChannels((List)obj);
    }

    /**
     * Retries only when nothing has loaded yet, the view is active and no request is in flight, so
     * repeated calls do not stack requests.
     */
    public final void loadChannelsIfNeeded() {
        if (channelTitles.isEmpty() && isActive() && !((ChannelContract.ChannelPresenter)mPresenter).isLoading()) {
            ((ChannelContract.ChannelPresenter)mPresenter).loadChannels();
        }

    }


    /*骨架屏*/
    private ViewSkeletonScreen skeletonScreen;



    /**
     * The skeleton is hidden even when data is null; null data leaves the current tabs and pages
     * in place.
     */
    public void showChannels(List<Channel> data) {
        ViewSkeletonScreen skeleton = this.skeletonScreen;
        if (skeleton != null) {
            skeleton.hide();
        }

        if (data != null) {
            // Clearing first makes a reload replace the old pages instead of appending to them.
            fragments.clear();
            channelTitles.clear();
            ArrayList targetCollection = channelTitles;
            targetCollection.addAll((Collection)data);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            TabLayout tabLayout = (TabLayout)this.findCachedView(R.id.tablayout);
            if (tabLayout != null) {
                // Without this, new tabs would be added after the old ones.
                tabLayout.removeAllTabs();
            }

            int i = 0;

            // Each channel gets a tab with a custom title view and a new content fragment; for
            // three channels both lists end with three entries.
            for(int size = channelTitles.size(); i < size; ++i) {
                Channel channel = this.channelTitles.get(i);
                String channelName = channel.getChannelName();
                TabLayout tabs = (TabLayout)this.findCachedView(R.id.tablayout);
                if (tabs != null) {
                    tabs.addTab(((TabLayout)this.findCachedView(R.id.tablayout)).newTab().setCustomView(this.createTabView(inflater, channelName)));
                }

                List fragmentList = this.fragments;
                Fragment fragment = ChannelContentFragment.Companion.newInstance(channel);
                fragmentList.add(fragment);
            }

            FragmentManager fragmentManager = getChildFragmentManager();
            List fragments = this.fragments;
            List titles = this.channelTitles;
            // A fresh adapter is made on each load; it reads the shared lists rather than copies.
            this.pagerAdapter = new ChannelPagerAdapter(fragmentManager, fragments, titles);
            ViewPager viewPager = (ViewPager)this.findCachedView(R.id.viewPager);
            if (viewPager != null) {
                viewPager.setAdapter((PagerAdapter)this.pagerAdapter);
            }

            TabLayout tabLayout2 = (TabLayout)this.findCachedView(R.id.tablayout);
            if (tabLayout2 != null) {
                // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the
                // custom title views are set again on every tab; the loop stops at the shorter of
                // tab count and channel count.
                tabLayout2.setupWithViewPager((ViewPager)this.findCachedView(R.id.viewPager));
                for (int t = 0; t < tabLayout2.getTabCount() && t < channelTitles.size(); ++t) {
                    TabLayout.Tab tab = tabLayout2.getTabAt(t);
                    if (tab != null) {
                        tab.setCustomView(this.createTabView(inflater, channelTitles.get(t).getChannelName()));
                    }
                }
                // Styles follow the current selectedPosition, which this method does not reset.
                this.updateTabStyles();
            }

            ViewPager viewPager2 = (ViewPager)this.findCachedView(R.id.viewPager);
            if (viewPager2 != null) {
                // Returns to the first channel with a smooth scroll after each load.
                viewPager2.setCurrentItem(0, true);
            }
        }

    }

    /**
     * Inflates a tab title without a parent; updateTabStyles later finds the same tab_item_text
     * view by id to restyle it.
     */
    private final View createTabView(LayoutInflater inflater, String label) {
        View view = inflater.inflate(R.layout.layout_tablayout_title, null);
        TextView tv = (TextView)view.findViewById(R.id.tab_item_text);
        tv.setText((CharSequence)label);
        return view;
    }

    /**
     * The selected tab gets the selected color, fake bold and 16sp; every other tab gets the
     * normal color, regular weight and 14sp. With selectedPosition 1 and three tabs, tab 1 is 16sp
     * bold and tabs 0 and 2 are 14sp. Unit 2 is TypedValue.COMPLEX_UNIT_SP.
     */
    private final void updateTabStyles() {
        TabLayout tabLayout = (TabLayout)this.findCachedView(R.id.tablayout);
        int i = 0;

        // With no tab layout the count is 0 and nothing is styled.
        for(int count = tabLayout != null ? tabLayout.getTabCount() : 0; i < count; ++i) {
            TabLayout tabs = (TabLayout)this.findCachedView(R.id.tablayout);
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tv = (TextView)customView.findViewById(R.id.tab_item_text);
                    if (tv != null) {
                        TextPaint paint = tv.getPaint();
                        Context context = this.getActivity();
                        int colorRes = i == this.selectedPosition ? R.color.tab_text_color_selected : R.color.tab_text_color;
                        tv.setTextColor(ContextCompat.getColor(context, colorRes));
                        boolean selected = i == this.selectedPosition;
                        paint.setFakeBoldText(selected);
                        float textSize = (float)(i == this.selectedPosition ? 16 : 14);
                        tv.setTextSize(2, textSize);
                    }
                }
            }
        }

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Tapping a tab records its index, restyles all tabs and moves the pager to that page.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            this.selectedPosition = tab.getPosition();
            this.updateTabStyles();
            ViewPager viewPager = (ViewPager)this.findCachedView(R.id.viewPager);
            viewPager.setCurrentItem(this.selectedPosition);
        }

    }



    private ChannelPagerAdapter pagerAdapter;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A swipe selects the matching tab, which calls onTabSelected and sets the pager to the page
     * it is already on. Selecting an already-selected tab or an already-current page fires no new
     * selection callback, so this back-and-forth ends after one round.
     */
    @Override
    public void onPageSelected(int position) {
        if (this.isActive()) {
            ViewPager viewPager = (ViewPager)this.findCachedView(R.id.viewPager);
            viewPager.setCurrentItem(position);
            TabLayout tabLayout = (TabLayout)this.findCachedView(R.id.tablayout);
            TabLayout.Tab tab = tabLayout != null ? tabLayout.getTabAt(position) : null;
            if (tab != null) {
                tab.select();
            }
        }

    }

    /**
     * On a miss the view is looked up under the root and cached; if the id is not found, null is
     * stored and the next call searches again. Returns null when the fragment has no view yet,
     * without caching.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((view = (View)this.viewCache.get(id)) == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after the view is destroyed, so a recreated view never gets views
        // from the old hierarchy.
        super.onDestroyView();
        this.clearViewCache();
    }
}
