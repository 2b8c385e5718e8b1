package toutiao.yiimuu.appone.ad2;

import toutiao.yiimuu.appone.ad.AdProvider;

/**
 * Ad source 16: holds the server address that ApiClient sends requests tagged adtype 16 to. No
 * loader is written for this source, so AdLoader passes it by (isEnabled stays false).
 */
public class AdEndpoint16 extends AdProvider {
    public static String serverUrl = "http://ad16.adserver.example/";
}
