/*
 * Base activity that hooks each screen into shared app services in onCreate and undoes that in
 * onDestroy. onCreate registers the activity, sets the subclass layout, applies screen adaptation
 * and reports app start to the push agent. It then optionally joins EventBus, binds views, colours
 * the status bar, locks portrait, creates the presenter and only then calls initView. Subclasses
 * therefore see bound views and a presenter there. onResume and onPause report page timing to
 * analytics, and EventBus events reach two overridable hooks on the main thread.
 */
package com.quadario.common.mvpBase;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.quadario.common.utils.ActivityPageManager;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public  abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    protected Unbinder mUnBinder;

    protected P mPresenter;
    /**
     * 默认状态栏颜色
     */
    private int defaultColor = -1;


    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The collector is keyed by runtime class, so it tracks only the newest instance of each
        // activity class.
        ActivityCollector.INSTANCE.addActivity(this, this.getClass());

        // The layout must be set first, because screen adaptation and ButterKnife both need the
        // inflated views.
        setContentView(getlayoutXml());
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        ActivityPageManager.getInstance().addActivity(this);


       //选择性注册eventbus
        if (isRegisterEventBus()) {
            // onDestroy reads isRegisterEventBus again to unregister, so an override must return
            // the same value for the whole lifetime.
            EventMassage.register(this);
        }

        mUnBinder = ButterKnife.bind(this);
        setStatusBar();//设置状态栏

        // The presenter is created once and already exists when initView runs.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initView(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    //ioc绑定后
    protected abstract void initView(@Nullable Bundle savedInstanceState);


    //获取布局
    protected abstract int getlayoutXml();

    //获取P 层 对象 在mvp模式中使用

    protected abstract P createPresenter();

    /**
     * 设置状态栏颜色
     */
    private void setStatusBar() {
        // This runs in onCreate before initView. The colour comes from defaultColor, which is -1
        // (opaque white) unless statusBarColor was called before this point, for example in a
        // subclass before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBar(defaultColor);
        }
    }

    public void setStatusBar(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setSystemUiVisibility replaces the decor view's whole flag set with the
            // light-status-bar flag, so any system UI flags set earlier are dropped.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(color);
        }
    }


    /**
     * 自定义状态栏颜色
     *
     * @param color 颜色
     */
    protected void statusBarColor(int color) {
        // Calling this later, for example from initView, does not recolour the bar. In that case
        // call setStatusBar(color) directly.
        defaultColor = color;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(EventBusEvent event) {
        // Both subscriber methods exist on every subclass but only receive events while
        // isRegisterEventBus returns true.
        if (event != null) {
            receiveEvent(event);
        }
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(EventBusEvent event) {
        if (event != null) {
            receiveStickyEvent(event);
        }
    }

    /**
     * 接收到分发到事件
     *
     * @param event 事件
     */
    protected void receiveEvent(EventBusEvent event) {
    }

    /**
     * 接收到分发的粘性事件
     *
     * @param event 粘性事件
     */
    protected void receiveStickyEvent(EventBusEvent event) {

    }


    @Override
    public void onDestroy() {
        // Teardown reverses onCreate: it unbinds views, leaves EventBus, drops out of both
        // registries and then calls super.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        this.mUnBinder = null;
        if (isRegisterEventBus()) {
            EventMassage.unregister(this);
        }
        ActivityPageManager.getInstance().removeActivity(this);
        ActivityCollector.INSTANCE.removeActivity(this);
        super.onDestroy();
    }
}
