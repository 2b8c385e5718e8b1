/*
 * Contract for the record screen, with loaded data typed as LogRecords.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals.withdrawalsLog;

import com.quadario.common.mvpBase.BaseView;

interface LogView extends BaseView<LogRecords> {

}
