/*
 * Runs one countdown per start and reports it by broadcasts limited to this app. onStartCommand
 * reads the total from the start intent and replaces any running timer with a new one ticking
 * every second. Each tick or finish calls sendCount, which packs the remaining time, the total and
 * the finish flag into the intent CountTimeReceiver reads.
 */
package toutiao.yiimuu.appone.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

/**
 * 阅读计时：按 params:total:time（毫秒）倒计时，每秒广播一次 ym.action.count.time，结束时再广播一次带 finish 的。
 */
public class CountTimeService extends Service {

    public static final String ACTION_COUNT_TIME = "ym.action.count.time";
    public static final String EXTRA_TOTAL_TIME = "params:total:time";
    public static final String EXTRA_UNTIL_FINISHED = "params:until:finished";
    public static final String EXTRA_FINISH = "params:finish";

    private CountDownTimer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra gives a total of 0, so the timer finishes at once with
        // a single finish broadcast.
        final long totalTime = intent != null ? intent.getLongExtra(EXTRA_TOTAL_TIME, 0L) : 0L;
        if (timer != null) {
            // Starting again cancels the old timer, so two countdowns never broadcast at once.
            timer.cancel();
        }
        timer = new CountDownTimer(totalTime, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCount(millisUntilFinished, totalTime, false);
            }

            @Override
            public void onFinish() {
                sendCount(0L, totalTime, true);
            }
        };
        timer.start();
        return START_NOT_STICKY;
    }

    private void sendCount(long millisUntilFinished, long totalTime, boolean finish) {
        Intent intent = new Intent(ACTION_COUNT_TIME);
        // Limiting the broadcast to this package keeps other apps from receiving it.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_UNTIL_FINISHED, millisUntilFinished);
        intent.putExtra(EXTRA_TOTAL_TIME, totalTime);
        intent.putExtra(EXTRA_FINISH, finish);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
