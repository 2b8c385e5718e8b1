/*
 * Holds one page of ledger rows parsed from a reply: the list under "ja" and, per row, a task
 * name, a reward text, a type code, a title and a timestamp. The row's string fields start as
 * empty strings, so a row missing them reads as "" rather than null when the parser keeps field
 * initialisers.
 */
package toutiao.yiimuu.appone.main.personal.money;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of news.LightAppHandler.getTaskRecord: one page of the cash or gold ledger.
 */
public final class MoneyDetailResponse implements Serializable {
    /**
     * Has no initialiser, unlike the row strings, so it is null when the reply carries no "ja";
     * callers check it before iterating.
     */
    private List<MoneyDetailItem> ja;

    public List<MoneyDetailItem> getJa() {
        return ja;
    }

    public static final class MoneyDetailItem implements Serializable {
        private String taskName = "";
        private String taskReward = "";
        private int type;
        private String title = "";
        private long date_time;

        public String getTaskName() {
            return taskName;
        }

        public String getTaskReward() {
            return taskReward;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public long getDate_time() {
            return date_time;
        }
    }
}
