package toutiao.yiimuu.appone.main.personal.invitation2;

import com.quadario.common.mvpBase.BaseView;

import toutiao.yiimuu.appone.ad3.ShareBean;
import toutiao.yiimuu.appone.main.personal.invitation.AwardInfo;
import toutiao.yiimuu.appone.main.personal.invitation.InvitationNoticeData;

/**
 * Load data arrives as InvitationNoticeData, which the activity hands to the marquee.
 */
public interface InvitationView extends BaseView<InvitationNoticeData> {
    /**
     * 分享信息回调
     *
     * @param shareBean 分享信息
     */
    void showShareInfo(ShareBean shareBean);

    /**
     * 提示
     *
     * @param msg 提示消息
     */
    void showToast(String msg);

    /**
     * 邀请奖励发放规则
     *
     * @param inviteAwardRuleBean 邀请奖励规则
     */
    void showInviteRule(AwardInfo inviteAwardRuleBean);

    /**
     * 错误
     *
     * @param error 错误原因
     */
    void showError(String error);

}
