/*
 * Binds the activity as its view and creates an empty MeMoneyDetailModel; the activity makes the
 * requests itself.
 */
package toutiao.yiimuu.appone.main.personal.detail;

import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;

public final class MeMoneyDetailPresenter extends BasePresenter {
   @Override
   public BaseModel createModel() {
      return (BaseModel)this.newModel();
   }

   protected MeMoneyDetailModel newModel() {
      return new MeMoneyDetailModel();
   }

   public MeMoneyDetailPresenter(MeMoneyDetailView view) {
      super(view);
   }
}
