/*
 * Shows the user's kit balance screen. initView sets the header, wires the buttons to
 * KitRecordActivity, TurntableActivity and GetKitActivity, shows the balance from the launching
 * intent's "kitNum" extra, asks MeKitPresenter to load the notice, and starts a banner ad. The
 * turntable is opened for a result under kitRequestCode, and onActivityResult overwrites the
 * balance with the "kit" extra it returns. Views are fetched through findCachedView, which
 * remembers each findViewById result by id. onDestroy releases the ad view before the base class
 * tears down.
 */
package toutiao.yiimuu.appone.main.personal.kit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.ta.sdk.TMBrTmView;
import com.umeng.socialize.UMShareAPI;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.main.personal.invitation.InvitationNoticeData;
import toutiao.yiimuu.appone.main.personal.kit.record.KitRecordActivity;
import toutiao.yiimuu.appone.main.personal.turntable.TurntableActivity;
import toutiao.yiimuu.appone.main.personal.withdrawals.getkit.GetKitActivity;

public final class MeKitActivity extends TopNewActivity implements MeKitView {
    /**
     * Both the turntable launch and the onActivityResult check read this one static field, so they
     * always agree on the code.
     */
    public static final int getRequestCode() {
        return kitRequestCode;
    }

    private String text = "";
    /**
     * Set to 101 here and set to 101 again in the static initializer.
     */
    private static int kitRequestCode = 101;
    /**
     * Created in the static initializer. The turntable click handler reads the request code
     * through it.
     */
    public static final MeKitActivity.RequestCodeHolder requestCodes;

    @Override
    public boolean isActive() {
        // MeKitPresenter checks this before delivering a result, so replies that arrive after the
        // screen stops being active are dropped.
        return ActivityExtKt.actived(this);
    }

    @Override
    public void loadDataSuccess(Object data) {
    }

    @Override
    public void showInvitation(InvitationNoticeData o) {
        ArrayList invitationItemData;
        invitationItemData = new ArrayList<>();
    }

    @Override
    @SuppressLint("WrongViewCast")
    protected void initView(Bundle savedInstanceState) {
        // The title is read from the decor view directly rather than through findCachedView.
        TextView titleView = (TextView) this.getWindow().getDecorView().findViewById(R.id.title);
        titleView.setText("幸运锦囊");

        TextView rightTitleView = (TextView)this.findCachedView(R.id.titleorimge_right);
        rightTitleView.setText("明细");
        // This second lookup returns the view cached by the first one.
        rightTitleView = (TextView)this.findCachedView(R.id.titleorimge_right);
        rightTitleView.setVisibility(View.VISIBLE);

        ((LinearLayout)this.findCachedView(R.id.ll_title_right)).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent((Context)MeKitActivity.this, KitRecordActivity.class);
                // Opens the record list with a detailType extra of 0.
                intent.putExtra("detailType", 0);
                MeKitActivity.this.startActivity(intent);
            }
        }));
        ((LinearLayout)this.getWindow().getDecorView().findViewById(R.id.back)).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MeKitActivity.this.finish();
            }
        }));
        ((TextView)this.findCachedView(R.id.me_kit_but)).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent((Context)MeKitActivity.this, TurntableActivity.class);
                // The result comes back to onActivityResult under kitRequestCode, and the balance
                // is updated from it.
                intent.putExtra("comeFrom", 2);
                MeKitActivity.this.startActivityForResult(intent, MeKitActivity.requestCodes.getRequestCode());
            }
        }));
        ((TextView)this.findCachedView(R.id.me_kit_introduce)).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MeKitActivity.this.startActivity(new Intent((Context)MeKitActivity.this, GetKitActivity.class));
            }
        }));
        ((TextView)this.findCachedView(R.id.me_kit_more_but)).setOnClickListener((NoOpClickListener.INSTANCE));
        TextView balanceView = (TextView)this.findCachedView(R.id.me_kit_balance);
        // When the launching intent has no "kitNum" extra, the default 0 is shown.
        balanceView.setText((CharSequence) String.valueOf(this.getIntent().getIntExtra("kitNum", 0)));
        this.getIntent().getStringExtra("content");
        ((MeKitPresenter)this.mPresenter).loadNotice((Activity)this);
        ((TMBrTmView)this.findCachedView(R.id.TMBrView)).setAdListener((new NoOpAdListener()));
        TMBrTmView adView = (TMBrTmView)this.findCachedView(R.id.TMBrView);
        if (adView != null) {
            // The ad slot id is parsed from a string constant into an int.
            adView.loadAd(Integer.parseInt("186619"));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the share SDK, so its flows get their callbacks
        // whatever the request code.
        UMShareAPI.get((Context)this).onActivityResult(requestCode, resultCode, data);
        // data is null when the launched screen finishes without a result intent, and in that case
        // the balance is left unchanged.
        if (requestCode == kitRequestCode && data != null) {
            int kit = data.getIntExtra("kit", -1);
            // -1 marks a missing "kit" extra. For example, a returned kit of 5 shows "5", and a
            // missing extra keeps the old text.
            if (kit != -1) {
                TextView balanceView = (TextView)this.findCachedView(R.id.me_kit_balance);
                balanceView.setText((CharSequence) String.valueOf(kit));
            }

        }
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_me_kit;
    }

    /**
     * Each call builds a new presenter through createPresenter.
     */
    public BasePresenter getPresenter() {
        return this.createPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before super.onDestroy. A null lookup skips this step.
        TMBrTmView adView = (TMBrTmView)this.findCachedView(R.id.TMBrView);
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    protected MeKitPresenter createPresenter() {
        return new MeKitPresenter((MeKitView)this);
    }

    static {
        requestCodes = new RequestCodeHolder();
        kitRequestCode = 101;
    }
    /**
     * Its private constructor means that only the static requestCodes instance exists. It forwards
     * to the static getter.
     */
    public static final class RequestCodeHolder {
        public final int getRequestCode() {
            return MeKitActivity.getRequestCode();
        }
        private RequestCodeHolder() {
        }
    }
    /**
     * Created on first use and keyed by boxed view id.
     */
    private HashMap viewCache;

    // Looks a view up by id once and caches it for later calls
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            // A missing id stores null, and null reads back as a miss, so that id is searched
            // again on every call.
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
