package toutiao.yiimuu.appone.ad3;

/**
 * How an API ad is drawn: FLOW is the single text-with-image row of a feed.
 */
public enum AdType2 {
    FLOW
}
