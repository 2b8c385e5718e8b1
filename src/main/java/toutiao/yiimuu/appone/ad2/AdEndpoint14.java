package toutiao.yiimuu.appone.ad2;

import toutiao.yiimuu.appone.ad.AdProvider;

/**
 * Ad source 14: holds the server address that ApiClient sends requests tagged adtype 14 to. No
 * loader is written for this source, so AdLoader passes it by (isEnabled stays false).
 */
public class AdEndpoint14 extends AdProvider {
    public static String serverUrl = "http://ad14.adserver.example/";
}
