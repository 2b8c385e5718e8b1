/*
 * Loads master data off the main thread and delivers it to a MasterView. loadMaster runs on the
 * networkIO executor, gets the MasterModel and gives it a NetCallBack wrapped by addCallback; both
 * success and failure switch to the mainThread executor before touching the view. On success, the
 * JsonObject is parsed into MasterInfo with GsonUtil and passed to showMasterInfo; on failure, the
 * message goes to loadDataFail. Either result is dropped when the view is null or inactive. The
 * static helpers give the anonymous classes typed access to the view, model and executors.
 */
package toutiao.yiimuu.appone.main.personal.invitation2.master;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;
import com.quadario.common.utils.LogUtil;

public final class MasterPresenter extends BasePresenter{
    public MasterPresenter(MasterView masterView) {
        super(masterView);
    }

    @Override
    public BaseModel createModel() {
        return this.newModel();
    }

    protected MasterModel newModel() {
        return new MasterModel();
    }

    /**
     * context is used only to build the request body; if the model is null, no request is made and
     * no callback ever fires.
     */
    public final void loadMaster(final Context context) {
        this.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                MasterModel model = MasterPresenter.modelOf(MasterPresenter.this);
                if (model != null) {
                    NetCallBack callback = (NetCallBack)    new NetCallBack() {
                        @Override
                        public void success(Object data) {
                            // The cast requires the delivered data to be a JsonObject, or it
                            // throws ClassCastException.
                            handleSuccess((JsonObject)data);}
                        public void handleSuccess(final JsonObject jsonElement) {
                            LogUtil.d("我的师傅："+jsonElement.toString());
                            MasterPresenter.executorsOf(MasterPresenter.this).mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    MasterView masterView= MasterPresenter.viewOf(MasterPresenter.this);
                                    // The null and isActive check runs before parsing, so no
                                    // parsing is done for a missing or inactive view.
                                    if(masterView!=null&&masterView.isActive()){
                                        MasterView view = MasterPresenter.viewOf(MasterPresenter.this);
                                        if (view!=null) {
                                            // The JsonObject is turned into a string so GsonUtil
                                            // can map it onto MasterInfo.
                                            String ss=jsonElement.toString();
                                            view.showMasterInfo(GsonUtil.GsonToBean(ss, MasterInfo.class));
                                        }
                                    }

                                }
                            });
                        }

                        @Override
                        public void onfail(final String e, int code, Throwable ex) {
                            MasterPresenter.executorsOf(MasterPresenter.this).mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    MasterView masterView= MasterPresenter.viewOf(MasterPresenter.this);
                                    if(masterView!=null&&masterView.isActive()){
                                        MasterView view = MasterPresenter.viewOf(MasterPresenter.this);
                                        if (view!=null) {
                                            view.loadDataFail(e);
                                        }
                                    }
                                }
                            });
                        }
                    };
                    // The model receives what addCallback returns, not the raw callback.
                    model.requestMaster(context, MasterPresenter.this.addCallback(callback));

                }
            }
        });
    }
    /**
     * These casts hold because the constructor takes a MasterView and newModel creates a
     * MasterModel.
     */
    public static final MasterView viewOf(MasterPresenter presenter) {
        return  (MasterView)presenter.getView();
    }
    public static final MasterModel modelOf(MasterPresenter presenter) {
        return (MasterModel)presenter.getModel();
    }
    public static final AppExecutors executorsOf(MasterPresenter presenter) {
        return presenter.getAppExecutors();
    }
}
