/*
 * Base for channel list fragments. isActive gates UI work on a live activity and an attached
 * fragment, and loadDataFail shows a toast only then. The list hooks stay empty for subclasses to
 * fill.
 */
package toutiao.yiimuu.appone.base;

import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.ToastUtil;

/**
 * 频道内容列表 Fragment 基类
 */
public abstract class BaseFragment extends com.quadario.common.mvpBase.BaseFragment<BasePresenter> {

    public boolean isActive() {
        return ActivityExtKt.actived(getActivity()) && isAdded();
    }

    public void loadDataFail(String msg) {
        // Null or empty messages are ignored, and nothing shows once the fragment is detached or
        // its activity is gone.
        if (isActive() && msg != null && msg.length() > 0) {
            ToastUtil.showShort(getActivity(), msg);
        }
    }

    /** 列表回到顶部并刷新，子类实现 */
    public void refresh() {
    }

    public void scrollToTopAndRefresh() {
    }

    public void resetToTop() {
    }

    public void onTabReselected() {
    }
}
