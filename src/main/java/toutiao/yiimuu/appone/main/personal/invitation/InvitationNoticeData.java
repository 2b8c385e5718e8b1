/*
 * Holds the notice lines, each a title that defaults to an empty string.
 */
package toutiao.yiimuu.appone.main.personal.invitation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of news.UserBaseHandler.getNotice: the marquee lines in na.
 */
public final class InvitationNoticeData implements Serializable {
    private List<InviteItem> na = new ArrayList<>();

    public List<InviteItem> getNa() {
        // A parser can overwrite na with null; the empty list returned then is not stored, so
        // adding to it changes nothing.
        return na == null ? new ArrayList<InviteItem>() : na;
    }

    public static final class InviteItem implements Serializable {
        private String title = "";

        public String getTitle() {
            return title;
        }
    }
}
