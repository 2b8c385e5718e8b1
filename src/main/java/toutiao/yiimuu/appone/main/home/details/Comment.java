/*
 * Holds one comment on a news article as a serializable bean: the commenter's nickname and avatar,
 * the text, a numeric timestamp, a like count and like status, and the pcid that identifies it.
 * NewsDetailModel.parseComments builds a list of these from the response's "ja" array, and setLaud
 * sends pcid and lstatus values of the same kind back.
 */
package toutiao.yiimuu.appone.main.home.details;

import java.io.Serializable;

public class Comment implements Serializable{
    private int lstatus;
    private int lcount;
    /**
     * A long here, while both article types hold date_time as a String.
     */
    private long date_time;
    private int pcid;
    private String headimg;
    private String nick;
    private String content;

    public int getLstatus() {
        return lstatus;
    }

    public void setLstatus(int lstatus) {
        this.lstatus = lstatus;
    }

    public int getLcount() {
        return lcount;
    }

    public void setLcount(int lcount) {
        this.lcount = lcount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate_time() {
        return date_time;
    }

    public void setDate_time(long date_time) {
        this.date_time = date_time;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getPcid() {
        return pcid;
    }

    public void setPcid(int pcid) {
        this.pcid = pcid;
    }
}
