/*
 * Contract for the kit screen's view, with loaded data typed as Object.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals.getkit;

import com.quadario.common.mvpBase.BaseView;

public interface KitView extends BaseView<Object> {

}
