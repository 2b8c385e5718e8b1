// Stand-in for the Tencent GDT ad SDK (com.qq.e): a banner ad view. No network: loadAD() shows a plain
// placeholder and reports received then exposure on the main looper; a click reports clicked.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ADSize adSize;
    private final String appId;
    private final String posId;
    private BannerADListener listener;
    private int refreshSeconds;
    private boolean destroyed;

    /**
     * appId, posId and adSize are only stored here and shape nothing. A load never fails, so
     * onNoAD never comes.
     */
    public BannerView(Activity activity, ADSize adSize, String appId, String posId) {
        super(activity);
        this.adSize = adSize;
        this.appId = appId;
        this.posId = posId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null && getChildCount() > 0) {
                    listener.onADClicked();
                }
            }
        });
    }

    /**
     * This value is only stored. The real banner loads a fresh ad every given number of seconds.
     * Here a new placeholder comes only from another loadAD() call.
     */
    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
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
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onADReceiv();
                    listener.onADExposure();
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
