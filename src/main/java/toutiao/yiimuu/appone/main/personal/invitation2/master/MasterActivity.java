/*
 * Fills a two-part screen from a MasterInfo: the top part from its getExjo data and the bottom
 * part from its getJo data. initView sets the title and the back button, then asks MasterPresenter
 * to load the data; the presenter later calls showMasterInfo on the main thread. Views are looked
 * up through a lazily created id-to-view cache, so repeated lookups skip findViewById. formatCount
 * shortens only the bottom earnings figure.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.master;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.weight.CircleImageView;

import java.util.HashMap;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.extension.ImageViewExtensionsKt;

public final class MasterActivity extends TopNewActivity implements MasterView{
    /**
     * Each call builds a new presenter through createPresenter rather than returning the stored
     * mPresenter.
     */
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    protected MasterPresenter createPresenter() {
        return   new MasterPresenter(this);
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_master;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        View v=getWindow().getDecorView();
        ((TextView) v.findViewById(R.id.title)).setText("我的师徒");
        ((LinearLayout) v.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((MasterPresenter) mPresenter).loadMaster(this);
    }

    @Override
    public void showMasterInfo(MasterInfo masterInfo) {
        // A null info leaves both parts of the screen unchanged.
        if(masterInfo!=null){
            // The top part is filled only when exjo exists and has a non-empty invite code;
            // otherwise the placeholder view is shown and the icon is loaded with an empty path.
            if(masterInfo.getExjo()!=null&&!TextUtils.isEmpty(masterInfo.getExjo().getInviteCode())){
                ((TextView) _$_findCachedViewById(R.id.master_top_null)).setVisibility(View.GONE);
                ImageViewExtensionsKt.loadHeadOriginal((CircleImageView) _$_findCachedViewById(R.id.master_top_icon), masterInfo.getExjo().getHeadimg());
                ((TextView) _$_findCachedViewById(R.id.master_top_name)).setText(masterInfo.getExjo().getNick());
                ((TextView) _$_findCachedViewById(R.id.master_top_invite)).setText("师父邀请码："+masterInfo.getExjo().getInviteCode());
                ((TextView) _$_findCachedViewById(R.id.master_top_apprentice_num)).setText(String.valueOf(masterInfo.getExjo().getSfNum()));
                ((TextView) _$_findCachedViewById(R.id.master_top_apprentice_earnings)).setText(String.valueOf(masterInfo.getExjo().getSfMoney()));
            }else{
                ImageViewExtensionsKt.loadHeadOriginal((CircleImageView) _$_findCachedViewById(R.id.master_top_icon), "");
                ((TextView) _$_findCachedViewById(R.id.master_top_null)).setVisibility(View.VISIBLE);
            }
            // The bottom part needs only a non-null jo, so its invite code is shown even when
            // empty; only the earnings figure goes through formatCount, and the other amounts use
            // String.valueOf.
            if(masterInfo.getJo()!=null){
                ImageViewExtensionsKt.loadHeadOriginal((CircleImageView) _$_findCachedViewById(R.id.master_bottom_icon), masterInfo.getJo().getHeadimg());
                ((TextView) _$_findCachedViewById(R.id.master_bottom_name)).setText(masterInfo.getJo().getNick());
                ((TextView) _$_findCachedViewById(R.id.master_bottom_invite)).setText("我的邀请码："+masterInfo.getJo().getInviteCode());
                ((TextView) _$_findCachedViewById(R.id.master_bottom_apprentice_num)).setText(String.valueOf(masterInfo.getJo().getMyNum()));
                ((TextView) _$_findCachedViewById(R.id.master_bottom_apprentice_earnings)).setText(formatCount(masterInfo.getJo().getMyMoney()));
                ((TextView) _$_findCachedViewById(R.id.master_bottom_today_num)).setText(String.valueOf(masterInfo.getJo().getTodayNum()));
                ((TextView) _$_findCachedViewById(R.id.master_bottom_today_element)).setText(String.valueOf(masterInfo.getJo().getTodayMoney()));
                ((TextView) _$_findCachedViewById(R.id.master_bottom_yest_num)).setText(String.valueOf(masterInfo.getJo().getYesterdayNum()));
                ((TextView) _$_findCachedViewById(R.id.master_bottom_yest_element)).setText(String.valueOf(masterInfo.getJo().getYesterdayMoney()));
            }

        }

    }

    // 10000 and above is shown in units of ten thousand ("w"); above 99 the decimals are dropped
    private final String formatCount(double value){
        // The default text is Java's double format, which is kept for values up to 99, including
        // negatives.
        String numStr =String.valueOf(value);
        // Examples: 25300.0 gives floor(2.53) = 2, so "2w"; 150.7 gives "150"; 45.5 stays "45.5";
        // exactly 99 stays "99.0" because the second test is strictly greater than 99.
        if (value >= 10000) {
            int num1 = (int) Math.floor(value / 10000);
            numStr = String.valueOf(num1) + "w";
        } else if (value > 99) {
            int num1 = (int) Math.floor(value);
            numStr = String.valueOf(num1);
        }
        return numStr;
    }

    /**
     * Left empty because the data arrives through showMasterInfo instead.
     */
    @Override
    public void loadDataSuccess(Object obj) {

    }

    @Override
    public boolean isActive() {
        // This always returns true, so the presenter's isActive guard never filters out an update.
        return true;
    }

    /**
     * Raw map keyed by boxed Integer ids.
     */
    private HashMap _$_findViewCache;
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View)this._$_findViewCache.get(id);
        // A null result is stored too, but because a stored null reads back as missing,
        // findViewById is retried on the next call.
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

}
