// Stand-in for AndroidScreenAdaptation (com.yatoooon.screenadaptation): scales view sizes, margins, paddings and text
// from the design width given in the manifest meta-data (designwidth, designdpi, fontsize, unit) to the screen.
// Without that meta-data (or before init) views are left as laid out.
package com.yatoooon.screenadaptation;

import android.content.Context;

import com.yatoooon.screenadaptation.loadviewhelper.AbsLoadViewHelper;
import com.yatoooon.screenadaptation.loadviewhelper.LoadViewHelper;

public class ScreenAdapterTools {

    private static AbsLoadViewHelper loadViewHelper;

    public static void init(Context context) {
        loadViewHelper = new LoadViewHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static AbsLoadViewHelper getInstance() {
        if (loadViewHelper == null) {
            loadViewHelper = new LoadViewHelper(null);
        }
        return loadViewHelper;
    }
}
