/*
 * Runs the launch screen. It asks for four runtime permissions, and once all are granted it
 * fetches ad settings and either goes straight on (first launch) or shows a splash ad taken from
 * splashQueue. When an ad is dismissed, the app version is checked against the server, which may
 * offer an APK download. goToHome then either registers the device or opens the home screen after
 * a random delay. The flags adClicked, checkVersionOnResume and updateFailed carry state between
 * the ad callbacks and onPause, onResume and onStart, so the version check and the move home
 * happen after the user returns from an ad or an install.
 */
package toutiao.yiimuu.appone.main.loading;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mobads.SplashAd;
import com.thin.downloadmanager.ThinDownloadManager;
import com.google.gson.JsonObject;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppUtil;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;
import com.quadario.common.utils.NetworkUtil;
import com.quadario.common.utils.SPUtil;
import com.quadario.common.utils.ToastUtil;
import com.quadario.common.utils.UIHandler;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.base.TopNewApplication;
import toutiao.yiimuu.appone.config.AdConfig;
import toutiao.yiimuu.appone.util.ApkDownloader;
import toutiao.yiimuu.appone.util.SystemUtils;
import toutiao.yiimuu.appone.util.TabResources;
import toutiao.yiimuu.appone.main.HomeActivity;
import toutiao.yiimuu.appone.main.login2.Login2Bean;
import toutiao.yiimuu.appone.main.login2.User2Bean;
import toutiao.yiimuu.appone.main.personal.setting.VersionInfo;
import toutiao.yiimuu.appone.net.ApiClient;

public class WelcomeActivity extends TopNewActivity {

    /**
     * Kept so onDestroy can drop the ad objects; the second one is also destroyed there.
     */
    SplashAD splashAd;
    SplashAd baiduSplashAd;

    /**
     * Bound optionally, so any of these four views can be null, and every use below checks for
     * that first.
     */
    @Nullable
    @BindView(R.id.splash_container)
    ViewGroup splash_container;
    @Nullable
    @BindView(R.id.skip_view)
    TextView skip_view;
    @Nullable
    @BindView(R.id.load_image)
    ImageView load_image;
    @Nullable
    @BindView(R.id.view_ad)
    RelativeLayout view_ad;

    /**
     * Set by either ad's click callback; onPause turns it into checkVersionOnResume.
     */
    private boolean adClicked = false;
    /**
     * While true, goToHome does nothing; onResume clears it and runs checkAppVersion once.
     */
    private boolean checkVersionOnResume = false;
    /**
     * Set after a non-forced update starts installing, so that onResume then goes home.
     */
    private boolean updateFailed = false;
    /**
     * Created for each download and released in onDestroy.
     */
    private ThinDownloadManager downloadTask = null;

    /**
     * Ids of splash providers still to try, popped from the top; 1 and 2 pick the two ad flows in
     * showNextSplash. initView pushes only 2, so one ad is tried, and if it fails the stack is
     * empty and the next step is goToHome.
     */
    private Stack<Integer> splashQueue = new Stack<>();

    /**
     * All four must be granted: onGranted proceeds only when its list has this length, and the
     * return from settings checks every one of them.
     */
    private String requiredPermissions[] = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getlayoutXml() {
        return R.layout.activity_welcome;
    }

