/*
 * Empty model for the task-record screen that the presenter creates.
 */
package toutiao.yiimuu.appone.main.personal.detail;

import com.quadario.common.mvpBase.BaseModel;

public final class MeMoneyDetailModel extends BaseModel {
}
