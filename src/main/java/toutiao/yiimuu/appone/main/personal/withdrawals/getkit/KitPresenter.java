/*
 * Presenter for KitView whose createModel returns a KitModel from the protected newModel hook; it
 * issues no requests of its own.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals.getkit;

import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;

public final class KitPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return newModel();
    }

    public KitPresenter(KitView view) {
        super(view);
    }

    protected KitModel newModel() {
        return new KitModel();
    }

}
