/*
 * Shows a web page in a com.tencent.smtt WebView, serving both plain links and timed ad pages that
 * pay a reward. The static open methods first try to hand a deep link to another app, and
 * otherwise start this activity with extras that initView reads into fields. For ads, a one-second
 * countdown raises elapsedSeconds and fills the progress ring, while a scroll listener sets
 * scrollDone once the page bottom is reached. Both paths call checkReward, which asks
 * RewardPresenter for one of three rewards once both conditions hold, and the presenter's
 * callbacks show a short reward dialog.
 */
package toutiao.yiimuu.appone.main.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.AppUtil2;
import com.quadario.common.utils.LogUtil;
import com.quadario.common.utils.ToastUtil;
import com.quadario.common.utils.UIHandler;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.util.ActivityWindowHelper;
import toutiao.yiimuu.appone.util.CountDownTimerHelper;
import toutiao.yiimuu.appone.util.SystemUtils;
import toutiao.yiimuu.appone.main.home.details.readEarnings.ReadEarningsActivity;
import toutiao.yiimuu.appone.wieght.circularprogress.CircularMusicProgressBar;

public class TBwebActivity extends TopNewActivity implements RewardView {

    /**
     * Ring that fills toward 100 as the reading time elapses; a reward dialog's dismissal sets it
     * back to 0.
     */
    private CircularMusicProgressBar progressBar;
    /**
     * Only created when the page is opened as an advertisement, so every use checks it for null.
     */
    @Nullable
    private CountDownTimerHelper countDownTimer;
    private TextView titleView;
    private WebView webView;
    private FrameLayout floatButton;
    private ConstraintLayout ruleLayout;

