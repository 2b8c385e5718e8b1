/*
 * Callbacks that CompilePresenter invokes on the main thread with the loaded profile, the update
 * result, parsed images, or message and error text.
 */
package toutiao.yiimuu.appone.main.personal.compile;

import com.quadario.common.mvpBase.BaseView;

import java.util.List;

import toutiao.yiimuu.appone.main.personal.withBask.baskIssue.BaskImage;

public interface CompileView extends BaseView<Object>
{
    void onUserInfoLoaded(UserDetail friends);

    void showUpdateSuccess(int code);

    void showIssueImages(List<BaskImage> images);

    void showMessage(String message);

    void showError(String errorRes);
}
