/*
 * Notice view; showNotice receives parsed InvitationNoticeData on the main thread.
 */
package toutiao.yiimuu.appone.main.personal.cash;

import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.main.personal.invitation.InvitationNoticeData;

public interface NoticeView extends BaseView<Object> {
	void showNotice(InvitationNoticeData data);
}
