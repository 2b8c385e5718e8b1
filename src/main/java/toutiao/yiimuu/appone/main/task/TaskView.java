package toutiao.yiimuu.appone.main.task;

import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.main.money2.SignBean;

/**
 * The tasks tab as TaskPresenter sees it; every call comes on the main thread while the view is active.
 */
public interface TaskView extends BaseView<Object> {

    void onSignLoaded(SignBean data);

    void onSignSuccess(String reward);

    void onSignError(String error);

    void onTaskLoaded(TaskFragmentBean data);

    void onTaskError(String error);

    void onShareBeanLoaded(ShareBean shareData);

    void onShareResult(Integer taskId, Integer types);

    void showMessage(String msg);

    void showToast(String msg);

    void showError(String error);
}
