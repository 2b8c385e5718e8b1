package toutiao.yiimuu.appone.ad3;

/**
 * What a click on an ad does: open its URL or download its app.
 */
public enum AdDoType {
    URL, DOWNLOAD
}
