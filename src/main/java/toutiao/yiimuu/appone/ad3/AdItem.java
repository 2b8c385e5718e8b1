package toutiao.yiimuu.appone.ad3;

/**
 * A list row that holds an ad slot in a feed or detail list. The type picks the ad source and
 * the binder that draws it.
 */
public class AdItem {
    private final int type;

    public AdItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
