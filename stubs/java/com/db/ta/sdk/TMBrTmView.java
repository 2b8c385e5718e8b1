// Stand-in for the TuiA ad SDK (com.db.ta.sdk): a banner ad view, a plain placeholder ad (see TmAdView).
package com.db.ta.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class TMBrTmView extends TmAdView {

    public TMBrTmView(Context context) {
        super(context);
    }

    public TMBrTmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
