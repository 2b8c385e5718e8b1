package toutiao.yiimuu.appone.main.personal.duoduozhuan.callback;

import toutiao.yiimuu.appone.main.personal.duoduozhuan.DdkConfig;

/**
 * Callback interfaces that hand over a task item.
 */
public final class Callbacks {
    /**
     * Both interfaces share one signature, so a single lambda fits either one.
     */
    public static interface Callback2 {
        void onResult(DdkConfig.DuoduoZhuanTaskItem item);
    }

    public static interface Notifier {
        void onResult(DdkConfig.DuoduoZhuanTaskItem item);
    }
}
