package toutiao.yiimuu.appone.ad2.config;

/**
 * App identity sent to the bidding ad source (BidModels): app id and package name.
 */
public final class AdEndpoint {
    public static String appId = "";
    public static String packageName = "toutiao.yiimuu.appone";
}
