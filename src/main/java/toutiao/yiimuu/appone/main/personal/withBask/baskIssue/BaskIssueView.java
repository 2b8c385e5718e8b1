/*
 * Lists the four outcomes BaskIssuePresenter reports, each on the main thread: credentials ready,
 * credential error, publish success and publish failure.
 */
package toutiao.yiimuu.appone.main.personal.withBask.baskIssue;

import com.quadario.common.mvpBase.BaseView;

import java.util.List;

/**
 * 晒单发布页的回调，由 BaskIssuePresenter 在主线程调用。
 */
public interface BaskIssueView extends BaseView<Object> {

    void onUploadUrlsReady(List<UploadInfo> list);

    void onError(String msg);

    void onPublishSuccess();

    void onPublishFailed(String msg);
}
