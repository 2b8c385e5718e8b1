// Stand-in for MarqueeView (com.sunfusheng.marqueeview): a ViewFlipper that shows one text line per message and
// flips through them (startFlipping / stopFlipping come from ViewFlipper).
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public <T> void startWithList(List<T> messages) {
        stopFlipping();
        removeAllViews();
        if (messages == null) {
            return;
        }
        for (T message : messages) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine(true);
            textView.setText(String.valueOf(message));
            addView(textView);
        }
        if (messages.size() > 1) {
            startFlipping();
        }
    }
}
