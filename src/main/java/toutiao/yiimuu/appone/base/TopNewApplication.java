package toutiao.yiimuu.appone.base;

import android.content.Context;

import com.quadario.common.mvpBase.BaseApplication;
import com.quadario.common.utils.LogUtil;
import com.umeng.message.entity.UMessage;

import toutiao.yiimuu.appone.ad.AdConfigManager;
import toutiao.yiimuu.appone.util.DeepLinkRouter;

/**
 * The app's Application: the common base sets up push, events and screen adaptation; this class
 * keeps the app instance and hands push messages on.
 */
public class TopNewApplication extends BaseApplication {

    public static TopNewApplication appInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        AdConfigManager.init(this);
    }

    @Override
    protected void dealWithUmengCustomMessage(Context context, UMessage msg) {
        LogUtil.e("push custom message: " + msg.custom);
    }

    @Override
    protected void dealWithUmengNotificationMessage(Context context, UMessage msg) {
        LogUtil.e("push notification: " + msg.title);
    }

    @Override
    protected void dealWithUmengCustomAction(Context context, UMessage msg) {
        DeepLinkRouter.handleUri(context, msg.custom);
    }
}
