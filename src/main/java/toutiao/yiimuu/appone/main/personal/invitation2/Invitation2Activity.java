/*
 * Shows the invite page: the user's invitation code and share reward taken from the launching
 * intent, a marquee of notices, two tab pages in a pager inside a scroll view, and a share panel.
 * initView wires the views, sizes the pager after layout, and calls loadInviteDetail and
 * loadInvitation on the presenter; notice data comes back through loadDataSuccess. A chosen share
 * channel is sent to the presenter as a type number, and a ShareBean given to showShareInfo goes
 * to doShare, which picks a ShareHelper call, a clipboard copy or a Umeng ShareAction. Views are
 * looked up once and kept in viewCache.
 */
package toutiao.yiimuu.appone.main.personal.invitation2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sunfusheng.marqueeview.MarqueeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.AppUtil;
import com.quadario.common.utils.LogUtil;
import com.quadario.common.utils.ScreenUtils;
import com.quadario.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.ShareHelper;
import toutiao.yiimuu.appone.main.personal.invitation.AwardInfo;
import toutiao.yiimuu.appone.main.personal.invitation.InvitationNoticeData;
import toutiao.yiimuu.appone.main.personal.invitation2.friends.FriendsFragment;
import toutiao.yiimuu.appone.main.personal.invitation2.mass.MassTextingActivity;
import toutiao.yiimuu.appone.main.personal.invitation2.master.MasterActivity;
import toutiao.yiimuu.appone.main.personal.invitation2.ranking.RankingFragment;
import toutiao.yiimuu.appone.main.personal.invitation2.share.ShareCodeDialog;
import toutiao.yiimuu.appone.main.personal.withdrawals.getkit.GetKitActivity;
import toutiao.yiimuu.appone.util.MediaFileUtil;
import toutiao.yiimuu.appone.wieght.JudgeNestedScrollView;
import toutiao.yiimuu.appone.wieght.share.panel.SharePanel;
import toutiao.yiimuu.appone.wieght.share.panel.SharePanelDialog;

/**
 * 邀请收徒主页
 */
