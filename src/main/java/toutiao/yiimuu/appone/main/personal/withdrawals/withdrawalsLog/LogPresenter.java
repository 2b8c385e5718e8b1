/*
 * Loads a page of records for LogView: loadRecords moves to the network executor and asks LogModel
 * for the page, and each callback posts back to the main executor, reaching the view only when it
 * is non-null and active.
 */
package toutiao.yiimuu.appone.main.personal.withdrawals.withdrawalsLog;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

class LogPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    public LogPresenter(LogView view) {
        super(view);

    }

    void loadRecords(Activity activity, int page) {
        getAppExecutors().networkIO().execute(() -> {
        // No model means no request and no callback to the view.
        if (getModel() != null) {
                ((LogModel) getModel()).requestRecords(activity, page, addCallback(new NetCallBack() {

                    @Override
                    public void success(@NonNull Object data) {
                        // Assumes the model delivers a JsonObject; it is parsed into LogRecords
                        // with GsonUtil.
                        handleSuccess( (JsonObject) data );
                    }

                    public void handleSuccess(@NonNull JsonObject jo) {
                        getAppExecutors().mainThread().execute(() -> {
						if (getView() != null && ((LogView) getView()).isActive()) {
						    	((LogView) getView()).loadDataSuccess( GsonUtil.GsonToBean(jo.toString(), LogRecords.class) );
						}
                        });
                    }

                    @Override
                    public void onfail(String msg, int code, @NonNull Throwable e) {
				// Only the message is passed on; the code and throwable stay here.
				getAppExecutors().mainThread().execute(() -> {
					if (getView() != null && ((LogView) getView()).isActive()) {
						((LogView) getView()).loadDataFail(msg);
					}
				});
                	}
            	}));
		}
        });
    }

    protected LogModel newModel() {
        return new LogModel();
    }

}
