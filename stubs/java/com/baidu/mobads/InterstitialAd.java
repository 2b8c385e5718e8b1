// Stand-in for the Baidu Mobads SDK: an interstitial ad. No network: loadAd() reports ready on the main
// looper; showAd(activity) opens a dialog with a plain placeholder (present; clicked on a click; dismissed).
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placeId;
    private InterstitialAdListener listener;
    private boolean ready;
    private Dialog dialog;

    /**
     * This stub keeps the context and the place ID but never uses them, while the real SDK uses
     * the place ID to request the ad.
     */
    public InterstitialAd(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd(Activity activity) {
        if (!ready) {
            if (listener != null) {
                listener.onAdFailed("ad not ready");
            }
            return;
        }
        if (activity == null || activity.isFinishing() || dialog != null) {
            return;
        }
        ready = false;
        TextView placeholder = new TextView(activity);
        placeholder.setText("AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setMinHeight((int) (activity.getResources().getDisplayMetrics().density * 240));
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(InterstitialAd.this);
                }
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdPresent();
        }
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        ready = false;
        if (dialog != null) {
            Dialog shown = dialog;
            dialog = null;
            shown.setOnDismissListener(null);
            shown.dismiss();
        }
    }
}
