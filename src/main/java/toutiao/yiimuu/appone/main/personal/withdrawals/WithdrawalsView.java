/*
 * Withdrawal screen contract: WithdrawalInfo data plus a balance string per submitted type.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals;

import com.quadario.common.mvpBase.BaseView;

interface WithdrawalsView extends BaseView<WithdrawalInfo> {
    public void showBalance(int type, String result);
}
