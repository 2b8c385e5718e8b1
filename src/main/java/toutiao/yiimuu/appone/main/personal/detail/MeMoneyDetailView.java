/*
 * View contract for the task-record screen, with Object as its data type.
 */
package toutiao.yiimuu.appone.main.personal.detail;

import com.quadario.common.mvpBase.BaseView;

public interface MeMoneyDetailView extends BaseView<Object> {
}
