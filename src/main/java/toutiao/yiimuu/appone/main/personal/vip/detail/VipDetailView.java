/*
 * Callbacks the presenter uses: showVipInfo for a parsed page, showToast for failures.
 */
package toutiao.yiimuu.appone.main.personal.vip.detail;

import com.quadario.common.mvpBase.BaseView;

public interface VipDetailView extends BaseView<Object> {
    void showVipInfo(VipDetail data);

    void showToast(String errorMsg);
}
