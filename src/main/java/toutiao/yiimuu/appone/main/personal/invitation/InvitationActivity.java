/*
 * Runs the invite screen: it shows the user's invitation code and share reward from the launching
 * intent, a flipping notice marquee, two ranking tabs that share one list, a rules dialog and a
 * share flow. initView starts three presenter loads (ranking for tab 0, notices, reward rules),
 * and their results return through the InvitationView callbacks on the main thread. A tab switch
 * reloads the list with the tab position as the ranking type. A share starts in the share dialog,
 * passes through a config request and ends in shareContent with a ShareBean that carries the
 * chosen platform type.
 */
package toutiao.yiimuu.appone.main.personal.invitation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.sunfusheng.marqueeview.MarqueeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.AppUtil;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.SystemShareUtils;
import com.quadario.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.main.personal.invitation.rankingList.FriendListResponse;
import toutiao.yiimuu.appone.main.personal.invitation.rankingList.FriendRankingData;
import toutiao.yiimuu.appone.wieght.CustomLinearLayoutManager;
import toutiao.yiimuu.appone.wieght.dialog.ShareDialog;

public class InvitationActivity extends TopNewActivity
        implements TabLayout.OnTabSelectedListener,InvitationView{


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_invitation_code)
    TextView tvInvitationCode;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tv_shou)
    TextView tvShow;
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.image_null)
    ImageView image_null;
    @BindView(R.id.ll_show)
    LinearLayout ll_show;
    @BindView(R.id.rl_empty)
    RelativeLayout emptyview;
    @BindView(R.id.tv_txt_null)
    TextView tv_txt_null;

    /**
     * Reward rules from showAwardInfo; null until that request succeeds, so the rules button does
     * nothing before then.
     */
    private AwardInfo awardInfo = null;
    /**
     * Invitation code from the pcid extra, 0 when the extra is absent; it is shown and copied as
     * decimal text.
     */
    private long pcId;
    /**
     * One adapter serves both tabs: showTopRanking fills it with setProfits for type 0 and
     * setApprentices for type 1.
     */
    private InviteAdapter adapter;
    /**
     * Order matters: a tab's index is the ranking type sent to the server, so index 0 is the
     * earnings board and index 1 is the user's apprentices.
     */
    private static final String[] tabTitles = {"收益总榜", "我的徒弟"};
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void loadDataSuccess(InvitationNoticeData object) {
        InvitationNoticeData notice = (InvitationNoticeData) object;
        showMarquee(notice);
    }

    /**
     * Override point for the presenter; it must keep returning an InvitationPresenter, because
     * every mPresenter use in this class casts to that type.
     */
    protected InvitationPresenter newPresenter() {
        return new InvitationPresenter(this);
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_invitation;
    }

    /**
     * Every click wired in the binding class arrives here and is dispatched on the view id; an id
     * with no case falls to default and does nothing.
     */
    @OnClick({R.id.back, R.id.btn_invitation_rule, R.id.btn_invitation_share,R.id.image_what,R.id.tv_invitation_code})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();

                break;
            case R.id.btn_invitation_rule:
                showAwardDialog();
                break;
            case R.id.tv_invitation_code:
                // Copies the same digits the label shows, e.g. pcId 12345 copies the text 12345.
                AppUtil.copyToClipboard(InvitationActivity.this,pcId+"");
                ToastUtil.showShort(InvitationActivity.this,"复制成功！");
                break;
            case R.id.btn_invitation_share:
                    // The dialog only reports which platform view was tapped; shareTypeListener
                    // turns that into a config request, and the actual share happens later in
                    // showShareInfo.
                    ShareDialog shareDialog = new ShareDialog(this);
                    shareDialog.setOnShareClickListener(shareTypeListener);
                    shareDialog.show();

                break;

            default:
                break;
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        pcId = getIntent().getLongExtra("pcid", 0);
        int shareGold = getIntent().getIntExtra("shareGold", 0);
        tvInvitationCode.setText(String.format("我的邀请码  %d(点击可复制)", pcId));
        tvShow.setText(String.format("现在分享即可获得%d头条币哦", shareGold));
        title.setText("邀请收徒");
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }

        adapter = new InviteAdapter();
        // Attached after the tabs exist: TabLayout selects the first tab added, and with no
        // listener yet that selection starts no load, so tab 0's data comes only from the explicit
        // loadTopRanking(this, 0) call at the end of this method.
        tabLayout.addOnTabSelectedListener(this);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        ((InvitationPresenter) mPresenter).loadTopRanking(this, 0);
        ((InvitationPresenter) mPresenter).loadNotice(this);
        ((InvitationPresenter) mPresenter).loadInviteRewardRule(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share library so platforms that answer through an
        // activity result can reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 显示邀请规则弹窗
     */
    private void showAwardDialog() {
        if (awardInfo == null) {
            return;
        }
        String content = awardInfo.getContent();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate= LayoutInflater.from(this).inflate(R.layout.layout_dialog_award,null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_tile);
        textView.setText(Html.fromHtml(content));
        Dialog dialog =builder.create();
        dialog.show();
        // Set after show because AlertDialog installs its own content when first shown; only a
        // later setContentView replaces it with the inflated rule layout.
        dialog.getWindow().setContentView(inflate);

    }

    @Override
    public boolean isActive() {
        // The presenter checks this before each view callback and drops the result when it is
        // false.
        return ActivityExtKt.actived(this);
    }

    public void showMarquee(InvitationNoticeData notice) {
        List<String> info = new ArrayList<>();
        // notice.getNa() is iterated directly, so it must be non-null; titles keep the response
        // order, and an empty list leaves the marquee with nothing to flip.
        for (InvitationNoticeData.InviteItem item : notice.getNa()) {
            info.add(item.getTitle());
        }
        marqueeView.startWithList(info);
        marqueeView.startFlipping();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unbind in the binding class sets marqueeView to null, and this check covers a stop that
        // comes after that.
        if (marqueeView != null) {
            marqueeView.stopFlipping();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes flipping when the screen becomes visible again.
        if (marqueeView != null) {
            marqueeView.startFlipping();
        }
    }

    @Override
    public void showShareInfo(ShareBean info) {
        // info already carries the shareType chosen in the dialog, set by the presenter before
        // this call.
        shareContent(info);
    }

    /**
     * 分享操作
     *
     * @param info 分享的配置参数
     */
    private void shareContent(ShareBean info) {
        UMImage image = null;
        UMWeb web = null;
        SHARE_MEDIA shareType = null;
        // has_system equal to 1 skips the share library: icon and content go through
        // SystemShareUtils to the package and activity named in doshare, and shareType is never
        // read on this path.
        if (info.getHas_system() == 1) {
            SystemShareUtils systemShareUtils = new SystemShareUtils();
            systemShareUtils.shareinit(this, info.getIcon(), info.getContent());
            systemShareUtils.doshare("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        } else {
            // has_image equal to 1 shares the icon as a plain image; otherwise a web link is built
            // with the icon as its thumbnail, and the content is added as description only for
            // types 2 and 3.
            if (info.getHas_image() == 1) {
                image = new UMImage(this, info.getIcon());
            } else {
                UMImage thumb = new UMImage(this, info.getIcon());
                web = new UMWeb(info.getUrl());
                web.setTitle(info.getTitle());
                web.setThumb(thumb);
                if (info.getShareType() == 2 || info.getShareType() == 3) {
                    web.setDescription(info.getContent());
                }
            }
            // Any type outside 1 to 4 leaves shareType null.
            switch (info.getShareType()) {
                case 1:
                    shareType = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case 2:
                    shareType = SHARE_MEDIA.WEIXIN;
                    break;
                case 3:
                    shareType = SHARE_MEDIA.QQ;
                    break;
                case 4:
                    shareType = SHARE_MEDIA.QZONE;
                    break;
            }

            // Example: has_image 1 with type 3 leaves web null and shareType QQ, so the first
            // branch shares the image; has_image 0 with type 1 builds web, so the second branch
            // shares the link to WEIXIN_CIRCLE.
            if (web==null&&shareType!=null){
                ShareAction mShareAction = new ShareAction(this).setPlatform(shareType)//传入平台
                        .withMedia(image)//分享内容
                        .setCallback(shareListener);//回调监听器
                mShareAction.share();
            }else {
                ShareAction mShareAction = new ShareAction(this).setPlatform(shareType)//传入平台
                        .withMedia(web)//分享内容
                        .setCallback(shareListener);//回调监听器
                mShareAction.share();
            }



        }
    }

    /**
     * Turns the tapped dialog view into share types 1 to 4, the same numbers shareContent maps to
     * platforms.
     */
    private View.OnClickListener shareTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int shareType = 0;
            switch (v.getId()) {
                case R.id.share_twentyTwo:
                    shareType = 1;
                    break;
                case R.id.share_twentyOne:
                    shareType = 2;
                    break;
                case R.id.share_twentyFive:
                    shareType = 3;
                    break;
                case R.id.share_twentyThree:
                    shareType = 4;
                    break;
            }
            // A tap on any other view leaves shareType at 0 and sends no request.
            if (shareType > 0) {
                ((InvitationPresenter) mPresenter).loadShareConfig(InvitationActivity.this, shareType);
            }
        }
    };

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showShort(InvitationActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showShort(InvitationActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showShort(InvitationActivity.this, "分享取消");
        }
    };

    /**
     * type is the tab position passed to loadTopRanking, and data is the raw response, parsed here
     * into the bean for that tab. A null or empty list hides the list and shows the empty view
     * with that tab's own image; any other type changes nothing.
     */
    @Override
    public void showTopRanking(int type, JsonObject data) {
        if (type == 1) {
            FriendRankingData rankingData = GsonUtil.GsonToBean(data.toString(), FriendRankingData.class);
            if (rankingData.getJa() != null) {
                if (rankingData.getJa().size() > 0) {
                    adapter.setApprentices(rankingData.getJa());
                    emptyview.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    tv_txt_null.setText("空空如也");
                    image_null.setBackgroundResource(R.drawable.me_friend_not);
                    emptyview.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            } else {
                tv_txt_null.setText("空空如也");
                image_null.setBackgroundResource(R.drawable.me_friend_not);
                emptyview.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } else if (type == 0) {
            FriendListResponse separates = GsonUtil.GsonToBean(data.toString(), FriendListResponse.class);
            if (separates.getJa() != null) {
                if (separates.getJa().size() > 0) {
                    adapter.setProfits(separates.getJa());
                    emptyview.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    tv_txt_null.setText("空空如也");
                    image_null.setBackgroundResource(R.drawable.me_money_not);
                    emptyview.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            } else {
                tv_txt_null.setText("空空如也");
                image_null.setBackgroundResource(R.drawable.me_money_not);
                emptyview.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public void showAwardInfo(AwardInfo info) {
        awardInfo = info;
    }


    /**
     * Each switch reloads the list with the new position as the type, and the previous tab's rows
     * stay until the response arrives; onTabReselected is empty, so tapping the current tab does
     * not refresh it.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ((InvitationPresenter) mPresenter).loadTopRanking(this, tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
