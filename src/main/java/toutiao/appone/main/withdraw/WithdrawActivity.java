/*
 * Runs the withdraw and exchange screen. It reads a balance and a type from the launching intent
 * and asks the presenter for the exchange config. When the config arrives through loadDataSuccess
 * and showWithdrawInfo, its items are split by type string into three lists, each shown by its own
 * adapter. All three lists share one selectedId, so choosing an item in one list clears the
 * selection in the other two. The submit button runs checkWithdrawable, then either shows an
 * explanation dialog or asks the presenter to exchange the selected id; results come back through
 * showMessage, showFailure and showMessageWithCode. Returning from account setup with result 101
 * reloads the config.
 */
package toutiao.appone.main.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BaseActivity;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.ToastUtil;
import com.quadario.common.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.extension.DialogExt;
import toutiao.yiimuu.appone.main.personal.withdrawals.MeWithDrawalsSuccessActivity;
import toutiao.yiimuu.appone.main.personal.withdrawals.WithdrawalInfo;
import toutiao.yiimuu.appone.main.withdraw.information.CardInformationActivity;
import toutiao.yiimuu.appone.main.withdraw.manage.ManageAccessActivity;
import toutiao.yiimuu.appone.main.withdraw.withdrawalsLog.WithdrawalsLogActivity;
import toutiao.yiimuu.appone.util.DensityUtil;
import toutiao.yiimuu.appone.wieght.decoration.DividerItemDecoration;
import toutiao.yiimuu.appone.wieght.decoration.SpaceItemDecoration;

/**
 * Presenter results arrive through the WithdrawView callbacks. Every view lookup goes through
 * findCachedView.
 */
public final class WithdrawActivity extends BaseActivity implements WithdrawView {


    /**
     * Holds the latest explanation dialog. Only showTypeDialog dismisses the previous one before
     * replacing it; the other paths simply overwrite the reference.
     */
    private MoneySignDialog dialog;

    private VipWithdrawAdapter mainAdapter;
    private  WithdrawAdapter privilegeAdapter;
    private  ShoppingWithdrawAdapter shoppingAdapter;
    /**
     * Stays null until the first config response, and most click handlers do nothing while it is
     * null.
     */
    private WithdrawalInfo withdrawInfo;

