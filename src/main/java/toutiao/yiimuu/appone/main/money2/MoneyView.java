/*
 * Callbacks through which MoneyPresenter hands results to the screen. loadDataSuccess and
 * loadDataFail come from BaseView with Money2Bean, and each request adds one success method and
 * one error method taking the failure text.
 */
package toutiao.yiimuu.appone.main.money2;

import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.ad3.ShareBean;

public interface MoneyView extends BaseView<Money2Bean> {


    void showShareInfoError(String desc);

    void showShareError(String desc);

    void showShareInfo(ShareBean bean);

    void showShareInfoWithType(ShareBean bean, int type);

    void showError(String desc);

    void showReward(String reward, boolean isSign);

    void showRewardError(String message);

    void showRewardStatus(String reward, String status);

    void showGold(String gold);

    void showGoldError(String message);

}
