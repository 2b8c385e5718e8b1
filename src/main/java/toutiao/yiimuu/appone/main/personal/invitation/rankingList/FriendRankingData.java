/*
 * Holds the ranking rows, each a nickname and an amount.
 */
package toutiao.yiimuu.appone.main.personal.invitation.rankingList;

import java.util.List;

/**
 * news.LightAppHandler.getTop type 1 的返回：收益总榜
 */
public class FriendRankingData {

    private List<RankingItem> ja;

    public List<RankingItem> getJa() {
        return ja;
    }

    public static class RankingItem {

        private String nick;
        /**
         * Kept as a string, so it cannot be compared or summed without parsing first.
         */
        private String gold;

        public String getNick() {
            return nick;
        }

        public String getGold() {
            return gold;
        }
    }
}
