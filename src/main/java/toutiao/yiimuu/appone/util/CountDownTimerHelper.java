/*
 * Wraps a restartable CountDownTimer whose duration and interval are fixed at construction. Each
 * start builds a new timer that forwards ticks and finish to this object's overridable onTick and
 * onFinish. start and cancel share the object's lock, so a restart never leaves two timers
 * running.
 */
package toutiao.yiimuu.appone.util;

import android.os.CountDownTimer;

/**
 * 倒计时：start() 返回自身以便保存，onFinish 有空实现，子类可调用 super.onFinish()
 */
public abstract class CountDownTimerHelper {

    private final long millisInFuture;
    private final long countDownInterval;
    private CountDownTimer timer;

    public CountDownTimerHelper(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public CountDownTimerHelper(int millisInFuture, int countDownInterval) {
        // int values widen to long without loss; this overload only spares callers a cast.
        this((long) millisInFuture, (long) countDownInterval);
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
    }

    /** 重新开始计时，已在计时的先停止 */
    public synchronized CountDownTimerHelper start() {
        cancel();
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownTimerHelper.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CountDownTimerHelper.this.onFinish();
            }
        };
        timer.start();
        return this;
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