    String title;
    private String url;
    private boolean advertising = false;
    private String adId = null;
    private long pcId = 0;
    /**
     * Seconds of reading needed for a reward: 30 by default, 180 for content ads.
     */
    private long totalSeconds = 30;
    private boolean contentAd = false;
    private int scrollDone = 0; // 1=已滚动到底部（内容广告直接为1）
    /**
     * Counted up by each timer tick and reset to 0 once a reward is requested, so later scroll
     * events cannot request it again.
     */
    private int elapsedSeconds = 0;
    /**
     * Shared by the back, refresh and floating buttons; the floating button opens the earnings
     * screen only if checkLogin passes.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.floataction:
                    if (checkLogin()) {
                        startActivity(new Intent(v.getContext(), ReadEarningsActivity.class));
                    }
                    break;
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_refresh:
                    webView.reload();
                    break;
            }
        }
    };

    public BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * A null url becomes an empty string. A possible deep link goes to an external activity only
     * when one resolves; otherwise it falls through and is loaded in this activity like any other
     * url.
     */
    public static void openUrl(Context context, String url) {
        if (url == null) url = "";
        if (AppUtil2.checkMayBeDeepLink(url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        }
        LogUtil.d("webview.load: " + url);
        Intent web_intent = new Intent(context, TBwebActivity.class);
        web_intent.putExtra("url", url);
        context.startActivity(web_intent);
    }

    /**
     * Same deep-link handling as openUrl, but also passes the ad flag and adId; a non-empty adId
     * makes checkReward request the generic ad reward.
     */
    public static void openAdUrl(Context context, String url, @Nullable String adId, boolean isAdvertising) {
        if (url == null) url = "";
        LogUtil.d("webview.load: " + url);
        if (AppUtil2.checkMayBeDeepLink(url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        }
        Intent intent = new Intent(context, TBwebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isAdvertising", isAdvertising);
        intent.putExtra("adId", adId);
        context.startActivity(intent);
    }

    /**
     * Passes pcId instead of adId; with a non-zero pcId and no content-ad flag, checkReward
     * requests the super-click reward.
     */
    public static void openPcUrl(Context context, String url, long pcId, boolean isAdvertising) {
        if (url == null) url = "";
        LogUtil.d("webview.load: " + url);
        if (AppUtil2.checkMayBeDeepLink(url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        }
        Intent intent = new Intent(context, TBwebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isAdvertising", isAdvertising);
        intent.putExtra("pcId", pcId);
        context.startActivity(intent);
    }

    /**
     * Like openPcUrl but also sets isContentAd, which in initView presets scrollDone to 1 and
     * raises the required time to 180 seconds.
     */
    public static void openContentAd(Context context, String url, long pcId, boolean isAdvertising) {
        if (url == null) url = "";
        LogUtil.d("webview.load: " + url);
        if (AppUtil2.checkMayBeDeepLink(url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        }
        Intent intent = new Intent(context, TBwebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isAdvertising", isAdvertising);
        intent.putExtra("pcId", pcId);
        intent.putExtra("isContentAd", true);
        context.startActivity(intent);
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_mywebview;
    }

    public RewardPresenter createPresenter() {
        return new RewardPresenter(this);
    }

    @Override
    public void showMessage(String msg, int id) {
        ToastUtil.showShort(this, msg);
    }

    /**
     * A zero amount means nothing was granted, so no dialog and no event are sent.
     */
    @Override
    public void onCoinsEarned(int gainCoins, long headline) {
        if (gainCoins != 0) {
            buildRewardDialog(2, gainCoins);
            EventMassage.sendEvent(new EventBusEvent<Long>(25, headline));
        }
    }

    /**
     * Shows the same type-2 dialog as coins, then posts the updated pack count on event code 32.
     */
    @Override
    public void onPackEarned(int gainPack, long userPackNum) {
        if (gainPack != 0) {
            buildRewardDialog(2, gainPack);
            EventMassage.sendEvent(new EventBusEvent<Long>(32, userPackNum));
        }
    }

    /**
     * Only shows the dialog; unlike the other two callbacks it posts no event.
     */
    @Override
    public void onRewardGranted(int award, int cardId, int virtualId) {
        if (award != 0) {
            buildRewardDialog(2, award);
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView = findViewById(R.id.webView);
        RelativeLayout title_layout = findViewById(R.id.web_title_layout);
        titleView = title_layout.findViewById(R.id.title);
        View iv_back = title_layout.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(clickListener);
        View iv_refresh = title_layout.findViewById(R.id.iv_refresh);
        iv_refresh.setVisibility(View.VISIBLE);
        iv_refresh.setOnClickListener(clickListener);

        ActivityWindowHelper.getInstance().configureWindow(this);

        // Extras missing from the intent fall back to null, false or 0, which gives a plain page
        // with no timer or rule panel.
        title = getIntent().getStringExtra("title");
        adId = getIntent().getStringExtra("adId");
        advertising = getIntent().getBooleanExtra("isAdvertising", false);
        url = getIntent().getStringExtra("url");
        pcId = getIntent().getLongExtra("pcId", 0);
        contentAd = getIntent().getBooleanExtra("isContentAd", false);
        // Content ads need no scrolling, so only the longer time limit gates their reward.
        if (contentAd) {
            scrollDone = 1;
            totalSeconds = 180l;
        }

        ruleLayout = findViewById(R.id.ad_rule_layout);
        // The rule panel is only set up for pcId pages, and only shown on them when the page is
        // also an advertisement.
        if (pcId != 0) {
            String text;
            if (contentAd) {
                text = getResources().getString(R.string.complete_content_ad_rule);
            } else {
                text = getResources().getString(R.string.complete_super_click_rule);
            }
            TextView ruleTips = findViewById(R.id.rule_tips);
            if (ruleTips != null) {
                ruleTips.setText(Html.fromHtml(text));
            }
            if (ruleLayout != null) {
                if (advertising) {
                    ruleLayout.setVisibility(View.VISIBLE);
                }
            }
            findViewById(R.id.got_it_button).setOnClickListener(v -> {
                if (ruleLayout != null) {
                    ruleLayout.setVisibility(View.GONE);
                }
            });
        }

        setupWebView(url);

        progressBar = findViewById(R.id.circularprogressbar);
        floatButton = findViewById(R.id.floataction);
        floatButton.setVisibility(advertising ? View.VISIBLE : View.GONE);
        floatButton.setOnClickListener(clickListener);
        if (advertising) {
            // Runs for totalSeconds + 2 seconds at one tick per second, so for 30 seconds about 32
            // ticks fire and elapsedSeconds reaches 30 before the timer ends.
            countDownTimer = new CountDownTimerHelper((totalSeconds + 2) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtil.i("TAG12===>>" + (millisUntilFinished / 1000) + "__");
                    elapsedSeconds++;
                    // The ring is scaled to reach 95 at totalSeconds: with 30 seconds, tick 15
                    // gives 15 / (30 / 95) = 47.5. The last 5 points are added only when
                    // checkReward sets 100.
                    if (elapsedSeconds < totalSeconds) {
                        float progress = (float) elapsedSeconds / ((float) totalSeconds / 95f);
                        progressBar.setValue(progress);
                    }
                    // Called on every tick, so a page scrolled to the bottom early still pays as
                    // soon as the time is up.
                    checkReward();
                }
            };
            countDownTimer.start();
        }
    }

    private void setupWebView(String url) {
        WebSettings webseting = webView.getSettings();
        webseting.setAllowFileAccess(true);
        webseting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webseting.setSupportZoom(true);
        webseting.setBuiltInZoomControls(false);
        webseting.setUseWideViewPort(true);
        webseting.setSupportMultipleWindows(false);
        webseting.setAppCacheEnabled(true);
        webseting.setDomStorageEnabled(true);
        webseting.setJavaScriptEnabled(true);
        webseting.setGeolocationEnabled(true);
        webseting.setAppCacheMaxSize(Long.MAX_VALUE);
        webseting.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        webseting.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        webseting.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        webseting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // The sync manager is created before the cookie calls; any failure enabling cookies is
        // printed and loading continues.
        CookieSyncManager.createInstance(this);
        try {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CookieSyncManager.getInstance().sync();

        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView arg0, String arg1) {
                updateTitle(arg0, arg1);
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView webView, int errorCode, String s, String s1) {
                super.onReceivedError(webView, errorCode, s, s1);
                // Only the listed codes hide the ad UI and stop the timer; other codes just fall
                // through to the default handling.
                switch (errorCode) {
                    case -12:
                    case -10:
                    case -8:
                    case -7:
                    case -4:
                    case -3:
                        onAdError();
                        break;
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);

                LogUtil.e("webResourceRequest :" + webResourceRequest + ", webResourceResponse:" + webResourceResponse);
            }

            @Override
            public void onReceivedSslError(WebView arg0, SslErrorHandler arg1, SslError arg2) {
                super.onReceivedSslError(arg0, arg1, arg2);
            }

            @Override
            public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
                super.onPageStarted(arg0, arg1, arg2);
            }

            @Override
            public void onPageFinished(WebView arg0, String arg1) {
                // Only the length of the page's cookie is logged, never its value.
                String cookie = CookieManager.getInstance().getCookie(arg1);

                if (cookie != null) {

                    Log.i("cookie", "length=" + cookie.length());
                } else {
                    Log.i("cookie---", "null");
                }

                super.onPageFinished(arg0, arg1);
            }

            // Returning true keeps the WebView from loading the url itself; false lets it load
            // normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView arg0, String url) {

                // 拦截淘宝、支付宝、微信等协议
                boolean ret = false;
                // Each app scheme is opened only if openExternalApp succeeds; if it fails, ret
                // stays false and the WebView tries the url itself.
                if (url.contains("taobao://")) {
                    ret = openExternalApp(url, "com.taobao.taobao");
                } else if (url.contains("platformapi/startApp") || url.contains("platformapi/startapp")) {
                    ret = openExternalApp(url, "com.eg.android.AlipayGphone");
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && (url.contains("platformapi") && url.contains("startApp") || url.contains("startapp"))) {
                    ret = openExternalApp(url, "com.eg.android.AlipayGphone");
                } else if (url.startsWith("weixin://") || url.endsWith(".apk") || url.endsWith(".APK")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    if (arg0 != null && intent.resolveActivity(arg0.getContext().getPackageManager()) != null) {
                        arg0.getContext().startActivity(intent);
                    }
                    finish();
                    ret = true;
                }

                return ret;
            }
        });
        // Fires on every scroll. scrollY is the full rendered content height and webViewHeight is
        // the bottom edge of the visible area. For example, content 1000 at scale 2 gives 2000,
        // and height 800 plus scroll 1195 gives 1995, a gap of 5, which is under 10 and so counts
        // as the bottom.
        webView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            float scrollY = webView.getContentHeight() * webView.getScale();
            float webViewHeight = webView.getHeight() + webView.getWebScrollY();

            LogUtil.i("TAG1===>>" + scrollY + "__" + webViewHeight + "__" + scrollDone);
            // Once scrollDone is 1 it stays 1, so each further scroll calls checkReward again;
            // that is harmless, because the check also needs elapsedSeconds to reach totalSeconds.
            if ((scrollDone == 0 && Math.abs(scrollY - webViewHeight) < 10) || scrollDone == 1) {
                scrollDone = 1;
                checkReward();
            }
        });

    }

    /**
     * The views are changed through UIHandler, while the timer is cancelled straight away. With no
     * more ticks, elapsedSeconds stays below totalSeconds, so a later scroll cannot trigger a
     * reward.
     */
    private void onAdError() {
        UIHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (floatButton != null) {
                    floatButton.setVisibility(View.GONE);
                }
                if (ruleLayout != null) {
                    ruleLayout.setVisibility(View.GONE);
                }
                ToastUtil.showLong(TBwebActivity.this, "广告出问题了，退出刷新试试");
            }
        });
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Both gates must hold: the bottom was reached (or it is a content ad) and the time has run
     * out. Cancelling the timer and zeroing elapsedSeconds make the request fire only once.
     */
    private void checkReward() {
        if (scrollDone == 1 && elapsedSeconds >= totalSeconds) {
            progressBar.setValue(100f);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            elapsedSeconds = 0;
            //获取广告奖励
            if (!TextUtils.isEmpty(adId)) {
                ((RewardPresenter) mPresenter).requestAdReward(this, adId, "ad");
            } else if (pcId != 0 && contentAd) {
                //内容广告
                ((RewardPresenter) mPresenter).requestContentAdReward(this, pcId);
            } else if (pcId != 0) {
                //超级点击广告
                ((RewardPresenter) mPresenter).requestSuperClickReward(this, pcId, 2);
            }
        }
    }

    /**
     * Returns true only if the app is installed and starting it did not throw. On success the
     * WebView steps back so it does not sit on the redirecting page; a thrown exception is
     * swallowed and yields false.
     */
    private boolean openExternalApp(String url, String packageName) {
        boolean ret = false;
        if (SystemUtils.isAppInstalled(this, packageName)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                startActivity(intent);
                webView.goBack();
                ret = true;
            } catch (Exception e) {

            }
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Views are removed and the WebView destroyed before the timer is cancelled and super runs, so
     * no later tick reaches a destroyed page.
     */
    @Override
    public void onDestroy() {
        webView.removeAllViews();
        webView.destroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    /**
     * Titles longer than 6 characters are cut to their first 6 plus "...": a 10-character title
     * shows as 9 characters, while one of exactly 6 is kept as is.
     */
    private void updateTitle(WebView arg0, String arg1) {

        if (!TextUtils.isEmpty(arg1) && arg1.length() > 6) {
            arg1 = arg1.substring(0, 6) + "...";
        }

        titleView.setText(arg1);

        LogUtil.d("onScrollChanged(height)：" + webView.getContentHeight());
        LogUtil.d("onScrollChanged(height23)：" + webView.getHeight());
    }

    /**
     * The back key is routed through onBackPressed so the page history is walked back before the
     * activity closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public boolean isActive() {
        return ActivityExtKt.actived(this);
    }

    @Override
    public void loadDataSuccess(Object result) {

    }

    /**
     * Every caller passes type 2, so the reset-on-dismiss branch is the one used; type 3 swaps the
     * icon and text and adds no listener. Users cannot dismiss the dialog by back or outside
     * touch.
     */
    private Dialog buildRewardDialog(int rewardtype, int award) {
        Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_reward, null, false);
        dialog.setContentView(view);
        TextView rewardDes = view.findViewById(R.id.des);
        if (rewardtype == 2) {
            rewardDes.setText(String.format("阅读奖励+%d头条币", award));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (progressBar != null) {
                        progressBar.setValueWithNoAnimation(0f);
                    }
                }
            });
        } else if (rewardtype == 3) {
            ((ImageView) view.findViewById(R.id.rewardcion)).setImageResource(R.drawable.icon_details_pack);
            rewardDes.setText(String.format("幸运锦囊 +%d个", award));
        }
        dialog.show();
        // The dialog closes itself after 1500 ms if the activity is still active. Cancelling it
        // also runs the dismiss listener, which sets the ring back to 0.
        UIHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActive()) {
                    dialog.cancel();
                }
            }
        }, 1500);
        return dialog;
    }

}
