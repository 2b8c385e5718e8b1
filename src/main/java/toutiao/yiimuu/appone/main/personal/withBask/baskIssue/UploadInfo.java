/*
 * Carries the token and key for one image upload, parsed from a reply; both stay null when
 * missing.
 */
package toutiao.yiimuu.appone.main.personal.withBask.baskIssue;

import java.io.Serializable;

/**
 * 一张晒单图片的上传凭证（getUptoken 的 ja 项），ImageUploader 把各字段作为表单字段提交
 */
public class UploadInfo implements Serializable {
    private String token;
    private String key;

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }
}
