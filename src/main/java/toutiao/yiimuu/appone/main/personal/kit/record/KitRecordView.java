package toutiao.yiimuu.appone.main.personal.kit.record;

import com.quadario.common.mvpBase.BaseView;

/**
 * View contract that KitRecordPresenter calls on the main thread with a parsed page or an error
 * message.
 */
public interface KitRecordView extends BaseView<Object> {
   void showRecords(KitRecordResponse response);

   void showError(String err);
}
