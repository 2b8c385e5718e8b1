/*
 * Holds share text, link and icon plus four integer settings. Only shareType and myType have
 * setters, so this class gives read-only access to the rest.
 */
package toutiao.yiimuu.appone.ad3;

/**
 * Share configuration sent by the server: text, link and icon of a share, and how it is sent.
 */
public class ShareBean {
    private String title;
    private String content;
    private String url;
    private String icon;
    /**
     * has_image and has_system are plain ints with no setters here. Their getters keep the
     * underscore names.
     */
    private int has_image;
    private int has_system;
    private int shareType;
    private int myType;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public int getHas_image() {
        return has_image;
    }

    public int getHas_system() {
        return has_system;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getMyType() {
        return myType;
    }

    public void setMyType(int myType) {
        this.myType = myType;
    }
}
