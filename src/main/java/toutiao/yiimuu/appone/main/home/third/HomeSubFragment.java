/*
 * Shows the home screen's channels as tabs above a ViewPager, with one ContentFragment per
 * channel. initView wires the tab and page listeners and the more-channel button, then asks the
 * ChannelPresenter to load channels. The loaded list goes through DbManager.mergeChannels into
 * bindItems, which rebuilds the tabs, the fragments and the pager adapter. Event-bus codes 7 and 1
 * rebuild or reselect the channels from elsewhere. Tab selection and page selection drive each
 * other so the tab strip and the page stay in step. Views are looked up through findCachedView,
 * whose cache is emptied in onDestroyView.
 */
package toutiao.yiimuu.appone.main.home.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ethanhua.skeleton.SkeletonScreen;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.BaseMvpFragment;
import toutiao.yiimuu.appone.ad3.ChannelEntity;
import toutiao.yiimuu.appone.db.DbManager;
import toutiao.yiimuu.appone.main.home.ChannelPagerAdapter;
import toutiao.yiimuu.appone.main.home.moreChannel.ChannelActivity;
import toutiao.yiimuu.appone.main.home.third.content.ContentFragment;

public final class HomeSubFragment extends BaseMvpFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, HomeChannelContract.ChannelView {
    /**
     * Position of the last tab selected; updateTabStyles compares against it, and the more-channel
     * button passes it as "index".
     */
    private int selectedTab;
    /**
     * Hidden at the start of every bindItems call, if set.
     */
    private SkeletonScreen skeleton;
    private ChannelPagerAdapter pagerAdapter;
    /**
     * Maps boxed view ids to the views found under getView(); created on first lookup.
     */
    private HashMap viewCache;
    /**
     * Parallel to channels: element i is the page for channel i and tab i. bindItems rebuilds both
     * lists together.
     */
    private final ArrayList<Fragment> fragments = new ArrayList();
    private final ArrayList<ChannelEntity> channels = new ArrayList();

    @Override
    public BasePresenter createPresenter() {
        return (BasePresenter) newPresenter();
    }

    public void loadDataSuccess(List<? extends ChannelEntity> t) {
        // The list returned by DbManager's mergeChannels, not the raw server list, is what gets
        // bound. A null result reaches bindItems as null, which leaves the current tabs in place.
        this.bindItems(t != null ? DbManager.getInstance(getActivity()).mergeChannels(t) : null);
    }

    protected int getlayoutXml() {
        return R.layout.fragment_home_sub;
    }

    protected HomeChannelContract.ChannelPresenter newPresenter() {
        return new HomeChannelContract.ChannelPresenter((HomeChannelContract.ChannelView)this);
    }

