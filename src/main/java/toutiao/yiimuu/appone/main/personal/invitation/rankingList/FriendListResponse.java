/*
 * Holds the apprentice rows read from the reply, each with its contribution, code and own
 * apprentice count.
 */
package toutiao.yiimuu.appone.main.personal.invitation.rankingList;

import java.util.List;

/**
 * news.LightAppHandler.getTop type 0 的返回：我的徒弟列表
 */
public class FriendListResponse {

    /**
     * Has no default, so getJa returns null when the reply has no list, and callers must check for
     * that.
     */
    private List<ApprenticeItem> ja;

    public List<ApprenticeItem> getJa() {
        return ja;
    }

    public static class ApprenticeItem {

        /** 徒弟贡献的头条币 */
        private long tpoints;
        /** 徒弟的邀请码 */
        private long pcid;
        /** 徒弟自己的徒弟数 */
        private int discipleNum;

        public long getTpoints() {
            return tpoints;
        }

        public long getPcid() {
            return pcid;
        }

        public int getDiscipleNum() {
            return discipleNum;
        }
    }
}
