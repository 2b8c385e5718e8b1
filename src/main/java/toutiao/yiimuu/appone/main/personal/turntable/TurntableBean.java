/*
 * Serves as the reply type for both the wheel config and a single draw: config replies fill times,
 * tips, the prize, exchange and winner lists and desc, while draw replies fill index, title and
 * gold alongside the counts. No field has an initialiser, so anything a reply does not set is 0 or
 * null, and TurntableActivity null-checks each list before use. The nested types are the list
 * elements plus the reply of an exchange.
 */
package toutiao.yiimuu.appone.main.personal.turntable;

import java.io.Serializable;
import java.util.List;

/**
 * 转盘配置（getTurnConfigN）与抽奖结果（lotteryN）：剩余次数、幸运锦囊、奖品、兑换方式、中奖播报；
 * 抽奖结果另带抽中的奖品 pcid、位置 index、title、gold。
 */
public class TurntableBean implements Serializable {
    private int times;
    private int tips;
    private List<PrizeBean> ja;
    private List<ExchangeBean> exJa;
    private List<RecordBean> recordJa;
    private String desc;
    private long pcid;
    /**
     * Position in the ja prize list, which TurntableActivity uses to select the matching grid
     * cell.
     */
    private int index;
    private String title;
    private int gold;

    public int getTimes() {
        return times;
    }

    public int getTips() {
        return tips;
    }

    public List<PrizeBean> getJa() {
        return ja;
    }

    public List<ExchangeBean> getExJa() {
        return exJa;
    }

    public List<RecordBean> getRecordJa() {
        return recordJa;
    }

    public String getDesc() {
        return desc;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public int getGold() {
        return gold;
    }

    /** 奖品 */
    public static class PrizeBean implements Serializable {
        private long pcid;
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /** 用幸运锦囊兑换抽奖次数的方式 */
    public static class ExchangeBean implements Serializable {
        /**
         * Sent to exchangeTimes to pick this option.
         */
        private int pcid;
        /**
         * Tips spent and draws gained by this option, shown on its button in that order.
         */
        private int tips;
        private int times;

        public int getPcid() {
            return pcid;
        }

        public int getTips() {
            return tips;
        }

        public int getTimes() {
            return times;
        }
    }

    /** 中奖播报 */
    public static class RecordBean implements Serializable {
        private String headimg;
        private String nick;
        private String title;

        public String getHeadimg() {
            return headimg;
        }

        public String getNick() {
            return nick;
        }

        public String getTitle() {
            return title;
        }
    }

    /** 兑换后的抽奖次数与幸运锦囊 */
    public static class ExchangeResult implements Serializable {
        private int times;
        private int tips;

        public int getTimes() {
            return times;
        }

        public int getTips() {
            return tips;
        }
    }
}
