/*
 * View contract that adds one callback, showWithdrawalInfo taking a WithdrawalInfo, to the base
 * view methods.
 */
package toutiao.yiimuu.appone.main.withdraw.information;

import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.main.personal.withdrawals.WithdrawalInfo;

public interface InformationView extends BaseView<Object> {
    void showWithdrawalInfo(WithdrawalInfo withdrawinfo);

    }
