/*
 * Holds the values of the currency screen in one Serializable object. Getters and setters store
 * and return each field as given, with no derived values and no checks beyond the null rejection
 * on the text setters.
 */
package toutiao.yiimuu.appone.main.personal.gold;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Plain holder for the currency screen. gold, money and ccount default to zero.
 */
public final class GoldInfo implements Serializable {
    /**
     * gold and money are separate fields, and nothing here converts one into the other or keeps
     * them in step.
     */
    private int gold;
    private double money;
    /**
     * String fields start empty instead of null. Their setters reject null, so the getters never
     * return null.
     */
    private String crate = "";
    private String trule = "";
    private String tsuggest = "";
    private int ccount;


    public GoldInfo() {
        super();
    }

    public final int getGold() {
        return this.gold;
    }

    /**
     * Any int is stored, so a zero or negative balance is kept as given.
     */
    public final void setGold(int gold) {
        this.gold = gold;
    }

    public final double getMoney() {
        return this.money;
    }

    public final void setMoney(double money) {
        this.money = money;
    }

    public final String getCrate() {
        return this.crate;
    }

    public final void setCrate(String crate) {
        Intrinsics.checkParameterIsNotNull(crate, "<set-?>");
        this.crate = crate;
    }

    public final String getTrule() {
        return this.trule;
    }

    public final void setTrule(String trule) {
        Intrinsics.checkParameterIsNotNull(trule, "<set-?>");
        this.trule = trule;
    }

    public final String getTsuggest() {
        return this.tsuggest;
    }

    public final void setTsuggest(String tsuggest) {
        Intrinsics.checkParameterIsNotNull(tsuggest, "<set-?>");
        this.tsuggest = tsuggest;
    }

    public final int getCcount() {
        return this.ccount;
    }

    /**
     * ccount, like gold, has no range check here.
     */
    public final void setCcount(int ccount) {
        this.ccount = ccount;
    }

}
