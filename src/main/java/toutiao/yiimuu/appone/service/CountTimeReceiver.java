/*
 * Turns each broadcast from CountTimeService into a listener call: the finish flag picks onFinish,
 * and otherwise onTick gets the remaining and total milliseconds from the extras.
 */
package toutiao.yiimuu.appone.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收 CountTimeService 的倒计时广播，转给页面的 CountTimeListener。
 */
public class CountTimeReceiver extends BroadcastReceiver {

    public interface CountTimeListener {
        void onTick(long millisUntilFinished, long totalTime);

        void onFinish();
    }

    private final CountTimeListener listener;

    public CountTimeReceiver(CountTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the finish extra counts as a tick, and missing time extras read as 0.
        if (intent.getBooleanExtra(CountTimeService.EXTRA_FINISH, false)) {
            listener.onFinish();
        } else {
            listener.onTick(intent.getLongExtra(CountTimeService.EXTRA_UNTIL_FINISHED, 0L),
                    intent.getLongExtra(CountTimeService.EXTRA_TOTAL_TIME, 0L));
        }
    }
}
