/*
 * Holds only the reward rule text, which a deserializer fills since there is no setter.
 */
package toutiao.yiimuu.appone.main.personal.invitation;

/**
 * news.UserBaseHandler.inviteRewardRule 的返回：邀请奖励规则（HTML）
 */
public class AwardInfo {

    private String content;

    public String getContent() {
        return content;
    }
}
