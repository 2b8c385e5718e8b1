// Stand-in for the Baidu Mobads SDK: one native ad's material. The stand-in's ads are plain placeholders
// (a title and a description, no image URLs); an ad stays available for 30 minutes after it was loaded.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

public class NativeResponse {
    private static final long AVAILABLE_MILLIS = 30L * 60L * 1000L;

    private final String title;
    private final String desc;
    private final long loadedAt;
    private boolean impressionRecorded;
    private int clickCount;

    NativeResponse(String title, String desc) {
        this.title = title;
        this.desc = desc;
        this.loadedAt = SystemClock.elapsedRealtime();
    }

    public boolean isAdAvailable(Context context) {
        return context != null && SystemClock.elapsedRealtime() - loadedAt < AVAILABLE_MILLIS;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getAdLogoUrl() {
        return "";
    }

    public void recordImpression(View view) {
        impressionRecorded = true;
    }

    public void handleClick(View view) {
        clickCount++;
    }
}
