package toutiao.yiimuu.appone.main;

/**
 * Answer of news.LightAppHandler.getGiftBox: whether the home gift box is offered (status 1),
 * its icon and the page it opens.
 */
public class GiftBox {

    private int status;
    private String icon;
    private String url;
    private String title;

    public int getStatus() {
        return status;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
