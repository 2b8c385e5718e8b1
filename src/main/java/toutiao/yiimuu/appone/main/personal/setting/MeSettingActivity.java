/*
 * Settings screen that shows the image-cache size and the version state, clears the cache,
 * downloads and installs a newer APK, logs out and hosts a banner ad. initView asks the presenter
 * for the version and the cache size; the answers come back through loadDataSuccess, which calls
 * showVersionInfo and stores updateInfo, and through showCacheSize. The update row reads that
 * stored updateInfo, so it does nothing until the version answer has arrived. The downloader and
 * progressDialog fields are shared by the update click, the download callbacks and onDestroy. The
 * anonymous classes reach them through the static accessors at the end of the class.
 */
package toutiao.yiimuu.appone.main.personal.setting;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.thin.downloadmanager.ThinDownloadManager;
import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.AppUtil;
import com.quadario.common.utils.SPUtil;
import com.quadario.common.utils.ToastUtil;
import com.quadario.common.utils.UIHandler;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

import toutiao.yiimuu.appone.R;
import toutiao.yiimuu.appone.base.TopNewActivity;
import toutiao.yiimuu.appone.util.ApkDownloader;
import toutiao.yiimuu.appone.util.DensityUtil;
import toutiao.yiimuu.appone.util.SystemUtils;

public final class MeSettingActivity extends TopNewActivity implements SettingView {



    /**
     * Views looked up by id, created on first use by findView.
     */
    private HashMap _$_findViewCache;
    /**
     * Latest version info from the server; it stays null until showVersionInfo runs while the
     * activity is active.
     */
    private VersionInfo updateInfo;
    /**
     * Created when a download starts and read by the progress, success and failure callbacks.
     */
    private  ProgressDialog progressDialog;

    /**
     * Download manager from the most recent update click; the next click and onDestroy both
     * release it.
     */
    private  ThinDownloadManager downloader;
    @Override
    protected int getlayoutXml() {
        return R.layout.activity_me_setting;
    }

