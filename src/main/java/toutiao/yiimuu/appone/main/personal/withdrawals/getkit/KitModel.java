/*
 * Model for the kit screen; it adds nothing to BaseModel.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals.getkit;

import com.quadario.common.mvpBase.BaseModel;

public final class KitModel extends BaseModel {
    public KitModel() {
        super();
    }
}
