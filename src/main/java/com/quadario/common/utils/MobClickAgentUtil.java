/*
 * Records analytics events through MobclickAgent, each with a small map of string attributes. The
 * index event uses a fixed event id, while the ad events build their id from the caller's source.
 * For example, source "home" gives "home.ad.request" or "home.ad.click".
 */
package com.quadario.common.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class MobClickAgentUtil {
    public static final MobClickAgentUtil INSTANCE = new MobClickAgentUtil();

    private MobClickAgentUtil() {
    }

    public static final void recordIndexEvent(Context context,String url) {

        HashMap params = new HashMap();
        Map map = (Map)params;
        map.put("url", url);
        MobclickAgent.onEvent(context, "index.redpacket.window", (Map)params);
    }

    public static final void recordADRequest(Context context, String adId, String source) {
        HashMap params = new HashMap();
        Map map = (Map)params;
        map.put("ad_id", adId);
        MobclickAgent.onEvent(context, source + ".ad.request", (Map)params);
    }

    public static final void recordADClick(Context context, String adId, String type, String source) {
        HashMap params = new HashMap();
        Map map = (Map)params;
        map.put("ad_id", adId);
        map.put("type", type);
        MobclickAgent.onEvent(context, source + ".ad.click", (Map)params);
    }


}
