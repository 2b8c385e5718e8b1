/*
 * Holds one page of draw-record rows parsed from a reply, each with a prize title and a timestamp;
 * the list has no initialiser, so it is null when the reply has none.
 */
package toutiao.yiimuu.appone.main.personal.turntable.record;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖记录一页（getLotteryRecord）
 */
public class RecordResult implements Serializable {
    private List<RecordItem> ja;

    public List<RecordItem> getJa() {
        return ja;
    }

    public static class RecordItem implements Serializable {
        private String title;
        private long date_time;

        public String getTitle() {
            return title;
        }

        public long getDate_time() {
            return date_time;
        }
    }
}
