package com.quadario.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper. The toast is made on the application context so it outlives the calling screen.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
