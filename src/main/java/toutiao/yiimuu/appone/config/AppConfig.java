package toutiao.yiimuu.appone.config;

/**
 * App-wide settings.
 */
public final class AppConfig {
    /** Records the server sends in one page; a shorter page is the last one. */
    public static final int PAGE_SIZE = 10;

    private AppConfig() {
    }
}
