/*
 * View contract adding showMasterInfo, which MasterPresenter calls on the main thread with parsed
 * data.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.master;

import com.quadario.common.mvpBase.BaseView;

public interface MasterView extends BaseView<Object>{

    void showMasterInfo(MasterInfo masterInfo);


}
