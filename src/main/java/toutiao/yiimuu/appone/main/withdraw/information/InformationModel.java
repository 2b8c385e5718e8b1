/*
 * Empty model that adds nothing to BaseModel; InformationPresenter creates it through newModel.
 */
package toutiao.yiimuu.appone.main.withdraw.information;

import com.quadario.common.mvpBase.BaseModel;

public final class InformationModel extends BaseModel {
}
