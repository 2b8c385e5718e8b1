// Stand-in for AndroidScreenAdaptation (com.yatoooon.screenadaptation): the scaling work behind ScreenAdapterTools.
package com.yatoooon.screenadaptation.loadviewhelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class LoadViewHelper extends AbsLoadViewHelper {

    private final Map<View, Boolean> loaded = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());
    private float designWidth;
    private String unit = "px";
    private float fontSize = 1.0f;
    private float scale = 1.0f;

    public LoadViewHelper(Context context) {
        if (context == null) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                // Only designwidth, fontsize and unit are read, and the library's designdpi
                // meta-data is ignored here.
                designWidth = metaData.getInt("designwidth", 0);
                fontSize = metaData.getFloat("fontsize", 1.0f);
                String configuredUnit = metaData.getString("unit");
                if (configuredUnit != null) {
                    unit = configuredUnit;
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            designWidth = 0;
        }
        reset(context);
    }

    @Override
    public void reset(Context context) {
        if (context == null || designWidth <= 0) {
            scale = 1.0f;
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        // values in dp are already multiplied by the density; values in px are not
        scale = "dp".equals(unit) ? screenWidth / metrics.density / designWidth : screenWidth / designWidth;
    }

    @Override
    public void loadView(View view) {
        if (view == null || scale == 1.0f && fontSize == 1.0f || loaded.containsKey(view)) {
            return;
        }
        loaded.put(view, Boolean.TRUE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = scaled(params.width);
            }
            if (params.height > 0) {
                params.height = scaled(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(scaled(margins.leftMargin), scaled(margins.topMargin),
                        scaled(margins.rightMargin), scaled(margins.bottomMargin));
            }
            view.setLayoutParams(params);
        }
        view.setPadding(scaled(view.getPaddingLeft()), scaled(view.getPaddingTop()),
                scaled(view.getPaddingRight()), scaled(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale * fontSize);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                loadView(group.getChildAt(i));
            }
        }
    }

    private int scaled(int value) {
        return Math.round(value * scale);
    }
}
