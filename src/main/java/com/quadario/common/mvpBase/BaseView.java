package com.quadario.common.mvpBase;

/**
 * Root view of the MVP screens: presenters hand results to the view only while isActive() is true.
 *
 * @param <T> the data the view shows when a load succeeds
 */
public interface BaseView<T> {

    /**
     * @return true while the screen can still take results (not finishing, not destroyed)
     */
    boolean isActive();

    void loadDataSuccess(T data);

    void loadDataFail(String msg);
}
