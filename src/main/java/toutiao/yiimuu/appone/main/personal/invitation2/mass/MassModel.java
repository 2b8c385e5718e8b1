/*
 * Empty model for the mass-share screen that adds nothing to BaseModel.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.mass;

import com.quadario.common.mvpBase.BaseModel;

public final class MassModel  extends BaseModel {



}
