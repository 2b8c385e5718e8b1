/*
 * Declares the callbacks TurntablePresenter makes on the main thread: a result and an error
 * message for each of config, exchange and lottery.
 */
package toutiao.yiimuu.appone.main.personal.turntable;

import com.quadario.common.mvpBase.BaseView;

public interface TurntableView extends BaseView<Object> {

    void showTurntableConfig(TurntableBean turntableBeans);

    void showConfigError(String errorMsg);

    void showExchangeResult(TurntableBean.ExchangeResult result);

    void showExchangeError(String errorMsg);

    void showLotteryResult(TurntableBean result);

    void showLotteryError(String errorMsg);
}
