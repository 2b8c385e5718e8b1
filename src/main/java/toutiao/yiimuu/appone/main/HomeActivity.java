/*
 * Hosts three tab fragments in a single container and drives MainPresenter. initView builds the
 * fragments, swaps in any that the FragmentManager restored under the tags "tab0" to "tab2", and
 * hands showTab to the tab bar. It then starts presenter requests and reads an invite code from
 * the launch Uri. Presenter answers come back through the MainView callbacks, while EventBus
 * events store homeInfo or switch the tab. onDestroy dismisses the sign dialog and detaches the
 * presenter before the base class tears down.
 */
package toutiao.yiimuu.appone.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.utils.ToastUtil;
import com.quadario.common.weight.TabLayoutView;

import java.util.ArrayList;
import java.util.List;

import toutiao.yiimuu.appone.main.personal.PersonalFragment;
import toutiao.yiimuu.appone.main.task.TaskFragment;
import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.home.HomeInfo;
import toutiao.yiimuu.appone.main.home.third.HomeGoldFragment;
import toutiao.yiimuu.appone.main.money2.SignBean;
import toutiao.yiimuu.appone.main.money2.SignDialog;
import toutiao.yiimuu.appone.util.TabResources;

/**
 * The home screen: bottom tabs (home feed, tasks, me) over one fragment container. On start it asks
 * the server for the timed red packet (sent on to the home tab as event 20), the gift box, today's
 * sign-in (shown in SignDialog) and, when the launch Uri carries ?inviteCode=, binds that code.
 */
public class HomeActivity extends TopNewActivity<MainPresenter> implements MainView {

    /**
     * Each index is a position in tabFragments, in TabResources.TITLES and in the "tab"+index
     * fragment tag. EVENT_PAGE_TAB_CHAANGE carries one of these values.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_TASK = 1;
    public static final int TAB_ME = 2;

    /** Gold-to-cash rate shown in the home title, set by the feeds. */
    public static String currentUrl = "";
    /** Rate trend: 0 none, 1 falling, otherwise rising. */
    public static int pageCount = 0;
    public static String newsUrl = "";
    public static int newsId = 0;
    public static String crate = "";
    public static int status = 0;

    @BindView(R.id.tabview)
    TabLayoutView tabLayoutView;
    @BindView(R.id.ll_serach_gift)
    ImageView ll_serach_gift;
    @BindView(R.id.ll_gift_click)
    FrameLayout ll_gift_click;

    private HomeInfo homeInfo;
    private GiftBox giftBox;
    private SignDialog signDialog;
    /**
     * Filled once by createTabFragments; the list index is the tab position.
     */
    private final List<Fragment> tabFragments = new ArrayList<>();

    public static void start2(Context context, int userType) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    /**
     * Returns null until an EVENT_RED_TIME event has arrived, so callers must handle null.
     */
    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * One line per tab, in TabResources.TITLES order. A tab whose fragment is not built yet shows
     * an empty Fragment.
     */
    private void createTabFragments() {
        // The order here must match TAB_HOME, TAB_TASK and TAB_ME and the TabResources.TITLES
        // order.
        tabFragments.add(new HomeGoldFragment()); // home
        tabFragments.add(new TaskFragment()); // task
        tabFragments.add(new PersonalFragment()); // me
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        createTabFragments();
        // After the activity is recreated, the FragmentManager already holds the fragments that
        // showTab added. Reusing them by tag, for example taking "tab1" in place of the new
        // TaskFragment, keeps a second copy from being added over them.
        for (int i = 0; i < tabFragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                tabFragments.set(i, restored);
            }
        }
        // Each tab selection calls showTab with the selected position.
        tabLayoutView.setTabs(TabResources.TITLES, TabResources.icons(), this::showTab);
        tabLayoutView.setCurrentTab(TAB_HOME);

