/*
 * Singleton that applies window settings for web pages: configureWindow turns on hardware
 * acceleration and makes the window resize when the soft keyboard shows.
 */
package toutiao.yiimuu.appone.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 网页类页面的窗口设置：硬件加速（视频播放）并在软键盘弹出时调整布局
 */
public class ActivityWindowHelper {

    private static volatile ActivityWindowHelper instance;

    public static ActivityWindowHelper getInstance() {
        if (instance == null) {
            synchronized (ActivityWindowHelper.class) {
                if (instance == null) {
                    instance = new ActivityWindowHelper();
                }
            }
        }
        return instance;
    }

    public void configureWindow(Activity activity) {
        Window window = activity.getWindow();
        // Passing the same value as flags and mask sets just this bit and leaves the other window
        // flags unchanged.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