    /**
     * Type 1 selects the Alipay texts and icons, and type 2 the mobile ones. The same value is
     * sent to the presenter and to ManageAccessActivity.
     */
    private int withdrawType = 1;
    /**
     * The value -1 means nothing is selected. It is set by the three list listeners, or by
     * sortBeans to the first item of type "10".
     */
    private int selectedId = -1;
    /**
     * Maps pcid to item and is filled only by sortBeans. A later response overwrites entries with
     * the same pcid, and entries are never removed, so lookups by selectedId succeed only after a
     * config has loaded.
     */
    private final HashMap<Integer, WithdrawalInfo.WithdrawalsItem> beanMap = new HashMap<>();
    /**
     * Placeholder layout shown over the content until showMessage hides it.
     */
    private com.ethanhua.skeleton.SkeletonScreen skeletonScreen;

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_withdraw;
    }

    protected WithdrawPresenter newPresenter() {
        return new WithdrawPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The balance arrives as a string; the double overload of Launcher sends String.valueOf,
        // so 12.5 arrives as "12.5".
        String money = getIntent().getStringExtra("money");
        // Falls back to 1 when the extra is absent, which happens with the Launcher overload that
        // takes only money.
        withdrawType = getIntent().getIntExtra("intent:type", 1);
        View window = getWindow().getDecorView();
        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText("兑换提现");
        LinearLayout linearLayout = (LinearLayout) window.findViewById(R.id.back);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView balance = (TextView) findCachedView(R.id.tv_yuer);
        balance.setText(getString(R.string.format_withdraw_balance_with_out_color, money));

        TextView titleorimge_right = (TextView) findCachedView(R.id.titleorimge_right);
        titleorimge_right.setVisibility(View.VISIBLE);
        titleorimge_right.setText("兑换记录");
        titleorimge_right.setTextColor(ContextCompat.getColor(this, R.color.color_333));
        titleorimge_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        titleorimge_right.setOnClickListener((v) -> {
            startActivity(new Intent(this, WithdrawalsLogActivity.class));
        });

        TextView tvTiXian = (TextView) findCachedView(R.id.tv_tx);
        // Submit flow: validate, then either explain or send the exchange request for the current
        // selection.
        tvTiXian.setOnClickListener(v -> {
            // All three conditions must hold; without a loaded config, checkWithdrawable returns
            // false and nothing else happens.
            if(checkWithdrawable() && selectedId != -1 && beanMap.get(selectedId) != null) {
                WithdrawalInfo.WithdrawalsItem selected = beanMap.get(selectedId);
                // Items with status 1 only open the explanation dialog and are never submitted
                // from here.
                if (selected != null && selected.getStatus() == 1) {
                    showTypeDialog(selectedId);

                } else {
                    TextView tv_tx = (TextView) findCachedView(R.id.tv_tx);
                    // Disables the button for 3000 ms to absorb repeated taps. The delayed
                    // runnable re-enables it whatever the request result is.
                    tv_tx.setEnabled(false);

                    UIHandler.get().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TextView tv_tx = (TextView) findCachedView(R.id.tv_tx);
                            tv_tx.setEnabled(true);
                        }
                    }, 3000);
                    // The pcid is sent as a string, so pcid 7 becomes "7".
                    String id = String.valueOf(selectedId);
                    ((WithdrawPresenter) mPresenter).fetchExchangeMoney(this, id);
                }
            }
        });

        // The adapters are created before the config request, so sortBeans has lists to fill when
        // the response comes back.
        setupRecyclerViews();


        ((WithdrawPresenter) mPresenter).fetchExchangeConfig(this, withdrawType);
        setupClickListeners();
        loadAd();
        // The placeholder is bound last, over the container, and stays until showMessage hides it.
        skeletonScreen = (com.ethanhua.skeleton.SkeletonScreen) com.ethanhua.skeleton.Skeleton.bind(findCachedView(R.id.view_container_layout))
                .load(R.layout.activity_withdraw_skeleton)
                .shimmer(false)
                .show();
    }

    /**
     * Picks the dialog's hint title from the pcid: values 100 to 103 get their own titles, and any
     * other value gets the default. The body and heading come from that pcid's entry in beanMap.
     */
    private void showTypeDialog(int pcid) {
        if (dialog != null) {
            DialogExt.dismissSafely(dialog);
        }
        String hintTitle;
        switch (pcid) {
            case 100:hintTitle = "看完30篇秒到账";break;
            case 101:hintTitle = "新手提现";break;
            case 102:hintTitle = "满足任一条件即可";break;
            case 103:hintTitle = "满足任一条件即可";break;
            default:hintTitle = "特权提现说明";break;
        }
        dialog = new MoneySignDialog(this);
        if (dialog != null) {
            dialog.showMoneySignWithHint(hintTitle,beanMap.get(pcid).getDesc(),beanMap.get(pcid).getTitle());
        }
    }

    /**
     * Builds the three lists and wires their listeners so that only one item is selected across
     * all of them.
     */
    public final void setupRecyclerViews() {
        mainAdapter = new VipWithdrawAdapter(this);
        if (mainAdapter != null) {
            mainAdapter.setListener(new VipWithdrawAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, WithdrawalInfo.WithdrawalsItem jaBean) {
                    // Selections made before the config loads are ignored and leave selectedId
                    // unchanged.
                    if (withdrawInfo != null) {

                        selectedId = jaBean.getPcid();
                        if (shoppingAdapter != null) {
                            shoppingAdapter.clearSelection();
                        }
                        if (privilegeAdapter != null) {
                            privilegeAdapter.clearSelection();
                        }
                    }
                }
            });
        }
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
        recyclerView.setAdapter(mainAdapter);
        recyclerView.setHasFixedSize(true);

        // Adds 15 dp of spacing between items in the main list.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 15), 0));

        privilegeAdapter = new WithdrawAdapter(this);
        if (privilegeAdapter != null) {

            privilegeAdapter.setListener(new WithdrawAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, WithdrawalInfo.WithdrawalsItem jaBean) {
                    if (withdrawInfo != null) {
                        // An item with money 0 only shows the privilege explanation and does not
                        // change the selection.
                        if (jaBean.getMoney() == 0) {
                            dialog = new MoneySignDialog(WithdrawActivity.this);
                            if (dialog != null) {
                                dialog.showMoneySign("特权提现说明",
                                        "特权提现是为了回馈用户对平台的支持而设立的特权（10-500元不等的无条件提现权），用户活跃越高、徒弟越多，特权额度越大");
                            }
                        } else {
                            selectedId = jaBean.getPcid();
                            if (shoppingAdapter != null) {
                                shoppingAdapter.clearSelection();
                            }
                            if (mainAdapter != null) {
                                mainAdapter.clearSelection();
                            }

                        }
                    }
                }
            });

        }
        RecyclerView recyclerView1 = (RecyclerView) findCachedView(R.id.recyclerView_privilege);
        recyclerView1.setAdapter(privilegeAdapter);
        recyclerView1.setHasFixedSize(true);
        recyclerView1.addItemDecoration(new DividerItemDecoration(getResources(),android.R.color.transparent,DensityUtil.dp2px(this, 15),0));

        shoppingAdapter = new ShoppingWithdrawAdapter(this);
        if (shoppingAdapter != null) {
            shoppingAdapter.setListener(new ShoppingWithdrawAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, WithdrawalInfo.WithdrawalsItem jaBean) {
                    if (withdrawInfo != null) {
                        selectedId = jaBean.getPcid();
                        if (privilegeAdapter != null) {
                            privilegeAdapter.clearSelection();
                        }
                        if (mainAdapter != null) {
                            mainAdapter.clearSelection();
                        }
                    }
                }
            });

        }
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.recyclerView_shopping);
        recyclerView2.setAdapter(shoppingAdapter);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.addItemDecoration(new DividerItemDecoration(getResources(),android.R.color.transparent,DensityUtil.dp2px(this, 15),0));

    }

    /**
     * Wires the account row, the shopping card link and the privilege info text.
     */
    private void setupClickListeners() {


        ConstraintLayout layers = (ConstraintLayout) findCachedView(R.id.withdraw_type);
        layers.setOnClickListener((v) -> {
            // The account row does nothing until a config has loaded.
            if (withdrawInfo != null) {
                Intent intent = new Intent(this, ManageAccessActivity.class);
                intent.putExtra("type", withdrawType);
                intent.putExtra("exflag", withdrawInfo == null ? null : withdrawInfo.getExflag());
                Bundle extra = new Bundle();
                // Account and name are passed only when both are non-empty; otherwise the bundle
                // goes out empty.
                if (!TextUtils.isEmpty(withdrawInfo.getExjo().getAccount()) && !TextUtils.isEmpty(withdrawInfo.getExjo().getRealname())) {
                    extra.putString("account",withdrawInfo.getExjo().getAccount());
                    extra.putString("name",withdrawInfo.getExjo().getRealname());
                }
                intent.putExtra("accounts",extra);
                // Uses request code 102. A result code of 101 from that screen triggers a reload
                // in onActivityResult.
                startActivityForResult(intent,  this.requestCode);
            }
        });
        TextView layer = (TextView) findCachedView(R.id.tv_shopping);
        layer.setOnClickListener((v) -> {
            startActivity(new Intent(this, CardInformationActivity.class));
        });

        TextView singleMold = (TextView) findCachedView(R.id.tv_privilege);
        singleMold.setOnClickListener((v) -> {
            dialog = new MoneySignDialog(this);
            if (dialog != null) {
                dialog.showMoneySign("特权提现说明",
                        "特权提现是为了回馈用户对平台的支持而设立的特权（10-500元不等的无条件提现权），用户活跃越高、徒弟越多，特权额度越大");
            }
        });

    }

    /**
     * The presenter delivers the balance string here. The placeholder is hidden and the balance
     * line is rebuilt with the same format used in initView.
     */
    @Override
    public void showMessage(String message) {
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
        TextView yuer = (TextView) findCachedView(R.id.tv_yuer);
        yuer.setText(getString(R.string.format_withdraw_balance_with_out_color, message));
    }

    /**
     * Posts event 16 first. An empty message or the literal "null" shows a toast and closes the
     * screen. Any other message opens the result screen and also returns RESULT_OK to the caller,
     * both carrying the selected item's money and the message.
     */
    @Override
    public void showFailure(String message) {
        EventMassage.sendEvent(new EventBusEvent<>(16));
        if (TextUtils.isEmpty(message) || message == null || message.equals("null")) {
            ToastUtil.showShort(this, "已提现成功！");
            finish();
        } else {
            Intent intent = new Intent(this, MeWithDrawalsSuccessActivity.class);
            intent.putExtra("money", beanMap.get(selectedId) == null ? null : beanMap.get(selectedId).getMoney());
            intent.putExtra("myMoney", message);
            intent.putExtra("type", selectedId);
            startActivity(intent);
            Intent intent1 = new Intent();
            intent1.putExtra("money", beanMap.get(selectedId) == null ? null : beanMap.get(selectedId).getMoney());
            intent1.putExtra("myMoney", message);
            setResult(RESULT_OK, intent1);
            finish();
        }
    }

    /**
     * Only code 1 shows the message; every other code is ignored.
     */
    @Override
    public void showMessageWithCode(String message, int code) {
        if (code == 1) {
            ToastUtil.showShort(this, message);
        }

    }

    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    /**
     * Ignored when the screen is no longer active or the bean is null. The button label depends on
     * whether withdrawType is 1.
     */
    public void showWithdrawInfo(WithdrawalInfo bean) {
        if (!isActive() || bean == null) {
            return;
        }
        withdrawInfo = bean;
        TextView tv_txsm = (TextView) findCachedView(R.id.tv_txsm);
        tv_txsm.setText(bean.getContent());
        TextView title = (TextView) findCachedView(R.id.tv_tx);
        title.setText(withdrawType == 1 ? "提现" : "充值");
        // An empty item list skips sortBeans, so the adapters keep whatever they showed before.
        if (bean.getJa().size() > 0) {
            sortBeans(bean.getJa());
        }
        updateWithdrawType(withdrawType);
    }

    /**
     * Partitions items by type string: "10" goes to the main list, "11" to shopping and "12" to
     * privilege. Every item goes into beanMap, but items with a null or other type appear in no
     * list. Example: pcids 5 ("11"), 7 ("10") and 9 ("10") with nothing selected leave selectedId
     * at 7.
     */
    private void sortBeans(List<WithdrawalInfo.WithdrawalsItem> beans) {
        if (beans != null && beans.isEmpty()) {
            return;
        }
        ArrayList<WithdrawalInfo.WithdrawalsItem> vips = new ArrayList<>();
        ArrayList<WithdrawalInfo.WithdrawalsItem> shops = new ArrayList<>();
        ArrayList<WithdrawalInfo.WithdrawalsItem> mold = new ArrayList<>();
        for (WithdrawalInfo.WithdrawalsItem item : beans) {
            beanMap.put(item.getPcid(), item);
            if (item.getType() == null) {
                continue;
            }
            switch (item.getType()) {
                case "10":
                    if (selectedId == -1) {
                        selectedId = item.getPcid();
                    }
                    vips.add(item);
                    break;
                case "11":
                    shops.add(item);
                    break;
                case "12":
                    mold.add(item);
                    break;
                default:
                    break;
            }
        }

        // The privilege list always receives at least one item; when no type "12" items exist, a
        // blank item is added.
        if (mold.size() <= 0) {
            mold.add(new WithdrawalInfo.WithdrawalsItem());
        }

        if (mainAdapter != null) {
            mainAdapter.setItems(vips);
        }

        if (shoppingAdapter != null) {
            shoppingAdapter.setItems(shops);
        }

        if (privilegeAdapter != null) {
            privilegeAdapter.setItems(mold);
        }

    }

    @Override
    public void loadDataFail(String msg) {
        if (isActive()) {
            ToastUtil.showShort(this, msg);
        }

    }

    /**
     * Request code for the account setup screen, checked in onActivityResult.
     */
    private final int requestCode = 102;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 reloads the config; other results leave the screen unchanged.
        if (requestCode == this.requestCode && resultCode == 101) {
            ((WithdrawPresenter) mPresenter).fetchExchangeConfig(this, withdrawType);
        }
    }

    /**
     * Type 1 shows the Alipay account and type 2 the mobile account. When an account is set, the
     * text is "account    realname" with the filled icon; otherwise a setup prompt with the empty
     * icon is shown. Any other type keeps the default Alipay icon and prompt.
     */
    private void updateWithdrawType(int type) {
        ConstraintLayout layer = (ConstraintLayout) findCachedView(R.id.withdraw_type);
        layer.setVisibility(View.VISIBLE);
        String message;
        Drawable res = ContextCompat.getDrawable(this, R.drawable.me_money_alipay1);
        // Guards against a null config or exjo before reading the account.
        if (type == 1 && !TextUtils.isEmpty(withdrawInfo != null && withdrawInfo.getExjo() != null ? withdrawInfo.getExjo().getAccount() : null)) {
            message = (withdrawInfo == null || withdrawInfo.getExjo() == null ? null : withdrawInfo.getExjo().getAccount()) + "    " + (withdrawInfo == null || withdrawInfo.getExjo() == null ? null : withdrawInfo.getExjo().getRealname());
            res = ContextCompat.getDrawable(this, R.drawable.me_money_alipay2);
        } else if (type == 1) {
            res = ContextCompat.getDrawable(this, R.drawable.me_money_alipay1);
            message = "您尚未设置支付宝账户";
        } else if (type == 2 && !TextUtils.isEmpty(withdrawInfo != null && withdrawInfo.getExjo() != null ? withdrawInfo.getExjo().getAccount() : null)) {
            message = (withdrawInfo == null || withdrawInfo.getExjo() == null ? null : withdrawInfo.getExjo().getAccount()) + "    " + (withdrawInfo == null || withdrawInfo.getExjo() == null ? null : withdrawInfo.getExjo().getRealname());
            res = ContextCompat.getDrawable(this, R.drawable.me_money_mobile2);
        } else if (type == 2) {
            message = "您尚未设置手机号码";
            res = ContextCompat.getDrawable(this, R.drawable.me_money_mobile1);
        } else {
            message = "您尚未设置支付宝账户";
        }
        ImageView imageView = (ImageView) findCachedView(R.id.withdraw_type_icon);
        imageView.setImageDrawable(res);
        TextView text = (TextView) findCachedView(R.id.withdraw_type_name);
        text.setText(message);
    }

    /**
     * Checks run in a fixed order, and the first one that fails stops the rest. Items other than
     * type "11" need both an account and a real name. Items with isvip 1 need a VIP user. Items
     * with status 1 and more than 0 days open the explanation dialog. Type "11" items skip the
     * account checks.
     */
    private boolean checkWithdrawable() {
        if (withdrawInfo == null) {
            return false;
        }
        if (!"11".equals(beanMap.get(selectedId) == null ? null : beanMap.get(selectedId).getType()) && TextUtils.isEmpty(withdrawInfo.getExjo().getAccount())) {
            ToastUtil.showShort(this, withdrawType == 1 ? "请设置支付宝账户" : "请设置手机号码");
            return false;
        } else if (!"11".equals(beanMap.get(selectedId) == null ? null : beanMap.get(selectedId).getType()) && TextUtils.isEmpty(withdrawInfo.getExjo().getRealname())) {
            ToastUtil.showShort(this, withdrawType == 1 ? "请设置支付宝账户" : "请设置手机号码");
            return false;
        } else if (beanMap.get(selectedId) != null
                && beanMap.get(selectedId).getIsvip() == 1
                && !withdrawInfo.isIsvip()) {
            ToastUtil.showShort(this, "您还不是会员！");
            return false;
        } else if (beanMap.get(selectedId) != null && beanMap.get(selectedId).getStatus() == 1 && (withdrawInfo == null ? null : withdrawInfo.getDays()) > 0) {
            showTypeDialog(selectedId);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Casts the presenter result, then hands it to showWithdrawInfo.
     */
    @Override
    public void loadDataSuccess(Object withdrawalInfo) {
        showWithdrawInfo((WithdrawalInfo) withdrawalInfo);
    }


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Adds a 50 dp banner aligned to the bottom of banner_relative. When the ad fails or is
     * closed, the container is collapsed to 1 pixel high.
     */
    private void loadAd() {
        AdView adView = new AdView(this, "YOUR_BAIDU_AD_PLACE_ID");
        adView.setListener(new com.baidu.mobads.AdViewListener() {

            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdFailed(String s) {
                RelativeLayout relativeLayout = (RelativeLayout) findCachedView(R.id.banner_relative);
                ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
                layoutParams.height = 1;
                relativeLayout.setLayoutParams(layoutParams);
            }

            @Override
            public void onAdReady(AdView adView) {

            }

            @Override
            public void onAdShow(JSONObject jsonObject) {

            }

            @Override
            public void onAdClick(JSONObject jsonObject) {

            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                RelativeLayout relativeLayout = (RelativeLayout) findCachedView(R.id.banner_relative);
                ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
                layoutParams.height = 1;
                relativeLayout.setLayoutParams(layoutParams);
            }
        });

        int height = DensityUtil.dp2px(this, 50);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout relativeLayout = (RelativeLayout) findCachedView(R.id.banner_relative);
        relativeLayout.addView (adView, relativeLayoutParams);
    }


    /**
     * Two ways to open the screen. The Activity overload sends no type, so withdrawType stays at
     * its default of 1.
     */
    public static final class Launcher {

        private Launcher() {
        }

        public final void start(@NonNull Activity activity, @NonNull String money) {
            Intent intent = new Intent(activity, WithdrawActivity.class);
            intent.putExtra("money", money);
            activity.startActivity(intent);
        }

        public final void start(@NonNull Context context, double money, int type) {
            Intent intent = new Intent(context, WithdrawActivity.class);
            intent.putExtra("money", String.valueOf(money));
            intent.putExtra("intent:type", type);
            context.startActivity(intent);
        }
    }
    /**
     * Created lazily on the first lookup.
     */
    private HashMap viewCache;

    /**
     * A single shared Launcher instance, reachable as a static field.
     */
    public static final WithdrawActivity.Launcher Companion = new WithdrawActivity.Launcher();


    // Looks a view up once and caches it by id
    public View findCachedView(int resId) {
        // The map is created on the first call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(resId);
        // A null lookup is stored as null, so an id with no matching view is searched again on
        // every call.
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }
}
