/*
 * Shows the user's collected items as two swipeable tabs, each a CollectionFragment built with
 * collection type 0 or 1 and paged by a ViewPager whose pages are mirrored as tabs in the
 * TabLayout. getlayoutXml supplies the layout and initView fills the bound views. No presenter is
 * created here, since each tab's fragment builds its own. Activity results go to the superclass
 * and also to the Umeng share API.
 */
package toutiao.yiimuu.appone.main.personal.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import toutiao.yiimuu.appone.R;
import com.umeng.socialize.UMShareAPI;
import com.quadario.common.mvpBase.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.personal.adapter.TabPagerAdapter;
import toutiao.yiimuu.appone.main.personal.collection.list.CollectionFragment;

public class MeCollectionActivity extends TopNewActivity{

    /**
     * The order of these labels must match the order of fragments added in initView, so index 0
     * labels the type-0 list and index 1 the type-1 list.
     */
    private static final String[] tabTitles = new String[]{"文章", "视频"};
    private List<Fragment> fragments;
    @BindView(toutiao.yiimuu.appone.R.id.tb_title)
    TabLayout tbTitle;
    @BindView(toutiao.yiimuu.appone.R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.title)
    TextView title;
    /**
     * Only the back view is wired to this handler, and it simply finishes the activity.
     */
    @OnClick({toutiao.yiimuu.appone.R.id.back})
    public void setOnClick(View v){
        switch (v.getId()){
            case toutiao.yiimuu.appone.R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null means this screen has no presenter; the per-tab fragments load their own
        // data.
        return null;
    }

    @Override
    protected int getlayoutXml() {
        return toutiao.yiimuu.appone.R.layout.activity_me_collection;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        title.setText("我的收藏");
        fragments = new ArrayList<>();
        // The int given here becomes the fragment's collection type, which is sent to the server
        // as the "type" request parameter.
        fragments.add(CollectionFragment.newInstance(0));
        fragments.add(CollectionFragment.newInstance(1));
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),fragments,tabTitles);
        viewpager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to run
        // after setAdapter.
        tbTitle.setupWithViewPager(viewpager);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarding the result lets the share SDK receive results for requests it started from
        // this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }


}
