// Stand-in for the TuiA ad SDK (com.db.ta.sdk): what its banner and native ad views share. No network: loadAd(slot) shows a plain
// placeholder and reports received then exposure on the main looper; a click reports clicked.
package com.db.ta.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class TmAdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TmListener listener;
    private int adSlot;
    private boolean destroyed;

    TmAdView(Context context) {
        this(context, null);
    }

    TmAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null && getChildCount() > 0) {
                    listener.onAdClick();
                }
            }
        });
    }

    public void setAdListener(TmListener listener) {
        this.listener = listener;
    }

    /**
     * The slot id is only stored and picks nothing. Every load here ends in received and exposure.
     * The real SDK fetches an ad for the slot and can instead report a failed load.
     */
    public void loadAd(int adSlot) {
        this.adSlot = adSlot;
        destroyed = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                removeAllViews();
                TextView placeholder = new TextView(getContext());
                placeholder.setText("AD");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setBackgroundColor(Color.LTGRAY);
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                if (listener != null) {
                    listener.onReceiveAd();
                    listener.onAdExposure();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
