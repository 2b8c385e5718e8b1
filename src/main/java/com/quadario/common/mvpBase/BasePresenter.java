/*
 * Presenter base that holds a view and a model and tracks pending network work so all of it can be
 * dropped together. The constructor stores the view, takes the shared executors from
 * BaseApplication and builds the model through createModel. detachVM clears the view and model,
 * then unsubscribes every tracked callback and cancels every tracked call.
 */
package com.quadario.common.mvpBase;

import com.google.gson.JsonObject;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;

import java.util.ArrayList;

import retrofit2.Call;

public abstract class BasePresenter<M extends BaseModel,V>{

    private V view;
    private M model;
    private final ArrayList<NetCallBack<JsonObject>> callbackList;
    private final ArrayList<Call<?>> callList;

    private final AppExecutors appExecutors;

    public BasePresenter( V view) {
        this.view = view;
        callbackList = new ArrayList();
        callList = new ArrayList();
        AppExecutors appExecutors = BaseApplication.APP_EXECUTORS;
        this.appExecutors = appExecutors;
        // createModel runs inside the base constructor, before subclass field initialisers, so it
        // must not rely on subclass fields.
        model = createModel();

    }

    /**
     * 创建当前的model
     * @return target model
     */
    protected abstract M createModel();

    protected final V getView() {
        return view;
    }

    protected final void setView(V view) {
         this.view = view;
    }

    protected final M getModel() {
       return model ;
    }

    protected final void setModel( M model) {
        this.model=model;
    }

    protected final ArrayList<NetCallBack<JsonObject>> getCallbackList() {
        return this.callbackList;
    }

    protected final ArrayList<Call<?>> getCallList() {
        return this.callList;
    }

    protected final AppExecutors getAppExecutors() {
        return this.appExecutors;
    }

    /**
     * 释放该方法及对象
     */
    public final void detachVM() {
        // Clearing the view first means getView returns null from now on, so later code must check
        // it before use.
        this.view = null;
        this.model = null;
        deletaCallback();
    }

    public final void deletaCallback() {
        // Neither list is cleared, so calling this again unsubscribes and cancels the same entries
        // again, and null entries are skipped.
        for (Object o : callbackList) {
            NetCallBack netCallBack = (NetCallBack) o;
            if (netCallBack != null) {
                netCallBack.unSubscribe();
            }
        }
        for (Object o : this.callList) {
            Call call = (Call) o;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /*
    添加网络请求进行保存，以便退出后取消未执行完成的请求。
     */
    public final synchronized NetCallBack<JsonObject> addCallback(NetCallBack<JsonObject> callback) {
        this.callbackList.add(callback);
        return callback;
    }

}
