/*
 * The view contract used by the presenter; it adds nothing to BaseView, which declares the
 * callbacks called on it.
 */
package toutiao.yiimuu.appone.main.personal.invitation.code;

import com.quadario.common.mvpBase.BaseView;

interface InvitationView extends BaseView {
}
