/*
 * Tab fragment base for screens switched by show and hide. onResume and onHiddenChanged both lead
 * to refreshData while the tab is visible, and hiding calls onResetState, so subclasses get one
 * hook per appearance. checkLogin sends guests to Login2Activity. isActive and loadDataFail guard
 * UI work as in the other base fragments.
 */
package toutiao.yiimuu.appone.base;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.quadario.common.extension.ActivityExtKt;
import com.quadario.common.mvpBase.BaseFragment;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.utils.SPUtil;
import com.quadario.common.utils.ToastUtil;

import toutiao.yiimuu.appone.main.login2.Login2Activity;

/**
 * 首页各标签页的 Fragment 基类：标签显示时刷新数据，隐藏时重置状态
 */
public abstract class BaseFragment2<P extends BasePresenter> extends BaseFragment<P> {

    /**
     * 游客（SP userid_type == 0）打开登录页并返回 false，已登录返回 true
     */
    public boolean checkLogin() {
        FragmentActivity activity = getActivity();
        // When the fragment is not attached there is no context to read the preference or start an
        // activity, so the action is refused.
        if (activity == null) {
            return false;
        }
        // A missing preference reads as 0, so a fresh install counts as a guest.
        if (SPUtil.getInstance(activity).getInt("userid_type", 0) == 0) {
            startActivity(new Intent(activity, Login2Activity.class));
            return false;
        }
        return true;
    }

    public boolean isActive() {
        return ActivityExtKt.actived(getActivity()) && isAdded();
    }

    public void loadDataFail(String msg) {
        if (isActive() && msg != null && msg.length() > 0) {
            ToastUtil.showShort(getActivity(), msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden tabs also get onResume along with their host, so only the visible one refreshes.
        if (!isHidden()) {
            refreshData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not resume the fragment, so this is the refresh path when
        // switching tabs.
        if (hidden) {
            onResetState();
        } else {
            refreshData();
        }
    }

    /** 标签页首次创建时是否立即加载数据：只在可见时加载，隐藏的标签页等 onHiddenChanged 再加载 */
    protected boolean shouldLoadData() {
        return !isHidden();
    }

    /** 标签页重新显示时调用 */
    protected void refreshData() {
    }

    /** 标签页被隐藏时调用 */
    protected void onResetState() {
    }
}
