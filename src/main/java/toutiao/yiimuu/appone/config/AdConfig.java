package toutiao.yiimuu.appone.config;

/**
 * Keys and position ids of the ad SDKs. GdtConfig is filled from the server's ad configuration
 * (AdConfigManager); Gdt and Builder hold the ids the screens use.
 */
public final class AdConfig {

    /** GDT app id and the position ids of the feed's express, reward and skeleton ad rows. */
    public static String appId = "";
    public static String expressPosId = "";
    public static String rewardPosId = "";
    public static String skeletonPosId = "";

    public static final class GdtConfig {
        public static String appId = "";
        public static String bannerPosId = "";
        public static String interstitialPosId = "";
        public static String nativeCommentPosId = "";
        public static String nativeExpressPosId = "";
        public static String nativeExpressDetailPosId = "";
        public static String nativeExpressSupportVideoPosId = "";
        public static String nativePosId = "";
        public static String splashPosId = "";
    }

    public static final class Gdt {
        public static String APP_ID = "";
        public static String BANNER_POS_ID = "";
        public static String INTERSTITIAL_POS_ID = "";
        public static String EXPRESS_AD_POS_ID = "";
        public static String EXPRESS_IMAGE_POS_ID = "";
        public static String EXPRESS_TEXT_POS_ID = "";
        public static String appId = "";
        public static String posId = "";
        public static String splashAppId = "";
        public static String splashPosId = "";
    }

    public static final class Builder {
        public static String appKey = "";
        public static String secret = "";
    }
}
