/*
 * Marks the exchange-record screen as a BaseView whose data is a WithdrawalsLogBean.
 */
package toutiao.yiimuu.appone.main.withdraw.withdrawalsLog;

import com.quadario.common.mvpBase.BaseView;

public interface WithdrawalView extends BaseView<WithdrawalsLogBean> {
}
