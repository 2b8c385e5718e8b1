/*
 * Serializable data type with no fields; GetKitActivity casts loaded data to it.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals.getkit;

import java.io.Serializable;

public final class KitInfo implements Serializable {
    public KitInfo() {
    }
}
