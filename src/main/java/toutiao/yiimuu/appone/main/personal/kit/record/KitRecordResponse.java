/*
 * Holds one page of record rows, each with a title, a reward text and a time value.
 */
package toutiao.yiimuu.appone.main.personal.kit.record;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of news.LightAppHandler.getTipsRecords: one page of the lucky-pouch records.
 */
public final class KitRecordResponse implements Serializable {
    /**
     * Has no default, so getJa is null when the page has no list.
     */
    private List<RecordItem> ja;

    public List<RecordItem> getJa() {
        return ja;
    }

    public static final class RecordItem implements Serializable {
        private String title = "";
        private String taskReward = "";
        /**
         * Stays 0 when the field is missing, unlike the two strings, which default to empty.
         */
        private long date_time;

        public String getTitle() {
            return title;
        }

        public String getTaskReward() {
            return taskReward;
        }

        public long getDate_time() {
            return date_time;
        }
    }
}
