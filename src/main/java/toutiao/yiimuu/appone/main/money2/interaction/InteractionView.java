/*
 * Callbacks the interaction presenter uses to deliver parsed results or error messages; initial
 * screen data arrives through the inherited BaseView typed with InteractionRedBean.
 */
package toutiao.yiimuu.appone.main.money2.interaction;

import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.ad3.ShareBean;

public interface InteractionView extends BaseView<InteractionRedBean> {

    void onToucaiSuccess(InteractionRedBean.DoToucai info, int redIndex);

    void onShareInfoFail(String errorMsg);

    void onShareResultFail(String errorMsg);

    void onShareResult(int redBonus,int tips);

    void onShareInfoLoaded(ShareBean bean);
}
