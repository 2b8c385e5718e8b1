// Stand-in for the Baidu Mobads SDK: banner ad view callbacks.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdSwitch();

    void onAdFailed(String reason);

    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdClose(JSONObject info);
}
