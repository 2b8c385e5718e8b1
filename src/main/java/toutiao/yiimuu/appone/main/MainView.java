/*
 * Results that MainPresenter delivers to the main screen; it calls each one on the main thread and
 * only while the view reports itself active.
 */
package toutiao.yiimuu.appone.main;

import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.main.money2.SignBean;

public interface MainView extends BaseView {
    void showGoldAndTips(Long gold, Long tip);

    void showError(String msg);

    void showGiftBox(GiftBox giftBoxData);

    void showSignIn(SignBean signBean);

    void showGiftBoxError(String msg);

    void showSignInError(String msg);
}
