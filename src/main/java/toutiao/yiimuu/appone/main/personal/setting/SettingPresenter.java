/*
 * Presenter for the settings screen. checkVersion runs on the network executor and asks
 * SettingModel for the client version. A success is parsed into VersionInfo and passed to
 * loadDataSuccess; a failure goes to loadDataFail. Both are delivered on the main executor, and
 * only while a view exists and reports itself active. loadCacheSize runs on the caller's thread
 * and pushes a formatted size straight to the view. createModel supplies the SettingModel through
 * createModelInstance.
 */
package toutiao.yiimuu.appone.main.personal.setting;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.quadario.common.ThreePkg.GlideMassage;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

import toutiao.yiimuu.appone.util.FileUtil;

public class SettingPresenter extends BasePresenter {




    @Override
    protected BaseModel createModel() {

        return this.createModelInstance();
    }

    SettingPresenter( SettingView view) {
        super(view);
    }



    void checkVersion(Activity context){
        getAppExecutors().networkIO().execute(()->{
            // With no model attached, the check ends quietly without sending a request.
            if (null==getModel()){
                return;
            }
            ((SettingModel)getModel()).fetchClientVersion(context,addCallback(new NetCallBack() {
                @Override
                public void success(@NonNull Object response) {
                    handleSuccess((JsonObject) response);
                }

                public void handleSuccess(@NonNull JsonObject response) {
                    getAppExecutors().mainThread().execute(()->{
                        // The view is checked again on the main thread, so a result that arrives
                        // after the screen has gone away is dropped.
                        if (null!= getView()&& ((SettingView) getView()).isActive()){
                            ((SettingView) getView()).loadDataSuccess(GsonUtil.GsonToBean(response.toString(),VersionInfo.class));
                        }
                    });

                }

                @Override
                public void onfail(String error, int errorCode, @NonNull Throwable throwable) {
                    getAppExecutors().mainThread().execute(()->{
                        // Failures pass only the error text on to the view.
                        if (null!= getView()&& ((SettingView) getView()).isActive()){
                            ((SettingView) getView()).loadDataFail(error);
                        }
                    });

                }
            }));


        });


    }

    protected SettingModel createModelInstance() {

        return new SettingModel();
    }


    protected void loadCacheSize(Context context) {
        Long fileSize = GlideMassage.getMemorySize(context);
        if(null != this.getView()) {

            String cacheSize="";
            // Only a positive size is formatted by FileUtil; zero or less sends an empty string,
            // so 0 bytes shows a blank size.
            if(fileSize.longValue() > 0L) {
                cacheSize = FileUtil.formatFileSize(fileSize.longValue());
                ((SettingView)this.getView()).showCacheSize(cacheSize);
            } else {
                ((SettingView)this.getView()).showCacheSize(cacheSize);
            }
        }

    }

}
