/*
 * Sits between SearchView and SearchModel. History reads and writes and searches pass through here
 * to the model only when BasePresenter provides one. The search callback, wrapped by addCallback,
 * turns the JSON reply into a SearchResultBean for loadDataSuccess. On failure it sends the
 * failing method name to loadDataFail. Either way, the view is called only while it is present and
 * active.
 */
package toutiao.yiimuu.appone.main.home.search;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.GsonUtil;

import java.util.List;

class SearchPresenter extends BasePresenter {


    SearchPresenter(SearchView view) {
        super(view);
    }

    /**
     * Returns null, not an empty list, when no model exists.
     */
    @Nullable List<String> getHistory(Activity ctx) {
        return getModel() != null ? ((SearchModel)getModel()).loadHistory(ctx) : null;
    }

    void search(Activity act, String keyword) {
        if (getModel() != null) {
            ((SearchModel) getModel()).searchRemote(act, keyword, addCallback(new NetCallBack() {
                @Override
                public void success(@NonNull Object result) {
                    handleResult((JsonObject) result);
                }

                @Override
                public void onfail(String method, int errorCode, @NonNull Throwable e) {
                    // The active check keeps a reply that arrives late from reaching a screen that
                    // is no longer active.
                    if (getView() != null && ((SearchView) getView()).isActive()) {
                        ((SearchView) getView()).loadDataFail(method);
                    }
                }

                // Parses the reply by going through its JSON string form into SearchResultBean.
                public void handleResult(@NonNull JsonObject data) {
                    if (getView() != null && ((SearchView) getView()).isActive()) {
                        ((SearchView) getView()).loadDataSuccess(GsonUtil.GsonToBean(data.toString(), SearchResultBean.class));
                    }
                }
            }));
        }
    }

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected SearchModel newModel() {
        return new SearchModel();
    }

    void saveHistory(Activity act, List<String> list) {
        if (getModel() != null) {
            ((SearchModel)getModel()).saveHistory(act, list);
        }
    }

    void clearHistory(Activity act) {
        if (getModel() != null) {
            ((SearchModel)getModel()).clearHistory(act);
        }
    }

}
