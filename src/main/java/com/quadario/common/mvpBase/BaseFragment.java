/*
 * Fragment base that mirrors BaseActivity. It optionally belongs to EventBus from onCreate to
 * onDestroy and inflates and binds its layout in onCreateView. It creates the presenter and calls
 * initView in onViewCreated, and reports page timing to analytics in onResume and onPause. The
 * inflated content view is kept in a field, so when the fragment's view is recreated the same view
 * object is returned again.
 */
package com.quadario.common.mvpBase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.quadario.common.ThreePkg.event.EventBusEvent;
import com.quadario.common.ThreePkg.event.EventMassage;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public  abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    protected P mPresenter;

    protected View mContentView;

    protected Unbinder mUnBinder;



    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //eventbus
        if (isRegisterEventBus()) {
            EventMassage.register(this);
        }

    }


    @Nullable
    @Override
    public  View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {



        // The layout is inflated once per fragment instance. After onDestroyView the retained view
        // is reused, while screen adaptation and binding below run again on every call.
        if (mContentView == null) {
            mContentView = inflater.inflate(getlayoutXml(), container, false);
        }
        ScreenAdapterTools.getInstance().loadView(mContentView);
        // The view is bound before onViewCreated, so initView can use bound fields.
        mUnBinder = ButterKnife.bind(this, mContentView);

        return mContentView;

    }

    @Override
    public void onViewCreated( View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike BaseActivity, this runs each time the view is created, so a recreated view gets a
        // new presenter that replaces the earlier one.
        mPresenter=createPresenter();
        initView(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    protected abstract P createPresenter();



    //ioc绑定后
    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract int getlayoutXml();


    /**
     * 是否注册事件分发
     * @return true绑定EventBus事件分发，默认不绑定，子类需要绑定的话复写此方法返回true.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(EventBusEvent event) {
        if (event != null) {
            receiveEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(EventBusEvent event) {
        if (event != null) {
            receiveStickyEvent(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // The host activity is passed as the analytics context, so the fragment must be attached
        // here.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }

    /**
     * 接收到分发到事件
     *
     * @param event 消息事件
     */
    protected void receiveEvent(EventBusEvent event) {
    }

    /**
     * 接收到分发的粘性事件
     *
     * @param event 粘性事件
     */
    protected void receiveStickyEvent(EventBusEvent event) {
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unbinding errors are caught and printed so view teardown continues. mUnBinder is
            // reassigned on the next onCreateView.
            if (mUnBinder != null) {
                mUnBinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public void onDestroy() {
        // Unregisters in onDestroy, matching the registration in onCreate, so isRegisterEventBus
        // must return the same value both times.
        if (isRegisterEventBus()) {
            EventMassage.unregister(this);
        }
        super.onDestroy();
    }


}
