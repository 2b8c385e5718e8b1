package toutiao.yiimuu.appone.ad2;

import toutiao.yiimuu.appone.ad.AdProvider;

/**
 * Ad source 11: holds the server address that ApiClient sends requests tagged adtype 11 to. No
 * loader is written for this source, so AdLoader passes it by (isEnabled stays false).
 */
public class AdEndpoint11 extends AdProvider {
    public static String serverUrl = "http://ad11.adserver.example/";
}
