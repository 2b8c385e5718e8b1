/*
 * View contract: showRecords receives a parsed page, and showError receives a failure message.
 */
package toutiao.yiimuu.appone.main.personal.turntable.record;

import com.quadario.common.mvpBase.BaseView;

/**
 * 大转盘抽奖记录
 */
public interface TurntableRecordView extends BaseView<Object> {
    void showRecords(RecordResult any);
    void showError(String err);
}
