/*
 * Supplies one shared Runnable whose run does nothing, for callers needing a placeholder task.
 */
package toutiao.yiimuu.appone.main.personal.turntable;

/**
 * 空的Runnable
 */
final class EmptyRunnable implements Runnable {

    public static final EmptyRunnable INSTANCE;

    //空处理
    public final void run() {
    }

    static {
        INSTANCE = new EmptyRunnable();
    }
}
