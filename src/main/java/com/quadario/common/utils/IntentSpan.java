/*
 * Clickable text span that hands clicks to a supplied listener and draws its text underlined.
 */
package com.quadario.common.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class IntentSpan extends ClickableSpan {

    private final View.OnClickListener mOnClickListener;
    public IntentSpan(View.OnClickListener listener)
    {
        mOnClickListener=listener;
    }
    @Override
    public void onClick(View view) {
        mOnClickListener.onClick(view);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Set after the default styling, so the span is always underlined.
        ds.setUnderlineText(true);
    }
}