    public void registerUser() {
        // The carrier name is the fallback value sent as the SSID.
        String ssid_phone = DeviceConfig.getNetworkOperatorName(this);

        LogUtil.d("ssid_phone:" + ssid_phone);

        String ssid = ssid_phone;
        // On WiFi the SSID replaces the carrier name; any exception while reading it keeps the
        // carrier name.
        if (DeviceConfig.isWiFiAvailable(this)) {
            try {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(this.WIFI_SERVICE);
                wifiManager.getClass();
                ssid = ((WifiManager) wifiManager).getConnectionInfo().getSSID();

                LogUtil.d("ssid_wifi:" + ssid);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Sends the device identifiers, MAC, IP address, model, version code and channel; the zero
        // and empty arguments are the same in every registration.
        String params = GsonUtil.GsonString(new Login2Bean(DeviceConfig.getImsi(this), DeviceConfig.getDeviceIdForGeneral(this), DeviceConfig.getDeviceId(this), ssid, DeviceConfig.getMac(this), NetworkUtil.getIPAddress(this), Build.MODEL, 0, "", "", "", 0, AppUtil.getVersionCode(this), AppUtil.getChannel(this)));
        ApiClient.getInstance().requestData("news.UserBaseHandler.doRegistNew", params, new NetCallBack() {
            @Override
            public void success(@NonNull Object json) {
                onRegistered((JsonObject) json);
            }

            public void onRegistered(@NonNull JsonObject json) {
                LogUtil.d(json.toString());
                // The server's user id is stored, so later launches skip registration in goToHome.
                User2Bean user = GsonUtil.GsonToBean(json.toString(), User2Bean.class);
                SPUtil.getInstance(WelcomeActivity.this).putString("userid_newtop", user.getUserId());

                // An empty guide preference marks the first registration. It is set at once so the
                // guide shows only once, and GuideActivity then stores user type 0 itself.
                // Otherwise the server's user type is stored and passed to the home screen.
                if (TextUtils.isEmpty(SPUtil.getInstance(WelcomeActivity.this).getString("guide", ""))) {
                    SPUtil.getInstance(WelcomeActivity.this).putString("guide", "isguide");
                    startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));

                } else {
                    SPUtil.getInstance(WelcomeActivity.this).putInt("userType_kktt", user.getUserType());
                    HomeActivity.start2(WelcomeActivity.this, user.getUserType());
                }
                // Both branches close this screen so Back does not return to it.
                finish();
            }

            @Override
            public void onfail(String msg, int code, @NonNull Throwable reason) {
                // A failed registration shows the message and closes the screen without entering
                // the app.
                ToastUtil.showShort(WelcomeActivity.this, msg);
                finish();
            }
        });
    }

