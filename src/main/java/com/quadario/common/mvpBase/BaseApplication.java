/*
 * Application base that sets up shared services once per process and routes push messages to
 * subclass hooks. onCreate stores the instance, then initialises screen adaptation, the event
 * index and the analytics SDK. It then configures and registers the push agent and installs a
 * message handler and a click handler. Each handler runs the library's default handling first and
 * then calls one of the three abstract hooks. The class also marks the app as backgrounded when
 * its UI is hidden, and resets screen adaptation on configuration changes.
 */
package com.quadario.common.mvpBase;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.LogUtil;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public abstract class BaseApplication extends Application {
    /**
     * Assigned in onCreate, so getAppInstance returns null before Application.onCreate has run.
     */
    private static Application instance;

    /**
     * Please use {@link AppExecutors} for your task to run on a thread pool.
     */
    @NonNull
    public static final AppExecutors APP_EXECUTORS = new AppExecutors();
    /**
     * Set to true in onTrimMemory when the UI is hidden; nothing in this class sets it back to
     * false.
     */
    public static  boolean appInBackground = false;

    public static Application getAppInstance() {
        return instance;
    }




    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that anything started later in onCreate can already reach
        // getAppInstance.
        instance = this;

        ScreenAdapterTools.init(this);

        //注册事件
        EventMassage.openIndex();

        // SDK logging is switched off before init so the setting covers initialisation.
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, 1, "");


        PushAgent mPushAgent = PushAgent.getInstance(this);

        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);
        // Registration completes asynchronously. The callback only logs the device token on
        // success, or the two error strings on failure.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("" + s);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.e("" + s + "" + s1);
            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // super runs first, so the library's default handling happens before the subclass
                // hook sees the message.
                super.dealWithCustomMessage(context, msg);
                BaseApplication.this.dealWithUmengCustomMessage(context, msg);
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                // Notification messages follow the same order: library default first, then the
                // subclass hook.
                BaseApplication.this.dealWithUmengNotificationMessage(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        //NotificationClickHandler
        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                // Only custom click actions reach a subclass hook. Other click types keep the
                // library's default behaviour.
                BaseApplication.this.dealWithUmengCustomAction(context, msg);
            }
        };
        mPushAgent.setNotificationClickHandler(clickHandler);


    }

    /**
     * 处理友盟自定义消息回复
     *
     * @param context 上下文
     * @param msg 自定义消息
     */
    protected abstract void dealWithUmengCustomMessage(final Context context, final UMessage msg);

    /**
     *  处理友盟自定义拓展消息
     *
     * @param context 上下文
     * @param msg 自定义消息
     */
    protected abstract void dealWithUmengNotificationMessage(Context context, final UMessage msg);


    /**
     * 处理如何打开友盟消息
     *
     * @param context 上下文
     * @param msg 自定义消息
     */
    protected abstract void dealWithUmengCustomAction(Context context, final UMessage msg);



    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_UI_HIDDEN, raised when no UI of the app is visible any more, marks the
        // app as backgrounded; other levels leave the flag unchanged.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            LogUtil.e("");
            appInBackground = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen adaptation is recomputed because the new configuration can change the screen
        // metrics it depends on.
        ScreenAdapterTools.getInstance().reset(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


}
