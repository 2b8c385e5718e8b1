package toutiao.yiimuu.appone.ad2;

import toutiao.yiimuu.appone.ad.AdProvider;

/**
 * Ad source 25: holds the server address that ApiClient sends requests tagged adtype 25 to. No
 * loader is written for this source, so AdLoader passes it by (isEnabled stays false).
 */
public class AdEndpoint25 extends AdProvider {
    public static String serverUrl = "http://ad25.adserver.example/";
}
