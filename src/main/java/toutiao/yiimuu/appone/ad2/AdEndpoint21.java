package toutiao.yiimuu.appone.ad2;

import toutiao.yiimuu.appone.ad.AdProvider;

/**
 * Ad source 21: holds the server address that ApiClient sends requests tagged adtype 21 to. No
 * loader is written for this source, so AdLoader passes it by (isEnabled stays false).
 */
public class AdEndpoint21 extends AdProvider {
    public static String serverUrl = "http://ad21.adserver.example/";
}
