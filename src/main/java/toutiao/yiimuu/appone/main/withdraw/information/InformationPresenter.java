/*
 * Presenter for InformationView that adds no behaviour of its own. It hands the view to
 * BasePresenter and supplies an empty InformationModel as its model.
 */
package toutiao.yiimuu.appone.main.withdraw.information;

import kotlin.jvm.internal.Intrinsics;

import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;

public final class InformationPresenter extends BasePresenter {

   public InformationPresenter(InformationView view) {
      super(view);
      Intrinsics.checkParameterIsNotNull(view, "view");
   }

   @Override
   public BaseModel createModel() {
      return (BaseModel) newModel();
   }

   protected InformationModel newModel() {
      return new InformationModel();
   }

}
