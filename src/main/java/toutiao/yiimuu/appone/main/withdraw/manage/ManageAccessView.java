/*
 * Account screen view contract, adding nothing to BaseView.
 */
package toutiao.yiimuu.appone.main.withdraw.manage;

import com.quadario.common.mvpBase.BaseView;

public interface ManageAccessView extends BaseView<Object> {
}
