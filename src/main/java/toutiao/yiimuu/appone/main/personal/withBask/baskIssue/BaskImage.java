/*
 * Carries one upload credential parsed from a reply: a token and the key it goes with, both null
 * when absent.
 */
package toutiao.yiimuu.appone.main.personal.withBask.baskIssue;

import java.io.Serializable;

/**
 * 一个文件的上传凭证(getUptoken 的 ja 项)
 */
public class BaskImage implements Serializable {
    private String token;
    private String key;

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }
}
