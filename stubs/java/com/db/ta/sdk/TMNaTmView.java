// Stand-in for the TuiA ad SDK (com.db.ta.sdk): a native (in-feed) ad view, a plain placeholder ad (see TmAdView).
package com.db.ta.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class TMNaTmView extends TmAdView {

    public TMNaTmView(Context context) {
        super(context);
    }

    public TMNaTmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
