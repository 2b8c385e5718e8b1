// Stand-in for the Baidu Mobads SDK: a banner ad view. No network: once a listener is set it shows a plain
// placeholder and reports ready then shown on the main looper; a click reports clicked.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class AdView extends RelativeLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placeId;
    private AdViewListener listener;
    private boolean destroyed;

    /**
     * In this stub the place ID only goes into the callback info, unlike the real SDK, which uses
     * it to load an ad for that slot.
     */
    public AdView(Context context, String placeId) {
        super(context);
        this.placeId = placeId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null && getChildCount() > 0) {
                    listener.onAdClick(info());
                }
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    private void show() {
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
            listener.onAdReady(this);
            listener.onAdShow(info());
        }
    }

    private JSONObject info() {
        JSONObject info = new JSONObject();
        try {
            info.put("placeId", placeId);
        } catch (JSONException ignored) {
            // a string value never fails
        }
        return info;
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