    @Override protected void initView(Bundle savedInstanceState) {
        // The title lives in the decor view and is set only if the layout actually has one.
        TextView tvTitle = this.getWindow().getDecorView().findViewById(R.id.title);
        if(tvTitle != null)

        {
            tvTitle.setText("设置");
        }

        // Starts the version request and the cache-size load; results come back through
        // loadDataSuccess and showCacheSize.
        this.getPresenter(this).checkVersion((Activity) this);
        this.getPresenter(this).loadCacheSize((Context) this);
        ( this.findView(R.id.back)).setOnClickListener((OnClickListener) (new OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        }));
        ((LinearLayout) this.findView(R.id.ll_cache)).setOnClickListener((OnClickListener) (new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // After clearing the Glide memory cache, the new size is read only after a fixed
                // 1000 ms delay on the UI handler, followed by the toast and the closing of the
                // progress dialog.
                GlideMassage.GuideClearMemory((Context) MeSettingActivity.this);
                final ProgressDialog b = ProgressDialog.show((Context) MeSettingActivity.this, "", "正在清理");
                UIHandler.get().postDelayed((Runnable) (new Runnable() {
                    @Override
                    public final void run() {
                        MeSettingActivity.this.getPresenter(MeSettingActivity.this).loadCacheSize((Context) MeSettingActivity.this);
                        ToastUtil.showShort(MeSettingActivity.this, "清理完成");
                        b.dismiss();
                    }
                }), 1000L);
            }
        }));
        ((LinearLayout) this.findView(R.id.ll_updateApp)).setOnClickListener((OnClickListener) (new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Clicks before the version answer arrives are ignored, because updateInfo is
                // still null.
                if(MeSettingActivity.this.getUpdateInfo(MeSettingActivity.this) !=
                        null) {
                    int versionCode = AppUtil.getVersionCode((Context) MeSettingActivity.this);
                    VersionInfo latestInfo = MeSettingActivity.this.getUpdateInfo(MeSettingActivity.this);
                    if(latestInfo == null) {
                        Intrinsics.throwNpe();
                    }

                    // Compares the installed version code with the server's: installed 12 and
                    // server 13 starts a download, while 13 and 13 only shows the already-latest
                    // toast.
                    if(versionCode < latestInfo.getVcode()) {
                        // Any earlier manager is released before a new one is stored, so repeated
                        // clicks do not leave older managers running.
                        ThinDownloadManager previous = MeSettingActivity.this.getDownloader(MeSettingActivity.this);
                        if(previous != null) {
                            previous.release();
                        }
                        setDownloader(MeSettingActivity.this,new ThinDownloadManager());
                        // The downloader receives the activity only through a weak reference.
                        WeakReference activityWrf = new WeakReference(MeSettingActivity.this);
                        VersionInfo downloadInfo = MeSettingActivity.this.getUpdateInfo(MeSettingActivity.this);
                        if(downloadInfo == null) {
                            Intrinsics.throwNpe();
                        }

                        String downloadUrl = downloadInfo.getDurl();
                        String packageName = MeSettingActivity.this.getPackageName();
                       ThinDownloadManager task = MeSettingActivity.this.getDownloader(MeSettingActivity.this);
                        if(task == null) {
                            Intrinsics.throwNpe();
                        }

                        ApkDownloader.DownloadListener listener = (ApkDownloader.DownloadListener)(new ApkDownloader.DownloadListener() {
                            @Override
                            public void onStart() {
                                // Each download callback posts its dialog work through UIHandler
                                // instead of touching the dialog on whatever thread reports the
                                // event.
                                UIHandler.get().post((Runnable)(new Runnable() {
                                    @Override
                                    public final void run() {
                               // Every start creates a new dialog and overwrites the field, so
                               // later callbacks always act on the newest one.
                               setProgressDialog(MeSettingActivity.this,new ProgressDialog((Context) MeSettingActivity.this));
                                        ProgressDialog dialog = MeSettingActivity.this.getProgressDialog(MeSettingActivity.this);
                                        if(dialog != null) {
                                            dialog.setTitle("下载更新");
                                        }

                                        dialog = MeSettingActivity.this.getProgressDialog(MeSettingActivity.this);
                                        if(dialog != null) {
                                            dialog.show();
                                        }

                                    }
                                }));
                            }

                            @Override
                            public void onProgress(long total, long current, final int percent) {
                                UIHandler.get().post((Runnable)(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ProgressDialog dialog = MeSettingActivity.this.getProgressDialog(MeSettingActivity.this);
                                        if(dialog != null) {
                                            // A percent value of 42 shows the message 正在下载：42%.
                                            dialog.setMessage((CharSequence)("正在下载：" + percent + '%'));
                                        }

                                    }
                                }));
                            }

                            @Override
                            public void onSuccess(final String apkPath) {
                                UIHandler.get().post((Runnable)(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // The APK is installed only when a path was returned and
                                        // isSignedLikeThisApp accepts it; the dialog is dismissed
                                        // in either case.
                                        if(!TextUtils.isEmpty((CharSequence)apkPath)
                                                && MeSettingActivity.this.isSignedLikeThisApp(apkPath)) {
                                            SystemUtils.installApk((Activity)MeSettingActivity.this, apkPath);
                                        }

                                        ProgressDialog dialog = MeSettingActivity.this.getProgressDialog(MeSettingActivity.this);
                                        if(dialog != null) {
                                            dialog.dismiss();
                                        }

                                    }
                                }));
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                UIHandler.get().post((Runnable)(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // A failed download only closes the progress dialog.
                                        ProgressDialog dialog = MeSettingActivity.this.getProgressDialog(MeSettingActivity.this);
                                        if(dialog != null) {
                                            dialog.dismiss();
                                        }

                                    }
                                }));
                            }
                        });
                        // Starts the download with the stored update URL, this app's package name
                        // and the new manager.
                        ApkDownloader.download((WeakReference)activityWrf, downloadUrl, packageName,task, (ApkDownloader.DownloadListener)listener);
                    } else {
                        ToastUtil.showShort(MeSettingActivity.this, "已经是最新版本");
                    }
                }
            }
        }));
        (( LinearLayout) this.findView(R.id.ll_quit)).setOnClickListener((OnClickListener) (new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Logging out goes through a confirm dialog; nothing is cleared until the user
                // confirms.
                showLogoutDialog(MeSettingActivity.this,"是否退出登录?");
            }
        }));
        // The banner is attached after the click handlers are set up.
        this.initAd();
    }

    /**
     * Accepts the downloaded archive only if it can be parsed with its signatures, declares this
     * app's package name, and carries signatures equal to the installed app's. Any missing piece,
     * or a NameNotFoundException, gives false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element and in order.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the confirm dialog. The custom view is set on the dialog's window after show() rather
     * than through the builder, and the two buttons are wired afterwards.
     */
    private final void showAffirmDialog(String title) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder((Context)this);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_affirm, (ViewGroup)null);
        TextView title1 = (TextView)view.findViewById(R.id.affirm_title);
        Intrinsics.checkExpressionValueIsNotNull(title1, "title");
        title1.setText((CharSequence)title);
        //构建
        final AlertDialog dialog = builder.create();
        dialog.show();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
        Window window = dialog.getWindow();
        // Kotlin-style null check: a dialog without a window throws instead of continuing.
        if(window == null) {
            Intrinsics.throwNpe();
        }

        window.setContentView(view);
        // Cancel just closes the dialog and leaves the stored login data untouched.
        view.findViewById(R.id.affirm_cancel).setOnClickListener((OnClickListener)(new CancelClickListener(dialog)));
        view.findViewById(R.id.affirm_affirm).setOnClickListener((OnClickListener)(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Confirm closes the dialog, removes the four stored user keys, posts an event
                // with code 18 and finishes the screen.
                dialog.cancel();

                // 退出登录
                SPUtil.getInstance(MeSettingActivity.this).remove("userid_type");
                SPUtil.getInstance(MeSettingActivity.this).remove("user_input_invite");
                SPUtil.getInstance(MeSettingActivity.this).remove("userid_newtop");
                SPUtil.getInstance(MeSettingActivity.this).remove("userType_kktt");
                EventMassage.sendEvent(new EventBusEvent(18));
                finish();

            }
        }));
    }

    /**
     * Base-class hook; it returns the SettingPresenter from createPresenter, which getPresenter
     * later casts back from mPresenter.
     */
    public BasePresenter onCreatePresenter() {
        return (BasePresenter) createPresenter();
    }

    protected SettingPresenter createPresenter() {
        return new SettingPresenter((SettingView)this);
    }

    /**
     * The presenter checks this before delivering a result, so answers that arrive after the
     * activity stops being active are dropped.
     */
    @Override
    public boolean isActive() {
        return ActivityExtKt.actived((Activity)this);
    }

    /**
     * If the activity is not active, nothing happens, not even storing updateInfo. Otherwise an
     * installed code at or above the server's vcode hides the update badge and shows the version
     * name. A null info counts as vcode 0, so it always takes that branch. A lower installed code
     * shows the badge and hides the version text.
     */
    public void showVersionInfo( VersionInfo updateInfo) {
        if(ActivityExtKt.actived((Activity)this)) {
            this.updateInfo = updateInfo;
            int versionCode = AppUtil.getVersionCode((Context)this);
            VersionInfo info = this.updateInfo;
            if(versionCode >= (info!=null?info.getVcode(): 0)) {
                ImageView image_update = (ImageView)this.findView(R.id.image_update);
                Intrinsics.checkExpressionValueIsNotNull(image_update, "image_update");
                image_update.setVisibility(View.GONE);
                TextView version = (TextView)this.findView(R.id.version);
                Intrinsics.checkExpressionValueIsNotNull(version, "version");
                version.setVisibility(View.VISIBLE);
                TextView versionView = (TextView)this.findView(R.id.version);
                Intrinsics.checkExpressionValueIsNotNull(versionView, "version");
                StringCompanionObject companion = StringCompanionObject.INSTANCE;
                String format = "V %s";
                Object[] args = new Object[]{AppUtil.getVersionName((Context)this)};
                // With a version name of 2.1.0 the text becomes "V 2.1.0".
                String versionText = String.format(format, Arrays.copyOf(args, args.length));
                Intrinsics.checkExpressionValueIsNotNull((Object) versionText, "java.lang.String.format(format, *args)");
                versionView.setText((CharSequence)versionText);
            } else {
                ImageView image_update = (ImageView)this.findView(R.id.image_update);
                Intrinsics.checkExpressionValueIsNotNull(image_update, "image_update");
                image_update.setVisibility(View.VISIBLE);
                TextView version = (TextView)this.findView(R.id.version);
                Intrinsics.checkExpressionValueIsNotNull(version, "version");
                version.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void showCacheSize( String cacheSize) {
        TextView sizeView = (TextView)this.findView(R.id.tv_size);
        Intrinsics.checkExpressionValueIsNotNull(sizeView, "tv_size");
        sizeView.setText((CharSequence)cacheSize);
    }




    /**
     * Puts a banner AdView, 50 dp tall and aligned to the bottom, into banner_relative. If loading
     * fails or the ad is closed, the container shrinks to 1 pixel high; the other listener events
     * do nothing.
     */
    private final void initAd() {



        AdView mAdView=new AdView(this,"YOUR_AD_PLACE_ID");
        mAdView.setListener(new com.baidu.mobads.AdViewListener() {
            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdShow(JSONObject jsonObject) {

            }

            @Override
            public void onAdReady(AdView adView) {

            }

            @Override
            public void onAdClick(JSONObject jsonObject) {

            }

            @Override
            public void onAdFailed(String s) {
                RelativeLayout banner_relative = (RelativeLayout)MeSettingActivity.this.findView(R.id.banner_relative);
                Intrinsics.checkExpressionValueIsNotNull(banner_relative, "banner_relative");
                android.view.ViewGroup.LayoutParams layoutParams = banner_relative.getLayoutParams();
                // A height of 1 pixel collapses the banner area while keeping the container in the
                // layout.
                layoutParams.height = 1;
                ((RelativeLayout) MeSettingActivity.this.findView(R.id.banner_relative)).setLayoutParams(layoutParams);
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                RelativeLayout banner_relative = (RelativeLayout)MeSettingActivity.this.findView(R.id.banner_relative);
                Intrinsics.checkExpressionValueIsNotNull(banner_relative, "banner_relative");
                android.view.ViewGroup.LayoutParams layoutParams = banner_relative.getLayoutParams();
                layoutParams.height = 1;
                RelativeLayout banner_relative1 = (RelativeLayout)MeSettingActivity.this.findView(R.id.banner_relative);
                Intrinsics.checkExpressionValueIsNotNull(banner_relative1, "banner_relative");
                banner_relative1.setLayoutParams(layoutParams);

            }
        });

        // 50 dp is converted to pixels for the current screen density before the layout params are
        // built.
        int height = DensityUtil.dp2px((Context) this, 50.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((RelativeLayout) findView(R.id.banner_relative)).addView(mAdView, params);



    }

    /**
     * Releases the manager from the last update click, if there is one, before the base teardown.
     */
    @Override
    public void onDestroy() {
        ThinDownloadManager task = this.downloader;
        if(task != null) {
            task.release();
        }

        super.onDestroy();
    }

    /**
     * Looks an id up in the cache first and falls back to findViewById. A null result is also
     * stored, but it reads back as null, so that id is looked up again on the next call.
     */
    public View findView(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }


    @Override
    public void loadDataSuccess(Object dataObj) {
        showVersionInfo((VersionInfo)dataObj);
    }

    /**
     * Static accessors used by the anonymous classes above; getPresenter casts the base class's
     * mPresenter to SettingPresenter.
     */
    public static final SettingPresenter getPresenter(MeSettingActivity activity) {
        return (SettingPresenter) activity.mPresenter;
    }

    public static final void setProgressDialog(MeSettingActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
    }

    public static final void setDownloader(MeSettingActivity activity, ThinDownloadManager downloader) {
        activity.downloader = downloader;
    }

    public static final void showLogoutDialog(MeSettingActivity activity, String title) {
        activity.showAffirmDialog(title);
    }

    public static final VersionInfo getUpdateInfo(MeSettingActivity activity) {
        return activity.updateInfo;
    }

    public static final ThinDownloadManager getDownloader(MeSettingActivity activity) {
        return  activity.downloader;
    }

    public static final ProgressDialog getProgressDialog(MeSettingActivity activity) {
        return activity.progressDialog;
    }
}
