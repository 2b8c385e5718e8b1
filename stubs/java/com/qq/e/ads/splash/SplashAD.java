// Stand-in for the Tencent GDT ad SDK (com.qq.e): a splash ad. No network: the constructor shows a plain
// placeholder in the container and, on the main looper, reports present and exposure, then a tick each second
// for five seconds and dismissed at the end; the skip view dismisses at once; a click on the ad reports clicked.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MILLIS = 5000L;
    private static final long TICK_MILLIS = 1000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ViewGroup container;
    private final View skipContainer;
    private final SplashADListener listener;
    private long remainingMillis = SHOW_MILLIS;
    private boolean dismissed;

    /**
     * The activity, appId, posId and fetchDelay are ignored in this stub and nothing is fetched;
     * in the GDT SDK they choose the app and the ad slot, and fetchDelay limits how long the
     * splash waits for an ad before it reports onNoAD.
     */
    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.container = container;
        this.skipContainer = skipContainer;
        this.listener = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                present();
            }
        });
    }

    private void present() {
        if (listener == null) {
            return;
        }
        if (container == null) {
            listener.onNoAD(new AdError(4001, "no container to show the splash ad in"));
            return;
        }
        TextView placeholder = new TextView(container.getContext());
        placeholder.setText("AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dismissed) {
                    listener.onADClicked();
                }
            }
        });
        container.removeAllViews();
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (skipContainer != null) {
            skipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        listener.onADPresent();
        listener.onADExposure();
        tick();
    }

    private void tick() {
        if (dismissed) {
            return;
        }
        if (remainingMillis <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(remainingMillis);
        remainingMillis -= TICK_MILLIS;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, TICK_MILLIS);
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        mainHandler.removeCallbacksAndMessages(null);
        listener.onADDismissed();
    }
}
