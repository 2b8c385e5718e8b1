/*
 * Adapts an RxJava observer of wrapped server replies into two callbacks. onNext splits on the
 * reply's code, and onError maps stream errors to a status code. The Disposable stored in
 * onSubscribe is what unSubscribe later disposes to stop further callbacks.
 */
package com.quadario.common.net;

import com.quadario.common.entity.HttpBaseEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 网络请求回调: 成功码时回调 success(data)，其余返回码及请求异常回调 onfail
 */
public abstract class NetCallBack<T> implements Observer<HttpBaseEntity<T>> {

    private Disposable disposable;

    public abstract void success(T t);

    public abstract void onfail(String msg, int code, Throwable e);

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(HttpBaseEntity<T> entity) {
        if (entity.getCode() == HttpBaseEntity.SUCCESS_CODE) {
            success(entity.getData());
        } else {
            // A failure code from the server gets a RuntimeException built from its message, so
            // onfail receives a throwable on this path too.
            onfail(entity.getMessage(), entity.getCode(), new RuntimeException(entity.getMessage()));
        }
    }

    @Override
    public void onError(Throwable e) {
        // HTTP 错误带上状态码，其余异常(网络、解析)为 -1
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        onfail(e.getMessage(), code, e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * 取消订阅，之后不再回调
     */
    public void unSubscribe() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
