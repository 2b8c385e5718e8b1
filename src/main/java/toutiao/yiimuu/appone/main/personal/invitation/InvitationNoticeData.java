package toutiao.yiimuu.appone.main.personal.invitation;

import java.util.List;

/**
 * news.UserBaseHandler.getNotice 的返回：跑马灯通知列表
 */
public class InvitationNoticeData {

    private List<InviteItem> na;

    public List<InviteItem> getNa() {
        return na;
    }

    public static class InviteItem {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
