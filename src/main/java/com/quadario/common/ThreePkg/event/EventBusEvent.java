/*
 * An event envelope that pairs an integer code with an optional payload of any type, so that one
 * event class can carry many kinds of notification. Receivers read the code to choose what the
 * payload means. Codes are plain ints rather than an enum, and the constants skip values 10 to 15
 * and 26 to 31, so a code is not guaranteed to be one of them.
 */
package com.quadario.common.ThreePkg.event;

public class EventBusEvent<T> {

    public static final int EVENT_CODE_TYPE_1 = 1;

    public static final int EVENT_SHARE_TYPE_2 = 2;

    public static final int EVENT_SHARE_TYPE_3 = 3;

    public static final int EVENT_REFLAG_TYPE_4 = 4;

    public static final int EVENT_CODE_LOGIN_FAILED = 5;

    //刷新资讯类型的item item分为视频或者文章，若是分享依靠type 2 和3区别。文章或者视频
    public static final int EVENT_CODE_REFRESH_HOME_NEWS_ITEM =6;

    public static final int EVENT_HOME_TAB_CHANGE =7;

    public static final int EVENT_CODE_COLLECTION = 8;

    public static final int EVENT_TITLE_BAR_PRICE = 9;

    public static final int EVENT_TITLE_UP_DATA =16;

    public static final int EVENT_CODE_LOGIN_SUCCESS = 17;

    public static final int EVENT_CODE_LOGIN_OUT = 18;

    public static final int EVENT_TITLE_PIC =19;

    public static final int EVENT_RED_TIME = 20;

    public static final int EVENT_PERSONAL_AWARD = 21;

    public static final int EVENT_PAGE_TAB_CHAANGE = 22;
    //刷新钱包余额
    public static final int EVENT_REFRESH_BALANCE = 23;
    public static final int EVENT_REFRESH_ME_VIP = 24;
    public static final int EVENT_REFRESH_SUPER_CLICK = 25;
    //刷新内容可看广告
    public static final int EVENT_REFRESH_CONTENT_AD = 32;
    //隐藏完成规则视图
    public static final int EVENT_HIDE_COMPLETE_RULE_VIEW = 33;
    //奖励弹窗弹出事件
    public static final int EVENT_SHOW_REWARD_DILAOG =34;


    private int code;
    private T data;

    /**
     * This leaves code at 0, which matches none of the constants, and data as null.
     */
    public EventBusEvent() {
    }

    /**
     * Data stays null here, so handlers of code-only events must not dereference getData.
     */
    public EventBusEvent(int code) {
        this.code = code;
    }

    public EventBusEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
