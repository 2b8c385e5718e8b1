/*
 * Groups the view contract, presenter and model for the paged product list. The presenter keeps
 * the title, category and balance taken from the launch Intent. loadProducts moves to the
 * network-IO executor, asks the model to fetch one page, parses the "ja" array of the JSON
 * response into products, and posts the outcome back through the main-thread executor. Results
 * reach the view only when it still exists and reports itself active, so a closed screen receives
 * nothing.
 */
package toutiao.yiimuu.appone.main.personal.mall.list;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quadario.common.mvpBase.BaseModel;
import com.quadario.common.mvpBase.BasePresenter;
import com.quadario.common.mvpBase.BaseView;
import com.quadario.common.net.NetCallBack;
import com.quadario.common.utils.AppExecutors;
import com.quadario.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toutiao.yiimuu.appone.main.personal.mall.MallContract;
import toutiao.yiimuu.appone.net.ApiClient;

public final class ProductListContract {

    /**
     * Views receive a product list on success and a message on failure.
     */
    public interface ProductListView extends BaseView<List<? extends MallContract.Product>> {
    }

    public static final class ProductListPresenter extends BasePresenter {
        @Override
        public BaseModel createModel() {
            return createProductModel();
        }

        /**
         * These values are kept whenever the Intent or the matching extra is missing.
         */
        private String title = "商品";
        private int category = 3;

        public final String getTitle() {
            return title;
        }

        public final int getCategory() {
            return category;
        }

        public final void setBalance(double balance) {
            this.balance = balance;
        }

        /**
         * Set by parseIntent and updated by the activity on balance events; the activity reads it
         * into the adapter on each result.
         */
        private double balance;

        public final double getBalance() {
            return this.balance;
        }

        public ProductListPresenter(ProductListView view) {
            super(view);
        }

        protected ProductListModel createProductModel() {
            return new ProductListModel();
        }

        public final void parseIntent(Intent intent) {
            String extraTitle;
            // A null Intent and a missing title extra both end with the default title; category
            // falls back to 3 and balance to 0.0 in the same way.
            if (intent == null || (extraTitle = intent.getStringExtra("intent:title")) == null) {
                extraTitle = "商品";
            }
            title = extraTitle;
            category = intent != null?intent.getIntExtra("intent:category", 3) : 3;
            balance = intent != null?intent.getDoubleExtra("intent:balance", 0.0D) : 0.0D;
        }

        public final void loadProducts(final Context context, final int page) {

            getAppExecutors().networkIO().execute((Runnable)(new Runnable() {
                @Override
                public final void run() {
                    // category is read when this task runs, not when loadProducts is called, so a
                    // change made in between affects the request.
                    ProductListModel model = modelOf(ProductListPresenter.this);
                    if (model != null) {
                        final ProductListPresenter presenter = ProductListPresenter.this;
                        model.fetchProducts(context, category, page, (NetCallBack)(new NetCallBack() {
                            @Override
                            public void success(Object response) {
                                JsonObject jsonElement = (JsonObject)response;
                                ArrayList products;
                                try {
                                    // Any failure here, such as a response that lacks "ja", leaves
                                    // products null.
                                    String json = jsonElement.getAsJsonArray("ja").toString();
                                    products = GsonUtil.jsonToList(json, MallContract.Product.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    products = null;
                                }
                                // Even a null list is reported as success; the activity counts it
                                // as an empty page and stops load-more.
                                final ArrayList products2 = products;

                                executorsOf(presenter).mainThread().execute((Runnable)(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ProductListView view = viewOf(presenter);
                                        // Existence and activity are checked on the main thread
                                        // right before delivery.
                                        if (view != null && view.isActive()) {
                                            ProductListView view_ = viewOf(presenter);
                                            if (view_ != null)
                                                view_.loadDataSuccess(products2);
                                        }
                                    }
                                }));

                            }

                            @Override
                            public void onfail(final String errorMasg, int code, final Throwable e) {

                                // Only the error message reaches the view; the code and the
                                // throwable are not passed on.
                                executorsOf(ProductListPresenter.this).mainThread().execute((Runnable)(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ProductListView view = viewOf(ProductListPresenter.this);
                                        if (view != null && view.isActive()) {
                                            view = viewOf(ProductListPresenter.this);
                                            if (view != null)
                                                view.loadDataFail(errorMasg);
                                        }

                                    }
                                }));
                            }
                        }));
                    }
                }
            }));
        }

        /**
         * Static helpers that let the anonymous callbacks reach the base class's view, model and
         * executors as their concrete types.
         */
        public static final ProductListView viewOf(ProductListPresenter $this) {
            return (ProductListView)$this.getView();
        }

        public static final ProductListModel modelOf(ProductListPresenter $this) {
            return (ProductListModel)$this.getModel();
        }

        public static final AppExecutors executorsOf(ProductListPresenter $this) {
            return $this.getAppExecutors();
        }
    }

    public static final class ProductListModel extends BaseModel {
        public final void fetchProducts(Context context, int category, int page, NetCallBack<JsonObject> callback) {

            HashMap<String, Object> map = new HashMap<>();
            // The page is sent as cPage unchanged (zero-based, as the activity counts it), ishot
            // is fixed at 0, and categoryid is the presenter's category; the first refresh with
            // defaults sends cPage 0, ishot 0 and categoryid 3.
            map.put("cPage", page);
            map.put("ishot", 0);
            map.put("categoryid", category);

            // BaseModel's requestMap turns the map into the request string; the response or the
            // failure is handed to callback.
            String request = requestMap(context, map);
            ApiClient.getInstance().requestData(
                    "news.MallHandler.findProductN"
                    , request,
                    callback
            );

        }
    }
}
