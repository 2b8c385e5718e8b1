// Stand-in for AndroidScreenAdaptation (com.yatoooon.screenadaptation): what ScreenAdapterTools.getInstance() offers.
package com.yatoooon.screenadaptation.loadviewhelper;

import android.content.Context;
import android.view.View;

public abstract class AbsLoadViewHelper {

    /** scales the view and its descendants once */
    public abstract void loadView(View view);

    /** reads the screen size again (e.g. after a configuration change) */
    public abstract void reset(Context context);
}