        // These requests run independently of each other, and their results return through the
        // show... and ...Error methods below.
        mPresenter.loadRedTime(this);
        mPresenter.loadGiftBox(this);
        mPresenter.loadSignIn(this);
        mPresenter.collectUser(this, null, null);
        Uri uri = getIntent().getData();
        // A data Uri such as ...?inviteCode=ABC yields "ABC". A missing Uri, a missing parameter
        // or an empty value sends no request.
        String inviteCode = uri != null ? uri.getQueryParameter("inviteCode") : null;
        if (!TextUtils.isEmpty(inviteCode)) {
            mPresenter.loadInviteResult(this, inviteCode);
        }
    }

    private void showTab(int position) {
        // Builds one transaction. It adds the chosen fragment only on its first selection, tagged
        // "tab"+position, shows it, and hides every other fragment already added. For example, the
        // first switch to tab 2 adds PersonalFragment and hides HomeGoldFragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.size(); i++) {
            Fragment fragment = tabFragments.get(i);
            if (i == position) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.home_container, fragment, "tab" + i);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // A tab change that arrives after onSaveInstanceState, for example from an event, does not
        // throw here, but the change may be lost if state is restored.
        transaction.commitAllowingStateLoss();
    }

    void setOnClick(View view) {
        // Does nothing until showGiftBox has stored a gift box with a non-empty url. The page then
        // opens in whatever handles ACTION_VIEW for that Uri.
        if (view.getId() == R.id.ll_gift_click && giftBox != null && !TextUtils.isEmpty(giftBox.getUrl())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(giftBox.getUrl())));
        }
    }

    @Override
    protected void receiveEvent(EventBusEvent event) {
        // EVENT_RED_TIME data must be a HomeInfo and EVENT_PAGE_TAB_CHAANGE data an Integer tab
        // index; any other type throws ClassCastException at the cast.
        switch (event.getCode()) {
            case EventBusEvent.EVENT_RED_TIME:
                homeInfo = (HomeInfo) event.getData();
                break;
            case EventBusEvent.EVENT_PAGE_TAB_CHAANGE:
                tabLayoutView.setCurrentTab((Integer) event.getData());
                break;
            default:
                break;
        }
    }

    @Override
    public void showGoldAndTips(Long gold, Long tip) {
        // For gold 10 and tip 2 the toast reads "+10金币 +2福袋"; with tip 0 it reads only "+10金币".
        ToastUtil.showShort(this, tip > 0 ? "+" + gold + "金币 +" + tip + "福袋" : "+" + gold + "金币");
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    public void showGiftBox(GiftBox giftBoxData) {
        giftBox = giftBoxData;
        // The entry is visible only for a non-null answer with status 1; any other answer hides
        // it.
        ll_gift_click.setVisibility(giftBoxData != null && giftBoxData.getStatus() == 1 ? View.VISIBLE : View.GONE);
        // The visibility check also guarantees giftBoxData is non-null before getIcon is called.
        if (ll_gift_click.getVisibility() == View.VISIBLE) {
            GlideMassage.loadImageView(this, giftBoxData.getIcon(), ll_serach_gift);
        }
    }

    @Override
    public void showSignIn(SignBean signBean) {
        // No dialog is shown when the answer or its ja part is missing.
        if (signBean == null || signBean.getJa() == null) {
            return;
        }
        // A single dialog is created lazily and reused for later answers.
        if (signDialog == null) {
            signDialog = new SignDialog(this);
        }
        signDialog.showSign(signBean);
    }

    @Override
    public void showGiftBoxError(String msg) {
        ll_gift_click.setVisibility(View.GONE);
    }

    @Override
    public void showSignInError(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    public void loadDataSuccess(Object data) {
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed before the window goes away.
        if (signDialog != null && signDialog.isShowing()) {
            signDialog.dismiss();
        }
        if (mPresenter != null) {
            mPresenter.detachVM();
        }
        super.onDestroy();
    }
}
