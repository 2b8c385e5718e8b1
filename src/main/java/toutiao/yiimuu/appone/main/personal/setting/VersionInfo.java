package toutiao.yiimuu.appone.main.personal.setting;

/**
 * Answer of news.ClientHandler.getClientVersion: the latest release (vcode, desc, durl, cisupdate
 * "1" = forced), the ad-SDK key pair and the UI theme switch.
 */
public class VersionInfo {

    private int vcode;
    private String desc;
    private String durl;
    private String cisupdate;
    private String appKey;
    private String secret;
    private int newUi;

    public int getVcode() {
        return vcode;
    }

    public String getDesc() {
        return desc;
    }

    public String getDurl() {
        return durl;
    }

    public String getCisupdate() {
        return cisupdate;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecret() {
        return secret;
    }

    public int getNewUi() {
        return newUi;
    }
}
