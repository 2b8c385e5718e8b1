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

    /**
     * Index of the binder that draws this slot, in the order the detail screens register their ad
     * binders, with the type of each as DetailItemTypeMapper gives it: skeleton (1), express (17),
     * reward (18), banner (15), Mi (8), single image (3), and the API ad for any other type.
     */
    public int getAdType() {
        switch (type) {
            case 1:
                return 0;
            case 17:
                return 1;
            case 18:
                return 2;
            case 15:
                return 3;
            case 8:
                return 4;
            case 3:
                return 5;
            default:
                return 6;
        }
    }
}
