package toutiao.yiimuu.appone.main.personal.kit;

import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.main.personal.invitation.InvitationNoticeData;

/**
 * View contract for the kit screen: adds showInvitation, which MeKitPresenter calls on the main
 * thread with the parsed notice.
 */
public interface MeKitView extends BaseView<Object> {
   void showInvitation(InvitationNoticeData data);
}
