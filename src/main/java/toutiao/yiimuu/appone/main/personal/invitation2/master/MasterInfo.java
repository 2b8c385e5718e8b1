/*
 * Holds two blocks from one reply: the user's master in exjo and the user's own invitation figures
 * in jo. Neither nested type has setters or a constructor taking values, so a deserializer is the
 * only thing that sets their fields. Either block is null when the reply lacks it, so callers must
 * check before reading.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.master;

/**
 * news.SignHandler.myMaster 的返回：exjo 我的师父，jo 我的收徒数据
 */
public class MasterInfo {

    private Exjo exjo;
    private Jo jo;

    public Exjo getExjo() {
        return exjo;
    }

    public Jo getJo() {
        return jo;
    }

    public static class Exjo {

        /** 师父的邀请码，空表示没有师父 */
        private String inviteCode;
        private String headimg;
        private String nick;
        /**
         * These are primitives, so a missing value reads as 0 or 0.0 rather than null.
         */
        private int sfNum;
        private double sfMoney;

        public String getInviteCode() {
            return inviteCode;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getNick() {
            return nick;
        }

        public int getSfNum() {
            return sfNum;
        }

        public double getSfMoney() {
            return sfMoney;
        }
    }

    public static class Jo {

        private String headimg;
        private String nick;
        private String inviteCode;
        /**
         * Counts are int and amounts are double, so missing fields read as 0 and 0.0 and cannot be
         * told apart from a real zero.
         */
        private int myNum;
        private double myMoney;
        private int todayNum;
        private double todayMoney;
        private int yesterdayNum;
        private double yesterdayMoney;

        public String getHeadimg() {
            return headimg;
        }

        public String getNick() {
            return nick;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public int getMyNum() {
            return myNum;
        }

        public double getMyMoney() {
            return myMoney;
        }

        public int getTodayNum() {
            return todayNum;
        }

        public double getTodayMoney() {
            return todayMoney;
        }

        public int getYesterdayNum() {
            return yesterdayNum;
        }

        public double getYesterdayMoney() {
            return yesterdayMoney;
        }
    }
}