    /**
     * Shown when the permission library asks for a rationale. One button resumes the request with
     * execute; the other button and dismissing the dialog end it with cancel.
     */
    private Rationale<List<String>> rationaleListener = new Rationale<List<String>>() {
        @Override
        public void showRationale(Context context, List<String> permissions, final RequestExecutor rationale) {
            new AlertDialog.Builder(context)
                    .setTitle("权限申请")
                    .setMessage("这些权限为必要权限，如果拒绝App将无法使用")
                    .setNegativeButton("继续", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            rationale.execute();
                        }

                    }).setPositiveButton("拒绝", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    rationale.cancel();
                }

            }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface dialog) {
                    rationale.cancel();
                }

            }).create().show();
        }
    };

    private void showPermissionDeniedDialog(List<String> deniedPermissions) {
        // The message gains one entry per denied permission among phone state, storage and coarse
        // location; for example, denying only storage appends just the storage entry.
        String msg = "下列权限为必须获取的权限,需要您手动打开:\n";
        if (deniedPermissions.contains(Manifest.permission.READ_PHONE_STATE))
            msg += "\t获取手机识别码";
        if (deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            msg += "\t读写手机存储";
        if (deniedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION))
            msg += "\t获取大概位置信息,为了更好的推荐信息";
        new AlertDialog.Builder(this).setTitle("权限拒绝提示")
                .setMessage(msg)
                .setNegativeButton("前往打开", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system permission settings. onComeback rechecks every
                        // permission in requiredPermissions, continuing on success and otherwise
                        // showing a toast and closing.
                        AndPermission.with(WelcomeActivity.this)
                                .runtime()
                                .setting()
                                .onComeback(new Setting.Action() {
                                    @Override
                                    public void onAction() {
                                        if (AndPermission.hasPermissions(WelcomeActivity.this, requiredPermissions)) {
                                            onPermissionsGranted();
                                        } else {
                                            ToastUtil.showShort(TopNewApplication.getAppInstance(), "权限未能获取, App退出！");
                                            finish();
                                        }
                                    }
                                })
                                .start();
                    }

                }).setPositiveButton("拒绝", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Refusing or cancelling this dialog closes the screen, because the flow cannot
                // continue without these permissions.
                ToastUtil.showShort(TopNewApplication.getAppInstance(), "权限未能获取, App退出！");
                finish();
            }

        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                ToastUtil.showShort(TopNewApplication.getAppInstance(), "权限未能获取, App退出！");
                finish();
            }

        }).create().show();
    }

    @Override
    protected void initView(@Nullable Bundle saveInstanceState) {
        // Pushed before the permission request, so the stack is ready when onPermissionsGranted
        // calls showNextSplash.
        splashQueue.push(2);

        AndPermission.with(this)
                .runtime()
                .permission(requiredPermissions)
                .rationale(rationaleListener)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grant) {
                        // A partial grant does nothing here; the onDenied action handles the rest.
                        if (grant.size() == requiredPermissions.length) {
                            onPermissionsGranted();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> deny) {
                        // Permissions denied with never-ask-again lead to the settings dialog; an
                        // ordinary denial closes the screen.
                        if (AndPermission.hasAlwaysDeniedPermission(WelcomeActivity.this, deny)) {
                            showPermissionDeniedDialog(deny);
                        } else if (deny.size() > 0) {
                            finish();
                        }
                    }
                })
                .start();
    }

    private void showSplashAd(Activity activity, ViewGroup container, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // fetchDelay is passed through unchanged; the only caller passes 0.
        splashAd = new SplashAD(activity, container, skipContainer, appId, posId,
                adListener, fetchDelay);
        // The placeholder image is hidden and the ad area shown as soon as the ad object exists,
        // before any ad result arrives.
        if (load_image != null)
            load_image.setVisibility(View.GONE);
        if (view_ad != null)
            view_ad.setVisibility(View.VISIBLE);
    }

    private void loadBaiduSplash(Context context, ViewGroup adContainer, com.baidu.mobads.SplashAdListener splashLoadListener) {
        // The created ad is kept in baiduSplashAd so onDestroy can destroy it.
        baiduSplashAd = new SplashAd
                (context, adContainer, splashLoadListener, "5855105", true);
        if (load_image != null)
            load_image.setVisibility(View.GONE);
        if (view_ad != null)
            view_ad.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        // Either flag means the screen was left through an ad click; the reset is done before
        // super.onStart runs.
        if (checkVersionOnResume || adClicked) {
            // 从推广页面返回时重置后台标记
            TopNewApplication.appInBackground = false;
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so the version result can reach goToHome, which does nothing
        // while this flag is true; clearing it also keeps a later resume from checking again.
        if (checkVersionOnResume) {
            checkVersionOnResume = false;
            checkAppVersion();
        }
        if (updateFailed) { // 非强制更新已开始安装,返回应用时直接进入首页
            updateFailed = false;
            goToHome();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Example: the user taps an ad, so adClicked is true; the ad page pauses this activity,
        // the flag moves to checkVersionOnResume, and the next onResume runs checkAppVersion once.
        if (adClicked) {
            adClicked = false;
            checkVersionOnResume = true;
        }
    }

    /**
     * Created in the download's onStart callback and used by the later callbacks.
     */
    ProgressDialog progressDialog;

    private void checkAppVersion() {
        Map<String, Object> param = new HashMap<>();
        // The request body holds type 1, the installed version code and the channel, serialized as
        // JSON.
        param.put("type", 1);
        param.put("and_version", AppUtil.getVersionCode(this));
        param.put("channel", AppUtil.getChannel(this));
        String params = GsonUtil.GsonString(param);

        ApiClient.getInstance().requestData("news.ClientHandler.getClientVersion", params, new NetCallBack() {
            @Override
            public void success(@NonNull Object json) {
                onVersionResponse((JsonObject) json);
            }

            public void onVersionResponse(@NonNull JsonObject json) {
                // The response is dropped if the activity is no longer active, so no dialog or
                // navigation follows.
                boolean actived = ActivityExtKt.actived(WelcomeActivity.this);
                if (actived) {
                    VersionInfo versionInfo = GsonUtil.GsonToBean(json.toString(), VersionInfo.class);

                    // The ad credentials are replaced only when both values are non-empty.
                    if (!TextUtils.isEmpty(versionInfo.getAppKey()) && !TextUtils.isEmpty(versionInfo.getSecret())) {
                        AdConfig.Builder.appKey = versionInfo.getAppKey();
                        AdConfig.Builder.secret = versionInfo.getSecret();
                    }
                    TabResources.themeType = versionInfo.getNewUi();

                    // An update is offered only when the server version code is higher, for
                    // example server 12 against installed 11; an equal or lower code goes straight
                    // home.
                    if (versionInfo.getVcode() > AppUtil.getVersionCode(WelcomeActivity.this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
                        // Not cancelable, so the user must pick a button.
                        builder.setCancelable(false);
                        builder.setTitle("检测到新版本");
                        builder.setMessage(versionInfo.getDesc());
                        builder.setNegativeButton("立即升级", (dialog, which) -> {
                            // A new download manager is created on each tap and kept so onDestroy
                            // can release it.
                            downloadTask = new ThinDownloadManager();
                            ApkDownloader.download(new WeakReference<>(WelcomeActivity.this),
                                    versionInfo.getDurl(), getPackageName(), downloadTask, new ApkDownloader.DownloadListener() {
                                        @Override
                                        public void onStart() {
                                            // Each callback posts its UI work through UIHandler
                                            // instead of touching the dialog directly in the
                                            // callback.
                                            UIHandler.get().post(() -> {
                                                progressDialog = new ProgressDialog(WelcomeActivity.this);
                                                progressDialog.setCancelable(false);
                                                progressDialog.setCanceledOnTouchOutside(false);
                                                progressDialog.setTitle("下载更新");
                                                progressDialog.show();
                                            });
                                        }

                                        @Override
                                        public void onSuccess(String apkPath) {
                                            UIHandler.get().post(() -> {
                                                SystemUtils.installApk(WelcomeActivity.this,
                                                        apkPath);
                                                progressDialog.dismiss();
                                                // A getCisupdate value of "1" marks a forced update.
                                                // For any other value, updateFailed makes onResume
                                                // open home when the user returns from the
                                                // installer.
                                                if (!versionInfo.getCisupdate().equals("1")) {
                                                    updateFailed = true;
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(int result, String errorMessage) {
                                            UIHandler.get().post(() -> {
                                                progressDialog.dismiss();
                                                // For a forced update, a failed download only
                                                // dismisses the progress dialog.
                                                if (!versionInfo.getCisupdate().equals("1")) {
                                                    goToHome();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onProgress(long current, long max,
                                                               int rate) {
                                            UIHandler.get().post(() -> {
                                                // rate is shown as a percentage, so 42 gives 42%.
                                                progressDialog.setMessage("正在下载：" + rate + "%");
                                            });

                                        }
                                    });
                        });
                        // The cancel button exists only for non-forced updates; a forced update
                        // shows only the upgrade button.
                        if (!versionInfo.getCisupdate().equals("1")) {
                            builder.setPositiveButton("取消", (dialog, which) -> {
                                dialog.cancel();
                                goToHome();
                            });
                        }
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    } else {
                        goToHome();
                    }
                }
            }

            @Override
            public void onfail(String msg, int code, @NonNull Throwable reason) {
                // Any failure of the version request goes home without an update check.
                goToHome();
            }
        });
    }

    private void goToHome() {
        // Skipped while a resume-time version check is pending, since that check calls goToHome
        // again.
        if (!checkVersionOnResume) {
            String userId = SPUtil.getInstance(WelcomeActivity.this).getString("userid_newtop", "");
            // No stored user id means the device has not registered; registerUser then chooses
            // between the guide and home.
            if (TextUtils.isEmpty(userId))
                registerUser();
            else {
                // With a stored id, the id is set as the push alias and the result is only logged.
                com.umeng.message.PushAgent.getInstance(WelcomeActivity.this).addAlias(userId, "android", (isSuccess, message) -> LogUtil.i("setAlias >> " + isSuccess + ", message: >>" + message));

                // 随机延迟后进入首页
                int delayRate = AppUtil.getRandom(1000, 500);
                UIHandler.get().postDelayed(() -> {
                    // The activity may have finished during the delay, in which case nothing
                    // starts.
                    if (!ActivityExtKt.actived(WelcomeActivity.this))
                        return;
                    // Reads the stored user type under the userid_type key, with 0 as the default.
                    HomeActivity.start2(WelcomeActivity.this, SPUtil.getInstance(WelcomeActivity.this).getInt("userid_type", 0));
                    finish();
                }, delayRate);
            }
        }
    }

    private void showNextSplash() {
        // An empty stack means no splash provider is left to try.
        if (splashQueue.isEmpty()) {
            goToHome();
        } else {
            Integer integer = splashQueue.pop();
            LogUtil.e("Splash AdIndex >> " + integer);
            // 1: 广点通开屏, 2: 百度开屏
            switch (integer) {
                case 1:
                    showGdtSplash();
                    break;
                case 2:
                    showBaiduSplashFlow();
                    break;
                // Any other id starts no ad and does not advance the flow.
                default:
                    break;
            }
        }
    }

    private void showGdtSplash() {
        // If that SDK is not initialized, this provider is skipped and the next one is tried.
        if (!AdConfigManager.gdtInitialized) {
            if (skip_view != null)
                skip_view.setVisibility(View.GONE);
            showNextSplash();
        } else {
            showSplashAd(this, splash_container, skip_view, AdConfig.Gdt.splashAppId,
                    AdConfig.Gdt.splashPosId, new SplashADListener() {

                        @Override
                        public void onADClicked() {
                            adClicked = true;
                        }

                        @Override
                        public void onADDismissed() {
                            if (skip_view != null)
                                skip_view.setText("跳转");
                            // Dismissal continues with the version check, which leads home.
                            checkAppVersion();
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            if (skip_view != null)
                                skip_view.setVisibility(View.GONE);
                            showNextSplash();
                        }

                        @Override
                        public void onADTick(long l) {
                            if (skip_view != null)
                                skip_view.setText(getString(R.string.format_ad_skip_count, Math.round(l / 1000f)));
                        }

                        @Override
                        public void onADExposure() {

                        }

                        @Override
                        public void onADPresent() {

                        }

                    }, 0);
        }
    }

    private void showBaiduSplashFlow() {
        loadBaiduSplash(this, splash_container, new com.baidu.mobads.SplashAdListener() {
            @Override
            public void onAdPresent() {

            }

            @Override
            public void onAdDismissed() {
                // As with the other ad, dismissal continues with the version check.
                checkAppVersion();
            }

            @Override
            public void onAdFailed(String s) {
                // On failure the skip view is made visible and the next provider, or home,
                // follows.
                if (skip_view != null)
                    skip_view.setVisibility(View.VISIBLE);
                showNextSplash();
            }

            @Override
            public void onAdClick() {
                adClicked = true;
            }
        });
    }

    public void onPermissionsGranted() {
        // The network IP is fetched on the network executor so it does not block this thread.
        TopNewApplication.APP_EXECUTORS.networkIO().execute(() -> NetworkUtil.getNetIp());
        AdConfigManager.fetchAdConfig(this);
        AdConfigManager.refreshAdConfig(this);
        // isTheFirst defaults to true, so the first launch shows the placeholder image, skips all
        // splash ads and goes home; later launches show a splash ad first.
        if (SPUtil.getInstance(this).getBoolean("isTheFirst", true)) {
            SPUtil.getInstance(this).putBoolean("isTheFirst", false);
            if (load_image != null)
                load_image.setVisibility(View.VISIBLE);
            if (view_ad != null)
                view_ad.setVisibility(View.GONE);
            goToHome();
        } else {
            showNextSplash();
        }
    }


    @Override
    public void onDestroy() {
        // The first ad only drops its reference, the second is destroyed, and the download manager
        // is released before the base class tears down.
        if (splashAd != null)
            splashAd = null;
        if (baiduSplashAd != null) {
            baiduSplashAd.destroy();
            baiduSplashAd = null;
        }
        if (downloadTask != null)
            downloadTask.release();
        super.onDestroy();
    }
}
