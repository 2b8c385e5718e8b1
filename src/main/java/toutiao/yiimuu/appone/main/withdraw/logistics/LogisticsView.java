/*
 * View that receives the parsed tracking result from LogisticsPresenter on the main thread.
 */
package toutiao.yiimuu.appone.main.withdraw.logistics;

import com.quadario.common.mvpBase.BaseView;

public interface LogisticsView extends BaseView<Object> {
    void showResult(LogisticsBean bean);
}
