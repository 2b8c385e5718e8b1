// Stand-in for the Baidu Mobads SDK: a splash ad. No network: the constructor shows a plain placeholder in
// the container and reports present on the main looper, then dismissed after five seconds; a click on the
// placeholder (when clickable) reports clicked.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    private static final long SHOW_MILLIS = 5000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ViewGroup container;
    private final SplashAdListener listener;
    private final boolean canClick;
    private boolean finished;

    /**
     * This stub ignores the context and the place ID, while the real SDK requests a splash ad for
     * that place ID.
     */
    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String placeId, boolean canClick) {
        this.container = container;
        this.listener = listener;
        this.canClick = canClick;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                present();
            }
        });
    }

    private void present() {
        if (listener == null || finished) {
            return;
        }
        if (container == null) {
            finished = true;
            listener.onAdFailed("no container to show the splash ad in");
            return;
        }
        TextView placeholder = new TextView(container.getContext());
        placeholder.setText("AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        if (canClick) {
            placeholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!finished) {
                        listener.onAdClick();
                    }
                }
            });
        }
        container.removeAllViews();
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!finished) {
                    finished = true;
                    listener.onAdDismissed();
                }
            }
        }, SHOW_MILLIS);
    }

    public void destroy() {
        finished = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
