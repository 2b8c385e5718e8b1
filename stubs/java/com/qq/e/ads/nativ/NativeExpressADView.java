// Stand-in for the Tencent GDT ad SDK (com.qq.e): one native express ad, a view showing a plain placeholder.
// render() reports render success and, once shown, exposure; a click reports clicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String posId;
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize adSize, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        // Only a gray AD label fills this view in the stub, and adSize sets only its height; the
        // GDT SDK renders the fetched ad creative into the view.
        TextView placeholder = new TextView(context);
        placeholder.setText("AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        int height = adSize != null && adSize.getHeight() > 0 ? adSize.getHeight() : (int) (context.getResources().getDisplayMetrics().density * 80);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && NativeExpressADView.this.listener != null) {
                    NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
                }
            }
        });
    }

    public void render() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onRenderSuccess(NativeExpressADView.this);
                listener.onADExposure(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
