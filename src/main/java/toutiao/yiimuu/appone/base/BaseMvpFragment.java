/*
 * MVP fragment base. Besides the live-activity check and the failure toast, it detaches the
 * presenter from its view before the view is destroyed.
 */
package toutiao.yiimuu.appone.base;

import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.utils.ToastUtil;
import com.quadario.common.mvpBase.BaseFragment;
import com.quadario.common.mvpBase.BasePresenter;

/**
 * MVP Fragment 基类：视图销毁时解除 presenter 与视图的关联
 */
public abstract class BaseMvpFragment extends BaseFragment<BasePresenter> {

    public boolean isActive() {
        return ActivityExtKt.actived(getActivity()) && isAdded();
    }

    public void loadDataFail(String msg) {
        if (isActive() && msg != null && msg.length() > 0) {
            ToastUtil.showShort(getActivity(), msg);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching before super means callbacks that arrive afterwards find no view. mPresenter
        // may be null if none was created.
        if (mPresenter != null) {
            mPresenter.detachVM();
        }
        super.onDestroyView();
    }
}