public final class Invitation2Activity extends TopNewActivity
        implements InvitationView {

    /**
     * Single shared factory; its constructor is private, so callers build launch intents only
     * through this instance.
     */
    public static final IntentFactory intentFactory = new IntentFactory();
    /**
     * Tab labels, matched by index to the fragments list and passed to TabPagerAdapter as page
     * titles.
     */
    private final String[] tabTitles = {"收益总榜", "我的徒弟"};
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private RankingFragment discipleFragment;
    private FriendsFragment rankFragment;
    private TabPagerAdapter pagerAdapter;
    private SharePanelDialog sharePopup;
    private AwardInfo inviteAwardRule;
    private ShareHelper shareHelper;
    /**
     * Read from the "pcid" extra, and 0 when that extra is missing; it is shown, copied to the
     * clipboard and passed to ShareCodeDialog.
     */
    private long invitationCode;
    /**
     * Created lazily by findCachedViewById; maps a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Callback for shares sent through Umeng ShareAction in doShare; onStart does nothing, and the
     * other three each show a short toast.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        /**
         * 分享成功回调
         * @param share_media  目标渠道
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showShort(Invitation2Activity.this, "分享成功");
        }

        /**
         * 分享失败回调
         * @param share_media   目标渠道
         * @param throwable     失败原因
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.showShort(Invitation2Activity.this, "分享失败");
        }

        /**
         * 分享取消回调
         * @param share_media  目标渠道
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showShort(Invitation2Activity.this, "分享取消");
        }
    };

    @Override
    public BasePresenter createPresenter() {
        // Delegates to newPresenter, which builds an InvitationPresenter bound to this view; later
        // code casts mPresenter to that type.
        return newPresenter();
    }

    @Override
    public void loadDataSuccess(InvitationNoticeData data) {
        showMarqueeNotices((InvitationNoticeData) data);
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_invitation2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        shareHelper = new ShareHelper();

        // Both extras are written by IntentFactory.createIntent; the defaults of 0 apply when the
        // activity is started without them.
        invitationCode = getIntent().getLongExtra("pcid", 0);
        int shareGold = getIntent().getIntExtra("shareGold", 0);

        ((TextView) findCachedViewById(R.id.tv_invitation_code)).setText("我的邀请码  " + invitationCode + "(点击可复制)");
        ((TextView) findCachedViewById(R.id.tv_show)).setText("现在分享即可获得" + shareGold + "头条币哦");

        ((TextView) getWindow().getDecorView().findViewById(R.id.title)).setText("邀请收徒");//标题

        ((LinearLayout) getWindow().getDecorView().findViewById(R.id.back)).setOnClickListener(view -> onBackPressed());

        ((TextView) findCachedViewById(R.id.titleorimge_right)).setVisibility(View.VISIBLE);
        ((TextView) findCachedViewById(R.id.titleorimge_right)).setText("我的师徒");
        ((TextView) findCachedViewById(R.id.titleorimge_right)).setOnClickListener(view -> {
            Intent clickBtnIntent = new Intent(Invitation2Activity.this, MasterActivity.class);
            startActivity(clickBtnIntent);
        });

        for (String tabTitle : tabTitles) {
            ((TabLayout) findCachedViewById(R.id.tb_title)).addTab(((TabLayout) findCachedViewById(R.id.tb_title)).newTab().setText(tabTitle));
        }

        /**
         * 混合滚动
         * 1. 动态设置Viewpager的高度为屏幕高度减去（其他部件的高度+状态栏的高度）
         * 2. 在Scrollview滚动监听事件里判断tabLayout是否已经到达顶部，动态设置Scrollview是否可以滚动
         */
        findViewById(R.id.titleBar).post(new Runnable() {
            // Posted so that it runs after layout, when titleBar and the tab bar report their real
            // heights instead of 0.
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = ((ViewPager) findCachedViewById(R.id.viewPager)).getLayoutParams();
                // The pager fills what is left below the status bar, the title bar and the tabs,
                // plus one pixel. Example: screen 1920, status bar 72, title bar 144, tabs 120
                // gives 1920 - 72 - 144 - 120 + 1 = 1585.
                int height = ScreenUtils.getScreenHeight(Invitation2Activity.this) -
                        ScreenUtils.getStatusBarHeight(Invitation2Activity.this) -
                        findViewById(R.id.titleBar).getHeight() - ((TabLayout) findCachedViewById(R.id.tb_title)).getHeight() + 1;
                layoutParams.height = height;
                ((ViewPager) findCachedViewById(R.id.viewPager)).setLayoutParams(layoutParams);
            }
        });

        ((TabLayout) findCachedViewById(R.id.tb_title)).setupWithViewPager((ViewPager) findCachedViewById(R.id.viewPager));

        //添加fragments
        discipleFragment = new RankingFragment();
        // The FriendsFragment instance is added first and the RankingFragment instance second, so
        // they become pages 0 and 1 and take tabTitles[0] and tabTitles[1] in that order.
        rankFragment = new FriendsFragment();
        fragments.add(rankFragment);
        fragments.add(discipleFragment);
        pagerAdapter = new TabPagerAdapter(fragments, tabTitles, getSupportFragmentManager());
        ((ViewPager) findCachedViewById(R.id.viewPager)).setAdapter(pagerAdapter);


        /////属性设置
        setClickListeners();

        ((JudgeNestedScrollView) findCachedViewById(R.id.scrollView)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtil.e("onScrollChange : v:" + v + ", scrollX:" + scrollX + ", scrollY:" + scrollY + ", oldScrollX:" + oldScrollX + ", oldScrollY:" + oldScrollY);
                // The tab bar's position on screen is compared with the bottom edge of the status
                // bar plus the title bar to decide whether the outer scroll view may keep
                // scrolling.
                int[] positions = new int[2];
                ((TabLayout) findCachedViewById(R.id.tb_title)).getLocationOnScreen(positions);
                int top = positions[1];
                // Once the tabs pass above that edge the outer view stops scrolling; otherwise it
                // scrolls again. Example: status bar 72 and title bar 144 make the edge 216, so a
                // tab top of 200 sets setNeedScroll(false) and 300 sets true.
                if (top < findViewById(R.id.titleBar).getHeight() + ScreenUtils.getStatusBarHeight(Invitation2Activity.this)) {
                    ((JudgeNestedScrollView) findCachedViewById(R.id.scrollView)).setNeedScroll(false);
                } else {
                    ((JudgeNestedScrollView) findCachedViewById(R.id.scrollView)).setNeedScroll(true);
                }
            }
        });

        ((InvitationPresenter)mPresenter).loadInviteDetail(this);

        ((InvitationPresenter) mPresenter).loadInvitation(this);

        //加载弹窗里面的邀请码
        ((TextView) findCachedViewById(R.id.sub_share_invitation_code)).setText(String.valueOf(invitationCode));
    }

    /**
     * Hooks the share image to the share panel, the code text to a clipboard copy, and the award
     * image to GetKitActivity, passing a title and an image resource as extras.
     */
    private void setClickListeners() {
        ((ImageView) findCachedViewById(R.id.image_st)).setOnClickListener(v -> launchSharePopup());

        ((TextView) findCachedViewById(R.id.tv_invitation_code)).setOnClickListener(view -> {
            AppUtil.copyToClipboard(Invitation2Activity.this, "" + invitationCode);
            ToastUtil.showShort(Invitation2Activity.this, "复制成功！");
        });

        ((ImageView) findCachedViewById(R.id.image_award)).setOnClickListener(v -> {
            Intent clickBtnIntent = new Intent(Invitation2Activity.this, GetKitActivity.class);
            clickBtnIntent.putExtra("activity:title", "奖励规则");
            clickBtnIntent.putExtra("activity:image:res_id", R.drawable.me_get_reward_special);
            startActivity(clickBtnIntent);
        });
    }

    /**
     * 加载分享浮窗
     */
    private void launchSharePopup(){

        // No panel is built once the activity is finishing, so no dialog is attached to a closing
        // window.
        if (!isFinishing()) {

            sharePopup = new SharePanelDialog(this,
                    new SharePanel.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(int position, View view) {
                            // Maps the menu position to a server share type (1 moments, 2 WeChat
                            // friend, 3 QQ friend, 4 Qzone, 13 copy). Positions 4 and 7 open a
                            // screen or a dialog and leave type at 0, as unknown positions do.
                            // Example: position 1 sets type 2.
                            int type = 0;
                            switch (position) {
                                case 1:   //微信好友
                                    type = 2;
                                    break;
                                case 2:   //微信朋友圈
                                    type = 1;
                                    break;
                                case 3:   //QQ好友
                                    type = 3;
                                    break;
                                case 4:   //群发短信
                                    Intent clickBtnIntent = new Intent(Invitation2Activity.this, MassTextingActivity.class);
                                    startActivity(clickBtnIntent);
                                    break;
                                case 5:   //QQ空间
                                    type = 4;
                                    break;
                                case 6:
                                    type = 13;
                                    break;
                                case 7:
                                    ShareCodeDialog dialog = new ShareCodeDialog(Invitation2Activity.this, invitationCode);
                                    dialog.show();
                                    break;
                                default:
                                    break;
                            }
                            // Only positive types reach the presenter, which fetches share info
                            // for that type; a ShareBean given to showShareInfo is then passed to
                            // doShare.
                            if (type > 0) {
                                InvitationPresenter invitationPresenter = (InvitationPresenter) mPresenter;
                                if (invitationPresenter != null) {
                                    invitationPresenter.loadShareInfo(Invitation2Activity.this, type);
                                }
                            }
                        }
                    });

            sharePopup.showPanel(sharePopup.getPanelView());
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Umeng's share API needs activity results forwarded to it so it can report share outcomes
        // to callbacks such as shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Chooses a share path from the bean's flags; a null bean does nothing.
     */
    private void doShare(ShareBean shareBean) {

        if (shareBean != null) {
            // The system-share flag, or type 1 or 2, goes through ShareHelper instead of Umeng;
            // the screenshot of share_img_layout is used only for type 1.
            if (shareBean.getHas_system() == 1 || shareBean.getShareType() == 1 || shareBean.getShareType() == 2) {    // 系统分享 直接执行
                Bitmap shotBitmap = MediaFileUtil.captureView((FrameLayout) findCachedViewById(R.id.share_img_layout));
                // Type 1 with a captured bitmap shares the screenshot. The flag after the URL is 0
                // only for type 2, so it is 1 here. The last argument is 2 here and 0 in the icon
                // share below.
                if (shareBean.getShareType() == 1 && shotBitmap != null) {//微信朋友圈
                    if (shareHelper != null) {
                        shareHelper.shareWithBitmap(this, shareBean.getTitle(), shareBean.getContent(),
                                shotBitmap, shareBean.getUrl(), (shareBean.getShareType() == 2 ? 0 : 1), 2);
                    }
                } else {
                    // Used for type 2, for system shares of other types, and for type 1 when the
                    // capture returned null; it shares the icon instead of a screenshot.
                    if (shareHelper != null) {
                        shareHelper.share(this, shareBean.getTitle(), shareBean.getContent(),
                                shareBean.getIcon(), shareBean.getUrl(), (shareBean.getShareType() == 2 ? 0 : 1), 0);
                    }
                }
            } else if (shareBean.getShareType() == 13) {//复制内容和链接
                // Type 13 copies the content, a space, a newline and the URL as one text.
                AppUtil.copyToClipboard(Invitation2Activity.this, shareBean.getContent() + " \n" + shareBean.getUrl());
                ToastUtil.showShort(this, "复制成功");
            } else {
                // Umeng path for the remaining types. When has_image is 1 only the icon image is
                // sent; otherwise a web link with a title and the icon as thumbnail is built.
                UMImage umImage = null;
                UMWeb web = null;
                if (shareBean.getHas_image() == 1) {//如果是单图片分享
                    umImage = new UMImage(this, shareBean.getIcon());
                } else {
                    umImage = new UMImage(this, shareBean.getIcon());

                    web = new UMWeb(shareBean.getUrl());

                    web.setTitle(shareBean.getTitle());
                    web.setThumb(umImage);

                    // Only types 2 and 3 get a description on the link.
                    if (shareBean.getShareType() == 2 || shareBean.getShareType() == 3) { //微信和QQ好友
                        web.setDescription(shareBean.getContent());
                    }
                }
                // Maps the share type to a Umeng platform; types outside 1 to 4 leave it null.
                SHARE_MEDIA platform = null;
                switch (shareBean.getShareType()) {
                    case 1://去分享到微信朋友圈
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case 2://去分享到微信好友
                        platform = SHARE_MEDIA.WEIXIN;
                        break;
                    case 3://去分享到QQ
                        platform = SHARE_MEDIA.QQ;
                        break;
                    case 4://去分享到QQ空间
                        platform = SHARE_MEDIA.QZONE;
                        break;

                    default:
                        break;
                }
                // An image-only share is sent when no web link was built and a platform is known;
                // every other case sends the web link.
                if (web == null && platform != null) {
                    new ShareAction(this).setPlatform(platform).withMedia(umImage).setCallback(shareListener).share();
                } else {
                    new ShareAction(this).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
                }
            }
        }
    }

    protected InvitationPresenter newPresenter() {
        return new InvitationPresenter(this);
    }

    @Override
    public void showShareInfo(ShareBean shareBean) {
        doShare(shareBean);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShort(Invitation2Activity.this, msg);
    }

    @Override
    public void showInviteRule(AwardInfo inviteAwardRuleBean) {
        inviteAwardRule = inviteAwardRuleBean;
    }

    @Override
    public void showError(String error) {
        ToastUtil.showShort(this, error);
    }

    @Override
    public boolean isActive() {
        // Treats the view as active until finish() has been called; callbacks and scroll helpers
        // check this before touching views.
        return !isFinishing();
    }

    public void showMarqueeNotices(InvitationNoticeData data) {
        // Ignores null data and results that arrive after the activity has begun finishing.
        if (data == null || !isActive()) return;

        List<String> messages = new ArrayList<>();
        // Each notice item adds its title, in list order, as one marquee line.
        for (InvitationNoticeData.InviteItem bean : data.getNa()) {
            messages.add(bean.getTitle());
        }
        MarqueeView marqueeView = (MarqueeView) findCachedViewById(R.id.marqueeView);
        if (marqueeView != null) {
            // The list is loaded before flipping starts; the null checks cover a layout without
            // marqueeView.
            marqueeView.startWithList(messages);
        }
        if (marqueeView != null) {
            marqueeView.startFlipping();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the marquee animation while the activity is not visible.
        MarqueeView marqueeView = (MarqueeView) findCachedViewById(R.id.marqueeView);
        if (marqueeView != null) {
            marqueeView.stopFlipping();
        }

    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        /**
         * Builds the launch intent with the extras initView reads: "pcid" as the invitation code
         * and "shareGold" as the reward shown.
         */
        public final Intent createIntent(Activity activity, long pcid, int shareGold) {
            Intent intent = new Intent();
            intent.setClass(activity, Invitation2Activity.class);
            intent.putExtra("pcid", pcid);
            intent.putExtra("shareGold", shareGold);
            return intent;
        }
    }

    /**
     * Lets other code turn the outer scroll view's scrolling on or off; it is skipped once the
     * activity is finishing.
     */
    public final void setScrollable(boolean isScrollable) {
        if (isActive()) {
            ((JudgeNestedScrollView) findCachedViewById(R.id.scrollView)).setNeedScroll(isScrollable);
        }
    }

    public final void scrollToTop() {
        if (isActive()) {
            ((JudgeNestedScrollView) findCachedViewById(R.id.scrollView)).scrollTo(0, 0);
        }
    }

    // 按id缓存已查找到的视图
    public View findCachedViewById(int viewId) {
        // The map is created on first use, so a call made before initView still works.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        // A miss calls findViewById and caches the result; a null result is stored too, but get
        // returns null for it, so it is looked up again the next time.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }
}
