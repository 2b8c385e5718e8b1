/*
 * Holds one withdrawal-config reply: the item list, the bound account in exjo, a content text, and
 * the exflag, isvip and days values the screen weighs when deciding which items are open. Strings,
 * the list and exjo have initialisers, so a reply missing them still yields empty values instead
 * of null when the parser keeps field defaults.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of news.UserHandler.getExchangeConfigN: the withdrawal items, the bound account and the
 * rules that decide which items the user may take.
 */
public final class WithdrawalInfo implements Serializable {
    private String tmoney = "";
    private String content = "";
    private List<WithdrawalsItem> ja = new ArrayList<>();
    private Exjo exjo = new Exjo();
    private int exflag;
    private boolean isvip;
    private int days;

    public String getContent() {
        return content;
    }

    public List<WithdrawalsItem> getJa() {
        return ja;
    }

    public Exjo getExjo() {
        return exjo;
    }

    public int getExflag() {
        return exflag;
    }

    public boolean isIsvip() {
        return isvip;
    }

    public int getDays() {
        return days;
    }

    /** The withdrawal account bound with news.ExchangeHandler.exAccount. */
    public static final class Exjo implements Serializable {
        private String account = "";
        private String realname = "";

        public String getAccount() {
            return account;
        }

        public String getRealname() {
            return realname;
        }
    }

    /** One item: type "10" VIP/cash, "11" shopping card, "12" privilege. */
    public static final class WithdrawalsItem implements Serializable {
        private int pcid;
        /**
         * Kept as a string, so compare it with "10", "11" or "12" as text, not as numbers.
         */
        private String type;
        /**
         * The amount as a double; the success screen formats it with #0.##.
         */
        private double money;
        private int status;
        private String desc = "";
        private String title = "";
        /**
         * An int per item, unlike the boolean isvip on the reply itself.
         */
        private int isvip;
        private String icon = "";

        public int getPcid() {
            return pcid;
        }

        public String getType() {
            return type;
        }

        public double getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public int getIsvip() {
            return isvip;
        }

        public String getIcon() {
            return icon;
        }
    }
}
