// Stand-in for the Tencent GDT ad SDK (com.qq.e): an interstitial ad. No network: loadAD() reports received;
// show() opens a dialog with a plain placeholder (opened, exposure; clicked on a click; closed when dismissed).
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String appId;
    private final String posId;
    private InterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Every load succeeds here after one main-looper turn. The real SDK fetches an ad for appId
     * and posId and can answer onNoAD instead.
     */
    public void loadAD() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onADReceive();
                }
            }
        });
    }

    public void show() {
        showIn(activity);
    }

    public void showAsPopupWindow(Activity activity) {
        showIn(activity != null ? activity : this.activity);
    }

    private void showIn(Activity host) {
        if (!loaded) {
            if (listener != null) {
                final InterstitialADListener target = listener;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.onNoAD(new AdError(4014, "ad not loaded"));
                    }
                });
            }
            return;
        }
        if (host == null || host.isFinishing() || dialog != null) {
            return;
        }
        loaded = false;
        TextView placeholder = new TextView(host);
        placeholder.setText("AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setMinHeight((int) (host.getResources().getDisplayMetrics().density * 240));
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click here only reports clicked. A real ad click opens the advertiser's page
                // and can lead to onADLeftApplication, which this stub never calls.
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        });
        dialog = new Dialog(host);
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
                if (listener != null) {
                    listener.onADClosed();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onADOpened();
            listener.onADExposure();
        }
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            Dialog shown = dialog;
            dialog = null;
            shown.setOnDismissListener(null);
            shown.dismiss();
        }
    }
}
