/*
 * View contract for the mass-share screen that adds nothing to BaseView with Object data.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.mass;

import com.quadario.common.mvpBase.BaseView;

public interface MassView extends BaseView<Object> {


}