    protected void initView(Bundle savedInstanceState) {
        // Uses findCachedView, which returns null until getView() exists; each widget is therefore
        // null-checked.
        ViewPager viewPager = (ViewPager)this.findCachedView(R.id.viewPager);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener)this);
        }
        TabLayout tabLayout = (TabLayout)this.findCachedView(R.id.tablayout);
        if (tabLayout != null) {
            tabLayout.addOnTabSelectedListener((TabLayout.OnTabSelectedListener)this);
        }
        View moreChannel = this.findCachedView(R.id.img_more_channel);
        if (moreChannel != null) {
            moreChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the channel editor with the currently selected tab position as the
                    // "index" extra.
                    startActivity(new Intent(getActivity(), ChannelActivity.class).putExtra("index", selectedTab));
                }
            });
        }
        // The cast holds because newPresenter always builds a ChannelPresenter.
        HomeChannelContract.ChannelPresenter mPresenter = (HomeChannelContract.ChannelPresenter)this.mPresenter;
        FragmentActivity activity = this.getActivity();
        // Throws if the fragment has no activity at this point.
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
        mPresenter.loadChannels((Context)activity);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The channel editor closing: event 7 carries the new channel list and the picked index, event 1 the index.
     */
    @Override
    protected void receiveEvent(EventBusEvent event) {
        if (event.getCode() == 7) {
            // Expects a map with a "data" channel list and an Integer "index"; a missing index
            // would throw when unboxed for selectChannel.
            Map<String, Object> map = (Map<String, Object>) event.getData();
            this.bindItems((List<? extends ChannelEntity>) map.get("data"));
            // Runs after bindItems, which has already jumped to page 0, so the chosen index lands
            // on the freshly rebuilt pages.
            selectChannel((Integer) map.get("index"));
        } else if (event.getCode() == 1) {
            selectChannel((Integer) event.getData());
        }
    }

    private void selectChannel(int index) {
        ViewPager viewPager = (ViewPager)this.findCachedView(R.id.viewPager);
        // Indexes at or past the number of pages are ignored. For example, with 5 pages, index 5
        // leaves the pager unchanged.
        if (viewPager != null && index < this.fragments.size()) {
            viewPager.setCurrentItem(index);
        }
    }

    public boolean isActive() {
        // Both conditions must hold: the host activity passes ActivityExtKt.actived and the
        // fragment is currently added.
        return ActivityExtKt.actived((Activity)this.getActivity()) && this.isAdded();
    }

    public void bindItems(List<? extends ChannelEntity> t) {
        SkeletonScreen skeletonScreen = this.skeleton;
        // The skeleton is hidden even when t is null, so a null list still removes the
        // placeholder.
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }

        // A null list changes nothing else; the existing tabs, pages and adapter stay.
        if (t != null) {
            this.fragments.clear();
            this.channels.clear();
            this.channels.addAll(t);
            LayoutInflater inflater = LayoutInflater.from(this.getActivity());
            TabLayout tabLayout = (TabLayout)this.findCachedView(R.id.tablayout);
            if (tabLayout != null) {
                // Old tabs are removed first so the loop does not append to the previous channel
                // set.
                tabLayout.removeAllTabs();
            }
            int i = 0;

            for(int count = this.channels.size(); i < count; ++i) {
                ChannelEntity channel = this.channels.get(i);
                Intrinsics.checkExpressionValueIsNotNull(channel, "titles[i]");
                TabLayout layout = (TabLayout)this.findCachedView(R.id.tablayout);
                if (layout != null) {
                    TabLayout.Tab tab = ((TabLayout)this.findCachedView(R.id.tablayout)).newTab();
                    Intrinsics.checkExpressionValueIsNotNull(inflater, "inflater");
                    String cateName = channel.getCateName();
                    Intrinsics.checkExpressionValueIsNotNull(cateName, "channel.cateName");
                    layout.addTab(tab.setCustomView(this.createTabView(inflater, cateName)));
                }
                // One content page per channel, created in the same order as the tabs.
                this.fragments.add(ContentFragment.factory.newInstance(channel));
            }

            // The adapter receives the fragments and channels fields themselves, which were just
            // refilled.
            this.pagerAdapter = new ChannelPagerAdapter(this.getChildFragmentManager(), this.fragments, this.channels);
            ViewPager viewPager = (ViewPager)this.findCachedView(R.id.viewPager);
            if (viewPager != null) {
                viewPager.setAdapter(this.pagerAdapter);
            }
            TabLayout layout = (TabLayout)this.findCachedView(R.id.tablayout);
            if (layout != null) {
                // setupWithViewPager repopulates the tabs from the adapter, replacing the
                // custom-view tabs added above. The loop after it therefore reapplies a title view
                // to each tab.
                layout.setupWithViewPager((ViewPager)this.findCachedView(R.id.viewPager));
                // Bounded by both counts, so a tab with no matching channel is left alone.
                for (int j = 0; j < layout.getTabCount() && j < this.channels.size(); ++j) {
                    TabLayout.Tab boundTab = layout.getTabAt(j);
                    if (boundTab != null) {
                        boundTab.setCustomView(this.createTabView(inflater, this.channels.get(j).getCateName()));
                    }
                }
                // Must follow the loop, because updateTabStyles styles the TextView inside each
                // tab's custom view.
                this.updateTabStyles();
            }
            ViewPager pager = (ViewPager)this.findCachedView(R.id.viewPager);
            if (pager != null) {
                // Every rebuild starts at the first page, with a smooth scroll.
                pager.setCurrentItem(0, true);
            }
        }

    }

    public final void reloadIfEmpty() {
        // Reloads only when no channels are bound, the fragment is active and no request is in
        // flight. For example, after a failed first load the list is empty and the flag is
        // cleared, so a call here retries; during a pending load it does nothing.
        if (this.channels.isEmpty() && this.isActive() && !((HomeChannelContract.ChannelPresenter)this.mPresenter).isLoading()) {
            HomeChannelContract.ChannelPresenter mPresenter = (HomeChannelContract.ChannelPresenter)this.mPresenter;
            FragmentActivity activity = this.getActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
            mPresenter.loadChannels((Context)activity);
        }

    }

    private final View createTabView(LayoutInflater inflater, String title) {
        // Each tab gets its own view from layout_tablayout_title, with the title written into
        // tab_item_text.
        View view = inflater.inflate(R.layout.layout_tablayout_title, (ViewGroup)null);
        TextView tv = (TextView)view.findViewById(R.id.tab_item_text);
        Intrinsics.checkExpressionValueIsNotNull(tv, "tv");
        tv.setText((CharSequence)title);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return view;
    }

    private final void updateTabStyles() {
        TabLayout tabLayout = (TabLayout)this.findCachedView(R.id.tablayout);
        // With no tab layout the count is 0 and nothing is styled.
        int tabCount = tabLayout != null ? tabLayout.getTabCount() : 0;

        for(int i = 0; i < tabCount; ++i) {
            TabLayout.Tab tab = ((TabLayout)this.findCachedView(R.id.tablayout)).getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tv = (TextView)customView.findViewById(R.id.tab_item_text);
                    if (tv != null) {
                        TextPaint paint = tv.getPaint();
                        byte textSize;
                        // The selected tab gets 16sp, bold text and the selected colour; all
                        // others get 14sp, normal weight and the plain colour. With selectedTab =
                        // 2 and 4 tabs, only tab 2 is 16sp and bold.
                        if (i == this.selectedTab) {
                            textSize = 16;
                        } else {
                            textSize = 14;
                        }

                        tv.setTextColor(ContextCompat.getColor((Context)this.getActivity(), i == this.selectedTab ? R.color.tab_text_color_selected : R.color.tab_text_color));
                        Intrinsics.checkExpressionValueIsNotNull(paint, "paint");
                        paint.setFakeBoldText(i == this.selectedTab);
                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size scales with the user's
                        // font setting.
                        tv.setTextSize(2, (float)textSize);
                    }
                }
            }
        }

    }

    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void onTabUnselected(TabLayout.Tab tab) {
    }

    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            // The position is stored before restyling, because updateTabStyles reads selectedTab.
            this.selectedTab = tab.getPosition();
            this.updateTabStyles();
            ViewPager viewPager = (ViewPager)this.findCachedView(R.id.viewPager);
            // Throws if the pager cannot be found, unlike the null-checked lookups elsewhere.
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
            viewPager.setCurrentItem(this.selectedTab);
        }

    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // Ignored while inactive. Otherwise it selects the matching tab, which reaches
        // onTabSelected and updates selectedTab and the styles after a swipe.
        if (this.isActive()) {
            ViewPager viewPager = (ViewPager)this.findCachedView(R.id.viewPager);
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
            viewPager.setCurrentItem(position);
            TabLayout tabLayout = (TabLayout)this.findCachedView(R.id.tablayout);
            TabLayout.Tab tab = tabLayout != null ? tabLayout.getTabAt(position) : null;
            if (tab != null) {
                tab.select();
            }

        }
    }

    // Looks up a view by id, caching it until the view hierarchy is destroyed
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // An id that was never found is stored as null, so the next call searches the tree again.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // Without a root view it returns null and caches nothing.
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

    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the views are torn down, so a recreated hierarchy is not served stale
        // views.
        this.clearViewCache();
    }
}
