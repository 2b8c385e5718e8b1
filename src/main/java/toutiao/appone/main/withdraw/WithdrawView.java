/*
 * Declares the view callbacks for showing a plain message, a message with an integer code, or a
 * failure message.
 */
package toutiao.appone.main.withdraw;

import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.main.personal.withdrawals.WithdrawalInfo;

public interface WithdrawView extends BaseView<Object> {

    void showMessage(String message);

    void showMessageWithCode(String message, int code);

    void showFailure(String message);

}
