/*
 * Builds a user-agent string and sorts URLs into web links or possible deep links. getUserAgent
 * takes WebView's default agent when it can, falls back to the http.agent system property, and
 * then escapes every character outside printable ASCII. checkMayBeDeepLink is the negation of
 * isHttpUrl for non-empty input.
 */
package com.quadario.common.utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.WebSettings;

import com.quadario.common.mvpBase.BaseApplication;

import java.util.Arrays;

public final class AppUtil2 {

    public static final AppUtil2 INSTANCE;


    public static final String getUserAgent() {
        String userAgent = "";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {


            try {

                // WebSettings.getDefaultUserAgent exists from API 17 (JELLY_BEAN_MR1); if it
                // throws, the system property is used instead.
                userAgent = WebSettings.getDefaultUserAgent(BaseApplication.getAppInstance());

            } catch (Exception e) {

                userAgent = System.getProperty("http.agent");
            }


        } else {

            userAgent = System.getProperty("http.agent");
        }


        StringBuffer sb = new StringBuffer();
        int i = 0;

        int length = userAgent.length();
        while (i < length) {
            char c = userAgent.charAt(i);
            if (c <= 31 || c >= 127) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                Object[] args = new Object[]{(int) c};
                String escaped = String.format("\\u%04x", Arrays.copyOf(args, args.length));
                Intrinsics.checkExpressionValueIsNotNull(escaped, "java.lang.String.format(format, *args)");
                sb.append(escaped);
            } else {
                sb.append(c);
            }
            i++;
        }
        return sb.toString();

    }

    public static final boolean isHttpUrl(String url) {
        // Only the text before the first '@' is matched against Patterns.WEB_URL, so "a.com@x" is
        // judged as "a.com".
        return url != null && !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher((CharSequence) StringsKt.split((CharSequence) url, new char[]{'@'}, false, 0).get(0)).matches();
    }

    public static final boolean checkMayBeDeepLink(String url) {
        // Null or empty input is never a deep link; any other string that fails isHttpUrl is
        // reported as a possible one.
        return url != null && !TextUtils.isEmpty(url) ? !isHttpUrl(url) : false;
    }

    private AppUtil2() {
    }

    static {
        AppUtil2 instance = new AppUtil2();
        INSTANCE = instance;
    }
}
