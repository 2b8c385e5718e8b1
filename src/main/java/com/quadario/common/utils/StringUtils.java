package com.quadario.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Colours every occurrence of keyword in text (taken literally, case as written).
     *
     * @return text with the occurrences in color; text unchanged when keyword is empty
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(keyword)) {
            return result;
        }
        Matcher matcher = Pattern.compile(Pattern.quote(keyword)).matcher(result);
        while (matcher.find()) {
            result.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
