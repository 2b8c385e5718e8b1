/*
 * Shows a full-screen pager of guide pages and leaves it when the adapter reports a click. The
 * click listener stores user type 0, opens the home screen with that type and closes the guide.
 */
package toutiao.yiimuu.appone.main.loading;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.SPUtil;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.HomeActivity;

public class GuideActivity extends TopNewActivity {

    @BindView(R.id.viewpager)
    ViewPager mViewPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The full-screen flags are set ahead of super.onCreate, so they are already on the window
        // when the base class setup runs.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);

    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter; all of this screen's logic lives in initView.
        return null;
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(GuideActivity.this);
        mViewPage.setAdapter(guidePagerAdapter);

        guidePagerAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guide users are stored as user type 0 under the same key the welcome screen
                // fills from the server for returning users.
                SPUtil.getInstance(GuideActivity.this).putInt("userType_kktt", 0);
                HomeActivity.start2(GuideActivity.this, 0);
                // finish removes the guide, so Back from the home screen does not come back here.
                finish();
            }
        });
    }

}
