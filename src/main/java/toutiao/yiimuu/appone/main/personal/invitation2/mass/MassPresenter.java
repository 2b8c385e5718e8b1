/*
 * Presenter for the mass-share screen that is built around a MassView; createModel delegates to
 * newModel, which returns an empty MassModel.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.mass;

import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;

public final class  MassPresenter extends BasePresenter {
    public  MassPresenter(MassView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return this.newModel();
    }

    protected MassModel newModel() {
        return new MassModel();
    }


}
