/*
 * Loads one page of tribute records off the UI thread and returns the result to the view.
 * loadVipInfo runs the model call on the network IO executor, then moves both outcomes back to the
 * main thread. On success the JSON is parsed into a VipDetail with Gson and passed to showVipInfo;
 * on failure the error code goes to showToast. Each path first checks that the view exists and is
 * still active, so answers arriving after the screen is gone are dropped.
 */
package toutiao.yiimuu.appone.main.personal.vip.detail;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

public final class VipDetailPresenter extends BasePresenter<VipDetailModel, VipDetailView> {

    public VipDetailPresenter(VipDetailView view) {
        super(view);
    }

    @Override
    public VipDetailModel createModel() {
        return new VipDetailModel();
    }

    public final void loadVipInfo(final Activity activity, final int page) {
        getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public final void run() {
                VipDetailModel model = getModel();
                if (model != null) {
                    // The type sent is fixed at 34 for every page; only the page number varies.
                    // The callback is registered through addCallback before use.
                    model.fetchTributeRecord(activity, 34, page, addCallback(new NetCallBack() {
                        @Override
                        public void success(Object data) {
                            handleSuccess((JsonObject) data);
                        }

                        public void handleSuccess(final JsonObject jsonElement) {

                            // Parsing and the view call both run on the main thread, after the
                            // active check.
                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    VipDetailView view = getView();
                                    // Skips the update when the view is gone or no longer active.
                                    if (view != null && view.isActive()) {
                                        final VipDetail detail = GsonUtil.GsonToBean(jsonElement.toString(), VipDetail.class);
                                        VipDetailView view1 = getView();
                                        if (view1 != null) {
                                            view1.showVipInfo(detail);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onfail(final String errorCode, int channel, Throwable e) {

                            getAppExecutors().mainThread().execute(new Runnable() {
                                @Override
                                public final void run() {
                                    VipDetailView view = getView();
                                    if (view != null && view.isActive()) {
                                        VipDetailView view1 = getView();
                                        if (view1 != null) {
                                            // The error code itself is the toast text; showToast
                                            // also rolls the page index back.
                                            view1.showToast(errorCode);
                                        }
                                    }
                                }
                            });
                        }
                    }));
                }
            }
        });
    }
}
