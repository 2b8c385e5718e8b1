/*
 * Serializable record of one dated money amount, with both values kept as strings.
 */
package toutiao.yiimuu.appone.main.personal.gold;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class GoldRecord implements Serializable {
    /**
     * Both values are raw strings, and money is not parsed into a number here.
     */
    private String date_time;
    private String money;


    /**
     * A new record starts with an empty date and money "0.0", and both setters throw on null
     * rather than store it.
     */
    public GoldRecord() {
        super();
        date_time = "";
        money = "0.0";
    }

    public final String getDate_time() {
        return this.date_time;
    }

    public final void setDate_time(String dateTime) {
        Intrinsics.checkParameterIsNotNull(dateTime, "<set-?>");
        this.date_time = dateTime;
    }

    public final String getMoney() {
        return this.money;
    }

    public final void setMoney(String money) {
        Intrinsics.checkParameterIsNotNull(money, "<set-?>");
        this.money = money;
    }
}
