package com.quadario.common.mvpBase;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

import com.umeng.b.a_2;
import com.umeng.message.b_2;
import com.umeng.message.f;
import com.umeng.message.j;
import com.umeng.message.k;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.LogUtil;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public abstract class BaseApplication extends Application {
    private static Application instance;

    /**
     * Please use {@link AppExecutors} for your task to run on a thread pool.
     */
    @NonNull
    public static final AppExecutors APP_EXECUTORS = new AppExecutors();
    public static  boolean appInBackground = false;

    public static Application getAppInstance() {
        return instance;
    }




    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        ScreenAdapterTools.init(this);

        //注册事件
        EventMassage.openIndex();

        a_2.a(false);
        a_2.a(this, 1, "");


        f mPushAgent = f.a(this);

        mPushAgent.c(0);
        mPushAgent.b(0);
        mPushAgent.a(0);
        mPushAgent.a(new b_2() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("" + s);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.e("" + s + "" + s1);
            }
        });

        j messageHandler = new j() {
            @Override
            public void dealWithCustomMessage(final Context context, final com.umeng.message.b.b_2 msg) {
                super.dealWithCustomMessage(context, msg);
                BaseApplication.this.dealWithUmengCustomMessage(context, msg);
            }

            @Override
            public void dealWithNotificationMessage(Context context, com.umeng.message.b.b_2 msg) {
                super.dealWithNotificationMessage(context, msg);
                BaseApplication.this.dealWithUmengNotificationMessage(context, msg);
            }
        };
        mPushAgent.a(messageHandler);

        //NotificationClickHandler
        k clickHandler = new k() {
            @Override
            public void dealWithCustomAction(Context context, com.umeng.message.b.b_2 msg) {
                super.dealWithCustomAction(context, msg);
                BaseApplication.this.dealWithUmengCustomAction(context, msg);
            }
        };
        mPushAgent.b(clickHandler);


    }

    /**
     * 处理友盟自定义消息回复
     *
     * @param context 上下文
     * @param msg 自定义消息
     */
    protected abstract void dealWithUmengCustomMessage(final Context context, final com.umeng.message.b.b_2 msg);

    /**
     *  处理友盟自定义拓展消息
     *
     * @param context 上下文
     * @param msg 自定义消息
     */
    protected abstract void dealWithUmengNotificationMessage(Context context, final com.umeng.message.b.b_2 msg);


    /**
     * 处理如何打开友盟消息
     *
     * @param context 上下文
     * @param msg 自定义消息
     */
    protected abstract void dealWithUmengCustomAction(Context context, final com.umeng.message.b.b_2 msg);



    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            LogUtil.e("");
            appInBackground = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenAdapterTools.getInstance().reset(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


}
