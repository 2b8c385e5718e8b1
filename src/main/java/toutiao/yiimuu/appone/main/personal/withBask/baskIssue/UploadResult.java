/*
 * Holds the url returned after a file upload, null when missing.
 */
package toutiao.yiimuu.appone.main.personal.withBask.baskIssue;

import java.io.Serializable;

/**
 * 上传地址返回的结果
 */
public class UploadResult implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
